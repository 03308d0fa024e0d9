/*
 * Drives a book info screen that pages through a list of books. getBookDatas reads the list and a
 * position from the intent, fixes the current index and id, and hands both to the UI.
 * setCurrentPosition keeps them in step as the user moves. Gift, share and fans actions use
 * currentBookId. Catalog and reading use the list entry at currentPosition: they look up the
 * stored BaseBook or fill a new one from that entry. A successful or failed share reports task "7"
 * and then broadcasts a user info refresh. Network calls run on io, deliver on the main thread,
 * and are bound to the UI lifecycle.
 */
package com.ixderen.read.noveltells.presenter;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.google.gson.Gson;
import com.ixderen.read.noveltells.activity.FanListActivity;
import com.ixderen.read.noveltells.bean.BookEndAuthorBean;
import com.ixderen.read.noveltells.bean.GiftsListBean;
import com.ixderen.read.noveltells.bean.InfoBook;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.eventbus.MineMessage;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.ShelfApiLibUtils;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.presenter.ui.BookInfoUI;
import com.ixderen.read.noveltells.utils.ShareLinkContentUtis;
import com.ixderen.read.noveltells.utils.Utils;
import com.rxjava.rxlife.BaseScope;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import ixderen.read.lib_common.eventbus.EventBusUtils;
import ixderen.read.lib_common.net.BaseResponse;

import org.litepal.LitePal;

public class BookInfoPresenter extends BaseScope
{
    protected BookInfoUI bookInfoUI;
    /**
     * Set only by getBookDatas. Methods that index it require that call to come first.
     */
    private ArrayList<StroreBookcLable.Book> bookList;
    private int currentPosition;
    /**
     * Protected so subclasses can point actions at another book, as getSpecialBooks does.
     */
    protected String currentBookId;


    public BookInfoPresenter(BookInfoUI ui)
    {
        super(ui.getLifecycleOwner());
        bookInfoUI = ui;
    }

    /**
     * A missing position (-1) or one past the end falls back to the last entry. With 5 books,
     * position 7 becomes index 4. The list must be present and non-empty, otherwise the index
     * becomes -1.
     */
    public void getBookDatas(Intent intent)
    {
        bookList = (ArrayList<StroreBookcLable.Book>)intent.getSerializableExtra("bean");
        currentPosition = intent.getIntExtra("position", -1);
        if(currentPosition == -1 || currentPosition >= bookList.size())
        {
            currentPosition = bookList.size()-1;
        }
        currentBookId = bookList.get(currentPosition).getBook_id();
        bookInfoUI.setBookDatas(bookList, currentPosition);
    }

