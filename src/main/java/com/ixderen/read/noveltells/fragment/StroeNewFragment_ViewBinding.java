/*
 * Binds four views of a store fragment's layout to the fragment's fields when constructed, and
 * clears them again in unbind so the fragment keeps no views after release.
 */
package com.ixderen.read.noveltells.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.view.MyViewPager;
import com.ixderen.read.noveltells.view.SlidingTabLayout;

public class StroeNewFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null here marks the binding as already cleared.
   */
  private StroeNewFragment target;

  @UiThread
  public StroeNewFragment_ViewBinding(StroeNewFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another class, naming
    // the field in the error message.
    target.searchRel = Utils.findRequiredViewAsType(source, R.id.search_rel, "field 'searchRel'", RelativeLayout.class);
    target.shopTab = Utils.findRequiredViewAsType(source, R.id.shop_tab, "field 'shopTab'", SlidingTabLayout.class);
    target.shopViewpager = Utils.findRequiredViewAsType(source, R.id.shop_viewpager, "field 'shopViewpager'", MyViewPager.class);
    target.stroeBookTitle = Utils.findRequiredViewAsType(source, R.id.stroe_book_title, "field 'stroeBookTitle'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StroeNewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchRel = null;
    target.shopTab = null;
    target.shopViewpager = null;
    target.stroeBookTitle = null;
  }
}
