/*
 * Routes analytics events to several destinations. Firebase gets every event passed to either
 * uploadLocalEvent overload, and the app server gets only those that isUpload2Server lets through.
 * Separate helpers cover Facebook app events and web2app. Both overloads turn their parameters
 * into a Bundle of string pairs for Firebase, then pass a JSON string of the same parameters to
 * uploadLocalEventToServer, which wraps name and params in a ReaderParams body and posts it
 * asynchronously. uploadDeeplink chains the string overload with the web2app call, and no state is
 * kept between calls.
 */
package com.ixderen.read.noveltells.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.appevents.AppEventsLogger;
import com.huntmobi.web2app.hm;
import com.ixderen.read.noveltells.config.ReaderApplication;
import com.ixderen.read.noveltells.http.OkHttpEngine;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.ResultCallback;

import java.util.HashMap;

import okhttp3.Request;

/**
 * describe: 上报事件统一管理类
 * -----------------------------------------------------------------------
 */
public class LocalDataUploadUtils {

    public static final String ADS_COMPLETE = "ads_complete";
    public static final String RETETAION_DAY_2 = "retetaion_day_2";//FB 留存事件 2
    public static final String RETETAION_DAY_7 = "retetaion_day_7";//FB 留存事件 7
    public static final String UNFREE_CHAPTER_UNLOCK = "unfree_chapter_unlock";
    public static final String ORDER_POP_SHOW = "order_pop_show";
    public static final String ORDER_POP_CLICK_ITEM = "order_pop_click_item";

    /**
     * 过滤一些不需要上报到服务器的事件
     *
     * @param name
     * @return
     */
    private static boolean isUpload2Server(String name) {
        // Empty or null names never reach the server, though callers have already logged them to
        // Firebase.
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        // Reading, task and banner ad events (show, click, failure, dismiss, completion) stay
        // Firebase-only. Matching is exact and case-sensitive, so "Read_ads_click" would still be
        // uploaded.
        if (       name.equals("read_ads_click")
                || name.equals("read_ads_show")
                || name.equals("read_ads_show_faild")
                || name.equals("read_ads_dimiss")
                || name.equals("read_ads_complete")
                || name.equals("task_ads_sign_click")
                || name.equals("task_ads_sign_show")
                || name.equals("task_ads_sign_show_faild")
                || name.equals("task_ads_sign_dimiss")
                || name.equals("task_ads_sign_complete")
                || name.equals("task_ads_click")
                || name.equals("task_ads_show")
                || name.equals("task_ads_show_faild")
                || name.equals("task_ads_dimiss")
                || name.equals("task_ads_complete")
                || name.equals("banner_ad_request_show")
                || name.equals("banner_ad_show_faild")
                || name.equals("banner_ad_show_success")
                || name.equals("banner_ad_show")

                ) {
           return false;
        }
        return true;
    }

    /**
     * 上传web2app日志
     */
    public static void uploadEventToWeb2App(String eventName) {
        Utils.printLogByE("LocalDataUploadUtils", "web2app打点：" + eventName);
        // Only the event name is passed; every other argument is an empty string or null.
        hm.EventPost("", eventName, "", "", "", null, null);
    }

    /**
     * An empty map logs the bare name. A null or non-empty map takes the other branch, where Gson
     * serializes the whole map into one "fb_content" parameter, e.g. {id=5} becomes
     * fb_content={"id":"5"}, and null becomes the text null.
     */
    public static void uploadFbEvent(String eventName, HashMap<String,String>map) {
        AppEventsLogger logger = AppEventsLogger.newLogger(ReaderApplication.getAppContext());
        if (map != null && map.isEmpty()){
            logger.logEvent(eventName);
        }else {
            Bundle params=new Bundle();
            params.putString("fb_content", HttpUtils.getGson().toJson(map));
            logger.logEvent(eventName,params);
            Utils.printLogByE("LocalDataUploadUtils", "FB打点：" + eventName);
        }
    }

    // 上传本地上报的数据以及FB数据
    public static void uploadLocalEvent(Context context, String eventName, HashMap<String, String> params) {
        // params must be non-null. An empty map still logs the event, just with an empty Bundle.
        Bundle bundle = new Bundle();
        if (params.size() > 0) {
            for (String key : params.keySet()) {
                bundle.putString(key, params.get(key));
            }
        }

        // Firebase receives the event even when the server filter below rejects it.
        FireBaseMessageUtils.getInstance().logEvent(eventName, bundle);
        //上报参数和事件到服务器
        if (isUpload2Server(eventName)) {
            // The server gets the map re-serialized by Gson, e.g. {id=3, url=} becomes
            // {"id":"3","url":""}.
            uploadLocalEventToServer(context, eventName, HttpUtils.getGson().toJson(params));
        }

    }


    /**
     * 上传事件到服务器
     */
    public static void uploadLocalEventToServer(Context mContext, String eventName, String params) {

        Utils.printLogByE("ReaderParams", "上报事件：" + "name:" + eventName + " params: " + params);

        // name and params are added as extra fields, so params travels as a JSON string nested
        // inside the outer request JSON.
        ReaderParams stageParams = new ReaderParams(mContext);
        stageParams.putExtraParams("name", eventName);
        stageParams.putExtraParams("params", params);
        String json = stageParams.generateParamsJson();
        // Posting is asynchronous, the error callback is empty and the response is only logged, so
        // callers get no result and a failed upload is not retried.
        OkHttpEngine.getInstance().postAsyncHttp("https://api.reader.example/message/upload-event", json, new ResultCallback() {

            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Utils.printLog("ReaderParams", "uploadLocalEvent:响应(onResponse:): " + response);
            }

        });
    }

    /**
     * 统一上传一些带参的事件
     *
     * @param context
     * @param eventName
     * @param params
     */
    public static void uploadLocalEvent(Context context, String eventName, String params) {
        // params must be "" or a flat JSON object with string values, since each value goes into
        // the Bundle through putString. An empty string leaves the Bundle empty.
        Bundle bundle = new Bundle();
        HashMap<String, String> jsonObject = null;
        if (!TextUtils.isEmpty(params)) {
            jsonObject = new HashMap<>();
            jsonObject = HttpUtils.getGson().fromJson(params, jsonObject.getClass());

            if (jsonObject.size() > 0) {
                for (String key : jsonObject.keySet()) {
                    bundle.putString(key, jsonObject.get(key));
                }
            }
        }
        FireBaseMessageUtils.getInstance().logEvent(eventName, bundle);
        //上报参数和事件到服务器
        if (isUpload2Server(eventName)) {
            // The original string is forwarded unchanged, so "" reaches the server as an empty
            // params field.
            uploadLocalEventToServer(context, eventName, params);
        }
    }

    /**
     * A click that deep-link attribution tracks: logged like uploadLocalEvent (params a flat JSON
     * object or "") and sent to web2app by name.
     */
    public static void uploadDeeplink(Context context, String eventName, String params) {
        uploadLocalEvent(context, eventName, params);
        uploadEventToWeb2App(eventName);
    }
}
