/*
 * Binds NewBookInfoActivity's layout views to its fields by id. Clicks on back, share_img and the
 * start-reading button are routed to the activity's onClick through ButterKnife's
 * DebouncingOnClickListener. The three clickable views are kept so unbind can remove their
 * listeners after nulling the activity's fields. Calling unbind a second time throws
 * IllegalStateException.
 */
package com.ixderen.read.noveltells.book.bookinfo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixderen.read.noveltells.R;

public class NewBookInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value here is how a repeated unbind is detected.
   */
  private NewBookInfoActivity target;

  /**
   * Each clickable view is held only so unbind can detach its listener.
   */
  private View view7f0800c6;

  private View view7f0803c7;

  private View view7f080081;

  @UiThread
  public NewBookInfoActivity_ViewBinding(NewBookInfoActivity target) {
    // With no explicit root, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewBookInfoActivity_ViewBinding(final NewBookInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout. The description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", RelativeLayout.class);
    view7f0800c6 = view;
    // The debouncing listener drops rapid repeat clicks, then passes the view on so onClick can
    // switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_img, "field 'shareImg' and method 'onClick'");
    target.shareImg = Utils.castView(view, R.id.share_img, "field 'shareImg'", RelativeLayout.class);
    view7f0803c7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handlers are found and type-checked in one step.
    target.mCoverViewPager = Utils.findRequiredViewAsType(source, R.id.vp_header, "field 'mCoverViewPager'", ViewPager2.class);
    target.mContentViewPage = Utils.findRequiredViewAsType(source, R.id.content_re, "field 'mContentViewPage'", ViewPager2.class);
    view = Utils.findRequiredView(source, R.id.activity_book_info_start_read, "field 'activity_book_info_start_read' and method 'onClick'");
    target.activity_book_info_start_read = Utils.castView(view, R.id.activity_book_info_start_read, "field 'activity_book_info_start_read'", LinearLayout.class);
    view7f080081 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bookEndTop = Utils.findRequiredViewAsType(source, R.id.book_end_top, "field 'bookEndTop'", LinearLayout.class);
    target.toFansList = Utils.findRequiredViewAsType(source, R.id.to_fans_list, "field 'toFansList'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewBookInfoActivity target = this.target;
    // Guards against a second unbind once the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.shareImg = null;
    target.mCoverViewPager = null;
    target.mContentViewPage = null;
    target.activity_book_info_start_read = null;
    target.bookEndTop = null;
    target.toFansList = null;

    // Each stored clickable view loses its listener, so later clicks no longer reach the activity.
    view7f0800c6.setOnClickListener(null);
    view7f0800c6 = null;
    view7f0803c7.setOnClickListener(null);
    view7f0803c7 = null;
    view7f080081.setOnClickListener(null);
    view7f080081 = null;
  }
}
