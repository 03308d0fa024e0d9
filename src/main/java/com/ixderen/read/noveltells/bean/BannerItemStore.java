package com.ixderen.read.noveltells.bean;

/**
 * One banner of the store.
 */
public class BannerItemStore {
    private String image;

    public String getImage() {
        return image;
    }
}
