/*
 * Fetches pages of a store book list for a category id and passes them to StoreMoreUI, and opens a
 * chosen book through SystemSettingUtis. Requests run on IO, deliver results on the main thread,
 * and are bound to the UI's lifecycle through this scope.
 */
package com.ixderen.read.noveltells.presenter;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.StoreApiLibUtils;
import com.ixderen.read.noveltells.presenter.ui.StoreMoreUI;
import com.ixderen.read.noveltells.utils.SystemSettingUtis;
import com.rxjava.rxlife.BaseScope;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import ixderen.read.lib_common.net.BaseResponse;

public class StoreMorePresenter extends BaseScope {

    private StoreMoreUI moreUI;

    public StoreMorePresenter(StoreMoreUI moreUI) {
        super(moreUI.getLifecycleOwner());
        this.moreUI = moreUI;
    }

    /**
     * cid is sent exactly as given. The UI's refresh indicator is stopped on both success and
     * failure.
     */
    public void requestMoreData(int pageNum, String cate_id) {

        ReaderParams readerParams = new ReaderParams(moreUI.getActivity());
        readerParams.putExtraParams("cid", cate_id);
        readerParams.putExtraParams("page_num", pageNum + "");
        // Each page holds 10 books.
        readerParams.putExtraParams("page_size", "10");
        String params = readerParams.generateParamsJson();
        StoreApiLibUtils.getInstance()
                .requestMoreData(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<StroreBookcLable>>() {
                    @Override
                    protected void onSuccess(BaseResponse<StroreBookcLable> StroreBookcLableBaseResponse) {
                        moreUI.finshReference();
                        if (null != StroreBookcLableBaseResponse) {
                            StroreBookcLable data = StroreBookcLableBaseResponse.getData();
                            if (null != data) {
                                // A null response or null data leaves the UI's current data in
                                // place.
                                moreUI.setStoreData(data);
                            }
                        }
                    }

                    @Override
                    protected void onFailed(Throwable e, String errorCode, String errorMsg) {
                        moreUI.finshReference();
                    }
                });
    }


    /**
     * getBooks must return an ArrayList for this cast to succeed. position indexes into that list.
     */
    public void skipToReaderOrInfoPage(int position) {
        ArrayList<StroreBookcLable.Book> list = (ArrayList<StroreBookcLable.Book>) moreUI.getBooks();
        SystemSettingUtis.getInstance().jumpToBookinfoOrRead(moreUI.getActivity(), position, list);
    }
}
