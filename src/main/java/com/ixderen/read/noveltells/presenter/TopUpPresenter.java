/*
 * Drives a top-up screen through the TopUpUI view by loading recharge options, sending analytics
 * events and starting payments. requestRechargeInfo caches the loaded PurchaseDialogBean in a
 * field, and uploadPayTypeEvent reads that field, so it sends nothing until a load has succeeded.
 * startPay logs its events and then sends type 2 to Google Play billing and every other type to
 * stripeStatus. stripeStatus asks the server for a payment URL and opens it in WebViewActivity,
 * and paypalStatus does the same with only a goods id. Each request runs on the io scheduler,
 * delivers on the main thread and is bound to this scope through RxLife.
 */
package com.ixderen.read.noveltells.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huntmobi.web2app.hm;
import com.huntmobi.web2app.utils.OutNetCallback;
import com.ixderen.read.noveltells.activity.FeedBackActivity;
import com.ixderen.read.noveltells.activity.WebViewActivity;
import com.ixderen.read.noveltells.bean.PayUrlBean;
import com.ixderen.read.noveltells.bean.PurchaseDialogBean;
import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.MineApiLibUtils;
import com.ixderen.read.noveltells.pay.GooglePayUtil;
import com.ixderen.read.noveltells.presenter.ui.TopUpUI;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;
import com.ixderen.read.noveltells.utils.Utils;
import com.rxjava.rxlife.BaseScope;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import ixderen.read.lib_common.net.BaseResponse;

public class TopUpPresenter extends BaseScope {

    private TopUpUI topUpUI;
    /**
     * Set only by a successful requestRechargeInfo; it stays null until then.
     */
    private PurchaseDialogBean purchaseDialogBean;

    public TopUpPresenter(TopUpUI topUpUI) {
        // The UI's lifecycle owner backs this BaseScope, which ties every RxLife.as(this)
        // subscription below to that owner's lifecycle.
        super(topUpUI.getLifecycleOwner());
        this.topUpUI = topUpUI;
    }

    /**
     * PayPal 支付
     * @param groups_id
     * @param price
     */
    public void paypalStatus(String groups_id, float price){
        // The activity is captured here so the later success callback can launch the WebView from
        // it.
        Activity activity = topUpUI.getActivity();
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("goods_id",groups_id);
        String requestBody = params.generateParamsJson();
        MineApiLibUtils.getInstance().startPaypalPay(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<PayUrlBean>>() {
                    @Override
                    protected void onSuccess(BaseResponse<PayUrlBean> objectBaseResponse) {
                        // The dialog is hidden before the payload is checked, so it closes even
                        // when no URL comes back.
                        topUpUI.hideRechargeDialog();
                        if (objectBaseResponse !=null){
                            PayUrlBean data = objectBaseResponse.getData();
                            if (data!=null&& !TextUtils.isEmpty(data.getUrl())){
                                try {
                                    String url = data.getUrl();
                                    // The URL goes in the "result" extra and the price as a float
                                    // extra; no order id is passed on this path. Any exception
                                    // from starting the activity is printed and otherwise ignored.
                                    activity.startActivity(new Intent(activity, WebViewActivity.class)
                                            .putExtra("result",url)
                                            .putExtra("price",price));
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    protected void onFailed( Throwable throwable, String code,String msg) {
                        topUpUI.hideRechargeDialog();
                    }
                });
    }

    public void requestRechargeInfo() {
        // Each outcome, success or failure, hides this loading dialog.
        topUpUI.showLoaddingDialog("");
        ReaderParams params = new ReaderParams(topUpUI.getActivity());
        String ra = params.generateParamsJson();
        MineApiLibUtils.getInstance().requestRechargeInfo(ra)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this)).subscribe(new BaseObserver<BaseResponse<PurchaseDialogBean>>() {
            @Override
            protected void onSuccess(BaseResponse<PurchaseDialogBean> objectBaseResponse) {
                topUpUI.hideLoaddingDialog();
                if (objectBaseResponse != null) {
                    PurchaseDialogBean data = objectBaseResponse.getData();
                    if (data != null) {
                        // Only non-null data replaces the cache and updates the UI; a null payload
                        // leaves both as they were.
                        purchaseDialogBean = data;
                        topUpUI.setRechargeInfo(data);
                    }
                }
            }

            @Override
            protected void onFailed(Throwable throwable, String code, String msg) {
                topUpUI.hideLoaddingDialog();
            }
        });
    }

    public void startPay(int type, PurchaseDialogBean.PayInfo.Items items){

        // Posts an AddToCart event priced at the item's goods price in USD; both callbacks are
        // empty, so the result is ignored.
        hm.EventPost("", "AddToCart",
                "USD", items.getGoods_price(), "product", null, new OutNetCallback() {
                    @Override
                    public void UpdateW2aDataEvent(String s) {

                    }

                    @Override
                    public void callbackDealwith(Object o) {

                    }
                });

        LocalDataUploadUtils.uploadFbEvent("order_pop_click_item",null);
        HashMap<String, String> map = new HashMap<>();
        map.put("id", items.getGoods_id());
        // Maps the pay type to a label for the event: 1 gives "paypal", 2 "google", 9 "stripe" and
        // 11 "paymax". Any other value, such as 5, is sent as an empty string.
        String type_name = "";
        if (type==1)type_name = "paypal";
        if (type==2)type_name = "google";
        if (type==9)type_name = "stripe";
        if (type==11)type_name = "paymax";
        map.put("type", type_name);
        LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), "order_pop_click_item", map);

        // Only type 2 uses Google billing, with the goods price. Every other type, including 1,
        // goes through stripeStatus with its own number. For example, type 11 sends pay_type "11"
        // and the item's price string parsed to a float, so that string must hold a number.
        if (type==2){
            Utils.showRechargeDialog(topUpUI.getActivity());
            GooglePayUtil.getInstance().start(topUpUI.getActivity(),
                    items.getGoogle_id(), items.getGoods_id(),items.getGoods_price());
        }else {
            topUpUI.showRechargeDialog();
            stripeStatus(items.getGoods_id(),Float.parseFloat(items.getPrice()),type);
        }
    }

