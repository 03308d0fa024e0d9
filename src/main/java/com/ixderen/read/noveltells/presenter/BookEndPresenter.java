/*
 * Adds end-of-book features to BookInfoPresenter and shares its UI field and current book id.
 * getSpecialBooks records the book as current, then asks the store service for "chaptertail"
 * recommendations. Only non-null data reaches setSpecialBooks, and a failure changes nothing.
 * Navigation to the info or reader page is delegated to SystemSettingUtis.
 */
package com.ixderen.read.noveltells.presenter;

import com.ixderen.read.noveltells.bean.BookEndAuthorBean;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.StoreApiLibUtils;
import com.ixderen.read.noveltells.presenter.ui.BookInfoUI;
import com.ixderen.read.noveltells.utils.SystemSettingUtis;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import ixderen.read.lib_common.net.BaseResponse;

public class BookEndPresenter extends BookInfoPresenter
{

    public BookEndPresenter(BookInfoUI ui) {
        super(ui);
    }


    public void skipToInfoOrReaderPage(int operType, ArrayList<StroreBookcLable.Book>list)
    {
        // The caller supplies the book list and the operation type. This presenter keeps neither.
        SystemSettingUtis.getInstance().jumpToBookinfoOrRead(bookInfoUI.getActivity(), operType, list);
    }

    public void getSpecialBooks(String bookId)
    {
        // Setting the inherited currentBookId first means gift, fans and item-click share actions
        // then target this book.
        currentBookId = bookId;
        ReaderParams params = new ReaderParams(bookInfoUI.getActivity());
        params.putExtraParams("book_id", bookId);
        // Same "chaptertail" type as the parent's recommendation request, but sent to the store
        // service and with comment_flag "1".
        params.putExtraParams("type", "chaptertail");
        params.putExtraParams("comment_flag", "1");
        String requestBean = params.generateParamsJson();
        StoreApiLibUtils.getInstance()
                .getSpecialBooks(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<BookEndAuthorBean>>() {
                    @Override
                    protected void onSuccess(BaseResponse<BookEndAuthorBean> response) {
                        if(response != null)
                        {
                            BookEndAuthorBean bean = response.getData();
                            if(bean != null)
                            {
                                // Only a non-null body and non-null data reach the UI, so an empty
                                // response leaves the previous recommendations on screen.
                                bookInfoUI.setSpecialBooks(bean);
                            }
                        }
                    }

                    @Override
                    protected void onFailed(Throwable throwable, String code, String msg) {

                    }
                });
    }
}
