/*
 * Holds one reply as a string code, a message and a typed payload, all read-only here.
 */
package ixderen.read.lib_common.net;

/**
 * The server's envelope: {"code":"0","msg":"...","data":{...}}. Code "0" is success.
 */
public class BaseResponse<T> {

    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
