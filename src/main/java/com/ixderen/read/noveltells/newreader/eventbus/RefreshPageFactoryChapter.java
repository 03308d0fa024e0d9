/*
 * Carries an activity and a chapter item together as one event.
 */
package com.ixderen.read.noveltells.newreader.eventbus;

import android.app.Activity;

import com.ixderen.read.noveltells.bean.ChapterItem;

public class RefreshPageFactoryChapter {

    public Activity activity;
    public ChapterItem bookChapter;
}
