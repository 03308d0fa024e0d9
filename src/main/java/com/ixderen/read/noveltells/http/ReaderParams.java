/*
 * Builds the common signed JSON body for requests. The constructor gathers app, device, user and
 * time values into two places: a list of "key=value" strings and a name-value map. putExtraParams
 * adds to both. generateParamsJson sorts and joins the list, signs it with RSA, adds "sign" to the
 * map and returns the map as JSON. Extra params must be added before generateParamsJson, or they
 * are left out of the signature.
 */
package com.ixderen.read.noveltells.http;

import android.content.Context;

import com.ixderen.read.noveltells.config.ReaderApplication;
import com.ixderen.read.noveltells.utils.DeviceIdUtil;
import com.ixderen.read.noveltells.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ixderen.read.lib_common.net.utils.RsaSignUtils;

public class ReaderParams {

    private final String TAG = ReaderParams.class.getSimpleName();

    List<String> pairs = new ArrayList<>();

    ReaderNameValuePair nameValuePair = new ReaderNameValuePair();

    /**
     * A null context falls back to the application context.
     */
    public ReaderParams(Context context) {
        if (context == null) {
            context = ReaderApplication.getAppContext();
        }
        String appId = Utils.getAppID(context);
        String osType = Utils.getOsType();
        String product = Utils.getProduct(context);
        String sysVer = Utils.getSystemVersion();
        // "time" is in seconds and "signKey" in milliseconds. The two come from separate clock
        // reads.
        String timeSecond = System.currentTimeMillis() / 1000 + "";
        String timeTamp = System.currentTimeMillis() + "";

        String token = Utils.getToken(context);
        String udid = DeviceIdUtil.getDeviceId(context);
        String ver = Utils.getAppVersionName(context);

        String uid = Utils.getUID(context);

        pairs.add("appId=" + appId);
        pairs.add("osType=" + osType);
        pairs.add("product=" + product);
        pairs.add("sysVer=" + sysVer);
        pairs.add("time=" + timeSecond);
        pairs.add("signKey=" + timeTamp);
        pairs.add("token=" + token);
        pairs.add("udid=" + udid);
        pairs.add("ver=" + ver);
        pairs.add("uid=" + uid);
        pairs.add("device=" + Utils.getSystemModel());
        String marketChannel = Utils.getChannelName(context);
        pairs.add("marketChannel=" + marketChannel);
        // The package name is a fixed literal, the same in the list and the map.
        pairs.add("packageName=com.reader");

        nameValuePair.put("appId", appId);
        nameValuePair.put("osType", osType);
        nameValuePair.put("product", product);
        nameValuePair.put("sysVer", sysVer);
        nameValuePair.put("time", timeSecond);
        nameValuePair.put("signKey", timeTamp);
        nameValuePair.put("token", token);
        nameValuePair.put("udid", udid);
        nameValuePair.put("ver", ver);
        nameValuePair.put("uid", uid);
        nameValuePair.put("device", Utils.getSystemModel());
        nameValuePair.put("packageName", "com.reader");
        nameValuePair.put("marketChannel", marketChannel);
    }

    public String generateParamsJson() {

        String sortedParams = getSortedParams(pairs);

        // Only the sorted list is signed. The "sign" entry goes only into the map, and each call
        // overwrites the previous one.
        String sign = RsaSignUtils.sign(sortedParams, "YOUR_RSA_PRIVATE_KEY", "utf-8");

        nameValuePair.put("sign", sign);

        Utils.printLog("ReaderParams", "generateParamsJson:sign:" + sign);
        String body = nameValuePair.toJson();
        return body;
    }

    /**
     * Sorts the "key=value" entries and joins them with "&".
     */
    public String getSortedParams(List<String> params) {

        StringBuilder sb = new StringBuilder();
        // Sorts the caller's list in place, so pairs stays reordered. The order is by the whole
        // "key=value" string, so ["time=5", "appId=1"] becomes "appId=1&time=5".
        Collections.sort(params);
        for (int i = 0; i < params.size(); i++) {
            if (i == 0) {
                sb.append(params.get(i));
            } else {
                sb.append("&").append(params.get(i));
            }
        }

        Utils.printLog("ReaderParams", "getSortedParams:" + sb.toString());
        return sb.toString();
    }

    public void putExtraParams(String key, String value) {
        // A repeated key overwrites its value in the map, but the list keeps both entries, so both
        // are signed.
        pairs.add(key + "=" + value);
        nameValuePair.put(key, value);
    }
}
