package com.ixderen.read.noveltells.http;

import okhttp3.Request;

/**
 * OkHttpEngine's answer: the body text, or the failed request (null when offline) and its cause.
 */
public interface ResultCallback {

    void onError(Request request, Exception e);

    void onResponse(String response);
}
