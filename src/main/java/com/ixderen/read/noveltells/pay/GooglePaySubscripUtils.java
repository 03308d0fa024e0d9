/*
 * Runs a Google Play purchase for the reader app: it asks the app server for an order number,
 * connects the Play Billing client, looks up one product, and launches the purchase flow with that
 * order number attached. A finished purchase is consumed if it is one-time or acknowledged if it
 * is auto-renewing. It is first saved as a GooglePurchaseBean row through LitePal, and that row is
 * deleted only when the server's notify endpoint answers, so checkLocalOrder can resend unfinished
 * work. One shared instance keeps the activity, client, order number, SKU id and price across the
 * asynchronous callbacks, so start must run before the purchase path reads them.
 */
package com.ixderen.read.noveltells.pay;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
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
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.config.ReaderApplication;
import com.ixderen.read.noveltells.eventbus.MineMessage;
import com.ixderen.read.noveltells.eventbus.TaskCenterMessage;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.utils.AppPrefs;
import com.ixderen.read.noveltells.utils.DeviceIdUtil;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.utils.SystemSettingUtis;
import com.ixderen.read.noveltells.utils.ToastUtil;
import com.ixderen.read.noveltells.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import ixderen.read.lib_common.eventbus.EventBusUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * Registered as the billing client's purchases listener, so results of launchBillingFlow come back
 * to onPurchasesUpdated on this same shared instance.
 */
public class GooglePaySubscripUtils implements PurchasesUpdatedListener {

    /**
     * Created lazily by getInstance and kept for the life of the process, so every field below is
     * shared by all callers.
     */
    private static GooglePaySubscripUtils instance;
    private String TAG = "GooglePayUtil";
    /**
     * Set by start, or by operGooglePlayOrder from the current activity when still null. It is
     * used for dialogs, toasts, the Facebook logger and for building the billing client.
     */
    private Activity activity;
    /**
     * Built once, from whichever activity is current at the first call, and then reused by every
     * later purchase and query.
     */
    private BillingClient billingClient;
    private String mOrderId;
    /**
     * Either SUBS or INAPP, chosen in start from the SubscribeWay argument.
     */
    String purchaseType;
    private String skuId;
    /**
     * Kept as text and parsed only when a purchase is reported to Facebook.
     */
    private String price;

    public static synchronized GooglePaySubscripUtils getInstance() {
        if (instance == null) {
            instance = new GooglePaySubscripUtils();
        }
        return instance;
    }

    /**
     * Entry point for a purchase. Example: SubscribeWay.AUTORENEW gives SkuType.SUBS, and
     * NONAUTORENEW gives INAPP. paykey is the server goods id, while skuId is the Play product id.
     * The recharge dialog opened here is hidden later by the SKU lookup, a failure path, or
     * notifyDatas.
     */
    public void start(Activity activity, String skuId, String paykey, String price, SubscribeWay type) {
        this.activity = activity;
        this.skuId = skuId;
        this.price = price;
        if (SubscribeWay.AUTORENEW == type) {
            purchaseType = BillingClient.SkuType.SUBS;
        } else {
            purchaseType = BillingClient.SkuType.INAPP;
        }
        Utils.showRechargeDialog(activity);
        initDatas(paykey, purchaseType);//拿订单号
    }

