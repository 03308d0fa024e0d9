/*
 * Same pattern as ShelfApiLibUtils, for a second group of endpoints: a synchronized lazy singleton
 * owns a Retrofit proxy of the nested Api. Each public method wraps the given JSON string in a
 * UTF-8 JSON RequestBody and forwards it to the matching interface method. Several method names
 * differ from the paths they post to, so the path annotations in Api are the guide to what each
 * call reaches. No request state is kept between calls.
 */
package com.ixderen.read.noveltells.http.service;

import com.ixderen.read.noveltells.bean.BookEndAuthorBean;
import com.ixderen.read.noveltells.bean.BookFinishTipBean;
import com.ixderen.read.noveltells.bean.ChapterContent;
import com.ixderen.read.noveltells.bean.CommentItemBean;
import com.ixderen.read.noveltells.bean.CommentListBean;
import com.ixderen.read.noveltells.bean.FansListBean;
import com.ixderen.read.noveltells.bean.OptionItem;
import com.ixderen.read.noveltells.bean.PurchaseDialogBean;
import com.ixderen.read.noveltells.bean.SerachItem;
import com.ixderen.read.noveltells.book.been.StoriescateBean;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.newreader.bean.BulkPurchaseBean;

import io.reactivex.Observable;

import ixderen.read.lib_common.net.BaseResponse;
import ixderen.read.lib_common.net.RetrofitConfig;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit service of the store, search, comment, chapter and pay-report calls.
 * Each method posts the caller's signed ReaderParams JSON as the body.
 */
public class StoreApiLibUtils {

    /**
     * The same media type as the shelf service, applied to each body; the JSON text is not
     * validated here.
     */
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * Created on first use by getInstance and kept from then on.
     */
    private static StoreApiLibUtils instance;
    /**
     * Built once with the instance from RetrofitConfig's Retrofit, so all methods share one proxy
     * and one client setup.
     */
    private final Api api = RetrofitConfig.getInstance().create(Api.class);

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized StoreApiLibUtils getInstance() {
        if (instance == null) {
            instance = new StoreApiLibUtils();
        }
        return instance;
    }

    /**
     * Despite the name, this posts to /chapter/price-count and returns a BulkPurchaseBean; the
     * purchase itself goes through bulkPurchaseChapterBuy at /chapter/buy.
     */
    public Observable<BaseResponse<BulkPurchaseBean>> batchPurchaseChapters(String json) {
        return api.batchPurchaseChapters(RequestBody.create(json, JSON));
    }

    /**
     * Posts to /chapter/buy and returns an untyped Object payload, so callers can act only on the
     * BaseResponse wrapper.
     */
    public Observable<BaseResponse<Object>> bulkPurchaseChapterBuy(String json) {
        return api.bulkPurchaseChapterBuy(RequestBody.create(json, JSON));
    }

    /**
     * The generic name hides the target: it posts to /comment/delete.
     */
    public Observable<BaseResponse<Object>> delete(String json) {
        return api.delete(RequestBody.create(json, JSON));
    }

    /**
     * Reaches /book/special, the same endpoint as ShelfApiLibUtils.requestUserRecommendData.
     */
    public Observable<BaseResponse<BookEndAuthorBean>> getSpecialBooks(String json) {
        return api.getSpecialBooks(RequestBody.create(json, JSON));
    }

    /**
     * Posts to /comment/like; a like on a chapter goes to /chapter/like through likeChapter
     * instead.
     */
    public Observable<BaseResponse<Object>> like(String json) {
        return api.like(RequestBody.create(json, JSON));
    }

    public Observable<BaseResponse<Object>> likeChapter(String json) {
        return api.likeChapter(RequestBody.create(json, JSON));
    }

    /**
     * Posts to /pay/pop-center and returns the PurchaseDialogBean, not a payment result.
     */
    public Observable<BaseResponse<PurchaseDialogBean>> recharge(String json) {
        return api.recharge(RequestBody.create(json, JSON));
    }

    /**
     * Posts to /remain/add-read-time; the reply payload is a String.
     */
    public Observable<BaseResponse<String>> reportReaderTime(String json) {
        return api.reportReaderTime(RequestBody.create(json, JSON));
    }

    public Observable<BaseResponse<CommentListBean>> requestCommentListData(String json) {
        return api.requestCommentListData(RequestBody.create(json, JSON));
    }

