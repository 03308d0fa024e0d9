/*
 * Binds and releases the check box of a NovelFragmentNew shelf item holder. The constructor finds
 * the view with id shelfitem_check under the source view and stores it in the holder. unbind
 * clears the field and may run only once.
 */
package com.ixderen.read.noveltells.fragment;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderen.read.noveltells.R;

public class NovelFragmentNew$ViewHolder_ViewBinding implements Unbinder {
  private NovelFragmentNew.ViewHolder target;

  @UiThread
  public NovelFragmentNew$ViewHolder_ViewBinding(NovelFragmentNew.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a CheckBox. The quoted
    // text names the field in that error.
    target.shelfitem_check = Utils.findRequiredViewAsType(source, R.id.shelfitem_check, "field 'shelfitem_check'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NovelFragmentNew.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shelfitem_check = null;
  }
}
