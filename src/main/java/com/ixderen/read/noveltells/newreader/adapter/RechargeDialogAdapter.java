/*
 * Binds each recharge package item into a row of recharge_item_view, showing its name, price,
 * optional flag label and optional bonus amount. The row is tinted by two inputs: the theme value
 * read from AppThemesUtils on every bind, and a night-mode flag given once to the constructor. The
 * theme value decides which price block is visible and what color the price is. Night mode then
 * picks the row background, divider color and name color for that theme. Both price views get the
 * same "US $" text, so whichever block is visible is already filled.
 */
package com.ixderen.read.noveltells.newreader.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.PurchaseDialogBean;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.view.BaseRyAdapter;

import java.util.List;

import ixderen.read.lib_common.utils.AppThemesUtils;

public class RechargeDialogAdapter extends BaseRyAdapter<PurchaseDialogBean.PayInfo.Items> {
    /**
     * Set by the constructor and read on every bind; the adapter never changes it itself.
     */
    boolean isNightMode;

    public RechargeDialogAdapter(List<PurchaseDialogBean.PayInfo.Items> datas, boolean isNightMode) {
        super(R.layout.recharge_item_view, datas);
        this.isNightMode = isNightMode;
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
        // theme 1 hides its whole block instead.
        TextView mPriceTv = (TextView) helper.findView(R.id.price);

        // The theme is read on every bind rather than cached, so rows bound after a theme change
        // use the new value.
        int app_theme = AppThemesUtils.getInstance().getAppTheme();
        if (app_theme == 1) {
            helper.getView(R.id.mony_ll).setVisibility(View.GONE);
            helper.getView(R.id.mony_ll_fornovel).setVisibility(View.VISIBLE);
        } else if (app_theme == 2) {
            mPriceTv.setTextColor(getContext().getResources().getColor(R.color.color_fa6894));
        } else if (app_theme == 3) {
            mPriceTv.setTextColor(mPriceTv.getResources().getColor(R.color.color_b348fe));
        } else if (app_theme == 4) {
            mPriceTv.setTextColor(mPriceTv.getResources().getColor(R.color.color_9300FF));
        }

        // The raw goods_price text gets a "US $" prefix with no formatting or rounding, e.g.
        // "4.99" becomes "US $4.99".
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

        helper.setText(R.id.gold_num, item.getGoods_name()).setText(R.id.price,
                "US $"+ item.getGoods_price());
        // The bonus shows as "+N" only when giving is non-empty and not exactly "0", e.g. "50"
        // gives "+50"; otherwise coupons_ll is INVISIBLE, which keeps its space so rows stay
        // aligned.
        if (!TextUtils.isEmpty(item.getGiving()) && !"0".equals(item.getGiving())) {
            helper.getView(R.id.coupons_ll).setVisibility(View.VISIBLE);
            helper.setText(R.id.quan_num, "+" + item.getGiving());
        } else {
            helper.getView(R.id.coupons_ll).setVisibility(View.INVISIBLE);
        }

        // Themes 2 and 3 share one night background and divider color, theme 4 has its own, and
        // any other value, including 1, gets the default night background with a black divider;
        // the name text is the same light color in all three cases.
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
