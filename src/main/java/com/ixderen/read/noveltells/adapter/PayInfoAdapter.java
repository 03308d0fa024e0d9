/*
 * Fills each cell of recharge_item_view with a pack's goods name and its price.
 */
package com.ixderen.read.noveltells.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.RechargeItem;
import com.ixderen.read.noveltells.view.BaseRyAdapter;

import java.util.List;

/**
 * One coin pack of a payment method per cell.
 */
public class PayInfoAdapter extends BaseRyAdapter<RechargeItem.PayInfo.Items> {

    public PayInfoAdapter(List<RechargeItem.PayInfo.Items> data) {
        super(R.layout.recharge_item_view, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeItem.PayInfo.Items item, int position) {
        // The price is shown after a fixed "US $" prefix, so a goods price of 4.99 becomes "US
        // $4.99".
        helper.setText(R.id.gold_num, item.getGoods_name()).setText(R.id.price, "US $" + item.getGoods_price());
    }
}
