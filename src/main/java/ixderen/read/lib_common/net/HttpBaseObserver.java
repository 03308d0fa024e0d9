/*
 * Base RxJava observer for responses that carry a string code and message: code "0" goes to
 * onSuccess, and every other outcome ends in onRequestError with an exception, a code string and a
 * message. Business codes, HTTP failures, missing network and other errors all pass through
 * onError into onFail, which sorts them by exception type. A request started with no connection is
 * disposed in onSubscribe and reported as a network error.
 */
package ixderen.read.lib_common.net;

import com.blankj.utilcode.util.NetworkUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import ixderen.read.lib_common.net.exception.DataErrorException;
import ixderen.read.lib_common.net.exception.NetErrorException;
import ixderen.read.lib_common.net.exception.OtherException;

import retrofit2.HttpException;

@Deprecated
public abstract class HttpBaseObserver<T extends BaseResponse> implements Observer<T> {
    public static final String NET_CODE_SUCESS = "0";
    public static final String NET_ERROR_CODE_TOKEN = "1";
    public static final String NET_ERROR_CODE_SIGNOUT = "2";
    public static final String NET_ERROR_CODE_ELSE = "3";
    public static final String NET_ERROR_CONNECT = "4";

    @Override
    public void onSubscribe(Disposable d) {
        /**
         * 网络状态在发起请求时考虑到网络没有连接 ，在这里终止整改同事走 onError
         */
        if (!NetworkUtils.isConnected()) {//如果没网
            // Disposing first cancels the request; the error then follows the same path as any
            // other failure.
            d.dispose();
            onError(new NetErrorException("No network available now. Please check your network."));
        }
    }

    @Override
    public void onNext(T respBaseBean) {
        /**
         * 根据返回的code值来进行相关逻辑的处理
         */
        if (null != respBaseBean) {
            switch (respBaseBean.getCode()) {
                case NET_CODE_SUCESS:
                    //业务上定义的业务成功
                    onSuccess(respBaseBean);
                    break;
                default://其他错误
                    // A code other than "0" is wrapped so that onFail can recover it. Example:
                    // code "1" with message m ends as onRequestError(e, "1", m).
                    onError(new OtherException(respBaseBean.getCode(), respBaseBean.getMsg()));
                    break;
            }
        } else {//数据获取失败(解析失败)
            onError(new DataErrorException("数据获取失败,请稍后重试"));
        }
    }

    @Override
    public void onError(Throwable e) {
        onFail(e);
    }

    @Override
    public void onComplete() {

    }

    protected abstract void onRequestError(Throwable e, String code, String msg);

    /**
     * 失败之后统一的error处理逻辑
     */
    private void onFail(Throwable e) {
        if (e instanceof HttpException) {//HTTP错误
            String error = "";
            int code = 0;
            try {
                code = ((HttpException) e).code();
                // A null response or body, or a failed read, throws inside the try. The catch then
                // empties the message, while the HTTP status is still passed on, for example 404
                // as "404".
                error = ((HttpException) e).response().errorBody().string();
                if (error == null) {
                    error = "";
                }
            } catch (Exception jsonExc) {
                jsonExc.printStackTrace();
                error = "";
            }
            onRequestError(e, code + "", error);
        } else if (e instanceof OtherException) {//业务错误，比如token失效等
            parseCode((OtherException) e, ((OtherException) e).getCode(), ((OtherException) e).getMsg());
        } else if (e instanceof NetErrorException) {//网络错误
            // Network and unknown errors get a fresh exception of their category and an empty
            // code; the original message is kept.
            onRequestError(new NetErrorException(), "", e.getMessage());
        } else {
            onRequestError(new DataErrorException(), "", e.getMessage());
        }
    }

    private void parseCode(OtherException e, String codeJson, String msg) {
        // Every branch passes the code through unchanged, so the subclass always receives the
        // server's code string.
        switch (codeJson) {
            case NET_ERROR_CODE_TOKEN:
                onRequestError(e, NET_ERROR_CODE_TOKEN, msg);
                break;

            case NET_ERROR_CODE_SIGNOUT:
                onRequestError(e, NET_ERROR_CODE_SIGNOUT, msg);
                //向外抛出错误
                break;
            default:
                //向外抛出错误
                onRequestError(e, codeJson, msg);
                break;
        }
    }

    protected abstract void onSuccess(T t);
}
