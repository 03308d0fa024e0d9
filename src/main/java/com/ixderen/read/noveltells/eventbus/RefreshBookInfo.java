/*
 * Event carrying one boolean, isRefresh, which its only constructor sets.
 */
package com.ixderen.read.noveltells.eventbus;

public class RefreshBookInfo {

    public boolean isRefresh;

    public RefreshBookInfo(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }
}