    /**
     * Posts goods_id to the server and reads the "order" field of the JSON reply. If the field or
     * the JSON is missing, a JSONException hides the dialog and the purchase stops there with no
     * toast. A network error behaves the same way.
     */
    public void initDatas(String itemid, String purchaseType) {
        String url = "https://api.reader.example/pay/google-pay";
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("goods_id", itemid);
        String parseKey = params.generateParamsJson();
        HttpUtils httpUtils = HttpUtils.getInstance();
        httpUtils.sendRequestRequestParams3(url, parseKey, true, new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String error) {
                Utils.hideLoadingDialog();
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String order = jsonObject.getString("order");
                    mOrderId = order;

                    // Runs only after mOrderId is stored, because buyskuIt reads it when launching
                    // the flow.
                    startOrder(purchaseType);
                } catch (JSONException e) {
                    Utils.hideLoadingDialog();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the client on first use, with pending purchases enabled. A ready client runs the
     * three steps below at once. Otherwise connectGooglePay runs the same three steps after setup
     * succeeds.
     */
    private void startOrder(String purchaseType) {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        }

        if (billingClient.isReady()) {
            // These three calls are asynchronous and do not wait for each other, so the SKU
            // lookup, the subscription query and the local replay can finish in any order.
            checkSku(purchaseType);
            queryPurchases();
            //检测本地是否有未处理的订单
            checkLocalOrder();
        } else {
            //去连接谷歌
            connectGooglePay(purchaseType, false);
        }

    }

    /**
     * Replays every saved purchase row. Rows with isAutoRenew false are consumed by token and the
     * rest are acknowledged. Each callback then notifies the server with isPurchase false, and
     * success deletes the row by gpaId. The callbacks do not check billingResult, so the notify is
     * sent whatever the consume or acknowledge outcome.
     */
    private void checkLocalOrder() {
        List<GooglePurchaseBean> googlePurchaseBeans = LitePal.findAll(GooglePurchaseBean.class);
        if (googlePurchaseBeans != null) {
            for (GooglePurchaseBean bean : googlePurchaseBeans) {
                if (!bean.isAutoRenew) {
                    //消耗型
                    ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(bean.getPurchaseToken()).build();
                    billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                        @Override
                        public void onConsumeResponse(BillingResult billingResult, String s) {
                            //校验购买凭证
                            notifyDatas(bean.getOriginalJson(), bean.getSignature(), bean.getGpaId(), false);
                            // The Facebook event uses skuId and price from the latest start call,
                            // not values stored in the replayed row.
                            if (SystemSettingUtis.getInstance().isFBReportPurchaseEvent()) {
                                AppEventsLogger logger = AppEventsLogger.newLogger(activity);
                                Bundle params = new Bundle();
                                params.putString("id",
                                        skuId);
                                params.putString("purchaseType", "inapp");
                                params.putString("fb_content","[{\"recharge_type\": google}]");
                                BigDecimal priceNum = null;
                                try {
                                    // A null or non-numeric price makes BigDecimal throw, and 9.99
                                    // is logged instead. Example: "4.99" logs 4.99, while "" falls
                                    // back to 9.99.
                                    priceNum = new BigDecimal(price);
                                } catch (Exception e) {
                                    priceNum = new BigDecimal("9.99");
                                }
                                logger.logPurchase(priceNum, Currency.getInstance("USD"), params);
                            }
                        }
                    });
                } else {
                    //订阅
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(bean.getPurchaseToken())
                                    .build();

                    // Subscription rows are acknowledged rather than consumed, matching how
                    // confirmRenew saved them with isAutoRenew true.
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                            notifyDatas(bean.getOriginalJson(), bean.getSignature(), bean.getGpaId(), false);

                            String deviceId = DeviceIdUtil.getDeviceId(ReaderApplication.getAppContext());

                            Bundle params = new Bundle();
                            params.putString("id", bean.getGpaId());
                            params.putString("uid", deviceId);
                            // Same subscription event name that confirmRenew logs, so replayed and
                            // live subscriptions are counted together.
                            FirebaseAnalytics.getInstance(ReaderApplication.getAppContext()).logEvent("n_google_purchase_sub", params);

                            if (SystemSettingUtis.getInstance().isFBReportPurchaseEvent()) {
                                AppEventsLogger logger = AppEventsLogger.newLogger(activity);
                                Bundle params2 = new Bundle();
                                params2.putString("id",
                                        skuId);
                                params2.putString("purchaseType", "inapp");
                                params2.putString("fb_content","[{\"recharge_type\": google}]");
                                BigDecimal priceNum = null;
                                try {
                                    priceNum = new BigDecimal(price);
                                } catch (Exception e) {
                                    priceNum = new BigDecimal("9.99");
                                }
                                logger.logPurchase(priceNum, Currency.getInstance("USD"), params2);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Looks up the single skuId within the chosen type. An OK response with at least one result
     * launches the purchase with the first entry. A null or empty list is handled like an error:
     * the dialog is hidden and the unavailable toast is shown.
     */
    private void checkSku(String purchaseType) {
        List<String> skuList = new ArrayList<>();
        skuList.add(skuId);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(purchaseType);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(@NonNull BillingResult billingResult,
                                                     @Nullable List<SkuDetails> skuDetailsList) {
                        int responseCode = billingResult.getResponseCode();
                        if (responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null && !skuDetailsList.isEmpty()) {
                            Log.e(TAG, "查询商品成功");
                            //调支付
                            buyskuIt(skuDetailsList.get(0));
                            // The dialog is hidden once launchBillingFlow has been called. The
                            // purchase outcome arrives separately in onPurchasesUpdated.
                            Utils.hideLoadingDialog();
                        } else {
                            String debugMessage = billingResult.getDebugMessage();
                            Log.e(TAG, "查询商品失败" + "    code = " + responseCode + "    msg = " + debugMessage);
                            Utils.hideLoadingDialog();
                            onFail();
                        }
                    }
                });
    }

    /**
     * Attaches the server order number as the profile id and the stored uid as the account id, so
     * both travel with the Purchase. A non-OK launch result is only logged, and no toast is shown.
     */
    private void buyskuIt(SkuDetails skuDetails) {
        String uid = AppPrefs.getSharedString(activity, "uid");
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .setObfuscatedProfileId(mOrderId)
                .setObfuscatedAccountId(uid)
                .build();
        BillingResult billingResult = billingClient.launchBillingFlow(activity, flowParams);
        int responseCode = billingResult.getResponseCode();
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            String debugMessage = billingResult.getDebugMessage();
            Log.e(TAG, "购买商品失败" + "    code = " + responseCode + "    msg = " + debugMessage);
        } else {
            Log.e(TAG, "购买商品" + skuDetails.toString());
        }
    }

    /**
     * Handles the result of the purchase flow. Success means OK or ITEM_ALREADY_OWNED together
     * with a non-null list. For OK, each purchase in PURCHASED state that is not yet acknowledged
     * goes to confirmRenew if auto-renewing, or to consume otherwise, with isPurchase true.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Log.e(TAG, "onPurchasesUpdated：" + "code = " + responseCode + "    msg = " + debugMessage);
        if (list != null) {
            for (Purchase purchase : list) {
                Log.e(TAG, "onPurchasesUpdated：" + purchase.toString());
            }
        }

        // OK with a null list fails this test and falls through every branch below to onFail.
        if ((responseCode == BillingClient.BillingResponseCode.OK
                || responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) && list != null) {//支付成功
            Log.e(TAG, "支付成功");
            // An already-owned item only shows a tip, and the list is not processed here.
            if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                ToastUtil.showToast(activity, R.string.recharge_sub_already_own_tip);
            } else {
                ToastUtil.showToast(activity, "Payment Successfully");
                for (Purchase purchase : list) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        //支付成功的处理
                        Log.e(TAG, "onPurchasesUpdated是否消费purchase.isAcknowledged()：" + purchase.isAcknowledged());
                        // Already acknowledged purchases are skipped, so a repeated callback does
                        // not send the same purchase to the server again.
                        if (!purchase.isAcknowledged()) {
                            if (purchase.isAutoRenewing()) {
                                Log.e(TAG, "onPurchasesUpdated:我去消费了");
                                confirmRenew(purchase, true);
                            } else {
                                consume(purchase, true);
                            }
                        }
                    }
                }
            }
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            //支付被取消
            ToastUtil.showToast(activity, "Canceled Payment");
        } else if (responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
            //网络连接失败
            ToastUtil.showToast(activity, "Network connection is down");
        } else if (responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
            //版本不支持
            ToastUtil.showToast(activity, "The Google Play version is not supported");
        } else if (responseCode == BillingClient.BillingResponseCode.ITEM_NOT_OWNED) {
            // Shows the item-not-owned message instead of the generic failure toast.
            ToastUtil.showToast(activity, "Failure to consume since item is not owned");
        } else {
            //支付失败
            Log.e(TAG, "支付失败：code = " + responseCode + "    msg = " + debugMessage);
            // Any code not matched above, for example ERROR or DEVELOPER_ERROR, ends with the
            // generic unavailable toast.
            onFail();
        }
    }

    /**
     * Saves the purchase as an auto-renew row before acknowledging it, so an interrupted
     * acknowledge or notify leaves a record that checkLocalOrder can replay. If billingClient is
     * null, only the row is written. The callback notifies the server whatever the acknowledge
     * result, then logs the subscription to Firebase and, when enabled, to Facebook.
     */
    private void confirmRenew(Purchase p, boolean isPurchase) {
        //校验购买凭证
        if (p == null) {
            return;
        }


        List<GooglePurchaseBean> googlePurchaseBeans = new ArrayList<>();
        GooglePurchaseBean bean = new GooglePurchaseBean();
        bean.gpaId = p.getOrderId();
        bean.purchaseToken = p.getPurchaseToken();
        bean.originalJson = p.getOriginalJson();
        bean.signature = p.getSignature();
        bean.isAutoRenew = true;
        googlePurchaseBeans.add(bean);
        LitePal.saveAll(googlePurchaseBeans);

        String purchaseToken = p.getPurchaseToken();
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();

        if (billingClient != null) {
            // The dialog opened here is closed by one of the notifyDatas callbacks.
            Utils.showRechargeDialog(activity);
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                    notifyDatas(p.getOriginalJson(), p.getSignature(), p.getOrderId(), isPurchase);

                    String deviceId = DeviceIdUtil.getDeviceId(ReaderApplication.getAppContext());

                    Bundle params = new Bundle();
                    params.putString("id", p.getOrderId());
                    params.putString("uid", deviceId);
                    FirebaseAnalytics.getInstance(ReaderApplication.getAppContext()).logEvent("n_google_purchase_sub", params);
                    if (SystemSettingUtis.getInstance().isFBReportPurchaseEvent()) {
                        AppEventsLogger logger = AppEventsLogger.newLogger(activity);
                        Bundle params2 = new Bundle();
                        params2.putString("id",
                                skuId);
                        params2.putString("purchaseType", "inapp");
                        params2.putString("fb_content","[{\"recharge_type\": google}]");
                        BigDecimal priceNum = null;
                        try {
                            priceNum = new BigDecimal(price);
                        } catch (Exception e) {
                            priceNum = new BigDecimal("9.99");
                        }
                        logger.logPurchase(priceNum, Currency.getInstance("USD"), params2);
                    }
                }
            });
        }
    }


    /**
     * Single generic failure toast shared by the SKU lookup, connection and purchase-result paths.
     */
    private void onFail() {
        ToastUtil.showToast(activity, "Google play service is not available");
    }

    /**
     * Chosen by the caller of start and mapped there to the Play SKU type.
     */
    public enum SubscribeWay {
        AUTORENEW, NONAUTORENEW
    }

    /**
     * One-time counterpart of confirmRenew: it shows the dialog, saves a row with isAutoRenew
     * false, then consumes the token. It is reached only from billing callbacks, where
     * billingClient has already been built.
     */
    private void consume(Purchase p, Boolean isPurchase) {
        //校验购买凭证
        if (p == null) {
            return;
        }

        Utils.showRechargeDialog(activity);
        List<GooglePurchaseBean> googlePurchaseBeans = new ArrayList<>();
        GooglePurchaseBean bean = new GooglePurchaseBean();
        bean.gpaId = p.getOrderId();
        bean.purchaseToken = p.getPurchaseToken();
        bean.originalJson = p.getOriginalJson();
        bean.signature = p.getSignature();
        bean.isAutoRenew = false;
        googlePurchaseBeans.add(bean);
        LitePal.saveAll(googlePurchaseBeans);

        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(p.getPurchaseToken())
                        .build();

        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
                notifyDatas(p.getOriginalJson(), p.getSignature(), p.getOrderId(), isPurchase);

                String deviceId = DeviceIdUtil.getDeviceId(ReaderApplication.getAppContext());

                Bundle params = new Bundle();
                params.putString("id", p.getOrderId());
                params.putString("uid", deviceId);
                // Uses the one-time event name, unlike the subscription event logged by
                // confirmRenew and checkLocalOrder.
                FirebaseAnalytics.getInstance(ReaderApplication.getAppContext()).logEvent("n_google_purchase", params);
                if (SystemSettingUtis.getInstance().isFBReportPurchaseEvent()) {
                    AppEventsLogger logger = AppEventsLogger.newLogger(activity);
                    Bundle params2 = new Bundle();
                    params2.putString("id",
                            skuId);
                    params2.putString("purchaseType", "inapp");
                    params2.putString("fb_content","[{\"recharge_type\": google}]");
                    BigDecimal priceNum = null;
                    try {
                        priceNum = new BigDecimal(price);
                    } catch (Exception e) {
                        priceNum = new BigDecimal("9.99");
                    }
                    logger.logPurchase(priceNum, Currency.getInstance("USD"), params2);
                }
            }
        });
    }

    /**
     * Sends the purchase's original JSON and signature to the server so the purchase can be
     * checked there. An error hides the dialog, shows the server text if there is any, and keeps
     * the row for a later replay. A success hides the dialog, removes the saved row and posts
     * refresh events.
     */
    public void notifyDatas(String json, String signature, String id, Boolean isPurchase) {
        String url = "https://api.reader.example/pay/google-notify";
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("mParsedJson", json);
        params.putExtraParams("mSignature", signature);
        String parseKey = params.generateParamsJson();
        HttpUtils httpUtils = HttpUtils.getInstance();
        httpUtils.sendRequestRequestParams3(url, parseKey, true, new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String error) {
                Utils.hideLoadingDialog();
                if (StringUtil.isNotEmpty(error)) {
                    ToastUtil.showToast(activity, error);
                }
            }

            @Override
            public void onResponse(String response) {
                Utils.hideLoadingDialog();
                // id is the Play order id that was stored as gpaId, so deleteAll also removes
                // duplicate rows saved for the same purchase.
                if (LitePal.isExist(GooglePurchaseBean.class, "gpaId = ?", id)) {
                    LitePal.deleteAll(GooglePurchaseBean.class, "gpaId = ?", id);
                }

                // Asks listeners to reload user info, then tells the task center to close its
                // check-in dialog, using two separate event buses.
                MineMessage mineMessage = new MineMessage("mine_message_reference_userinfo", null);
                EventBusUtils.getInstanse().postEvent(mineMessage);

                EventBus.getDefault().post(new TaskCenterMessage("message_on_dismiss_check_in_dialog"));
            }
        });


    }

    /**
     * Recovery entry that can run without start. It falls back to the current activity and
     * connects with isQueryOnly true, so only queryPurchases runs: no SKU lookup and no local
     * replay.
     */
    public void operGooglePlayOrder() {
        if (activity == null) {
            activity = AppManager.getCurrentActivity();
        }
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        }
        if (billingClient.isReady()) {
            queryPurchases();
        } else {
            //去连接谷歌
            connectGooglePay(BillingClient.SkuType.SUBS, true);
        }
    }

    /**
     * Queries owned subscription-type purchases only and routes each unacknowledged one by its
     * auto-renew flag, with isPurchase false. A client that is not ready is only logged, and the
     * query is still issued.
     */
    public void queryPurchases() {
        boolean isReady = billingClient.isReady();
        if (!isReady) {
            Utils.printLog(TAG, "queryPurchases: BillingClient is not ready");
        }
        billingClient.queryPurchasesAsync("subs", new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                // An empty list only logs, and nothing is consumed or acknowledged.
                if (list != null && list.size() > 0) {
                    Utils.printLog(TAG, "processPurchases: " + list.size() + " purchase(s)");
                    if (list.size() > 0) {
                        for (Purchase purchase : list) {
                            if (!purchase.isAcknowledged()) {
                                if (purchase.isAutoRenewing()) {
                                    confirmRenew(purchase, false);
                                } else {
                                    consume(purchase, false);
                                }
                            }
                        }
                    }

                } else {
                    Utils.printLog(TAG, "processPurchases: with no purchases");
                }
            }
        });
    }


    /**
     * Connects the client. When setup is OK, isQueryOnly true runs just queryPurchases, and false
     * runs the full purchase path for purchaseType. A failed setup hides the dialog and shows the
     * unavailable toast.
     */
    private void connectGooglePay(String purchaseType, boolean isQueryOnly) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                if (responseCode != BillingClient.BillingResponseCode.OK) {
                    String debugMessage = billingResult.getDebugMessage();
                    Log.e(TAG, "连接到GooglePay失败" + "    code = " + responseCode + "    msg = " + debugMessage);
                    Utils.hideLoadingDialog();
                    onFail();
                } else {
                    Log.e(TAG, "连接到GooglePay成功");
                    if (isQueryOnly) {
                        queryPurchases();
                    } else {
                        checkSku(purchaseType);
                        queryPurchases();
                        //检测本地是否有未处理的订单
                        checkLocalOrder();
                    }

                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // No reconnect happens here. A later startOrder or operGooglePlayOrder call finds
                // the client not ready and connects again.
                Utils.hideLoadingDialog();
                onFail();
                Log.e(TAG, "连接到GooglePay失败，请重试");
            }
        });

    }
}
