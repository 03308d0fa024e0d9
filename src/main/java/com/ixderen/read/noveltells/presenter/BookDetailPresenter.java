/*
 * Keeps the state behind a book detail screen and loads the book's details. operArguments takes a
 * book list and a position from the bundle, picks the current book id and requests the book info.
 * The response updates the stored info, the list entry's name and the current id before it reaches
 * the UI. Author and fans navigation use that state. Gift and catalog actions are broadcast as
 * BookInfoMessage events instead of being handled here.
 */
package com.ixderen.read.noveltells.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixderen.read.noveltells.activity.AuthorActivity;
import com.ixderen.read.noveltells.activity.FanListActivity;
import com.ixderen.read.noveltells.bean.InfoBook;
import com.ixderen.read.noveltells.bean.InfoBookItem;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.eventbus.BookInfoMessage;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.ShelfApiLibUtils;
import com.ixderen.read.noveltells.presenter.ui.BookDetailUI;
import com.rxjava.rxlife.BaseScope;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import ixderen.read.lib_common.eventbus.EventBusUtils;
import ixderen.read.lib_common.net.BaseResponse;

public class BookDetailPresenter extends BaseScope
{
    private BookDetailUI detailUI;
    private ArrayList<StroreBookcLable.Book> bookList;
    /**
     * Index into bookList of the book shown. It is set only by operArguments.
     */
    private int currentPosition;
    private String currentBookID;
    /**
     * The last InfoBook received from the server. It stays null until a response carries a book.
     */
    private InfoBook currrntBookInfo;

    public BookDetailPresenter(BookDetailUI ui)
    {
        super(ui.getLifecycleOwner());
        this.detailUI = ui;
    }

    /**
     * A missing bundle, an empty list or a position at or past the list size leaves the id unset
     * and sends no request.
     */
    public void operArguments(Bundle bundle)
    {
        if(bundle == null)
        {
            return;
        }
        currentPosition = bundle.getInt("position");
        bookList = (ArrayList<StroreBookcLable.Book>)bundle.getSerializable("bean");
        if(bookList != null && bookList.size() > 0 && currentPosition < bookList.size())
        {
            currentBookID = bookList.get(currentPosition).getBook_id();
            requestBookInfoFromServer();
        }
    }

    /**
     * Requires bookList to be filled by operArguments, because the success path writes back into
     * bookList at currentPosition.
     */
    public void requestBookInfoFromServer()
    {
        ReaderParams params = new ReaderParams(detailUI.getActivityContext());
        params.putExtraParams("book_id", currentBookID);
        params.putExtraParams("comment_flag", "1");
        String requestJson = params.generateParamsJson();
        ShelfApiLibUtils.getInstance()
                .requestBookInfoFromServer(requestJson)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<InfoBookItem>>() {
                    @Override
                    protected void onSuccess(BaseResponse<InfoBookItem> response) {
                        if(response != null)
                        {
                            InfoBookItem itenObj = response.getData();
                            if(itenObj != null)
                            {
                                InfoBook info = itenObj.book;
                                if(info != null)
                                {
                                    currrntBookInfo = info;
                                    // The list entry's name is overwritten with the server's name,
                                    // so the cached list matches what the screen shows.
                                    StroreBookcLable.Book book = bookList.get(currentPosition);
                                    book.setName(info.getName());
                                    // The id is replaced with the server's book_id, so the fans
                                    // page opened later uses the id the server returned.
                                    currentBookID = info.book_id;
                                }
                                // setBookInfo runs whenever data exists, even if its book is null.
                                // In that case the stored info and id stay as they were.
                                detailUI.setBookInfo(itenObj);
                            }
                        }
                    }

                    @Override
                    protected void onFailed(Throwable throwable, String code, String msg) {

                    }
                });
    }

    /**
     * Nothing happens until a book info response has arrived. The author id is turned into a
     * string by joining it to an empty string.
     */
    public void skipToAuthorPage()
    {
        Activity activity = detailUI.getActivity();
        if(currrntBookInfo != null && activity != null)
        {
            detailUI.getActivity().startActivity(new Intent(activity, AuthorActivity.class)
                    .putExtra("authorId", "" + currrntBookInfo.author_id));
        }
    }

    public void skipToFansListPage()
    {
        // Uses currentBookID as it stands. Before any arguments arrive it is null.
        detailUI.getActivity().startActivity(new Intent(detailUI.getActivity(), FanListActivity.class)
                .putExtra("bookId", currentBookID));
    }

    public String getCurrentBookID()
    {
        return currentBookID;
    }

    public void sendGift()
    {
        // The gift action is published on the event bus for other screens to handle.
        EventBusUtils.getInstanse().postEvent(new BookInfoMessage("message_send_gift"));
    }

    public void showCatalogView(InfoBook book)
    {
        // The given book travels with the catalog event.
        EventBusUtils.getInstanse().postEvent(new BookInfoMessage("message_show_catalog", book));
    }
}
