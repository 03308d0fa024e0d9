/* Stand-in for huntmobi web2app's DataCallback. */
package com.huntmobi.web2app.utils;

public interface DataCallback {
    void CallbackDealwith(String[] data);

    void UpdateW2aDataEvent(String data);
}
