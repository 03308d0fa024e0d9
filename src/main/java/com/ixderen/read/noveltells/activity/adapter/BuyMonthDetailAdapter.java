/*
 * Binds each subscription plan (a MonthDetailBean) into an item_buy_month_detail row. The row
 * shows the price per period and a free-trial badge when there is a trial. Plans whose sub title
 * is "week" or "month" also get a label color, a background image and a line with coins and
 * coupons.
 */
package com.ixderen.read.noveltells.activity.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.MonthDetailBean;
import com.ixderen.read.noveltells.view.BaseRyAdapter;

import java.util.List;

public class BuyMonthDetailAdapter  extends BaseRyAdapter<MonthDetailBean> {

    public BuyMonthDetailAdapter(List<MonthDetailBean> data) {
        super(R.layout.item_buy_month_detail,data);
    }

    @Override
    protected void convert(BaseViewHolder holder,MonthDetailBean item, int p) {
        // The label reads "$" + price + "/" + sub title, so a price of 4.99 with "week" shows
        // "$4.99/week".
        holder.setText(R.id.week_text,""+"$"+item.getGoods_price()+"/"+item.getSub_title())
                .setText(R.id.day_text,item.getFree_trial()+"-day free trial");
        TextView te = (TextView) holder.getView(R.id.week_text);
        View view = holder.getView(R.id.day_text);
        // The badge shows only when free_trial is above zero. GONE also removes the space it
        // takes.
        if(item.getFree_trial()>0){
            holder.getView(R.id.day_text).setVisibility(View.VISIBLE);
        }else {
            holder.getView(R.id.day_text).setVisibility(View.GONE);
        }
        // Only "week" and "month" get a color, an image and coupon text. Any other sub title
        // leaves those three views untouched here.
        if("week".equals(item.getSub_title())){
            te.setBackgroundColor(getContext().getResources().getColor(R.color.color_FFBB00));
            view.setBackgroundResource(R.mipmap.surprise_week);
            try {
                // The coupon count is giving multiplied by 7, so "5" shows "35 Coupons". A giving
                // that is not an integer throws, and the empty catch leaves coins_coupon unset.
                holder.setText(R.id.coins_coupon,item.getGoods_name()+" Coins\n"+ Integer.parseInt(item.getGiving())*7+" Coupons");
            } catch (Exception e) {
            }
        }else if("month".equals(item.getSub_title())){
            te.setBackgroundColor(getContext().getResources().getColor(R.color.color_0381FF));
            view.setBackgroundResource(R.mipmap.surprise_month);
            try {
                // This uses the same rule with a factor of 30, so a giving of "5" shows "150
                // Coupons".
                holder.setText(R.id.coins_coupon,item.getGoods_name()+" Coins\n"+ Integer.parseInt(item.getGiving())*30+" Coupons");
            } catch (Exception e) {
            }
        }
    }
}
