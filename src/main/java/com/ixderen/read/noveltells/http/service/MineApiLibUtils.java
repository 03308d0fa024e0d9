/*
 * Wraps a Retrofit Api interface built from the shared RetrofitConfig. Each public method turns
 * the caller's JSON string into an application/json RequestBody and returns that endpoint's
 * Observable of BaseResponse. No request goes out until a caller subscribes. The wrapper is
 * created lazily under the class lock, and it builds its Api once when it is constructed.
 */
package com.ixderen.read.noveltells.http.service;

import com.ixderen.read.noveltells.bean.AuthorInfoBean;
import com.ixderen.read.noveltells.bean.CheckInSuccess;
import com.ixderen.read.noveltells.bean.CoinsBean;
import com.ixderen.read.noveltells.bean.FeedbackListBean;
import com.ixderen.read.noveltells.bean.FollowBean;
import com.ixderen.read.noveltells.bean.LoginInfo;
import com.ixderen.read.noveltells.bean.PayUrlBean;
import com.ixderen.read.noveltells.bean.PurchaseDialogBean;
import com.ixderen.read.noveltells.bean.ReadPointBean;
import com.ixderen.read.noveltells.bean.TaskCenterBean;
import com.ixderen.read.noveltells.bean.UserInfoItem;
import com.ixderen.read.noveltells.book.been.ReadHistory;

import java.util.List;

import io.reactivex.Observable;

import ixderen.read.lib_common.net.BaseResponse;
import ixderen.read.lib_common.net.RetrofitConfig;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Retrofit service of the user centre, account, task-center and top-up calls.
 * Each method posts the caller's signed ReaderParams JSON as the body.
 */
public class MineApiLibUtils {

    /**
     * RequestBody.create encodes each JSON string using this media type's utf-8 charset.
     */
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static MineApiLibUtils instance;
    /**
     * Built while the singleton is constructed, so RetrofitConfig must be ready by the first
     * getInstance call.
     */
    private final Api api = RetrofitConfig.getInstance().create(Api.class);

    /**
     * The synchronized method keeps threads from creating two instances, at the cost of taking the
     * lock on every call.
     */
    public static synchronized MineApiLibUtils getInstance() {
        if (instance == null) {
            instance = new MineApiLibUtils();
        }
        return instance;
    }

    /**
     * Posts to /user/ad-reward and answers a Boolean.
     */
    public Observable<BaseResponse<Boolean>> checkInAdsRewordRequest(String json) {
        return api.checkInAdsRewordRequest(RequestBody.create(json, JSON));
    }

    public Observable<BaseResponse<Object>> followAuthor(String json) {
        return api.followAuthor(RequestBody.create(json, JSON));
    }

    /**
     * Posts to /user/task-receive.
     */
    public Observable<BaseResponse<Object>> getRewardByTask(String json) {
        return api.getRewardByTask(RequestBody.create(json, JSON));
    }

    /** url is the login or bind path the caller chose. */
    public Observable<BaseResponse<LoginInfo>> loginOrBindFBAccount(String url, String json) {
        // Both login methods call the same Api.login with the caller's url. A relative url
        // resolves against the Retrofit base URL, and an absolute one replaces it.
        return api.login(url, RequestBody.create(json, JSON));
    }

    /** url is the login or bind path the caller chose. */
    public Observable<BaseResponse<LoginInfo>> loginOrBindGoogleAccount(String url, String json) {
        return api.login(url, RequestBody.create(json, JSON));
    }

    /**
     * Posts to /user/modify-nickname and answers a list of strings.
     */
    public Observable<BaseResponse<List<String>>> modifyNickName(String json) {
        return api.modifyNickName(RequestBody.create(json, JSON));
    }

    /**
     * Posts to /user/sign and answers a CheckInSuccess.
     */
    public Observable<BaseResponse<CheckInSuccess>> report(String json) {
        return api.report(RequestBody.create(json, JSON));
    }

    /**
     * Posts to /task/sign-ad-finish.
     */
    public Observable<BaseResponse<List<Object>>> reportCheckInVideoStatus(String json) {
        return api.reportCheckInVideoStatus(RequestBody.create(json, JSON));
    }

    public Observable<BaseResponse<AuthorInfoBean>> requestAuthorData(String json) {
        return api.requestAuthorData(RequestBody.create(json, JSON));
    }

    /**
     * Posts to /user/consume-log and answers a CoinsBean.
     */
    public Observable<BaseResponse<CoinsBean>> requestConsumerData(String json) {
        return api.requestConsumerData(RequestBody.create(json, JSON));
    }

    /**
     * Posts to /user/feedback-log and answers FeedbackListBean's DataDTO, not the whole bean.
     */
    public Observable<BaseResponse<FeedbackListBean.DataDTO>> requestFeedBackData(String json) {
        return api.requestFeedBackData(RequestBody.create(json, JSON));
    }

    public Observable<BaseResponse<FollowBean>> requestFollowData(String json) {
        return api.requestFollowData(RequestBody.create(json, JSON));
    }

    public Observable<BaseResponse<ReadHistory>> requestReaderHistoryData(String json) {
        return api.requestReaderHistoryData(RequestBody.create(json, JSON));
    }

    /**
     * Posts to /pay/center; the PurchaseDialogBean it answers has the PayInfo type that
     * TopUpFragment shows.
     */
    public Observable<BaseResponse<PurchaseDialogBean>> requestRechargeInfo(String json) {
        return api.requestRechargeInfo(RequestBody.create(json, JSON));
    }

