/*
 * Loads one page of books for a store category and passes it to StoreCategoryListUI, and opens a
 * chosen book through SystemSettingUtis. Requests run on IO with results delivered on the main
 * thread. Each request is bound to the UI's lifecycle through this scope.
 */
package com.ixderen.read.noveltells.presenter;

import android.text.TextUtils;

import com.ixderen.read.noveltells.book.been.StoriescateBean;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.StoreApiLibUtils;
import com.ixderen.read.noveltells.presenter.ui.StoreCategoryListUI;
import com.ixderen.read.noveltells.utils.SystemSettingUtis;
import com.rxjava.rxlife.BaseScope;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import ixderen.read.lib_common.net.BaseResponse;

public class StoreCategoryListPresenter extends BaseScope {

    private StoreCategoryListUI listUI;

    public StoreCategoryListPresenter(StoreCategoryListUI listUI) {
        super(listUI.getLifecycleOwner());
        this.listUI = listUI;
    }

    /**
     * A refresh shows a loading dialog. Any other load instead ends the list's refresh indicator
     * when the call finishes. Success and failure take the same branch, so whichever indicator was
     * started is stopped either way.
     */
    public void requestStoreCategoryData(String cate_id, int pageNum, boolean isRefersh) {
        if (isRefersh) {
            listUI.showLoaddingDialog("");
        }
        ReaderParams readerParams = new ReaderParams(listUI.getActivity());
        // A null or empty category id is sent as an empty cid.
        readerParams.putExtraParams("cid", TextUtils.isEmpty(cate_id)?"":cate_id);
        readerParams.putExtraParams("page_num", pageNum + "");
        // Pages are fixed at 10 books, and pageNum selects which page is returned.
        readerParams.putExtraParams("page_size", "10");
        String params = readerParams.generateParamsJson();
        StoreApiLibUtils.getInstance()
                .requestStoreCategoryData(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<StoriescateBean>>() {
                    @Override
                    protected void onSuccess(BaseResponse<StoriescateBean> StroreBookcLableBaseResponse) {
                        if (isRefersh) {
                            listUI.hideLoaddingDialog();
                        } else {
                            listUI.finshReference();
                        }

                        if (null != StroreBookcLableBaseResponse) {
                            StoriescateBean data = StroreBookcLableBaseResponse.getData();
                            if (null != data) {
                                // A null response or null data only stops the indicator; the list
                                // keeps its current content.
                                listUI.setStoreCategoryListData(data);
                            }
                        }
                    }

                    @Override
                    protected void onFailed(Throwable e, String errorCode, String errorMsg) {
                        if (isRefersh) {
                            listUI.hideLoaddingDialog();
                        } else {
                            listUI.finshReference();
                        }
                    }
                });
    }

    /**
     * getBooks must return an ArrayList, as the cast requires. position indexes into that list.
     */
    public void skipToReaderOrInfoPage(int position) {
        ArrayList<StroreBookcLable.Book> list = (ArrayList<StroreBookcLable.Book>) listUI.getBooks();
        SystemSettingUtis.getInstance().jumpToBookinfoOrRead(listUI.getActivity(), position, list);
    }
}
