/*
 * Binds one recharge offer: the goods name, a price in US dollars, an optional tag and an optional
 * bonus line. The tag and bonus views are each shown or hidden on every bind.
 */
package com.ixderen.read.noveltells.adapter;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.RechargeItem;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.view.BaseRyAdapter;

import java.util.List;

public class RechargeAdapter extends BaseRyAdapter<RechargeItem.Items> {

    public RechargeAdapter(List<RechargeItem.Items> data) {
        super(R.layout.recharge_item_view, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeItem.Items item, int position) {
        // The price is appended as given, so a goods price of "4.99" shows as "US $4.99".
        helper.setText(R.id.gold_num, item.getGoods_name()).setText(R.id.price, "US $" + item.getGoods_price());

        // The tag view appears only when the flag text is non-empty, and then shows that text.
        if (StringUtil.isNotEmpty(item.getFlag_txt())) {
            helper.getView(R.id.recharge_item_hot).setVisibility(View.VISIBLE);
            helper.setText(R.id.recharge_item_hot, item.getFlag_txt());
        } else {
            helper.getView(R.id.recharge_item_hot).setVisibility(View.GONE);
        }

        // Only the exact string "0" hides the bonus; any other value, such as "50", shows "+50".
        if ("0".equals(item.getGiving())) {
            helper.getView(R.id.coupons_ll).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.coupons_ll).setVisibility(View.VISIBLE);
            helper.setText(R.id.quan_num, "+" + item.getGiving());
        }
    }


}
