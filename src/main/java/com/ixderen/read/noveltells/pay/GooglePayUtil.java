/*
 * Runs an in-app purchase through the Play Billing client: start asks the backend for an order id,
 * then the client connects, looks up the SKU and opens the purchase sheet, and onPurchasesUpdated
 * receives the result. Bought items are saved to a LitePal table, consumed, and then posted by
 * notifyDatas to the backend, which on success clears the saved row and the AppPrefs pending entry
 * and posts EventBus refresh events. Every connection also consumes purchases Play still reports
 * and rows left in the table, so interrupted orders finish later; retryFaildOrder runs only that
 * recovery. All state lives in one shared singleton.
 */
package com.ixderen.read.noveltells.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.huntmobi.web2app.hm;
import com.huntmobi.web2app.utils.OutNetCallback;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.activity.FeedBackActivity;
import com.ixderen.read.noveltells.activity.SendPayCalcelActivity;
import com.ixderen.read.noveltells.bean.GoodNotifyBean;
import com.ixderen.read.noveltells.bean.GooglePayNotifyBeans;
import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.eventbus.MineMessage;
import com.ixderen.read.noveltells.eventbus.ReaderMessgae;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.StoreApiLibUtils;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.utils.AppPrefs;
import com.ixderen.read.noveltells.utils.DeviceIdUtil;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.utils.SystemSettingUtis;
import com.ixderen.read.noveltells.utils.ToastUtil;
import com.ixderen.read.noveltells.utils.Utils;
import com.ixderen.read.noveltells.view.common.BaseAlertDialog;
import com.ixderen.read.noveltells.view.common.PayDelayDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;

import ixderen.read.lib_common.eventbus.EventBusUtils;
import ixderen.read.lib_common.net.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * Registered as the PurchasesUpdatedListener of the billing client it builds, so the billing
 * library calls onPurchasesUpdated on this same singleton after each purchase flow.
 */
public class GooglePayUtil implements PurchasesUpdatedListener {
    private String TAG = GooglePayUtil.class.getSimpleName();
    /**
     * Built on the first startOrder or retryFaildOrder call and then kept for the life of the
     * singleton, so later orders reuse the same client and connection.
     */
    private BillingClient billingClient;
    /**
     * Set by start and used for dialogs, toasts, prefs and request parameters; it stays null until
     * the first start, which is why several methods check it before use.
     */
    private Activity activity;
    /**
     * Play product id that checkSku looks up; it is also reported as the id in the Facebook
     * purchase event.
     */
    private String skuId;
    //服务端返回的订单号
    private String mOrderId;
    /**
     * Price string passed to start; it is parsed into a BigDecimal for the purchase events, with a
     * fixed fallback amount when it does not parse.
     */
    private String price;
    private static GooglePayUtil instance;
    /**
     * Created on first use by addToAppPrefs or removeFromAppPrefs and reused afterwards.
     */
    private Gson gson;
    /**
     * Shared by all orders; consume resets it on a successful consume, checkLocalOrder on any
     * consume result, and notifyDatas checks it before resending.
     */
    private int retryCount = 0;  //重试次数
    /**
     * notifyDatas resends while retryCount is at most this value, so counts 0, 1 and 2 each allow
     * one more attempt.
     */
    private static final int MAXRETRYCOUNT = 2;
    /**
     * Kept in a field so a later PURCHASED callback can close the pending-payment dialog that was
     * opened for a PENDING purchase.
     */
    private PayDelayDialog delayDialog;
    /**
     * Backend goods id, kept so a cancelled purchase can be restarted from the cancel dialog with
     * the same arguments.
     */
    private String goodId;

    /**
     * GooglePayNotifyBeans
     */
    public static final String APPPREFS_KEY_ORDERID_GPAID = "appprefs_key_orderid_gpaid";

    /**
     * Lazily creates the single shared instance; synchronized so two threads cannot each create
     * one. Every caller shares the fields, so each start call replaces the activity, SKU, price
     * and order id that callbacks still running will read.
     */
    public static synchronized GooglePayUtil getInstance() {
        if (instance == null)
            instance = new GooglePayUtil();
        return instance;
    }

