/*
 * One tappable row in the recharge list, showing the coin amount, the price, an optional label and
 * optional bonus coupons. getThemeLayoutRes chooses the layout by theme, bindViews finds the child
 * views, and bindData fills them from one Items entry. A tap passes the stored item and pay
 * channel id to TopUpPresenter.startPay, so setPresenter, setPayID and bindData should all be
 * called before the row is shown.
 */
package com.ixderen.read.noveltells.view.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.PurchaseDialogBean;
import com.ixderen.read.noveltells.presenter.TopUpPresenter;
import com.ixderen.read.noveltells.utils.StringUtil;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

/**
 * 充值界面的充值项
 */
public class RechargeItemView extends BaseViewGroup {
    private TextView textViewGold;
    private TextView textViewCoupons;
    private TextView textViewPrice, textViewPriceFornovel;
    private TextView textViewHot;
    private View viewLine;

    private TopUpPresenter presenter;
    private PurchaseDialogBean.PayInfo.Items items;

    // 充值支付通道
    private int payID;

    public RechargeItemView(@NonNull Context context) {
        this(context, null);
    }

    public RechargeItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RechargeItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void initViews() {
        // getThemeLayoutRes clears debounceClicks for themes 2 to 4, so with those layouts this
        // branch is skipped. With the default layout and theme 1, it hides the divider and the
        // standard price and shows the alternate price view instead.
        if (debounceClicks) {
            if (AppThemesUtils.getInstance().getAppTheme() == 1){
                viewLine.setVisibility(GONE);
                textViewPrice.setVisibility(GONE);
                textViewPriceFornovel.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        // Each themed layout sets debounceClicks to false as a side effect; the default layout
        // leaves the flag as it was.
        if (appTheme == 2) {
            this.debounceClicks = false;
            return R.layout.view_recharge_item_heynovel;
        } else if (appTheme == 3) {
            this.debounceClicks = false;
            return R.layout.view_recharge_item_bounovel;
        } else if (appTheme == 4) {
            this.debounceClicks = false;
            return R.layout.view_recharge_item_readfun;
        }

        return R.layout.view_recharge_item;
    }

    @Override
    protected void bindViews(View view) {
        // Replaces any layout params with match-parent width and wrap-content height, and adds 8dp
        // horizontal and 6dp vertical padding converted to pixels.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding_v = (int) DimensionPixelUtil.dip2px(context, 6);
        int padding_h = (int) DimensionPixelUtil.dip2px(context, 8);
        setPadding(padding_h, padding_v, padding_h, padding_v);

        textViewGold = view.findViewById(R.id.gold_num);
        textViewCoupons = view.findViewById(R.id.quan_num);
        textViewPrice = view.findViewById(R.id.price);
        textViewPriceFornovel = view.findViewById(R.id.price_fornovel);
        textViewHot = view.findViewById(R.id.recharge_item_hot);
        viewLine = view.findViewById(R.id.view_line);
    }

    @Override
    protected void setListeners() {
        setOnClickListener(this);
    }

    public void setPresenter(TopUpPresenter presenter) {
        this.presenter = presenter;
    }


    /**
     * Stores the item for later taps and writes into the views found in bindViews, so it must be
     * called after bindViews.
     */
    public void bindData(PurchaseDialogBean.PayInfo.Items items) {
        this.items = items;
        textViewGold.setText(items.getGoods_name());
        // The price is shown as "US $" followed by the raw price string; for example, a price of
        // "4.99" displays as "US $4.99". The alternate price view may be absent from the layout,
        // hence the null check.
        textViewPrice.setText("US $" + items.getGoods_price());
        if (textViewPriceFornovel != null) {
            textViewPriceFornovel.setText("US $" + items.getGoods_price());
        }
        // The label is shown only when the flag text is non-empty; otherwise it is removed from
        // the layout with GONE.
        if (StringUtil.isNotEmpty(items.getFlag_txt())) {
            textViewHot.setText(items.getFlag_txt());
            textViewHot.setVisibility(VISIBLE);
        } else {
            textViewHot.setVisibility(GONE);
        }
        // Coupons show only for a non-empty giving value other than "0"; for example, "20" shows
        // "+20 Coupons". Otherwise the view is made INVISIBLE rather than GONE, so it still takes
        // up its space in the row.
        if (!TextUtils.isEmpty(items.getGiving()) && !"0".equals(items.getGiving())) {
            textViewCoupons.setText("+" + items.getGiving() + " Coupons");
            textViewCoupons.setVisibility(VISIBLE);
        } else {
            textViewCoupons.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void onViewClick2(View v) {
        // Taps that arrive before bindData, or with no presenter set, are ignored instead of
        // failing.
        if (presenter != null && items != null) {
            presenter.startPay(payID, items);
        }
    }


    public void setPayID(int payID) {
        this.payID = payID;
    }
}
