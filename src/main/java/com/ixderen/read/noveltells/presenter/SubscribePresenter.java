/*
 * Loads the subscription plan list over HTTP and gives the parsed list to the UI, or the error
 * text as a toast. A plan the user picks is handed to GooglePaySubscripUtils as an auto-renewing
 * purchase.
 */
package com.ixderen.read.noveltells.presenter;

import com.google.gson.reflect.TypeToken;
import com.ixderen.read.noveltells.bean.SubscribeInfoBean;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.pay.GooglePaySubscripUtils;
import com.ixderen.read.noveltells.presenter.ui.SubscribeUI;
import com.ixderen.read.noveltells.utils.HttpUtils;

import java.util.List;

/**
 * Presenter of the subscription plans: loads them for the UI and starts a Google Play subscription.
 */
public class SubscribePresenter {

    private final SubscribeUI subscribeUI;

    public SubscribePresenter(SubscribeUI subscribeUI) {
        this.subscribeUI = subscribeUI;
    }

    public void showSubscribeView() {
        // The request body is the JSON built by ReaderParams from the UI's activity.
        String json = new ReaderParams(subscribeUI.getActivity()).generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader.example/pay/subscribe-list", json, false, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                // The response is read as a JSON array of plan details. The anonymous TypeToken
                // keeps the generic List type, which erasure would otherwise lose at runtime.
                List<SubscribeInfoBean.SubscribeDetailInfoBean> beans = HttpUtils.getGson().fromJson(response,
                        new TypeToken<List<SubscribeInfoBean.SubscribeDetailInfoBean>>() {
                        }.getType());
                subscribeUI.showSubscribeView(beans);
            }

            @Override
            public void onErrorResponse(String ex) {
                subscribeUI.showToastMsg(ex);
            }
        });
    }

    public void startSubscribe(SubscribeInfoBean.SubscribeDetailInfoBean info) {
        // Passes the plan's Google product id, goods id and price to the purchase flow, with
        // AUTORENEW choosing a renewing subscription.
        GooglePaySubscripUtils.getInstance().start(subscribeUI.getActivity(), info.getGoogle_id(), info.getGoods_id(),
                info.getPrice(), GooglePaySubscripUtils.SubscribeWay.AUTORENEW);
    }
}
