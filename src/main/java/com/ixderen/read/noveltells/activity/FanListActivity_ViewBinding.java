/*
 * Attaches FanListActivity's views from the layout to its fields. These are the title bar, the
 * list and refresh layout, three podium slots each with avatar, name and score, and the viewer's
 * own head, name and text. Three views, the back area, the gift entry and the rule text, also get
 * debounced click listeners that all call the activity's onClick, which dispatches by view id.
 * unbind clears every field and those three listeners, and fails if it is called a second time.
 */
package com.ixderen.read.noveltells.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixderen.read.noveltells.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class FanListActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it is null after unbind, which is how a repeated unbind is detected.
   */
  private FanListActivity target;

  /**
   * Each of these three views is stored only so unbind can detach its listener.
   */
  private View fansTitleBackView;

  private View toGiftsView;

  private View ruleTextView;

  @UiThread
  public FanListActivity_ViewBinding(FanListActivity target) {
    // Lookups start from the decor view, so this form needs the activity's content already set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FanListActivity_ViewBinding(final FanListActivity target, View source) {
    this.target = target;

    View view;
    target.fantitle = Utils.findRequiredViewAsType(source, R.id.fan_title, "field 'fantitle'", RelativeLayout.class);
    // This view is both a field and a click target, so it is looked up once and then cast, rather
    // than with findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.fans_title_back, "field 'fansTitleBack' and method 'onClick'");
    target.fansTitleBack = Utils.castView(view, R.id.fans_title_back, "field 'fansTitleBack'", LinearLayout.class);
    fansTitleBackView = view;
    // The debouncing listener ignores a click that comes right after another, so a quick double
    // tap triggers onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_gifts, "field 'toGifts' and method 'onClick'");
    target.toGifts = Utils.castView(view, R.id.to_gifts, "field 'toGifts'", TextView.class);
    toGiftsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A missing id or a view of the wrong type throws here, with the field name in the message.
    target.readingFollowRe = Utils.findRequiredViewAsType(source, R.id.reading_follow_re, "field 'readingFollowRe'", RecyclerView.class);
    target.fansRefreshCon = Utils.findRequiredViewAsType(source, R.id.fans_refreshCon, "field 'fansRefreshCon'", SmartRefreshLayout.class);
    target.fansTop2Ava = Utils.findRequiredViewAsType(source, R.id.fans_top2_ava, "field 'fansTop2Ava'", ImageView.class);
    target.fansTop2Name = Utils.findRequiredViewAsType(source, R.id.fans_top2_name, "field 'fansTop2Name'", TextView.class);
    target.fansTop2Num = Utils.findRequiredViewAsType(source, R.id.fans_top2_num, "field 'fansTop2Num'", TextView.class);
    target.fansTop1Ava = Utils.findRequiredViewAsType(source, R.id.fans_top1_ava, "field 'fansTop1Ava'", ImageView.class);
    target.fansTop1Name = Utils.findRequiredViewAsType(source, R.id.fans_top1_name, "field 'fansTop1Name'", TextView.class);
    target.fansTop1Num = Utils.findRequiredViewAsType(source, R.id.fans_top1_num, "field 'fansTop1Num'", TextView.class);
    target.fansTop3Ava = Utils.findRequiredViewAsType(source, R.id.fans_top3_ava, "field 'fansTop3Ava'", ImageView.class);
    target.fansTop3Name = Utils.findRequiredViewAsType(source, R.id.fans_top3_name, "field 'fansTop3Name'", TextView.class);
    target.fansTop3Num = Utils.findRequiredViewAsType(source, R.id.fans_top3_num, "field 'fansTop3Num'", TextView.class);
    target.userHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'userHead'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userText = Utils.findRequiredViewAsType(source, R.id.user_text, "field 'userText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rule_text, "field 'ruleText' and method 'onClick'");
    target.ruleText = Utils.castView(view, R.id.rule_text, "field 'ruleText'", TextView.class);
    ruleTextView = view;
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
    FanListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind throws before touching anything.
    this.target = null;

    // Nulling the fields lets the views be released while the activity object itself lives on.
    target.fantitle = null;
    target.fansTitleBack = null;
    target.toGifts = null;
    target.readingFollowRe = null;
    target.fansRefreshCon = null;
    target.fansTop2Ava = null;
    target.fansTop2Name = null;
    target.fansTop2Num = null;
    target.fansTop1Ava = null;
    target.fansTop1Name = null;
    target.fansTop1Num = null;
    target.fansTop3Ava = null;
    target.fansTop3Name = null;
    target.fansTop3Num = null;
    target.userHead = null;
    target.userName = null;
    target.userText = null;
    target.ruleText = null;

    // Removing the listeners drops their reference to the activity.
    fansTitleBackView.setOnClickListener(null);
    fansTitleBackView = null;
    toGiftsView.setOnClickListener(null);
    toGiftsView = null;
    ruleTextView.setOnClickListener(null);
    ruleTextView = null;
  }
}
