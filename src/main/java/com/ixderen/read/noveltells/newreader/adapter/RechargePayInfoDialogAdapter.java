/*
 * Binds recharge package items into rows of recharge_item_view, in the same way as
 * RechargeDialogAdapter, but works out its own night-mode flag. The flag is decided once in the
 * constructor from three inputs: the reader's night setting, the activity AppManager reports as
 * current, and the app theme value. Each bind then uses that fixed flag, together with the theme
 * value read again at bind time, to choose the visible price block, the price color, the row
 * background, the divider color and the name color. The flag label and bonus amount are shown only
 * when the item supplies them.
 */
package com.ixderen.read.noveltells.newreader.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.facebook.FacebookActivity;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.book.bookinfo.NewBookInfoActivity;
import com.ixderen.read.noveltells.newreader.ReadActivity;
import com.ixderen.read.noveltells.bean.PurchaseDialogBean;
import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.view.BaseRyAdapter;

import java.util.List;

import ixderen.read.lib_common.utils.AppThemesUtils;

public class RechargePayInfoDialogAdapter extends BaseRyAdapter<PurchaseDialogBean.PayInfo.Items> {
    /**
     * The starting value comes from the reader's night-mode setting; the constructor may override
     * it.
     */
    private boolean isNightMode = ReadSettingManager.getInstance().isNightMode();
    public RechargePayInfoDialogAdapter(List<PurchaseDialogBean.PayInfo.Items> datas) {
        super(R.layout.recharge_item_view, datas);
        // The activity is checked only here, so the flag does not follow later activity or setting
        // changes.
        Activity curActivity = AppManager.getCurrentActivity();
        // Book-info and Facebook activities force night mode on first; for a non-reader activity
        // the block below then keeps it on only for themes 2 to 4.
        if (curActivity instanceof NewBookInfoActivity || curActivity instanceof FacebookActivity) {
            isNightMode = true;
        }

        // Outside ReadActivity the reader setting is discarded: night mode holds only when the
        // theme is 2, 3 or 4 and the activity is one of the two above. For example, theme 1 on the
        // book-info screen is set true at the first check, then false in the else branch below. In
        // ReadActivity only the first check applies.
        if (!(curActivity instanceof ReadActivity )) {
            int type = AppThemesUtils.getInstance().getAppTheme();
            if (type == 2 || type == 3 || type == 4) {
                if (curActivity instanceof NewBookInfoActivity || curActivity instanceof FacebookActivity) {
                    isNightMode = true;
                } else {
                    isNightMode = false;
                }

            } else {
                isNightMode = false;
            }
        }

    }

    /**
     * Implement this method and use the helper to adapt the view to the given item.
     *
     @param helper A fully initialized helper.
     * @param item    The item that needs to be displayed.
     * @param position
     */
    @Override
    protected void convert(BaseViewHolder helper, PurchaseDialogBean.PayInfo.Items item, int position) {
        // Price view inside the mony_ll block; it is recolored only for theme values 2 to 4, while
        // theme 1 swaps to the mony_ll_fornovel block instead.
        TextView mPriceTv = (TextView) helper.findView(R.id.price);

        // The theme is read again on each bind, separately from the one read in the constructor.
        int app_theme = AppThemesUtils.getInstance().getAppTheme();
        if (app_theme == 1) {
            helper.getView(R.id.mony_ll).setVisibility(View.GONE);
            helper.getView(R.id.mony_ll_fornovel).setVisibility(View.VISIBLE);
        } else if (app_theme == 2) {
            mPriceTv.setTextColor(mPriceTv.getResources().getColor(R.color.color_fa6894));
        } else if (app_theme == 3) {
            mPriceTv.setTextColor(mPriceTv.getResources().getColor(R.color.color_b348fe));
        } else if (app_theme == 4) {
            mPriceTv.setTextColor(mPriceTv.getResources().getColor(R.color.color_9300FF));
        }

        // The raw goods_price text gets a "US $" prefix with no formatting, e.g. "4.99" becomes
        // "US $4.99", and it is written to both price views.
        helper.setText(R.id.gold_num, item.getGoods_name()).setText(R.id.price,"US $"+ item.getGoods_price());

        helper.setText(R.id.gold_num, item.getGoods_name()).setText(R.id.price_fornovel, "US $" + item.getGoods_price());
        TextView goldCountTv = helper.findView(R.id.gold_num);

        // The flag label is shown only for non-empty flag_txt; the else branch hides it again,
        // because a recycled row keeps the visibility set for an earlier item.
        if (StringUtil.isNotEmpty(item.getFlag_txt())) {
            helper.getView(R.id.recharge_item_hot).setVisibility(View.VISIBLE);
            helper.setText(R.id.recharge_item_hot, item.getFlag_txt());
        } else {
            helper.getView(R.id.recharge_item_hot).setVisibility(View.GONE);
        }

        helper.setText(R.id.gold_num, item.getGoods_name()).setText(R.id.price,"US $"+ item.getGoods_price());
        // The bonus shows as "+N" only when giving is non-empty and not exactly "0"; otherwise
        // coupons_ll is INVISIBLE, which keeps its space so rows stay aligned.
        if (!TextUtils.isEmpty(item.getGiving()) && !"0".equals(item.getGiving())) {
            helper.getView(R.id.coupons_ll).setVisibility(View.VISIBLE);
            helper.setText(R.id.quan_num, "+" + item.getGiving());
        } else {
            helper.getView(R.id.coupons_ll).setVisibility(View.INVISIBLE);
        }

        // Themes 2 and 3 share one night background and divider color, theme 4 has its own, and
        // any other value gets the default night background with a black divider; the name text is
        // light in all three cases.
        if (isNightMode) {
            if (app_theme == 2 || app_theme == 3) {
                helper.getView(R.id.content).setBackground(getContext()
                        .getResources().getDrawable(R.drawable.recharge_item_bg_night_heynovel));
                helper.getView(R.id.line).setBackgroundColor(getContext()
                        .getResources().getColor(R.color.color_45485b));
                goldCountTv.setTextColor(getContext()
                        .getResources().getColor(R.color.color_90_ffffff));

            } else if (app_theme == 4) {
                helper.getView(R.id.content).setBackground(getContext()
                        .getResources().getDrawable(R.drawable.recharge_item_bg_night_readfun));
                helper.getView(R.id.line).setBackgroundColor(getContext()
                        .getResources().getColor(R.color.color_3C2852));
                goldCountTv.setTextColor(getContext()
                        .getResources().getColor(R.color.color_90_ffffff));

            } else {
                helper.getView(R.id.content).setBackground(getContext()
                        .getResources().getDrawable(R.drawable.recharge_item_bg_night));
                helper.getView(R.id.line).setBackgroundColor(getContext()
                        .getResources().getColor(R.color.color_000000));
                goldCountTv.setTextColor(getContext()
                        .getResources().getColor(R.color.color_90_ffffff));
            }

        } else {
            // In day mode only the name color is set; background and divider are not touched here.
            goldCountTv.setTextColor(getContext()
                    .getResources().getColor(R.color.color_000000));
        }
    }
}
