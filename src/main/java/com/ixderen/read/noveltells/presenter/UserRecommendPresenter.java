/*
 * Loads data for the new-user recommendation screens and opens a chosen book in the reader. Each
 * instance serves one UI. The recommendUI constructor feeds requestUserRecommendData and
 * skipToReaderPage, and the fragmentUI constructor feeds requestBookInfo. Both requests build a
 * JSON body with ReaderParams, run the call on the io scheduler, deliver on the main thread and
 * bind to this scope through RxLife, so results only reach the UI while its lifecycle is alive.
 * Failed or empty responses leave the UI untouched.
 */
package com.ixderen.read.noveltells.presenter;

import com.ixderen.read.noveltells.bean.BookEndAuthorBean;
import com.ixderen.read.noveltells.bean.InfoBookItem;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.ShelfApiLibUtils;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.presenter.ui.UserRecommendFragmentUI;
import com.ixderen.read.noveltells.presenter.ui.UserRecommendUI;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;
import com.rxjava.rxlife.BaseScope;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import ixderen.read.lib_common.net.BaseResponse;

import org.litepal.LitePal;

/**
 * Extends BaseScope so that RxLife.as(this) can tie each subscription to the lifecycle owner
 * passed to super.
 */
public class UserRecommendPresenter extends BaseScope {
    private UserRecommendFragmentUI fragmentUI;
    private UserRecommendUI recommendUI;

    public UserRecommendPresenter(UserRecommendUI recommendUI) {
        super(recommendUI.getLifecycleOwner());
        this.recommendUI = recommendUI;
    }

    /**
     * Leaves recommendUI null, so a presenter built here can only serve requestBookInfo.
     */
    public UserRecommendPresenter(UserRecommendFragmentUI fragmentUI) {
        super(fragmentUI.getLifecycleOwner());
        this.fragmentUI = fragmentUI;
    }

    /**
     * Fetches one book's details and hands them to the fragment UI. It needs the fragmentUI
     * constructor, since fragmentUI supplies the context and also receives the result in the
     * callback.
     */
    public void requestBookInfo(String bookId) {
        ReaderParams params = new ReaderParams(fragmentUI.getActivityContext());
        params.putExtraParams("book_id", bookId);
        params.putExtraParams("comment_flag", "0");
        String json = params.generateParamsJson();
        ShelfApiLibUtils.getInstance().requestBookInfoFromServer(json).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<InfoBookItem>>() {
                    @Override
                    protected void onSuccess(BaseResponse<InfoBookItem> data) {
                        // Both the response wrapper and its payload are checked, so a response
                        // without data is dropped silently.
                        if (data != null) {
                            InfoBookItem infoBookItem = data.getData();
                            if (infoBookItem != null) {
                                fragmentUI.setBookInfoData(infoBookItem);
                            }
                        }
                    }

                    // Errors are ignored, and the fragment keeps whatever it already showed.
                    @Override
                    protected void onFailed(Throwable e, String status, String msg) {

                    }
                });
    }

    /**
     * Asks the server for the recommendation set with an empty book_id and the type value
     * "newuser". It needs the recommendUI constructor.
     */
    public void requestUserRecommendData() {
        ReaderParams mReaderParams = new ReaderParams(recommendUI.getActivity());
        mReaderParams.putExtraParams("book_id", "");
        mReaderParams.putExtraParams("type", "newuser");
        String json = mReaderParams.generateParamsJson();
        ShelfApiLibUtils.getInstance().requestUserRecommendData(json).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<BookEndAuthorBean>>() {
                    @Override
                    protected void onSuccess(BaseResponse<BookEndAuthorBean> data) {
                        if (data != null) {
                            BookEndAuthorBean recommendData = data.getData();
                            if (recommendData != null) {
                                recommendUI.setRecommendData(recommendData);
                            }
                        }
                    }

                    @Override
                    protected void onFailed(Throwable e, String status, String msg) {

                    }
                });
    }

    /**
     * Opens the book in the reader, preferring the row already stored in LitePal for this book_id.
     * Only when no such row exists is an unsaved BaseBook built from the list item's id, author,
     * name, cover and flag fields. After opening, it records a local "new_user_book_read" event
     * whose "id" is the book id.
     */
    public void skipToReaderPage(StroreBookcLable.Book book) {
        BaseBook baseBook = LitePal.where("book_id = ?", book.getBook_id()).findFirst(BaseBook.class);
        if (baseBook == null) {
            baseBook = new BaseBook();
            baseBook.setBook_id(book.getBook_id());
            baseBook.setAuthor(book.getAuthor());
            baseBook.setName(book.getName());
            baseBook.setCover(book.getCover());
            baseBook.setFlag_type(book.getFlag_type());
            baseBook.setFlag(book.getFlag());
        }
        ChapterManager.getInstance().openBook(baseBook);
        HashMap<String, String> clickAboutUsMap = new HashMap<>();
        clickAboutUsMap.put("id", book.getBook_id());
        LocalDataUploadUtils.uploadLocalEvent(recommendUI.getActivity(), "new_user_book_read", clickAboutUsMap);
    }
}