    public Observable<BaseResponse<FansListBean>> requestFansData(String json) {
        return api.requestFansData(RequestBody.create(json, JSON));
    }

    /**
     * Posts to /store/more and returns one StroreBookcLable.
     */
    public Observable<BaseResponse<StroreBookcLable>> requestMoreData(String json) {
        return api.requestMoreData(RequestBody.create(json, JSON));
    }

    /**
     * Posts to /book/finish-tip and returns a BookFinishTipBean.
     */
    public Observable<BaseResponse<BookFinishTipBean>> requestPageClosedData(String json) {
        return api.requestPageClosedData(RequestBody.create(json, JSON));
    }

    public Observable<BaseResponse<SerachItem>> requestSearchIndex(String json) {
        return api.requestSearchIndex(RequestBody.create(json, JSON));
    }

    public Observable<BaseResponse<StoriescateBean>> requestStoreCategoryData(String json) {
        return api.requestStoreCategoryData(RequestBody.create(json, JSON));
    }

    public Observable<BaseResponse<OptionItem>> searchDataByKeyWord(String json) {
        return api.searchDataByKeyWord(RequestBody.create(json, JSON));
    }

    /**
     * Posts to /pay/report; the payload is untyped Object.
     */
    public Observable<BaseResponse<Object>> sendCacelContent(String json) {
        return api.sendCacelContent(RequestBody.create(json, JSON));
    }

    public Observable<BaseResponse<CommentItemBean>> sendCommentContent(String json) {
        return api.sendCommentContent(RequestBody.create(json, JSON));
    }

    /**
     * Posts to /chapter/number, but the response is typed as ChapterContent.BookComment.
     */
    public Observable<BaseResponse<ChapterContent.BookComment>> updateChapterNumber(String json) {
        return api.updateChapterNumber(RequestBody.create(json, JSON));
    }

    /**
     * All paths begin with a slash, so Retrofit resolves each against the base URL's host alone,
     * ignoring any base path.
     */
    interface Api {
        @POST("/chapter/price-count")
        Observable<BaseResponse<BulkPurchaseBean>> batchPurchaseChapters(@Body RequestBody body);
        @POST("/chapter/buy")
        Observable<BaseResponse<Object>> bulkPurchaseChapterBuy(@Body RequestBody body);
        @POST("/comment/delete")
        Observable<BaseResponse<Object>> delete(@Body RequestBody body);
        @POST("/book/special")
        Observable<BaseResponse<BookEndAuthorBean>> getSpecialBooks(@Body RequestBody body);
        @POST("/comment/like")
        Observable<BaseResponse<Object>> like(@Body RequestBody body);
        @POST("/chapter/like")
        Observable<BaseResponse<Object>> likeChapter(@Body RequestBody body);
        @POST("/pay/pop-center")
        Observable<BaseResponse<PurchaseDialogBean>> recharge(@Body RequestBody body);
        @POST("/remain/add-read-time")
        Observable<BaseResponse<String>> reportReaderTime(@Body RequestBody body);
        @POST("/comment/list")
        Observable<BaseResponse<CommentListBean>> requestCommentListData(@Body RequestBody body);
        @POST("/fans/ranking")
        Observable<BaseResponse<FansListBean>> requestFansData(@Body RequestBody body);
        @POST("/store/more")
        Observable<BaseResponse<StroreBookcLable>> requestMoreData(@Body RequestBody body);
        @POST("/book/finish-tip")
        Observable<BaseResponse<BookFinishTipBean>> requestPageClosedData(@Body RequestBody body);
        @POST("/search/index")
        Observable<BaseResponse<SerachItem>> requestSearchIndex(@Body RequestBody body);
        @POST("/store/category")
        Observable<BaseResponse<StoriescateBean>> requestStoreCategoryData(@Body RequestBody body);
        @POST("/search/keyword")
        Observable<BaseResponse<OptionItem>> searchDataByKeyWord(@Body RequestBody body);
        @POST("/pay/report")
        Observable<BaseResponse<Object>> sendCacelContent(@Body RequestBody body);
        @POST("/comment/post")
        Observable<BaseResponse<CommentItemBean>> sendCommentContent(@Body RequestBody body);
        @POST("/chapter/number")
        Observable<BaseResponse<ChapterContent.BookComment>> updateChapterNumber(@Body RequestBody body);
    }
}
