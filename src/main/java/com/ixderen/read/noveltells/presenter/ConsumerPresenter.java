/*
 * Loads one page of coin consumption records for a ConsumerUI and hands the parsed CoinsBean to it
 * on the main thread. The request is sent on the io scheduler and tied through RxLife to the UI's
 * lifecycle owner, so results stop once that lifecycle ends.
 */
package com.ixderen.read.noveltells.presenter;

import android.text.TextUtils;

import com.ixderen.read.noveltells.bean.CoinsBean;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.MineApiLibUtils;
import com.ixderen.read.noveltells.presenter.ui.ConsumerUI;
import com.rxjava.rxlife.BaseScope;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.TimeZone;

import ixderen.read.lib_common.net.BaseResponse;

public class ConsumerPresenter extends BaseScope {

    public ConsumerUI consumerUI;

    public ConsumerPresenter(ConsumerUI ui) {
        super(ui.getLifecycleOwner());
        this.consumerUI = ui;
    }

    /**
     * 获取消费明细
     */
    public void requestConsumerData(final int pageCount, String unit) {
        ReaderParams reader = new ReaderParams(consumerUI.getActivity());
        reader.putExtraParams("page", "" + pageCount);
        // Sends the device's time zone ID, such as "Asia/Shanghai", so the server can work with
        // local time.
        reader.putExtraParams("time_zone", TimeZone.getDefault().getID());
        // The unit is left out of the request when it is null or empty.
        if (!TextUtils.isEmpty(unit))
            reader.putExtraParams("unit", unit);
        String json = reader.generateParamsJson();
        MineApiLibUtils.getInstance().requestConsumerData(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<CoinsBean>>() {
                    @Override
                    protected void onSuccess(BaseResponse<CoinsBean> coinsBeanBaseResponse) {
                        // Called on both success and failure, so the refresh indicator stops even
                        // when no data arrives. Null data leaves the UI's current records as they
                        // are.
                        consumerUI.finshReference();
                        if (coinsBeanBaseResponse != null) {
                            CoinsBean data = coinsBeanBaseResponse.getData();
                            if (data != null) {
                                consumerUI.setConsumerData(data);
                            }
                        }
                    }

                    @Override
                    protected void onFailed(Throwable e, String code, String msg) {
                        consumerUI.finshReference();
                    }
                });
    }
}
