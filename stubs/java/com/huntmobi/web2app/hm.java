/* Stand-in for the huntmobi web2app SDK: no attribution service can be reached here, so attribution is
   empty and each call answers its callback at once, with no data. */
package com.huntmobi.web2app;

import android.app.Application;

import com.huntmobi.web2app.utils.DataCallback;
import com.huntmobi.web2app.utils.OutNetCallback;

import java.util.List;

public class hm {
    public static void Init(Application application, String gateway, String event, boolean isFirst, String appName, DataCallback callback) {
        callback.CallbackDealwith(AdvDataRead());
    }

    /** The attribution data: a deep link and an ad id when there is one; here there is none. */
    public static String[] AdvDataRead() {
        return new String[0];
    }

    public static void EventPost(String eventId, String event, String currency, String value, String contentType,
                                 List<String> contentIds, OutNetCallback callback) {
        answer(callback);
    }

    public static void Purchase(String event, String currency, String value, String contentType,
                                List<String> contentIds, String orderId, OutNetCallback callback) {
        answer(callback);
    }

    public static void UserDataUpdate(String email, String fbId, String phone, OutNetCallback callback) {
        answer(callback);
    }

    private static void answer(OutNetCallback callback) {
        if (callback != null) {
            callback.callbackDealwith(null);
        }
    }
}
