/*
 * Collects a typed reason after a Google Play top-up is given up. On submit it posts the reason
 * with the order ids through StoreApiLibUtils on an io thread. Both buttons end by closing the
 * page, and the request's success and failure callbacks do nothing.
 */
package com.ixderen.read.noveltells.activity;

import android.view.View;
import android.widget.EditText;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.StoreApiLibUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import ixderen.read.lib_common.activity.BaseActivity;
import ixderen.read.lib_common.net.BaseResponse;

/**
 * Asks why a Google Play top-up was given up and reports the answer with the order ids from the
 * extras "name", "orderid" and "gpaid".
 */
public class SendPayCalcelActivity extends BaseActivity {
    private EditText reasonEdit;

    @Override
    protected int resolveLayout(int appTheme) {
        return R.layout.activity_send_pay_cancel;
    }

    @Override
    protected void initView() {
        reasonEdit = findViewById(R.id.pay_cancel_reason);
        findViewById(R.id.pay_cancel_close).setOnClickListener(this);
        findViewById(R.id.pay_cancel_submit).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onViewClicked(View view) {
        if (view.getId() == R.id.pay_cancel_submit) {
            ReaderParams params = new ReaderParams(this);
            // getStringExtra yields null for any of these extras that is absent.
            params.putExtraParams("name", getIntent().getStringExtra("name"));
            // The channel is always sent as "2".
            params.putExtraParams("pay_channel", "2");
            params.putExtraParams("trade_no", getIntent().getStringExtra("orderid"));
            params.putExtraParams("out_trade_no", getIntent().getStringExtra("gpaid"));
            params.putExtraParams("reason", reasonEdit.getText().toString());
            // content is always sent empty; the typed text goes in reason.
            params.putExtraParams("content", "");
            // The request runs on an io thread, and its callbacks are delivered on the main
            // thread.
            StoreApiLibUtils.getInstance().sendCacelContent(params.generateParamsJson())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<BaseResponse<Object>>() {
                        @Override
                        protected void onSuccess(BaseResponse<Object> result) {
                        }

                        @Override
                        protected void onFailed(Throwable e, String code, String msg) {
                        }
                    });
        }
        // Runs for close and submit alike. On submit it runs right after the request is sent,
        // without waiting for the result, so the callbacks may arrive after the page is gone.
        finish();
    }
}
