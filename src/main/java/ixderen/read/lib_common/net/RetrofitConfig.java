/*
 * Lazily built singleton holding one Retrofit instance with RxJava2 call adapters, Gson conversion
 * and an OkHttp client that logs full request and response bodies. The base address is chosen
 * once, in the constructor, from the theme reported by AppThemesUtils and the static test flag,
 * then optionally rewritten by server(). Callers get API interfaces through create().
 */
package ixderen.read.lib_common.net;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.Deviceutils;
import ixderen.read.lib_common.utils.LogUtils;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitConfig {

    private static final String TAG = "INTERFACE_LOGGING";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile RetrofitConfig instance;
    Retrofit retrofit;
    public String rootURL = "https://mirror-api.example";
    private Map<String, String> pubParams = new HashMap<>();
    private Map<String, String> headerParams = new HashMap<>();
    private HttpLoggingInterceptor loggingInterceptor;
    private Deviceutils deviceutils;
    private static boolean isTestServer;

    public static RetrofitConfig getInstance() {
        if (instance == null) {
            synchronized (RetrofitConfig.class) {
                if (instance == null) {
                    instance = new RetrofitConfig();
                }
            }
        }
        return instance;
    }

    private RetrofitConfig() {
        // Runs before the builder below reads rootURL, so the field's initial value is replaced
        // before it is used.
        operServerUrl();
        loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(@NonNull String message) {
                LogUtils.ex(TAG, message);
            }
        });
        // BODY level sends the headers and full bodies of every call to LogUtils.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                //错误重连
                .retryOnConnectionFailure(true)
                .addInterceptor(loggingInterceptor);

        retrofit = new Retrofit.Builder()
                .client(builder.build())
                .baseUrl(server(rootURL))
                //返回值支持
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                //gson转化
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    private void operServerUrl() {
        int appTheme = AppThemesUtils.getInstance().getAppTheme();
        // Themes 2, 3 and 4 select the second pair of hosts; 0, 1 and any other value use the
        // default pair, and isTestServer picks test or production within each pair.
        if (appTheme == 3
                || appTheme == 4
                || appTheme == 2) {
            //主题 2、3、4 的服务地址
            if (isTestServer) {
                rootURL = "https://apitest.service-b.example";
            } else {
                rootURL = "https://api.service-b.example";
            }
        } else {
            //默认 服务地址
            if (isTestServer) {
                rootURL = "https://apitest.service-a.example";
            } else {
                rootURL = "https://api.service-a.example";
            }
        }
    }

    /**
     * Only the constructor reads this flag, so it must be set before the first getInstance call;
     * later changes do not affect the built Retrofit.
     */
    public static void setTestServer(boolean testServer) {
        isTestServer = testServer;
    }

    /**
     * With -Dnoveltells.server=http://host:port set, the scheme, host and port of url become it;
     * the path and query stay. Unset, url is returned as it is.
     */
    public static String server(String url) {
        String server = System.getProperty("noveltells.server");
        return server == null ? url : server + url.replaceFirst("^[a-zA-Z]+://[^/?#]*", "");
    }

    public <T> T create(Class<T> clazz) {
        return retrofit.create(clazz);
    }

}
