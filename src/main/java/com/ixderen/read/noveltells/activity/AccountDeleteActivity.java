/*
 * Deletes the account when the confirm button is tapped. The request body is the common parameter
 * JSON from ReaderParams, and a loading dialog covers the wait. The reply decides whether the
 * local token is cleared or the error is shown.
 */
package com.ixderen.read.noveltells.activity;

import android.view.View;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.Utils;

import ixderen.read.lib_common.activity.BaseActivity;

/**
 * 账户注销: deletes the account on the server, then clears the token and starts the app again.
 */
public class AccountDeleteActivity extends BaseActivity {

    @Override
    protected int resolveLayout(int appTheme) {
        return R.layout.activity_account_delete;
    }

    @Override
    protected void initView() {
        findViewById(R.id.titlebar_back).setOnClickListener(this);
        findViewById(R.id.account_delete_confirm).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onViewClicked(View view) {
        // Only the back and confirm buttons have this listener, so any click that is not back is
        // the confirm tap.
        if (view.getId() == R.id.titlebar_back) {
            finish();
            return;
        }
        showLoaddingDialog("");
        String json = new ReaderParams(this).generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader.example/user/delete-account", json, true, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                hideLoaddingDialog();
                // The response body is not read; any successful reply clears the token.
                Utils.clearUserToken(AccountDeleteActivity.this);
            }

            @Override
            public void onErrorResponse(String ex) {
                hideLoaddingDialog();
                showToastMsg(ex);
            }
        });
    }
}
