package com.ixderen.read.noveltells.bean;

/**
 * A web payment to open: its page and the server's order id.
 */
public class PayUrlBean {
    private String url;
    private String order_id;

    public String getUrl() {
        return url;
    }

    public String getOrder_id() {
        return order_id;
    }
}
