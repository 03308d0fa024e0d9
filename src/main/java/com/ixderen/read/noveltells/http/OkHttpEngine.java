/*
 * A lazily created singleton around one OkHttpClient with fixed timeouts, used to POST JSON bodies
 * asynchronously. postAsyncHttp checks connectivity, resolves the URL through
 * RetrofitConfig.server and enqueues the call. dealResult then hands the response body as a
 * string, or the failure, to the ResultCallback. setCache swaps in a client with a disk cache, and
 * only later calls use it.
 */
package com.ixderen.read.noveltells.http;

import android.content.Context;

import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.utils.InternetUtils;
import com.ixderen.read.noveltells.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import ixderen.read.lib_common.net.RetrofitConfig;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public class OkHttpEngine {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    public static volatile OkHttpEngine mInstance;
    private OkHttpClient mOkHttpClient;

    /**
     * Starts from a default client and rebuilds it with a 15 s connect timeout and 20 s write and
     * read timeouts.
     */
    private OkHttpEngine() {
        mOkHttpClient = new OkHttpClient();
        OkHttpClient.Builder builder = mOkHttpClient.newBuilder();
        builder = builder.connectTimeout(15, TimeUnit.SECONDS);
        builder = builder.writeTimeout(20, TimeUnit.SECONDS);
        builder = builder.readTimeout(20, TimeUnit.SECONDS);
        mOkHttpClient = builder.build();
    }

    public static OkHttpEngine getInstance() {
        return getInstance(true);
    }

    /**
     * Replaces the client with one that caches up to 10 * 1024 * 1024 = 10485760 bytes in the
     * app's external cache directory. Requests already enqueued keep the old client.
     */
    public OkHttpEngine setCache(Context context) {
        File cacheDir = context.getExternalCacheDir();
        mOkHttpClient = mOkHttpClient.newBuilder().cache(new Cache(cacheDir.getAbsoluteFile(), 10 * 1024 * 1024)).build();
        return mInstance;
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second
     * check stops two threads from both creating one.
     */
    public static OkHttpEngine getInstance(boolean isReusable) {
        if (mInstance == null) {
            synchronized (OkHttpEngine.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpEngine();
                }
            }
        }
        return mInstance;
    }

    public void postAsyncHttp(String url, String jsonStr, ResultCallback callback) {
        Utils.printLog("ReaderParams", url + "参数： " + jsonStr);
        postAsyncHttp(url, jsonStr, callback, false);
    }

    public void postAsyncHttp(String url, String jsonStr, ResultCallback callback, boolean isCache) {
        // With no connection, the callback gets onError(null, null) on the calling thread and no
        // request is made.
        if (!InternetUtils.internet(AppManager.getCurrentActivity())) {
            callback.onError(null, null);
            return;
        }
        // The body is sent as application/json with UTF-8, using the jsonStr exactly as passed.
        Request request = new Request.Builder().url(RetrofitConfig.server(url)).post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr)).build();

        Call call = mOkHttpClient.newCall(request);

        dealResult(call, callback);
    }

    /**
     * OkHttp runs these callbacks on its own background thread, so any UI work in ResultCallback
     * must switch threads.
     */
    private void dealResult(Call call, ResultCallback callback) {
        call.enqueue(new Callback() {
            private void sendSuccessCallback(final Response response, final ResultCallback callback) {
                try {
                    // Reads the whole body into a string. A read failure is reported as onError
                    // with a null request.
                    callback.onResponse(response.body().string());
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(null, e);
                }
            }

            private void sendFailedCallback(final Request request, final Exception e, final ResultCallback callback) {
                if (callback != null) {
                    callback.onError(request, e);
                }
            }

            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                sendFailedCallback(call.request(), e, callback);
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                sendSuccessCallback(response, callback);
            }
        });
    }
}
