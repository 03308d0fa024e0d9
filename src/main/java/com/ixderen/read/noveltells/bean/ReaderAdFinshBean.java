package com.ixderen.read.noveltells.bean;

/**
 * The free-by-ads state after an ad was watched: ad_watch_num of ad_watch_count watched.
 */
public class ReaderAdFinshBean {
    private int btn;
    private int ad_watch_num;
    private int ad_watch_count;

    public int getBtn() {
        return btn;
    }

    public int getAd_watch_num() {
        return ad_watch_num;
    }

    public int getAd_watch_count() {
        return ad_watch_count;
    }
}
