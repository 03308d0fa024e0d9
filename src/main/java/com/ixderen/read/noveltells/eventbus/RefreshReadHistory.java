/*
 * Event payload holding one boolean, PRODUCT, which the constructor sets and which can be read or
 * replaced through its getter and setter.
 */
package com.ixderen.read.noveltells.eventbus;

public class RefreshReadHistory {


    boolean PRODUCT;


    public RefreshReadHistory( boolean PRODUCT) {
        this.PRODUCT = PRODUCT;
    }

    public boolean isPRODUCT() {
        return PRODUCT;
    }

    public void setPRODUCT(boolean PRODUCT) {
        this.PRODUCT = PRODUCT;
    }
}
