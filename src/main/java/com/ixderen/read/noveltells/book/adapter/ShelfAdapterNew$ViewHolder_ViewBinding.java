/*
 * Finds the six views of a ShelfAdapterNew.ViewHolder inside a row view and assigns them to the
 * holder's fields. The constructor does all the lookups. unbind nulls both the stored holder and
 * its fields, and it can succeed only once.
 */
package com.ixderen.read.noveltells.book.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderen.read.noveltells.R;

public class ShelfAdapterNew$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder from construction until unbind. It is null afterwards, which is how a
   * repeated unbind is detected.
   */
  private ShelfAdapterNew.ViewHolder target;

  /**
   * Each lookup uses findRequiredViewAsType, which fails if the id is absent from source or the
   * view is not of the given class. The quoted field name is used in that failure message.
   */
  @UiThread
  public ShelfAdapterNew$ViewHolder_ViewBinding(ShelfAdapterNew.ViewHolder target, View source) {
    this.target = target;

    target.item_store_label_male_vertical_layout = Utils.findRequiredViewAsType(source, R.id.item_store_label_male_vertical_layout, "field 'item_store_label_male_vertical_layout'", LinearLayout.class);
    target.item_store_label_male_vertical_img = Utils.findRequiredViewAsType(source, R.id.item_store_label_male_vertical_img, "field 'item_store_label_male_vertical_img'", ImageView.class);
    target.item_store_label_male_vertical_text = Utils.findRequiredViewAsType(source, R.id.item_store_label_male_vertical_text, "field 'item_store_label_male_vertical_text'", TextView.class);
    target.item_store_label_male_vertical_text2 = Utils.findRequiredViewAsType(source, R.id.item_store_label_male_vertical_text2, "field 'item_store_label_male_vertical_text2'", TextView.class);
    target.shelfitem_check = Utils.findRequiredViewAsType(source, R.id.shelfitem_check, "field 'shelfitem_check'", CheckBox.class);
    target.store_label_male_img = Utils.findRequiredViewAsType(source, R.id.store_label_male_img, "field 'store_label_male_img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShelfAdapterNew.ViewHolder target = this.target;
    // A second call finds target already null and throws IllegalStateException rather than doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item_store_label_male_vertical_layout = null;
    target.item_store_label_male_vertical_img = null;
    target.item_store_label_male_vertical_text = null;
    target.item_store_label_male_vertical_text2 = null;
    target.shelfitem_check = null;
    target.store_label_male_img = null;
  }
}
