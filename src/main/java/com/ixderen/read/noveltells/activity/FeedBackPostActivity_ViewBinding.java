/*
 * Attaches the activity's optional title back image to its titlebarBack field and clears it again
 * on unbind, which throws if called twice.
 */
package com.ixderen.read.noveltells.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderen.read.noveltells.R;

public final class FeedBackPostActivity_ViewBinding implements Unbinder {
    private FeedBackPostActivity target;

    @UiThread
    public FeedBackPostActivity_ViewBinding(FeedBackPostActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FeedBackPostActivity_ViewBinding(FeedBackPostActivity target, View source) {
        this.target = target;

        // Optional lookup: if the layout has no such id, the field is set to null instead of
        // throwing, so the activity must check it before use.
        target.titlebarBack = Utils.findOptionalViewAsType(source, R.id.titlebar_back, "field 'titlebarBack'", ImageView.class);
    }

    @Override
    public void unbind() {
        FeedBackPostActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titlebarBack = null;
    }
}
