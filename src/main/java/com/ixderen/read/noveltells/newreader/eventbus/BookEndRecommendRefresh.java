/*
 * An event carrying a single flag, isFinish, which is fixed when the event is built and read
 * through isFinish().
 */
package com.ixderen.read.noveltells.newreader.eventbus;

public class BookEndRecommendRefresh {

    private boolean isFinish;

    // No subscriber reads the second flag.
    public BookEndRecommendRefresh(boolean isFinish, boolean isRefresh) {
        this.isFinish = isFinish;
    }

    public boolean isFinish() {
        return isFinish;
    }
}
