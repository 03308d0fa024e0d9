/*
 * Wires the reading screen's views into ReadActivity. The constructor looks up each required view
 * by id and stores it in the activity's field. On seven of those views it installs a debouncing
 * listener that forwards the tap to the activity's single onClick. unbind reverses this by nulling
 * every field and detaching the seven listeners, and it may run only once per binding, because a
 * second call throws. Construction must happen on the UI thread once the activity's layout is in
 * the window, or the required lookups fail.
 */
package com.ixderen.read.noveltells.newreader;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.newreader.page.PageView;

public class ReadActivity_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind; null afterwards marks the binding as spent.
   */
  private ReadActivity target;

  /**
   * The click views are kept here rather than read back from the activity, because finish_img has
   * no activity field and unbind must still detach its listener.
   */
  private View giftsClick;
  private View dayNightClick;
  private View directoryClick;
  private View settingClick;
  private View shareClick;
  private View downClick;
  private View finishClick;

  @UiThread
  public ReadActivity_ViewBinding(ReadActivity target) {
    // Uses the window's decor view as the search root, so views anywhere in the window can be
    // found, not only those in the content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReadActivity_ViewBinding(final ReadActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view is of
    // another class; the quoted text names the field in that message.
    target.mPvPage = Utils.findRequiredViewAsType(source, R.id.read_PageView, "field 'mPvPage'", PageView.class);
    target.activity_read_top_menu = Utils.findRequiredView(source, R.id.activity_read_top_menu, "field 'activity_read_top_menu'");
    target.activity_read_bottom_view = Utils.findRequiredViewAsType(source, R.id.activity_read_bottom_view, "field 'activity_read_bottom_view'", RelativeLayout.class);
    // Click targets are fetched as plain View first and then cast for the field, so one reference
    // serves as both the typed field and the listener holder.
    view = Utils.findRequiredView(source, R.id.activity_read_bottom_gifts_view, "field 'activity_read_bottom_gifts_view' and method 'onClick'");
    // castView throws if the found view is not a LinearLayout, so changing this container's type
    // in the layout breaks binding at start.
    target.activity_read_bottom_gifts_view = Utils.castView(view, R.id.activity_read_bottom_gifts_view, "field 'activity_read_bottom_gifts_view'", LinearLayout.class);
    giftsClick = view;
    // DebouncingOnClickListener ignores further taps on any debounced view until the main thread
    // has moved past the current one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven listeners forward to this same method with the tapped view, so the view passed
        // in is the only clue to which control was used.
        target.onClick(p0);
      }
    });
    target.activity_read_change_day_night = Utils.findRequiredViewAsType(source, R.id.activity_read_change_day_night, "field 'activity_read_change_day_night'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.activity_read_change_day_night_ll, "field 'activity_read_change_day_night_ll' and method 'onClick'");
    target.activity_read_change_day_night_ll = Utils.castView(view, R.id.activity_read_change_day_night_ll, "field 'activity_read_change_day_night_ll'", LinearLayout.class);
    dayNightClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.authorFistNoteLayout = Utils.findRequiredView(source, R.id.book_first_author_note_layout, "field 'authorFistNoteLayout'");
    target.rewardLayout = Utils.findRequiredView(source, R.id.public_book_bottom_reward_layout, "field 'rewardLayout'");
    target.authorWordsLayout = Utils.findRequiredView(source, R.id.public_book_author_words_layout, "field 'authorWordsLayout'");
    target.purchaseLayout = Utils.findRequiredView(source, R.id.activity_read_purchase_layout, "field 'purchaseLayout'");
    target.bookReadLoad = Utils.findRequiredViewAsType(source, R.id.book_read_load_image, "field 'bookReadLoad'", ImageView.class);
    target.tv_directory = Utils.findRequiredViewAsType(source, R.id.tv_directory, "field 'tv_directory'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_directory_ll, "field 'tv_directory_ll' and method 'onClick'");
    target.tv_directory_ll = Utils.castView(view, R.id.tv_directory_ll, "field 'tv_directory_ll'", LinearLayout.class);
    directoryClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_setting = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'tv_setting'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_setting_ll, "field 'tv_setting_ll' and method 'onClick'");
    target.tv_setting_ll = Utils.castView(view, R.id.tv_setting_ll, "field 'tv_setting_ll'", LinearLayout.class);
    settingClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.titlebar_share, "field 'titlebar_share' and method 'onClick'");
    target.titlebar_share = Utils.castView(view, R.id.titlebar_share, "field 'titlebar_share'", RelativeLayout.class);
    shareClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.directory_text = Utils.findRequiredViewAsType(source, R.id.directory_text, "field 'directory_text'", TextView.class);
    target.setting_text = Utils.findRequiredViewAsType(source, R.id.setting_text, "field 'setting_text'", TextView.class);
    target.activityReadYopBookname = Utils.findRequiredViewAsType(source, R.id.activity_read_top_bookname, "field 'activityReadYopBookname'", TextView.class);
    target.night_text = Utils.findRequiredViewAsType(source, R.id.night_text, "field 'night_text'", TextView.class);
    target.activity_read_top_back_img = Utils.findRequiredViewAsType(source, R.id.activity_read_top_back_img, "field 'activity_read_top_back_img'", ImageView.class);
    target.bookReadTryLayout = Utils.findRequiredView(source, R.id.book_read_try_layout, "field 'bookReadTryLayout'");
    target.shareImg = Utils.findRequiredViewAsType(source, R.id.share_img, "field 'shareImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.titlebar_down, "field 'titlebarDown' and method 'onClick'");
    target.titlebarDown = Utils.castView(view, R.id.titlebar_down, "field 'titlebarDown'", RelativeLayout.class);
    downClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bulkPurchaseImg = Utils.findRequiredViewAsType(source, R.id.bulk_purchase_img, "field 'bulkPurchaseImg'", ImageView.class);
    // finish_img is looked up only to receive a listener; no activity field is set for it, so the
    // view is held only in finishClick.
    view = Utils.findRequiredView(source, R.id.finish_img, "method 'onClick'");
    finishClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before this.target is nulled so the field clearing below still reaches the
    // activity.
    ReadActivity target = this.target;
    // Calling unbind twice throws here, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled in the order they were bound; the order is not significant, only that none
    // keeps a view after unbind.
    target.mPvPage = null;
    target.activity_read_top_menu = null;
    target.activity_read_bottom_view = null;
    target.activity_read_bottom_gifts_view = null;
    target.activity_read_change_day_night = null;
    target.activity_read_change_day_night_ll = null;
    target.authorFistNoteLayout = null;
    target.rewardLayout = null;
    target.authorWordsLayout = null;
    target.purchaseLayout = null;
    target.bookReadLoad = null;
    target.tv_directory = null;
    target.tv_directory_ll = null;
    target.tv_setting = null;
    target.tv_setting_ll = null;
    target.titlebar_share = null;
    target.directory_text = null;
    target.setting_text = null;
    target.activityReadYopBookname = null;
    target.night_text = null;
    target.activity_read_top_back_img = null;
    target.bookReadTryLayout = null;
    target.shareImg = null;
    target.titlebarDown = null;
    target.bulkPurchaseImg = null;

    // Each anonymous listener captures target, so it is removed from its view before the view
    // reference is dropped.
    giftsClick.setOnClickListener(null);
    giftsClick = null;
    dayNightClick.setOnClickListener(null);
    dayNightClick = null;
    directoryClick.setOnClickListener(null);
    directoryClick = null;
    settingClick.setOnClickListener(null);
    settingClick = null;
    shareClick.setOnClickListener(null);
    shareClick = null;
    downClick.setOnClickListener(null);
    downClick = null;
    finishClick.setOnClickListener(null);
    finishClick = null;
  }
}
