/*
 * Connects three text views of a recommendation screen to a RecommendFragment and later releases
 * them. The constructor finds each view by id under the source view and fails if one is missing or
 * of another type. unbind nulls all three and throws if called a second time.
 */
package com.ixderen.read.noveltells.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderen.read.noveltells.R;

public class RecommendFragment_ViewBinding implements Unbinder {
  private RecommendFragment target;

  @UiThread
  public RecommendFragment_ViewBinding(RecommendFragment target, View source) {
    this.target = target;

    target.recBookNameTe = Utils.findRequiredViewAsType(source, R.id.rec_book_name_te, "field 'recBookNameTe'", TextView.class);
    target.recBookTitle = Utils.findRequiredViewAsType(source, R.id.rec_book_title, "field 'recBookTitle'", TextView.class);
    target.recBookContent = Utils.findRequiredViewAsType(source, R.id.rec_book_content, "field 'recBookContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the exception above.
    this.target = null;

    target.recBookNameTe = null;
    target.recBookTitle = null;
    target.recBookContent = null;
  }
}