    /**
     * Entry point for one purchase: stores the arguments for the later callbacks, shows the
     * recharge loading dialog and requests a backend order; the billing steps run only after that
     * request succeeds.
     */
    public void start(Activity activity, String skuId,String goodId, String price) {
        this.activity = activity;
        this.skuId = skuId;
        this.price = price;
        this.goodId = goodId;
        //显示加载Dialog
        Utils.showRechargeDialog(activity);
        initDatas(goodId);
    }

    /**
     * 向服务器请求订单号
     */
    public void initDatas(String goodsId) {
        // ReaderParams builds the common request parameters for the given activity, and goods_id
        // is added so the backend creates an order for that product.
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("goods_id", goodsId);
        String paramsJson = params.generateParamsJson();
        // On success the response must hold an "order" string; it becomes mOrderId, which later
        // tags the billing flow, every progress event, the conversion record and the
        // pending-notify entry.
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader-app.example/pay/google-pay", paramsJson, true, new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String error) {
                // Stage 1 in the progress events is this order request; throughout
                // reportPayProcessEvent a result of 1 marks success and 2 marks failure.
                reportPayProcessEvent(1, 2, error, "");
                Utils.hideLoadingDialog();
            }
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    // getString throws JSONException when the key is missing, so a reply without
                    // an order lands in the catch and the purchase never reaches Play.
                    String orderid = jsonObject.getString("order");
                    mOrderId = orderid;
                    reportPayProcessEvent(1, 1, "", "");
                    startOrder();
                } catch (JSONException e) {
                    reportPayProcessEvent(1, 2, "数据格式异常", "");
                    Utils.hideLoadingDialog();
                    e.printStackTrace();
                }
            }
        });
    }


    private void startOrder() {
        //1、创建BillingClient
        //2、已连接则查询商品、处理未消耗的购买和本地订单，否则先连接到GooglePay

        if (billingClient == null) {
            // enablePendingPurchases lets PENDING purchases reach onPurchasesUpdated, where they
            // open the delay dialog instead of being consumed.
            billingClient = BillingClient.newBuilder(activity)
                    .setListener(this)
                    .enablePendingPurchases()
                    .build();
        }
        // When already connected the three steps start at once; each is asynchronous, so the SKU
        // lookup, the scan of owned purchases and the local retry run side by side rather than one
        // after another.
        if (billingClient.isReady()) {
            checkSku();
            queryPurchases();
            checkLocalOrder();
        } else {
            connectGooglePay();
        }
    }

    /**
     * Runs the same three steps as startOrder, but only once the connection reports OK; any other
     * code, or a later disconnect, hides the loading dialog and shows a toast. Stage 0 in the
     * progress events is this connection.
     */
    private void connectGooglePay() {
        //连接GooglePay，onBillingSetupFinished 返回连接结果，onBillingServiceDisconnected 为断开连接
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    //连接GooglePay成功
                    Log.e(TAG, "连接到GooglePay成功");
                    //查询商品详情
                    checkSku();
                    //queryPurchases
                    queryPurchases();
                    //检查本地order
                    checkLocalOrder();
                } else {
                    String msg = billingResult.getDebugMessage();
                    // The code is joined directly to the debug message, so code 3 with message "x"
                    // is reported as "3x".
                    reportPayProcessEvent(0, 2, responseCode + msg, "");
                    Log.e(TAG, "连接到GooglePay失败    code = " + responseCode + "    msg = " + msg);
                    Utils.hideLoadingDialog();
                    onFail("Google play service is not available");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                //GooglePay服务断开连接
                Utils.hideLoadingDialog();
                reportPayProcessEvent(0, 2, "onBillingServiceDisconnected", "");
                onFail("Google play service is not available");
                Log.e(TAG, "连接到GooglePay失败，请重试");
            }
        });
    }

    /**
     * Looks up the single in-app SKU set by start (stage 2) and starts the purchase flow with the
     * first detail returned. A null or empty list counts as failure, so buyskuIt never receives a
     * missing SkuDetails.
     */
    private void checkSku() {
        List<String> skuList = new ArrayList<>();
        skuList.add(skuId);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> skuDetailsList) {
                        int responseCode = billingResult.getResponseCode();
                        if (responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null && !skuDetailsList.isEmpty()) {
                            //查询商品成功、以及商品不为空
                            reportPayProcessEvent(2, 1, "", "");
                            Log.e(TAG, "查询商品成功");
                            // buyskuIt runs before the loading dialog is hidden, so the dialog
                            // stays up until the Play sheet has been requested.
                            buyskuIt(skuDetailsList.get(0));
                            Utils.hideLoadingDialog();
                        } else {
                            String msg = billingResult.getDebugMessage();
                            Log.e(TAG, "查询商品失败    code = " + responseCode + "    msg = " + msg);
                            Utils.hideLoadingDialog();
                            reportPayProcessEvent(2, 2, "查询商品失败    code = " + responseCode + "    msg = " + msg, "");
                            onFail("Failed to query recharge information");
                        }
                    }
                });
    }

    private void  buyskuIt(SkuDetails skuDetails) {
        //跳转购买界面购买商品
        String userid = AppPrefs.getSharedString(activity, "uid");
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .setObfuscatedProfileId(mOrderId)
                .setObfuscatedAccountId(userid)
                .build();
        BillingResult billingResult = billingClient.launchBillingFlow(activity, flowParams);
        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            Log.e(TAG, "购买商品" + skuDetails.toString());
        } else {
            String msg = billingResult.getDebugMessage();
            onFail("Recharge failed, please try again later");
            Log.e(TAG, "购买商品失败    code = " + responseCode + "    msg = " + msg);
            reportPayProcessEvent(3, 2, "购买商品失败    code = " + responseCode + "    msg = " + msg, "");
        }
    }

    /**
     * Asks Play for in-app purchases the user still owns, that is, bought but not yet consumed,
     * and consumes each PURCHASED one with stage 6 without closing the recharge screen; PENDING
     * ones are left for a later pass.
     */
    public void queryPurchases() {
        //拿到用户的购买列表
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                //如果列表不为空，处理列表中的消耗商品
                if (list != null && list.size() > 0) {
                    if (list.size() > 0) {
                        for (final Purchase pur : list) {
                            if (pur.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                //消耗
                                consume(pur, Boolean.FALSE,6);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Saves the purchase to the LitePal table before consuming it, so if the app stops before the
     * backend is notified, checkLocalOrder finds the row on the next connection. A purchase
     * without a Play order id is only reported as failed and is neither saved nor consumed.
     */
    private void consume(final Purchase purchase, final Boolean closeRecharge,final  int processCode) {
        if (purchase == null || TextUtils.isEmpty(purchase.getOrderId())){
            reportPayProcessEvent(processCode, 2, "gpaid is empty", "");
            return;
        }
        //消耗商品，供下次新购
        //消耗完毕，通知后台，发放商品
        List<GooglePurchaseBean>  list = new ArrayList<>();
        GooglePurchaseBean bean = new GooglePurchaseBean();
        bean.gpaId = purchase.getOrderId();
        bean.purchaseToken = purchase.getPurchaseToken();
        bean.originalJson = purchase.getOriginalJson();
        bean.signature = purchase.getSignature();
        list.add(bean);
        // The saved row is deleted by notifyDatas once the backend accepts it, or by
        // checkLocalOrder when Play reports the item as not owned or unavailable.
        LitePal.saveAll(list);

        Utils.showRechargeDialog(activity);
        // Consuming by purchase token makes the product buyable again; the backend is told only
        // after Play confirms the consume.
        final ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s) {
                // Only these two codes and OK are handled; for any other code nothing happens here
                // and the saved row stays for checkLocalOrder to retry.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_NOT_OWNED
                   || billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_UNAVAILABLE) {
                    reportPayProcessEvent(processCode, 2, "消费失败：code："+billingResult.getResponseCode() + " msg:"+billingResult.getDebugMessage(), purchase.getOrderId());
                }else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    reportPayProcessEvent(processCode, 1, "", purchase.getOrderId());
                    // Reset before notifyDatas so each newly consumed purchase starts with the
                    // full set of notify retries.
                    retryCount  = 0;
                    //发送给后台
                    notifyDatas(purchase.getOriginalJson(), purchase.getSignature(),purchase.getOrderId(),closeRecharge);
                    // The device id, not the account uid, is what goes to Firebase under the "uid"
                    // key.
                    String uid = DeviceIdUtil.getDeviceId(AppManager.getCurrentActivity());
                    //firebase
                    Bundle params = new Bundle();
                    params.putString("id",  purchase.getOrderId());
                    params.putString("uid",  uid);
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(AppManager.getCurrentActivity());
                    mFirebaseAnalytics.logEvent("n_google_purchase", params);
                    //facebook
                    if(SystemSettingUtis.getInstance().isFBReportPurchaseEvent() && price!=null && skuId!= null){
                        BigDecimal parameter;
                        try {
                            // A price that is not a plain decimal, such as "$4.99", throws
                            // NumberFormatException and the fixed default amount is used instead;
                            // the amount is always reported as USD.
                            parameter = new BigDecimal(price);
                        } catch (Exception e) {
                            parameter = new BigDecimal("4.99");
                        }
                        List<String> bookIds = new ArrayList<>();
                        // The book open in the reader, if any, is attached as the purchased
                        // content id; otherwise the list is sent empty.
                        if (ChapterManager.getInstance().mBaseBook != null){
                            bookIds.add(ChapterManager.getInstance().mBaseBook.book_id);
                        }
                        hm.Purchase("Purchase",  "USD",parameter.toString(), "product", bookIds, purchase.getOrderId(),new OutNetCallback() {
                            @Override
                            public void callbackDealwith(Object entity) {

                            }

                            @Override
                            public void UpdateW2aDataEvent(String uid) {

                            }
                        });
                        AppEventsLogger logger = AppEventsLogger.newLogger(AppManager.getCurrentActivity());
                        Bundle parameters = new Bundle();
                        parameters.putString("id", skuId);
                        parameters.putString("purchaseType", "inapp");
                        parameters.putString("fb_content", "[{\"recharge_type\": google}]");
                        logger.logPurchase(parameter, Currency.getInstance("USD"), parameters);
                    }
                    Log.e(TAG, "onConsumeResponse    code = " + billingResult.getResponseCode() + " ,  msg = " + billingResult.getDebugMessage() + " , purchaseToken = " + s);
                }

            }
        };
        // consumeAsync returns at once; the work above runs later in the callback.
        billingClient.consumeAsync(consumeParams, consumeResponseListener);
    }

    /**
     * 重新消耗本地数据库中未处理完的订单，成功后通知后台
     */

    private void checkLocalOrder() {
        // Consumes every saved row again by its purchase token with stage 5. Rows Play rejects as
        // not owned or unavailable are deleted; on OK the backend is notified and deletes the row
        // once it accepts; any other code leaves the row for the next pass.
        List<GooglePurchaseBean> beans = LitePal.findAll(GooglePurchaseBean.class);
        if (beans!=null){
            for (final GooglePurchaseBean localBean : beans) {
                final ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(localBean.getPurchaseToken()).build();
                billingClient.consumeAsync(consumeParams,  new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s) {
                        // Reset for any consume result here, unlike consume, which resets it only
                        // on OK.
                        retryCount  = 0;
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_NOT_OWNED
                                || billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_UNAVAILABLE) {
                            reportPayProcessEvent(5, 2, "消费失败：code："+billingResult.getResponseCode()+ " msg:"+billingResult.getDebugMessage(), localBean.getGpaId());
                            //消费失败 删除数据库
                            LitePal.deleteAll(GooglePurchaseBean.class,"gpaId = ?",localBean.getGpaId());
                        }else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            reportPayProcessEvent(5, 1, "", localBean.getGpaId());
                            //发送给后台
                            notifyDatas(localBean.getOriginalJson(),localBean.getSignature(),localBean.getGpaId(),Boolean.FALSE);
                            String uid = DeviceIdUtil.getDeviceId(AppManager.getCurrentActivity());
                            //firebase
                            Bundle params = new Bundle();
                            params.putString("id",  localBean.getGpaId());
                            params.putString("uid",  uid);
                            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(AppManager.getCurrentActivity());
                            mFirebaseAnalytics.logEvent("n_google_purchase", params);
                            //facebook
                            if(SystemSettingUtis.getInstance().isFBReportPurchaseEvent() && price!=null && skuId!= null){
                                BigDecimal parameter;
                                try {
                                    parameter = new BigDecimal(price);
                                } catch (Exception e) {
                                    parameter = new BigDecimal("4.99");
                                }
                                List<String> bookIds = new ArrayList<>();
                                if (ChapterManager.getInstance().mBaseBook != null){
                                    bookIds.add(ChapterManager.getInstance().mBaseBook.book_id);
                                }
                                hm.Purchase("Purchase",  "USD",parameter.toString(), "product", bookIds, localBean.getGpaId(),new OutNetCallback() {
                                    @Override
                                    public void callbackDealwith(Object entity) {

                                    }

                                    @Override
                                    public void UpdateW2aDataEvent(String uid) {

                                    }
                                });

                                AppEventsLogger logger = AppEventsLogger.newLogger(AppManager.getCurrentActivity());
                                Bundle parameters = new Bundle();
                                parameters.putString("id", skuId);
                                parameters.putString("purchaseType", "inapp");
                                parameters.putString("fb_content", "[{\"recharge_type\": google}]");
                                logger.logPurchase(parameter, Currency.getInstance("USD"), parameters);
                            }
                            Log.e(TAG, "onConsumeResponse    code = " + billingResult.getResponseCode() + " ,  msg = " + billingResult.getDebugMessage() + " , purchaseToken = " + s);
                        }
                    }
                });
            }
        }
    }


    /**
     * 购买结果回调
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // Receives the result of launchBillingFlow and maps each response code to a stage 3
        // progress event plus a toast or dialog; only OK with a non-null list goes on to consume
        // purchases.
        int responseCode = billingResult.getResponseCode();
        String msg = billingResult.getDebugMessage();
        Log.e(TAG, "onPurchasesUpdated：code = " + responseCode + "    msg = " + msg);
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                Log.e(TAG, "onPurchasesUpdated：" + purchase.toString());
            }
        }
        // ITEM_ALREADY_OWNED means an earlier purchase of this product is still unconsumed; it is
        // only reported and toasted here, and queryPurchases consumes it on the next connection.
        if (((responseCode == BillingClient.BillingResponseCode.OK) || (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED)) && purchases != null) {
            Log.e(TAG, "支付成功");
            if(responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){
                reportPayProcessEvent(3, 2, "You have already subscribed this product" +purchases.size(), "");
                ToastUtil.showToast(activity,R.string.recharge_sub_already_own_tip);
            }else {
                // Each PURCHASED item closes any pending dialog, sends the conversion record with
                // reach type 1 and is consumed with stage 4 and closeRecharge true; a PENDING item
                // sends reach type 2 and shows the delay dialog, and is finished once Play reports
                // it PURCHASED.
                for (Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        //关闭正在处理的提示
                        if (delayDialog!=null && delayDialog.isShowing()){
                            delayDialog.hideDialog();
                        }
                        //消耗商品, 并从后台校验订单
                        sendCacelContent(purchase.getOrderId(),"1");
                        ToastUtil.showToast(activity,"Top up Successfully");
                        reportPayProcessEvent(3, 1, "", purchase.getOrderId());
                        consume(purchase,Boolean.TRUE,4);
                    } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                        //延迟处理订单
                        if (activity != null && !activity.isFinishing()){
                            sendCacelContent(purchase.getOrderId(),"2");
                            showPayDelayDialog();
                        }
                    }
                }
            }
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            //用户取消
                reportPayProcessEvent(3, 2, "Canceled Payment", "");
                // A live activity gets the cancel dialog, which may restart the purchase;
                // otherwise only a toast is shown.
                if (activity != null && !activity.isFinishing()) {
                    showCacelPayDialog();
                } else {
                    onFail("Canceled Payment");
                }
        } else if (responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
            //网络错误
            reportPayProcessEvent(3, 2, "Network connection is down", "");
            if (activity != null && !activity.isFinishing()) {
                // Error codes from here on show the support dialog when the activity is alive and
                // fall back to a toast with the matching message otherwise.
                showPayErrorDialog();
            } else {
                onFail("Network connection is down");
            }
        }else if (responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
            //版本不支持
            reportPayProcessEvent(3, 2, "The Google Play version is not supported", "");
            if (activity != null && !activity.isFinishing()) {
                showPayErrorDialog();
            } else {
                onFail("The Google Play version is not supported");
            }
        } else if (responseCode == BillingClient.BillingResponseCode.ITEM_NOT_OWNED) {
            reportPayProcessEvent(3, 2, "Failure to consume since item is not owned", "");
            if (activity != null && !activity.isFinishing()) {
                showPayErrorDialog();
            } else {
                onFail("Failure to consume since item is not owned");
            }
        } else {
            //其他原因
            Log.e(TAG, "支付失败：code = " + responseCode + "    msg = " + msg);
            reportPayProcessEvent(3, 2, "购买商品失败：code = " + responseCode + "    msg = " + msg, "");
            if (activity != null && !activity.isFinishing()) {
                showPayErrorDialog();
            } else {
                onFail("Recharge failed, please try again later");
            }
        }
    }

    /**
     * 将购买信息发送给服务端验证，验证成功后刷新用户信息；失败时重试
     */
    public void notifyDatas(String mParsedJson, String mSignature,String gpaId,Boolean closeRecharge) {
        // Stages 7 to 9 trace the notification: 7 on entry, 8 once the pending entry is stored,
        // and 9 when the backend answers, with result 2 on error.
        reportPayProcessEvent(7, 1, "", gpaId);
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("mParsedJson", mParsedJson);
        params.putExtraParams("mSignature", mSignature);
        String paramsJson = params.generateParamsJson();
        // The Play order id and backend order id go into the AppPrefs pending list before sending,
        // and removeFromAppPrefs drops the entry once the backend answers, so an entry that
        // remains marks a notification that never succeeded.
        addToAppPrefs(gpaId,mOrderId);
        reportPayProcessEvent(8, 1, "", gpaId);
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader-app.example/pay/google-notify", paramsJson, true, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                GoodNotifyBean config = null;
                reportPayProcessEvent(9, 1, "", gpaId);
                // An empty body leaves config null, and the userinfo event below is still posted
                // with that null.
                if (!TextUtils.isEmpty(response)) {
                    Gson gson = HttpUtils.getGson();
                    config = gson.fromJson(response, GoodNotifyBean.class);
                }
                removeFromAppPrefs(gpaId);
                Utils.hideLoadingDialog();
                // True only for purchases completed in onPurchasesUpdated, so background recovery
                // never closes the recharge page.
                if (closeRecharge) {
                    EventBusUtils.getInstanse().postEvent(new MineMessage("mine_message_closed_recharge"));
                }
                //更新用户余额
                ReaderMessgae readerMessgae = new ReaderMessgae("reader_message_user_amount_refresh");
                readerMessgae.isCheckLogin = true;
                EventBusUtils.getInstanse().postEvent(readerMessgae);
                //删除数据库
                LitePal.deleteAll(GooglePurchaseBean.class,"gpaId = ?",gpaId);
                //刷新用户信息
                EventBusUtils.getInstanse().postEvent(new MineMessage("mine_message_reference_userinfo",config));
            }
            @Override
            public void onErrorResponse(String error) {
                Utils.hideLoadingDialog();
                reportPayProcessEvent(9, 2, "", gpaId);
                // The resend goes out before retryCount is incremented, and the count is shared by
                // all purchases; once it passes MAXRETRYCOUNT a failure only shows the error text.
                if (retryCount <= MAXRETRYCOUNT){
                    notifyDatas(mParsedJson, mSignature,gpaId,closeRecharge);
                    retryCount ++ ;
                }
                if (StringUtil.isNotEmpty(error)){
                    ToastUtil.showToast(activity,error);
                }
            }
        });
    }

    /**
     * Builds one "google_pay_process" event from the current backend order id plus stage, result,
     * description and Play order id, and hands it to LocalDataUploadUtils with the current
     * activity.
     */
    private void reportPayProcessEvent(final int payProcess, int payResult, String payDesc, String gpaId) {
        //上传支付流程埋点
        HashMap params = new HashMap<String, String>();
        params.put("orderid", mOrderId);
        params.put("payprocess", payProcess+"");
        params.put("payresult", payResult+"");
        params.put("paydesc", payDesc);
        params.put("gpaid", gpaId);

        LocalDataUploadUtils.uploadLocalEvent(activity, "google_pay_process", params);
    }

    private void  onFail(String msg) {
        ToastUtil.showToast(activity, msg);
    }


    /** 发送订单取消转化信息.
     */
    private void sendCacelContent(String outOrderNo, String reachType) {
        // Posts a pay-ok record pairing the backend order (trade_no) with the Play order
        // (out_trade_no); reach type 1 is sent for PURCHASED and 2 for PENDING. Both callbacks are
        // empty, so the outcome does not affect the purchase.
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("name", "pay-ok");
        params.putExtraParams("pay_channel", "2");
        params.putExtraParams("trade_no", mOrderId);
        params.putExtraParams("out_trade_no", outOrderNo);
        params.putExtraParams("reach_type", reachType);
        params.putExtraParams("reason", "");
        params.putExtraParams("content", "");
        String paramsJson = params.generateParamsJson();
        StoreApiLibUtils.getInstance().sendCacelContent(paramsJson)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<Object>>() {
                    @Override
                    protected void onSuccess(BaseResponse<Object> result) {
                    }

                    @Override
                    protected void onFailed(Throwable e, String code, String msg) {
                    }
                });
    }

    //中断支付
    private void showCacelPayDialog() {
        // The first cancel, whichever button is pressed, opens the cancel-reason page once and
        // sets the flag; after that Confirm restarts the whole purchase through start with the
        // stored arguments and Cancel does nothing.
        new BaseAlertDialog(activity,7,"Order in progress", "Do you want to proceed with the order?", new BaseAlertDialog.OnListener() {
            @Override
            public void onCacel() {
                if(!AppPrefs.getSharedBoolean(activity,"pop_pay_cacel_reson_page",false)) {
                    skipToPayCacelPage("pay_cancel", "");
                    AppPrefs.putSharedBoolean(activity,"pop_pay_cacel_reson_page",true);
                }
            }

            @Override
            public void onConfirm() {
                if(!AppPrefs.getSharedBoolean(activity,"pop_pay_cacel_reson_page",false)) {
                    skipToPayCacelPage("pay_cancel", "");
                    AppPrefs.putSharedBoolean(activity, "pop_pay_cacel_reson_page", true);
                }else {
                    //继续支付
                    start(activity,skuId,goodId, price);
                }
            }
        }).show();
    }

    /**
     * Opens the cancel-reason screen with the current backend order id and the given Play order
     * id; returns quietly when no activity has been set.
     */
    public  void  skipToPayCacelPage(String name,String gpaId) {
        if (activity == null)
            return;
        Intent intent = new Intent();
        intent.setClass(activity, SendPayCalcelActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("orderid", mOrderId);
        intent.putExtra("gpaid", gpaId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_bottom, 0);
    }


    //支付失败
    private void showPayErrorDialog() {
        // Confirm opens the feedback screen; Cancel only closes the dialog.
        new BaseAlertDialog(activity,6,"Top up Faild", "Top up failed, contact customer service to get support.", new BaseAlertDialog.OnListener() {
            @Override
            public void onCacel() {

            }

            @Override
            public void onConfirm() {
                activity.startActivity(new Intent(activity, FeedBackActivity.class));
            }
        }).show();
    }

    /**
     * 支付延迟弹窗
     */
    private void showPayDelayDialog(){
        // Not cancelable, so it stays open until a PURCHASED callback in onPurchasesUpdated hides
        // it.
        delayDialog =   new PayDelayDialog(activity);
        delayDialog.setCancelable(false);
        delayDialog.showDialog(false);
    }

    /**
     * 保存AppPrefs
     * 通知后台前记录该订单，通知成功后删除
     */
    private void addToAppPrefs(String gapId,String orderId) {
        // The pending list is one JSON string under APPPREFS_KEY_ORDERID_GPAID: it is read, an
        // entry for gapId is appended only if none exists, and written back. Nothing is saved when
        // no activity is set, as before any start.
        if (activity == null)
            return;

        String gpaids = AppPrefs.getSharedString(activity, APPPREFS_KEY_ORDERID_GPAID, "");
        Utils.printLogByE("ReaderParams", "****************addToAppPrefs:gpaids:" + gpaids);

        GooglePayNotifyBeans beans = null;
        if (gson == null) {
            gson = new Gson();
        }

        // An empty string means there are no pending entries, so a fresh list is built instead of
        // parsing.
        if (!TextUtils.isEmpty(gpaids)) {
           beans = gson.fromJson(gpaids, GooglePayNotifyBeans.class);
        }

        if (beans == null) {
            beans = new GooglePayNotifyBeans();
            beans.setList(new ArrayList<>());
        }

        List<GooglePayNotifyBeans.GooglePayNotifyBean> list = beans.getList();
        boolean exist = false;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                GooglePayNotifyBeans.GooglePayNotifyBean notifyBean = list.get(i);
                // A matching payId means this order is already recorded, for example on a retry of
                // the same notification, so the list is left unchanged.
                if (notifyBean != null && TextUtils.equals(notifyBean.getPayId(), gapId)) {
                    exist = true;
                }
            }
        }

        if (!exist) {
            // GooglePayNotifyBean is an inner class, so a throwaway outer GooglePayNotifyBeans is
            // created just to construct it.
            beans.addItem(new GooglePayNotifyBeans().new GooglePayNotifyBean(1, gapId, orderId));
            String saveStr = gson.toJson(beans);
            Utils.printLogByE("ReaderParams", "****************addToAppPrefs:saveStr:" + saveStr);
            AppPrefs.putSharedString(activity, APPPREFS_KEY_ORDERID_GPAID, saveStr);
        }
    }

    /**
     * 重试订单
     * 消耗GooglePay中未消耗的购买和本地数据库中未处理完的订单
     */
    public void retryFaildOrder() {
        // Uses the current activity from AppManager because start may never have run. Only the
        // recovery steps run, with no SKU lookup or purchase sheet, and connection failures are
        // only logged, not toasted or reported.
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(AppManager.getCurrentActivity())
                    .setListener(this)
                    .enablePendingPurchases()
                    .build();
        }
        if (billingClient.isReady()) {
            queryPurchases();
            checkLocalOrder();
        } else {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                    int responseCode = billingResult.getResponseCode();
                    if (responseCode == BillingClient.BillingResponseCode.OK) {
                        queryPurchases();
                        checkLocalOrder();
                    } else {
                        String msg = billingResult.getDebugMessage();
                        Log.e(TAG, "连接到GooglePay失败    code = " + responseCode + "    msg = " + msg);
                        Utils.hideLoadingDialog();
                    }
                }
                @Override
                public void onBillingServiceDisconnected() {
                    //GooglePay服务断开连接
                    Utils.hideLoadingDialog();
                    Log.e(TAG, "连接到GooglePay失败，请重试");
                }
            });

        }
    }

    /**
     * 删除Appprefs中数据
     */
    private void removeFromAppPrefs(String gapId) {
        // Reads the same JSON list, removes the entry whose payId equals gapId and writes the list
        // back, or writes an empty string when nothing is left so addToAppPrefs starts fresh next
        // time.
        if (activity == null)
            return;

        String gpaids = AppPrefs.getSharedString(activity, APPPREFS_KEY_ORDERID_GPAID, "");
        Utils.printLogByE("ReaderParams", "****************removeFromAppPrefs:gpaids:" + gpaids);
        if (TextUtils.isEmpty(gpaids)) return;

        if (gson == null) {
            gson = new Gson();
        }
        GooglePayNotifyBeans beans = null;
        beans = gson.fromJson(gpaids, GooglePayNotifyBeans.class);

        if (beans != null) {
            List<GooglePayNotifyBeans.GooglePayNotifyBean> list = beans.getList();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    GooglePayNotifyBeans.GooglePayNotifyBean notifyBean = list.get(i);
                    if (notifyBean!= null && notifyBean.getPayId().equals(gapId)){
                        list.remove(notifyBean);
                    }
                }
            }
        }


        if (beans.getList() != null && beans.getList().size() > 0 ){
            String saveStr = gson.toJson(beans);
            Utils.printLogByE("ReaderParams", "****************removeFromAppPrefs:saveStr:" + saveStr);
            AppPrefs.putSharedString(activity, APPPREFS_KEY_ORDERID_GPAID, saveStr);
        }else {
            AppPrefs.putSharedString(activity, APPPREFS_KEY_ORDERID_GPAID, "");
        }

    }


}