    public void operGift()
    {
        // The loading dialog is hidden in both callbacks, so a failed gift request does not leave
        // it showing.
        bookInfoUI.showLoaddingDialog("");
        ReaderParams params = new ReaderParams(bookInfoUI.getActivity());
        params.putExtraParams("book_id", currentBookId);
        String requestString = params.generateParamsJson();
        ShelfApiLibUtils.getInstance()
                .requestSendGift(requestString)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<GiftsListBean>>() {
                    @Override
                    protected void onSuccess(BaseResponse<GiftsListBean> response) {
                        bookInfoUI.hideLoaddingDialog();
                        if(response != null)
                        {
                            GiftsListBean bean = response.getData();
                            if(bean != null)
                            {
                                // The gift list is turned back into a JSON string with Gson
                                // because showGiftDialog takes a string.
                                bookInfoUI.showGiftDialog(new Gson().toJson(bean));
                            }
                        }
                    }

                    @Override
                    protected void onFailed(Throwable throwable, String code, String msg) {
                        bookInfoUI.hideLoaddingDialog();

                    }
                });
    }

    /**
     * Shares the book link; success or error both report the share task as finished.
     */
    public void operShare(boolean itemClick)
    {
        // An item click uses currentBookId, which setCurrentPosition or a subclass may have
        // changed. Otherwise the id comes from the list entry at currentPosition.
        String bookId = itemClick ? currentBookId : bookList.get(currentPosition).book_id;
        // The share link carries the book id and the app's product value as query parameters.
        ShareLinkContentUtis.getInstance().shareUrl(bookInfoUI.getActivity(), "https://cp.reader.example/share/book?id="+bookId + "&product=" + Utils.getProduct(bookInfoUI.getActivity()), new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                taskFinish("7");
            }

            // A cancelled share reports no task, unlike success and error.
            @Override
            public void onCancel() {

            }

            @Override
            public void onError(@NonNull FacebookException error) {
                taskFinish("7");
            }
        });
    }


    public void requestUserRecommendData(String bookId)
    {
        ReaderParams params = new ReaderParams(bookInfoUI.getActivity());
        params.putExtraParams("book_id", bookId);
        params.putExtraParams("type", "chaptertail");
        String latestRequest = params.generateParamsJson();
        ShelfApiLibUtils.getInstance()
                .requestUserRecommendData(latestRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<BookEndAuthorBean>>() {
                    @Override
                    protected void onSuccess(BaseResponse<BookEndAuthorBean> response) {
                        if(response != null)
                        {
                            BookEndAuthorBean bean = response.getData();
                        }
                    }

                    @Override
                    protected void onFailed(Throwable throwable, String code, String msg) {

                    }
                });
    }

    /**
     *  Reports a finished task and refreshes the user info.
     */
    private final void taskFinish(String taskId) {
        ReaderParams params = new ReaderParams(bookInfoUI.getActivity());
        params.putExtraParams("task_id", taskId);
        String datas = params.generateParamsJson();
        // The task id goes to shareTaskFinish. Only success leads to the refresh broadcast.
        ShelfApiLibUtils.getInstance()
                .shareTaskFinish(datas)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<Object>>() {
                    @Override
                    protected void onSuccess(BaseResponse<Object> response) {
                        // Listeners for this MineMessage reload the user info. A failure is silent
                        // and posts nothing.
                        EventBusUtils.getInstanse().postEvent(new MineMessage("mine_message_reference_userinfo"));
                    }

                    @Override
                    protected void onFailed(Throwable throwable, String code, String msg) {

                    }
                });
    }


    /**
     * A position at or past the end, or an empty or missing list, is ignored, so the previous
     * index and id stay in effect.
     */
    public void setCurrentPosition(int currentPosition)
    {
        if(bookList != null && bookList.size() > 0 && currentPosition < bookList.size())
        {
            this.currentPosition = currentPosition;
            this.currentBookId = bookList.get(currentPosition).getBook_id();
        }
    }

    public String getCurrentBookID()
    {
        return currentBookId;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void operCopyRight()
    {
        bookInfoUI.showCopyRightDialog();
    }

    public void showCatalogView(InfoBook book)
    {
        StroreBookcLable.Book book1 = bookList.get(currentPosition);
        // The stored record is looked up, and a new record filled, from the current list entry.
        BaseBook book2 = LitePal.where("book_id = ?", book1.book_id).findFirst(BaseBook.class);
        // A new record is filled in memory only. This method makes no save call.
        if(book2 == null)
        {
            book2 = new BaseBook();
            book2.setBook_id(book1.book_id);
            book2.setAuthor(book1.author);
            book2.setName(book1.name);
            book2.setCover(book1.cover);
            book2.setFlag(book1.flag);
            book2.setFlag_type(book1.getFlag_type());
        }else {
            // An existing record keeps its stored fields, but flag and flag_type are refreshed
            // from the list entry.
            book2.setFlag(book1.flag);
            book2.setFlag_type(book1.getFlag_type());
        }
        bookInfoUI.showCatalogView(book2, "0", 0);
    }


    public void skipToFansListPage()
    {
        bookInfoUI.getActivity().startActivity(new Intent(bookInfoUI.getActivity(), FanListActivity.class)
                .putExtra("bookId", currentBookId ));
    }

    public void skipToReaddingPage()
    {
        StroreBookcLable.Book item = bookList.get(currentPosition);
        // Same lookup as the catalog path. A stored record keeps its saved fields apart from flag
        // and flag_type.
        BaseBook book2 = LitePal.where("book_id = ?", item.book_id).findFirst(BaseBook.class);
        if(book2 == null)
        {
            book2 = new BaseBook();
            book2.setBook_id(item.book_id);
            book2.setAuthor(item.author);
            book2.setName(item.name);
            book2.setCover(item.cover);
            book2.setFlag_type(item.getFlag_type());
            book2.setFlag(item.getFlag());
        }else {
           book2.setFlag_type(item.getFlag_type());
           book2.setFlag(item.getFlag());
        }

        // ChapterManager opens the book from this record, whether it was found in the database or
        // built just now.
        ChapterManager.getInstance().openBook(book2);
    }

    public void finshSelf()
    {
        // Closes the UI's activity directly. Requires the activity to still be available.
        bookInfoUI.getActivity().finish();
    }
}
