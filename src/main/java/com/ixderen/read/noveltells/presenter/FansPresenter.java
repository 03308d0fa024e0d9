/*
 * Makes two requests for a FansUI: a page of a book's fans, and the gifts that can be sent for
 * that book. Both run on the io scheduler, deliver on the main thread, and are tied through RxLife
 * to the UI's lifecycle owner. The fan list reaches the UI as an object. The gift list reaches it
 * as a JSON string.
 */
package com.ixderen.read.noveltells.presenter;

import com.google.gson.Gson;
import com.ixderen.read.noveltells.bean.FansListBean;
import com.ixderen.read.noveltells.bean.GiftsListBean;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.ShelfApiLibUtils;
import com.ixderen.read.noveltells.http.service.StoreApiLibUtils;
import com.ixderen.read.noveltells.presenter.ui.FansUI;
import com.rxjava.rxlife.BaseScope;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import ixderen.read.lib_common.net.BaseResponse;

public class FansPresenter extends BaseScope {

    private FansUI fansUI;

    public FansPresenter(FansUI ui) {
        super(ui.getLifecycleOwner());
        this.fansUI = ui;
    }

    /**
     * 请求粉丝数据
     */
    public void requestFansData(String book_id, final int pageNum) {
        ReaderParams reader = new ReaderParams(fansUI.getActivity());
        reader.putExtraParams("book_id", book_id);
        // The page number goes as a string, so 2 becomes "2". No page size is sent.
        reader.putExtraParams("page_num", "" + pageNum);
        String json = reader.generateParamsJson();
        StoreApiLibUtils.getInstance().requestFansData(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<FansListBean>>() {
                    @Override
                    protected void onSuccess(BaseResponse<FansListBean> fansListBeanBaseResponse) {
                        // Refreshing ends before the data is checked, and also on failure. A null
                        // response or null data leaves the list unchanged.
                        fansUI.finshRefersh();
                        if (fansListBeanBaseResponse != null) {
                            FansListBean data = fansListBeanBaseResponse.getData();
                            if (data != null) {
                                fansUI.setFansListData(data);
                            }
                        }
                    }

                    @Override
                    protected void onFailed(Throwable e, String code, String msg) {
                        fansUI.finshRefersh();
                    }
                });
    }

    /**
     * 显示礼物弹框
     */
    public void showGiftDialog(String book_id) {
        // The loading dialog stays up until either callback hides it.
        fansUI.showLoaddingDialog("");
        ReaderParams reader = new ReaderParams(fansUI.getActivity());
        reader.putExtraParams("book_id", book_id);
        String json = reader.generateParamsJson();
        // The gift list comes from ShelfApiLibUtils rather than StoreApiLibUtils, and only book_id
        // is sent.
        ShelfApiLibUtils.getInstance().requestSendGift(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<GiftsListBean>>() {
                    @Override
                    protected void onSuccess(BaseResponse<GiftsListBean> giftsListBeanBaseResponse) {
                        fansUI.hideLoaddingDialog();
                        if (giftsListBeanBaseResponse != null) {
                            GiftsListBean data = giftsListBeanBaseResponse.getData();
                            if (data != null) {
                                // The data is turned back into JSON with a new Gson instance, so
                                // the UI receives a string rather than the object. When the data
                                // is null, no dialog is shown.
                                fansUI.showGiftDialog(new Gson().toJson(data));
                            }
                        }
                    }

                    @Override
                    protected void onFailed(Throwable e, String code, String msg) {
                        fansUI.hideLoaddingDialog();
                    }
                });
    }
}
