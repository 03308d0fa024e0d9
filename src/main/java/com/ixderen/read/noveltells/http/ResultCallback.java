package com.ixderen.read.noveltells.http;

import okhttp3.Request;

public interface ResultCallback {

    void onError(Request request, Exception e);

    void onResponse(String response);
}
