/*
 * Connects the book-end recommendation screen to its layout. The constructor looks up each
 * required view by id, stores it in the screen's field, and sends clicks from five views to the
 * screen's single onClick. unbind must run once to undo this: it clears the screen's fields, then
 * detaches and drops each click listener.
 */
package com.ixderen.read.noveltells.book;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.ixderen.read.noveltells.R;

public class BookEndRecommendActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound screen until unbind; a null value marks the bindings as already cleared.
     */
    private BookEndRecommendActivity target;

    /**
     * Each view with a click listener is kept here so unbind can remove its listener later.
     */
    private View viewBack;

    private View viewShareImg;

    private View viewStartRead;

    private View viewToFansList;

    private View viewToGifts;

    /**
     * Binds against the activity's window decor view, which contains every id looked up below.
     */
    @UiThread
    public BookEndRecommendActivity_ViewBinding(BookEndRecommendActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each required lookup fails with the given description if the id is not found under source,
     * so a layout change that drops one of these ids fails here at bind time.
     */
    @UiThread
    public BookEndRecommendActivity_ViewBinding(final BookEndRecommendActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", RelativeLayout.class);
        viewBack = view;
        // Every click listener forwards the clicked view to the same onClick, so that method must
        // tell the views apart by id. The debouncing base drops rapid repeated clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_img, "field 'shareImg' and method 'onClick'");
        target.shareImg = Utils.castView(view, R.id.share_img, "field 'shareImg'", RelativeLayout.class);
        viewShareImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // These views are assigned only to fields and get no click listener, so unbind only nulls
        // them.
        target.mCoverViewPager = Utils.findRequiredViewAsType(source, R.id.vp_header, "field 'mCoverViewPager'", ViewPager2.class);
        target.mContentViewPage = Utils.findRequiredViewAsType(source, R.id.content_re, "field 'mContentViewPage'", ViewPager2.class);
        view = Utils.findRequiredView(source, R.id.activity_book_info_start_read, "field 'activity_book_info_start_read' and method 'onClick'");
        target.activity_book_info_start_read = Utils.castView(view, R.id.activity_book_info_start_read, "field 'activity_book_info_start_read'", LinearLayout.class);
        viewStartRead = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.bookEndTop = Utils.findRequiredViewAsType(source, R.id.book_end_top, "field 'bookEndTop'", LinearLayout.class);
        target.endFansLin = Utils.findRequiredViewAsType(source, R.id.end_fans_lin, "field 'endFansLin'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.to_fans_list, "field 'toFansList' and method 'onClick'");
        target.toFansList = Utils.castView(view, R.id.to_fans_list, "field 'toFansList'", RelativeLayout.class);
        viewToFansList = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.endAuthorWorksRe = Utils.findRequiredViewAsType(source, R.id.end_author_works_re, "field 'endAuthorWorksRe'", RecyclerView.class);
        target.authorWorksLl = Utils.findRequiredViewAsType(source, R.id.author_works_ll, "field 'authorWorksLl'", LinearLayout.class);
        target.endBookFansHeadRe = Utils.findRequiredViewAsType(source, R.id.end_book_fans_head_re, "field 'endBookFansHeadRe'", RecyclerView.class);
        target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
        // This view has no field on the screen; it is kept only here so its listener can be
        // removed in unbind.
        view = Utils.findRequiredView(source, R.id.to_gifts, "method 'onClick'");
        viewToGifts = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    /**
     * Subclasses that override this must call the superclass version, or the screen's fields and
     * listeners stay in place.
     */
    @Override
    @CallSuper
    public void unbind() {
        BookEndRecommendActivity target = this.target;
        // A second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the field writes, so a later call hits the check above.
        this.target = null;

        target.back = null;
        target.shareImg = null;
        target.mCoverViewPager = null;
        target.mContentViewPage = null;
        target.activity_book_info_start_read = null;
        target.bookEndTop = null;
        target.endFansLin = null;
        target.toFansList = null;
        target.endAuthorWorksRe = null;
        target.authorWorksLl = null;
        target.endBookFansHeadRe = null;
        target.appbar = null;

        // Removing the listeners drops their references to the screen, since each listener
        // captures it.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewShareImg.setOnClickListener(null);
        viewShareImg = null;
        viewStartRead.setOnClickListener(null);
        viewStartRead = null;
        viewToFansList.setOnClickListener(null);
        viewToFansList = null;
        viewToGifts.setOnClickListener(null);
        viewToGifts = null;
    }
}
