/* Stand-in for huntmobi web2app's OutNetCallback. */
package com.huntmobi.web2app.utils;

public interface OutNetCallback {
    void UpdateW2aDataEvent(String data);

    void callbackDealwith(Object data);
}