    /**
     * Posts to /message/user-red-point.
     */
    public Observable<BaseResponse<ReadPointBean>> requestRedMessage(String json) {
        return api.requestRedMessage(RequestBody.create(json, JSON));
    }

    public Observable<BaseResponse<TaskCenterBean>> requestTaskCenter(String json) {
        return api.requestTaskCenter(RequestBody.create(json, JSON));
    }

    /**
     * This method and requestUserInfoFromServer both post to /user/center and answer UserInfoItem;
     * they differ only in name.
     */
    public Observable<BaseResponse<UserInfoItem>> requestUserInfo(String json) {
        return api.requestUserInfo(RequestBody.create(json, JSON));
    }

    public Observable<BaseResponse<UserInfoItem>> requestUserInfoFromServer(String json) {
        return api.requestUserInfoFromServer(RequestBody.create(json, JSON));
    }

    /**
     * Both pay methods answer a PayUrlBean; this one posts to /pay/paypal and the next to
     * /pay/pay-merge.
     */
    public Observable<BaseResponse<PayUrlBean>> startPaypalPay(String json) {
        return api.startPaypalPay(RequestBody.create(json, JSON));
    }

    public Observable<BaseResponse<PayUrlBean>> startStripePay(String json) {
        return api.startStripePay(RequestBody.create(json, JSON));
    }

    public Observable<BaseResponse<String>> submitFeedBack(String json) {
        return api.submitFeedBack(RequestBody.create(json, JSON));
    }

    /**
     * Posts to /author/follow-del.
     */
    public Observable<BaseResponse<Object>> synDeleteDataToServer(String json) {
        return api.synDeleteDataToServer(RequestBody.create(json, JSON));
    }

    /**
     * Posts to /user/read-log-del.
     */
    public Observable<BaseResponse<List<Object>>> synDeleteRecordDataToServer(String json) {
        return api.synDeleteRecordDataToServer(RequestBody.create(json, JSON));
    }

    /**
     * The image goes inside the caller's JSON body to /user/upload-avatar, not as a multipart
     * part.
     */
    public Observable<BaseResponse<List<String>>> uploadImg(String json) {
        return api.uploadImg(RequestBody.create(json, JSON));
    }

    /**
     * Paths that start with "/" resolve against the base URL's host root, so any path segment in
     * the base URL is dropped.
     */
    interface Api {
        @POST("/user/ad-reward")
        Observable<BaseResponse<Boolean>> checkInAdsRewordRequest(@Body RequestBody body);
        @POST("/author/follow")
        Observable<BaseResponse<Object>> followAuthor(@Body RequestBody body);
        @POST("/user/task-receive")
        Observable<BaseResponse<Object>> getRewardByTask(@Body RequestBody body);
        @POST
        Observable<BaseResponse<LoginInfo>> login(@Url String url, @Body RequestBody body);
        @POST("/user/modify-nickname")
        Observable<BaseResponse<List<String>>> modifyNickName(@Body RequestBody body);
        @POST("/user/sign")
        Observable<BaseResponse<CheckInSuccess>> report(@Body RequestBody body);
        @POST("/task/sign-ad-finish")
        Observable<BaseResponse<List<Object>>> reportCheckInVideoStatus(@Body RequestBody body);
        @POST("/author/info")
        Observable<BaseResponse<AuthorInfoBean>> requestAuthorData(@Body RequestBody body);
        @POST("/user/consume-log")
        Observable<BaseResponse<CoinsBean>> requestConsumerData(@Body RequestBody body);
        @POST("/user/feedback-log")
        Observable<BaseResponse<FeedbackListBean.DataDTO>> requestFeedBackData(@Body RequestBody body);
        @POST("/author/follow-list")
        Observable<BaseResponse<FollowBean>> requestFollowData(@Body RequestBody body);
        @POST("/user/read-log")
        Observable<BaseResponse<ReadHistory>> requestReaderHistoryData(@Body RequestBody body);
        @POST("/pay/center")
        Observable<BaseResponse<PurchaseDialogBean>> requestRechargeInfo(@Body RequestBody body);
        @POST("/message/user-red-point")
        Observable<BaseResponse<ReadPointBean>> requestRedMessage(@Body RequestBody body);
        @POST("/task/center")
        Observable<BaseResponse<TaskCenterBean>> requestTaskCenter(@Body RequestBody body);
        @POST("/user/center")
        Observable<BaseResponse<UserInfoItem>> requestUserInfo(@Body RequestBody body);
        @POST("/user/center")
        Observable<BaseResponse<UserInfoItem>> requestUserInfoFromServer(@Body RequestBody body);
        @POST("/pay/paypal")
        Observable<BaseResponse<PayUrlBean>> startPaypalPay(@Body RequestBody body);
        @POST("/pay/pay-merge")
        Observable<BaseResponse<PayUrlBean>> startStripePay(@Body RequestBody body);
        @POST("/user/post-feedback")
        Observable<BaseResponse<String>> submitFeedBack(@Body RequestBody body);
        @POST("/author/follow-del")
        Observable<BaseResponse<Object>> synDeleteDataToServer(@Body RequestBody body);
        @POST("/user/read-log-del")
        Observable<BaseResponse<List<Object>>> synDeleteRecordDataToServer(@Body RequestBody body);
        @POST("/user/upload-avatar")
        Observable<BaseResponse<List<String>>> uploadImg(@Body RequestBody body);
    }
}
