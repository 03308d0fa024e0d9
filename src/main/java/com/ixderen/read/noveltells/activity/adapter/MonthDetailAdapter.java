/*
 * Builds the text of one subscription-offer card per MonthDetailBean by joining its fields with
 * fixed English labels.
 */
package com.ixderen.read.noveltells.activity.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.MonthDetailBean;
import com.ixderen.read.noveltells.view.BaseRyAdapter;

import java.util.List;

public class MonthDetailAdapter extends BaseRyAdapter<MonthDetailBean> {

    public MonthDetailAdapter(List<MonthDetailBean> data) {
        super(R.layout.item_month_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MonthDetailBean item, int i) {
        // Example: sub_title Week, goods_price 4.99, free_trial 7, giving 30 and goods_name 500
        // give "Surprise Week", "$4.99", "7 days:" plus a line break and "30 Coupons/day", then
        // "500 Coins" over "+ 30 Coupons/day", then "$4.99=30 Coupons" over "+ 500 Coins".
        holder.setText(R.id.week, "Surprise " + item.getSub_title())
                .setText(R.id.week_pri, "$" + item.getGoods_price())
                .setText(R.id.week_days, item.getFree_trial() + " days:\n" + item.getGiving() + " Coupons/day")
                .setText(R.id.week_coins, item.getGoods_name() + " Coins\n" + "+ " + item.getGiving() + " Coupons/day")
                .setText(R.id.week_coupon, "$" + item.getGoods_price() + "=" + item.getGiving() + " Coupons\n" + "+ " + item.getGoods_name() + " Coins");
    }
}
