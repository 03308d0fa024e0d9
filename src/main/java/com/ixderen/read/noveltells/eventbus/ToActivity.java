/*
 * Event carrying a Uri and a push id string, which its constructor sets.
 */
package com.ixderen.read.noveltells.eventbus;

import android.net.Uri;

public class ToActivity {

    public Uri uri;
    public String pushId;

    public ToActivity(Uri uri, String pushId) {
        this.uri = uri;
        this.pushId = pushId;
    }
}
