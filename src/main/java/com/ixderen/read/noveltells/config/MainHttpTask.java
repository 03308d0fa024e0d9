/*
 * Keeps one shared instance that posts a ReaderParams request to the store index endpoint, with
 * the caller's sign added as an extra parameter. The raw response string goes unchanged to the
 * GetHttpData callback, and the caller does all the parsing. A failed request ends silently in the
 * empty onErrorResponse.
 */
package com.ixderen.read.noveltells.config;

import android.app.Activity;

import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.utils.HttpUtils;

/**
 * Loads a page's data by its sign ("StoreBookMan", "StoreBookWoMan", ...) and hands over the data
 * JSON. Errors give no callback.
 */
public class MainHttpTask {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final MainHttpTask instance = new MainHttpTask();

    public static MainHttpTask getInstance() {
        return instance;
    }

    public void getResultString(Activity activity, String sign, String params, final GetHttpData getHttpData) {
        ReaderParams readerParams = new ReaderParams(activity);
        readerParams.putExtraParams("sign", sign);
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader.example/store/index", readerParams.generateParamsJson(), false, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                // The callback gets the body exactly as HttpUtils delivered it.
                getHttpData.getHttpData(response);
            }

            @Override
            public void onErrorResponse(String ex) {
            }
        });
    }

    public interface GetHttpData {
        void getHttpData(String response);
    }
}
