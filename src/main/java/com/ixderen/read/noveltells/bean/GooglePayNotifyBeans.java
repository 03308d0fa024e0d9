/*
 * Holds the list of pending purchase notices and lets new ones be appended.
 */
package com.ixderen.read.noveltells.bean;

import java.util.List;

/**
 * Google Play purchases whose credit the server has not confirmed yet, kept in the preferences.
 */
public class GooglePayNotifyBeans {
    private List<GooglePayNotifyBean> list;

    public List<GooglePayNotifyBean> getList() {
        return list;
    }

    public void setList(List<GooglePayNotifyBean> list) {
        this.list = list;
    }

    public void addItem(GooglePayNotifyBean item) {
        // Appends to the list as set. The list starts out null, so setList must come first, or
        // this call throws a NullPointerException.
        list.add(item);
    }

    /**
     * An inner class, not a static one: each notice is created through an outer instance, as in
     * beans.new GooglePayNotifyBean(type, payId, orderId).
     */
    public class GooglePayNotifyBean {
        private int type;
        private String payId;
        private String orderId;

        public GooglePayNotifyBean(int type, String payId, String orderId) {
            this.type = type;
            this.payId = payId;
            this.orderId = orderId;
        }

        public String getPayId() {
            return payId;
        }
    }
}
