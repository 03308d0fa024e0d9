/*
 * Assigns SearchActivity's view fields from the layout by id and routes taps on the cancel text
 * and the delete icon to target.getEvent. Both taps go through ButterKnife's
 * DebouncingOnClickListener, which collapses rapid repeated clicks into one. The two clickable
 * views are also kept in this binding, so unbind can detach their listeners after the activity's
 * fields are nulled.
 */
package com.ixderen.read.noveltells.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.view.ObservableScrollView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;

    /**
     * Kept only so unbind can remove the listener once target's fields are cleared.
     */
    private View cancelView;
    private View deleteImgView;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;

        // The one-argument constructor finds these in the decor view, so setContentView must have
        // run first.
        target.closeEt = Utils.findRequiredViewAsType(source, R.id.close_et, "field 'closeEt'", ImageView.class);
        // The field fragment_option_listview is filled from the activity_search_keywords_listview
        // id, not an id of its own name.
        target.fragment_option_listview = Utils.findRequiredViewAsType(source, R.id.activity_search_keywords_listview, "field 'fragment_option_listview'", RecyclerView.class);
        target.searchRe = Utils.findRequiredViewAsType(source, R.id.search_re, "field 'searchRe'", SmartRefreshLayout.class);
        target.activity_search_keywords = Utils.findRequiredViewAsType(source, R.id.activity_search_keywords, "field 'activity_search_keywords'", EditText.class);
        View view;
        // The view is looked up untyped and then cast, because it serves both as the typed field
        // and as the owner of the click listener. The message names the method so a lookup failure
        // reports both uses.
        view = Utils.findRequiredView(source, R.id.activity_search_cancel, "field 'activity_search_cancel' and method 'getEvent'");
        target.activity_search_cancel = Utils.castView(view, R.id.activity_search_cancel, "field 'activity_search_cancel'", TextView.class);
        cancelView = view;
        // target is final so this listener can call back into it, and getEvent receives the tapped
        // view to tell cancel from delete.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getEvent(p0);
            }
        });
        target.activity_search_hotwords_grid = Utils.findRequiredViewAsType(source, R.id.activity_search_hotwords_grid, "field 'activity_search_hotwords_grid'", RecyclerView.class);
        target.activity_search_book_grid = Utils.findRequiredViewAsType(source, R.id.activity_search_book_grid, "field 'activity_search_book_grid'", RecyclerView.class);
        target.searchHistoryRe = Utils.findRequiredViewAsType(source, R.id.search_history_re, "field 'searchHistoryRe'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.delete_img, "field 'deleteImg' and method 'getEvent'");
        target.deleteImg = Utils.castView(view, R.id.delete_img, "field 'deleteImg'", RelativeLayout.class);
        deleteImgView = view;
        // The same getEvent handler serves the delete icon, which is told apart by the view passed
        // in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getEvent(p0);
            }
        });
        target.activity_search_keywords_scrollview = Utils.findRequiredViewAsType(source, R.id.activity_search_keywords_scrollview, "field 'activity_search_keywords_scrollview'", ObservableScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchActivity target = this.target;
        // Calling unbind twice throws, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.closeEt = null;
        target.fragment_option_listview = null;
        target.searchRe = null;
        target.activity_search_keywords = null;
        target.activity_search_cancel = null;
        target.activity_search_hotwords_grid = null;
        target.activity_search_book_grid = null;
        target.searchHistoryRe = null;
        target.deleteImg = null;
        target.activity_search_keywords_scrollview = null;

        // The listeners are removed through the saved views because target's fields are already
        // null by this point.
        cancelView.setOnClickListener(null);
        cancelView = null;
        deleteImgView.setOnClickListener(null);
        deleteImgView = null;
    }
}
