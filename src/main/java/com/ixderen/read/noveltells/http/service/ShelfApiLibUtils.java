/*
 * Wraps a set of POST endpoints behind one lazily created shared instance. Each public method
 * turns the JSON string it is given into a request body and hands it to the same-named method of
 * the nested Api interface. Retrofit implements that interface from the client RetrofitConfig
 * supplies. Each result is an Observable of a BaseResponse, typed with the bean its endpoint is
 * declared to return. The only state is the Api proxy, made once with the instance.
 */
package com.ixderen.read.noveltells.http.service;

import com.ixderen.read.noveltells.bean.BookEndAuthorBean;
import com.ixderen.read.noveltells.bean.GiftsListBean;
import com.ixderen.read.noveltells.bean.InfoBookItem;
import com.ixderen.read.noveltells.bean.LoginInfo;
import com.ixderen.read.noveltells.bean.ReadPointBean;
import com.ixderen.read.noveltells.book.been.ShelfBookBean;

import io.reactivex.Observable;

import ixderen.read.lib_common.net.BaseResponse;
import ixderen.read.lib_common.net.RetrofitConfig;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit service of the shelf, login, book and task calls.
 * Each method posts the caller's signed ReaderParams JSON as the body.
 */
public class ShelfApiLibUtils {

    /**
     * Every body built here carries this UTF-8 JSON media type; the string itself is passed
     * through unchanged, with no check that it parses as JSON.
     */
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * Set once by getInstance and then reused for every later call.
     */
    private static ShelfApiLibUtils instance;
    /**
     * A field initializer, so it runs in the constructor and the Retrofit proxy is created once
     * per instance.
     */
    private final Api api = RetrofitConfig.getInstance().create(Api.class);

    /**
     * Synchronized so that two threads calling at once cannot both see null and build two
     * instances, each with its own proxy.
     */
    public static synchronized ShelfApiLibUtils getInstance() {
        if (instance == null) {
            instance = new ShelfApiLibUtils();
        }
        return instance;
    }

    /**
     * The payload type is Object, so only the BaseResponse wrapper is typed for callers of this
     * mark call.
     */
    public Observable<BaseResponse<Object>> getBookMark(String json) {
        return api.getBookMark(RequestBody.create(json, JSON));
    }

    public Observable<BaseResponse<ShelfBookBean>> getShelfBookFromServer(String json) {
        return api.getShelfBookFromServer(RequestBody.create(json, JSON));
    }

    public Observable<BaseResponse<LoginInfo>> loginWithDevice(String json) {
        return api.loginWithDevice(RequestBody.create(json, JSON));
    }

    public Observable<BaseResponse<ReadPointBean>> requestAndShowPop(String json) {
        return api.requestAndShowPop(RequestBody.create(json, JSON));
    }

    public Observable<BaseResponse<InfoBookItem>> requestBookInfoFromServer(String json) {
        return api.requestBookInfoFromServer(RequestBody.create(json, JSON));
    }

    public Observable<BaseResponse<GiftsListBean>> requestSendGift(String json) {
        return api.requestSendGift(RequestBody.create(json, JSON));
    }

    public Observable<BaseResponse<BookEndAuthorBean>> requestUserRecommendData(String json) {
        return api.requestUserRecommendData(RequestBody.create(json, JSON));
    }

    public Observable<BaseResponse<Object>> shareTaskFinish(String json) {
        return api.shareTaskFinish(RequestBody.create(json, JSON));
    }

    /**
     * Posts to /user/collect-del, and the payload comes back as a plain String rather than a bean.
     */
    public Observable<BaseResponse<String>> synDeleteBookToServer(String json) {
        return api.synDeleteBookToServer(RequestBody.create(json, JSON));
    }

    /**
     * Counterpart of the delete call: posts to /user/collect-add, also with a String payload.
     */
    public Observable<BaseResponse<String>> syncShelfDataToServer(String json) {
        return api.syncShelfDataToServer(RequestBody.create(json, JSON));
    }

    /**
     * Every path starts with a slash, so Retrofit resolves it against the host of the base URL and
     * drops any path the base URL itself has.
     */
    interface Api {
        @POST("/user/book-mark")
        Observable<BaseResponse<Object>> getBookMark(@Body RequestBody body);
        @POST("/user/book-collect")
        Observable<BaseResponse<ShelfBookBean>> getShelfBookFromServer(@Body RequestBody body);
        @POST("/user/app-login-device")
        Observable<BaseResponse<LoginInfo>> loginWithDevice(@Body RequestBody body);
        @POST("/message/app-pop")
        Observable<BaseResponse<ReadPointBean>> requestAndShowPop(@Body RequestBody body);
        @POST("/book/info")
        Observable<BaseResponse<InfoBookItem>> requestBookInfoFromServer(@Body RequestBody body);
        @POST("/fans/gift")
        Observable<BaseResponse<GiftsListBean>> requestSendGift(@Body RequestBody body);
        /**
         * The same path is declared in StoreApiLibUtils as getSpecialBooks, with the same
         * BookEndAuthorBean response, so both methods reach one endpoint.
         */
        @POST("/book/special")
        Observable<BaseResponse<BookEndAuthorBean>> requestUserRecommendData(@Body RequestBody body);
        @POST("/user/task-finish")
        Observable<BaseResponse<Object>> shareTaskFinish(@Body RequestBody body);
        @POST("/user/collect-del")
        Observable<BaseResponse<String>> synDeleteBookToServer(@Body RequestBody body);
        @POST("/user/collect-add")
        Observable<BaseResponse<String>> syncShelfDataToServer(@Body RequestBody body);
    }
}
