/*
 * Starts a purchase for one item and records that the user picked it. jumtToPayment chooses the
 * route by pay type. Type 2 hands the item to GooglePayUtil. Any other type posts the goods id and
 * pay type to the merged payment endpoint, then opens WebViewActivity with the returned url, price
 * and order id. The network helpers work asynchronously: each shows a loading dialog before the
 * request and hides it in both the error and the success callback. Tracking events are sent right
 * after the route is chosen, without waiting for any payment result.
 */
package com.ixderen.read.noveltells.pay;

import android.app.Activity;
import android.content.Intent;

import com.huntmobi.web2app.hm;
import com.huntmobi.web2app.utils.OutNetCallback;
import com.ixderen.read.noveltells.activity.WebViewActivity;
import com.ixderen.read.noveltells.bean.PurchaseDialogBean;
import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.newreader.dialog.PurchaseDialog;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;
import com.ixderen.read.noveltells.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayManager
{

    /**
     * Posts the goods id to the paypal endpoint. On success it reads "url" and opens
     * WebViewActivity with that url as "result" plus the price. The callback looks up the current
     * activity again, so the page opens from whichever activity is in front when the response
     * arrives.
     */
    private static void jumpToPayapl(String goodsId, float price)
    {
        Activity activity = AppManager.getCurrentActivity();
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("goods_id", goodsId);
        String requestBean = params.generateParamsJson();
        Utils.showLoadingDialog(activity);
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader.example/pay/paypal", requestBean, true, new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String byErrorStr) {
                Utils.hideLoadingDialog();
            }

            @Override
            public void onResponse(String response) {
                Utils.hideLoadingDialog();
                try {
                    Activity activity = AppManager.getCurrentActivity();
                    JSONObject object = new JSONObject(response);
                    String url = object.getString("url");
                    activity.startActivity(new Intent(activity, WebViewActivity.class)
                            .putExtra("result", url)
                            .putExtra("price", price));
                } catch (JSONException e) {
                    // A body that is not JSON or lacks "url" is only printed. The dialog is
                    // already hidden, so the user stays where they were.
                    e.printStackTrace();
                }
            }
        });
    }

    //jump to stripe
    private static void jumpToStirpe(String goodsId, float price, int payType)
    {
        // Unlike the paypal variant, this activity is captured once and reused in the callback.
        // The pay type is sent as a string, so 3 becomes "3".
        Activity activity = AppManager.getCurrentActivity();
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("goods_id", goodsId);
        params.putExtraParams("pay_type", payType + "" );
        String requestBean = params.generateParamsJson();
        Utils.showLoadingDialog(activity);
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader.example/pay/pay-merge", requestBean, true, new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String byErrorStr) {
                Utils.hideLoadingDialog();
            }

            @Override
            public void onResponse(String response) {
                Utils.hideLoadingDialog();
                try {
                    JSONObject object = new JSONObject(response);
                    String url = object.getString("url");
                    // Both "url" and "order_id" are required. If either is missing, getString
                    // throws and no page opens.
                    String orderId = object.getString("order_id");
                    activity.startActivity(new Intent(activity, WebViewActivity.class)
                            .putExtra("result", url)
                            .putExtra("price", price)
                            .putExtra("order_id",orderId));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void jumtToPayment(PurchaseDialogBean.PayInfo.Items item, int payType)
    {
        Activity activity = AppManager.getCurrentActivity();
        // Only 2 selects the in-app billing route. Every other value, including unknown ones, goes
        // to the merged web payment.
        switch (payType)
        {
            case 2:
                GooglePayUtil.getInstance().start(activity, item.getGoogle_id(), item.getGoods_id(), item.getGoods_price());
                break;
            default:
                // The web route parses the item's getPrice string, so "4.99" becomes 4.99f. A
                // non-numeric string throws NumberFormatException before any request is sent. The
                // billing route uses getGoods_price instead.
                float price = Float.parseFloat(item.getPrice());
                jumpToStirpe(item.getGoods_id(), price, payType);
                break;
        }

        // The book list holds the open book's id, or is empty when ChapterManager has no current
        // book.
        List<String> list = new ArrayList<>();
        if(ChapterManager.getInstance().mBaseBook != null)
        {
            list.add(ChapterManager.getInstance().mBaseBook.book_id);
        }
        hm.EventPost("", "AddToCart", "USD", item.getGoods_price(), "product", list, new OutNetCallback() {
            @Override
            public void callbackDealwith(Object dealwithData) {
            }

            @Override
            public void UpdateW2aDataEvent(String videoUrl) {
            }
        });
        HashMap<String, String>map = new HashMap<>();
        // fromId maps the numeric pay type to a RechargeType, whose toString becomes the "type"
        // value of the local event.
        map.put("type", PurchaseDialog.PurchaseDialogListener.RechargeType.fromId(payType).toString());
        map.put("id", item.getGoods_id());
        LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), "order_pop_click_item", map);
        LocalDataUploadUtils.uploadFbEvent("order_pop_click_item", null);
    }

}
