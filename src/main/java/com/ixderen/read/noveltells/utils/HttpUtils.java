package com.ixderen.read.noveltells.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.ixderen.read.noveltells.http.OkHttpEngine;
import com.ixderen.read.noveltells.http.ResultCallback;

import ixderen.read.lib_common.net.BaseResponse;

import okhttp3.Request;

/**
 * Posts a JSON body to a full URL through OkHttpEngine. The listener gets, on the main thread, the
 * envelope's data as JSON text ("" when there is none) when code is "0", else the server's msg or
 * the failure's message.
 */
public class HttpUtils {

    private static final HttpUtils instance = new HttpUtils();
    private static final Gson gson = new Gson();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static HttpUtils getInstance() {
        return instance;
    }

    public static Gson getGson() {
        return gson;
    }

    /**
     * The flag is passed by every caller but changes nothing here: callers show their own loading
     * and error messages.
     */
    public void sendRequestRequestParams3(String url, String json, boolean flag, final ResponseListener listener) {
        OkHttpEngine.getInstance().postAsyncHttp(url, json, new ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                deliver(listener, null, e == null || e.getMessage() == null ? "" : e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                try {
                    BaseResponse<JsonElement> result = gson.fromJson(response, new TypeToken<BaseResponse<JsonElement>>() {
                    }.getType());
                    JsonElement data = result.getData();
                    if ("0".equals(result.getCode())) {
                        deliver(listener, data == null || data.isJsonNull() ? "" : data.toString(), null);
                    } else {
                        deliver(listener, null, result.getMsg() == null ? "" : result.getMsg());
                    }
                } catch (RuntimeException e) {
                    onError(null, e);
                }
            }
        });
    }

    private void deliver(final ResponseListener listener, final String data, final String error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    listener.onResponse(data);
                } else {
                    listener.onErrorResponse(error);
                }
            }
        });
    }

    public interface ResponseListener {
        void onResponse(String response);

        void onErrorResponse(String ex);
    }
}
