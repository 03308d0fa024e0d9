/*
 * Shows the items of one PurchaseDialogBean.PayInfo in a horizontal RecyclerView and forwards item
 * clicks to a listener. Instances come from getiniturl, which stores the pay info and listener in
 * fields rather than arguments. initView finds the recycler in the inflated layout, and
 * onActivityCreated then calls initViews to attach the adapter. The recycler must therefore be
 * found before initViews runs.
 */
package com.ixderen.read.noveltells.activity.adapter;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.PurchaseDialogBean;
import com.ixderen.read.noveltells.fragment.BaseButterKnifeFragment;
import com.ixderen.read.noveltells.newreader.adapter.RechargePayInfoDialogAdapter;

public class RechargPayInfoDialogFragment extends BaseButterKnifeFragment {
    @Override
    public int initContentView() {
        return R.layout.fragment_recharg_payinfo_dialog;
    }

    private PurchaseDialogBean.PayInfo payInfo;
    public RecyclerView payinfoRecycler;
    private OnItemClickListener clickListener;
    private int position;

    /**
     * Both values live only on this instance. A copy the framework recreates through the no-arg
     * constructor has neither, so initViews skips all setup.
     */
    public static RechargPayInfoDialogFragment getiniturl(PurchaseDialogBean.PayInfo payInfo,OnItemClickListener clickListener) {
        RechargPayInfoDialogFragment rechargPayInfoDialogFragment = new RechargPayInfoDialogFragment();
        rechargPayInfoDialogFragment.payInfo = payInfo;
        rechargPayInfoDialogFragment.clickListener = clickListener;
        return rechargPayInfoDialogFragment;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        payinfoRecycler = rootView.findViewById(R.id.payinfo_recycler);
    }

    public void initViews() {
        // Without pay info the recycler gets no layout manager and no adapter.
        if (payInfo != null) {
            RechargePayInfoDialogAdapter rechargePayInfoDialogAdapter = new RechargePayInfoDialogAdapter(payInfo.getItems());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            payinfoRecycler.setLayoutManager(linearLayoutManager);
            payinfoRecycler.setAdapter(rechargePayInfoDialogAdapter);

            // Item clicks go straight to the caller's listener, which receives the
            // RechargePayInfoDialogAdapter and the position.
            rechargePayInfoDialogAdapter.setOnItemClickListener(clickListener);
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after initView has set payinfoRecycler.
        initViews();
    }

}