    /**
     * 获取支付链接
     */
    public void stripeStatus(String goods_id, float price, int payId) {
        Activity activity = topUpUI.getActivity();
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("goods_id", goods_id);
        // The pay type travels as a decimal string, so 9 becomes "9", and the server picks the
        // provider from it.
        params.putExtraParams("pay_type", ""+payId);
        String requestBody = params.generateParamsJson();
        MineApiLibUtils.getInstance().startStripePay(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<PayUrlBean>>() {
                    @Override
                    protected void onSuccess(BaseResponse<PayUrlBean> objectBaseResponse) {
                        topUpUI.hideRechargeDialog();
                        if (objectBaseResponse != null) {
                            PayUrlBean data = objectBaseResponse.getData();
                            if (data !=null&& !TextUtils.isEmpty(data.getUrl())){
                                try {
                                    String url = data.getUrl();
                                    // Unlike paypalStatus, this path also forwards the server's
                                    // order id to the WebView.
                                    activity.startActivity(new Intent(activity, WebViewActivity.class)
                                            .putExtra("result",url)
                                            .putExtra("price",price)
                                            .putExtra("order_id",data.getOrder_id()));
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    protected void onFailed(Throwable throwable, String code, String msg) {
                        topUpUI.hideRechargeDialog();
                    }
                });
    }

    /**
     * The position must index into pay_info, because get throws for an index outside the list even
     * when the list is non-empty.
     */
    public void uploadPayTypeEvent(int position) {
        if (purchaseDialogBean!=null&&purchaseDialogBean.getPay_info()!=null
                &&purchaseDialogBean.getPay_info().size()>0){
            HashMap<String,String> map  = new HashMap<>();
            // The event records the display title of the chosen pay method, not its type number.
            map.put("type",purchaseDialogBean.getPay_info().get(position).getPay_title());
            LocalDataUploadUtils.uploadLocalEvent(topUpUI.getActivity(),"recharge_click_show_payment",map);
        }
    }

    /**
     * Starts the feedback screen from the UI's current activity.
     */
    public void skipToFeedBackPage() {
        topUpUI.getActivity().startActivity(new Intent(topUpUI.getActivity(), FeedBackActivity.class));
    }
}
