/*
 * Base RxJava observer that turns each BaseResponse into calls to the subclass's onSuccess,
 * onFailed or onDataError. It chooses the call from the string code in the response. onSubscribe
 * cancels the request at once when there is no network. Transport and HTTP errors reach onError
 * and are mapped by onFail into onFailed with a code and a message. Some codes also show a toast,
 * post a user-refresh event, or tell the user the account is gone and clear the token.
 */
package com.ixderen.read.noveltells.http;

import android.app.Activity;
import android.app.Dialog;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.facebook.FacebookActivity;
import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.config.ReaderApplication;
import com.ixderen.read.noveltells.config.ReaderConfig;
import com.ixderen.read.noveltells.eventbus.MineMessage;
import com.ixderen.read.noveltells.utils.Utils;
import com.ixderen.read.noveltells.view.common.BaseAlertDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import ixderen.read.lib_common.eventbus.EventBusUtils;
import ixderen.read.lib_common.net.BaseResponse;
import ixderen.read.lib_common.net.exception.DataErrorException;
import ixderen.read.lib_common.net.exception.NetErrorException;

import retrofit2.HttpException;

public abstract class BaseObserver<T extends BaseResponse> implements Observer<T> {

    /**
     * Codes are compared as strings, so the success code is "0", not the number 0.
     */
    public static final String NET_CODE_SUCESS = "0";                      //成功

    @Override
    public void onSubscribe(Disposable d) {
        // When offline, the subscription is disposed and a NetErrorException goes through onError,
        // so the subclass gets onFailed with that message.
        boolean connected = NetworkUtils.isConnected();
        if (!connected) {
            d.dispose();
            onError(new NetErrorException("No network available now. Please check your network."));
        }
    }

    @Override
    public void onNext(T response) {
        if (response != null) {
            switch (response.getCode()) {
                case NET_CODE_SUCESS:
                    onSuccess(response);
                    break;
                // "301": a logged-in user gets a flag to refresh the user center, an event and a
                // toast. onFailed is called with an empty code and message in every case.
                case "301":
                    if (Utils.isLogin(ReaderApplication.getAppContext())) {
                        ReaderConfig.REFREASH_USERCENTER = true;
                        EventBusUtils.getInstanse().postEvent(new MineMessage("mine_message_reference_userinfo"));
                        ToastUtils.showShort(response.getMsg());
                    }
                    onFailed(null, "", "");
                    break;
                // "315" shows the server message but is still handled as a success.
                case "315":
                    ToastUtils.showShort(response.getMsg());
                    onSuccess(response);
                    break;
                // "331" and "332" go only to onDataError, with the whole response. Its default
                // body is empty, so a subclass that doesn't override it gets no callback for these
                // codes.
                case "331":
                case "332":
                    onDataError(new DataErrorException(), response.getCode(), response);
                    break;
                // "701" and "802" fail with the server message and no toast.
                case "701":
                case "802":
                    onFailed(null, "", response.getMsg());
                    break;
                default:
                    // Every other code shows its message, except "311" and "300".
                    if(!response.getCode().equals("311") && !response.getCode().equals("300")){
                        ToastUtils.showShort(response.getMsg());
                    }

                    // For "300" and "334", a dialog asks the user to restart and clears the token
                    // on confirm. The isPopInvalidUser flag shows the dialog once per process.
                    // With no current activity, or when it is FacebookActivity, the token is
                    // cleared at once with no dialog.
                    if (response.getCode().equals("300") || response.getCode().equals("334")) {
                        Activity currentActivity = AppManager.getCurrentActivity();
                        if (currentActivity != null&&!(currentActivity instanceof FacebookActivity)){
                            if (!ReaderApplication.isPopInvalidUser) {
                                ReaderApplication.isPopInvalidUser = true;
                                // The dialog is built on the UI thread because onNext may run on
                                // another thread.
                                currentActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Dialog dialogSingle = new BaseAlertDialog(currentActivity, 4, "Tips", "The current user has been deleted, Need to restart the App.",new BaseAlertDialog.OnListener() {
                                            @Override
                                            public void onCacel() {
                                            }

                                            @Override
                                            public void onConfirm() {
                                                Utils.clearUserToken(currentActivity);
                                            }
                                        });
                                        dialogSingle.setCancelable(false);
                                        dialogSingle.show();
                                    }
                                });
                            }
                        }else{
                            Utils.clearUserToken(currentActivity);
                        }
                    }
                    // Every default-branch code ends here, including "300" and "334" after the
                    // dialog or the token clearing.
                    onFailed(null, response.getCode(), response.getMsg());
                    break;
            }
        } else {
            onError(new DataErrorException("Json formatter error"));
        }
    }

    /**
     * Maps errors to onFailed. An HttpException passes its status and error body, for example a
     * 500 becomes onFailed(e, "500", body). If reading the body throws, the status is kept and the
     * message stays "".
     */
    private void onFail(Throwable e) {
        if (e instanceof HttpException) {
            String msg = "";
            int errCode = 0;
            try {
                errCode = ((HttpException) e).code();
                msg = ((HttpException) e).response().errorBody().string();
                msg = msg == null ? "" : msg;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            onFailed(e, errCode + "", msg);
        } else if (e instanceof NetErrorException) {
            // A new NetErrorException is passed, but the original message is kept.
            onFailed(new NetErrorException(), "", e.getMessage());
        } else {
            // Any other throwable, including the "Json formatter error" from onNext, is reported
            // as a DataErrorException with the original message.
            onFailed(new DataErrorException(), "", e.getMessage());
        }
    }

    protected void onDataError(Throwable e, String code, T response) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        onFail(e);
    }

    protected abstract void onSuccess(T response);

    protected abstract void onFailed(Throwable throwable, String code, String msg);
}
