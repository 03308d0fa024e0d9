/*
 * Connects MineNewFragment's annotated fields and click method to the views of an inflated layout,
 * and undoes that link on unbind. The constructor looks up each ID in source, casts it to the
 * field's type and assigns it on the target. For the nine clickable views it also keeps the view
 * in one of view2 to view10 and installs a listener that forwards to target.onClick. unbind clears
 * the fields and those listeners and can succeed only once per instance.
 */
package com.ixderen.read.noveltells.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixderen.read.noveltells.R;

public class MineNewFragment_ViewBinding implements Unbinder {
  @SuppressWarnings("ConstantConditions")
  @UiThread
  public MineNewFragment_ViewBinding(final MineNewFragment target, View source) {
    // Kept so unbind can tell whether the bindings are still live.
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field if the ID is missing
    // from source or the view has another type.
    target.fragmentMineUserInfoNickname = Utils.findRequiredViewAsType(source, R.id.fragment_mine_user_info_nickname, "field 'fragmentMineUserInfoNickname'", TextView.class);
    target.silverRemainTe = Utils.findRequiredViewAsType(source, R.id.silverRemain_te, "field 'silverRemainTe'", TextView.class);
    target.ticketRemainTe = Utils.findRequiredViewAsType(source, R.id.ticketRemain_te, "field 'ticketRemainTe'", TextView.class);
    view = Utils.findRequiredView(source, R.id.name_ll, "field 'nameLl' and method 'onClick'");
    target.nameLl = Utils.castView(view, R.id.name_ll, "field 'nameLl'", LinearLayout.class);
    // The clickable view is remembered so unbind can remove its listener later.
    view2 = view;
    // DebouncingOnClickListener passes the view to doClick and ignores further clicks until the
    // main thread has finished handling the current one, so a quick double tap opens only one
    // screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_user_info_avatar, "field 'fragmentMineUserInfoAvatar' and method 'onClick'");
    target.fragmentMineUserInfoAvatar = Utils.castView(view, R.id.fragment_mine_user_info_avatar, "field 'fragmentMineUserInfoAvatar'", ImageView.class);
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_store, "field 'imgStore' and method 'onClick'");
    target.imgStore = Utils.castView(view, R.id.img_store, "field 'imgStore'", TextView.class);
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_user_info_earn, "field 'fragmentMineUserInfoEarn' and method 'onClick'");
    target.fragmentMineUserInfoEarn = Utils.castView(view, R.id.fragment_mine_user_info_earn, "field 'fragmentMineUserInfoEarn'", LinearLayout.class);
    view5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_user_info_paylayout_privacy, "field 'fragmentMineUserInfoPaylayoutPrivacy' and method 'onClick'");
    target.fragmentMineUserInfoPaylayoutPrivacy = Utils.castView(view, R.id.fragment_mine_user_info_paylayout_privacy, "field 'fragmentMineUserInfoPaylayoutPrivacy'", LinearLayout.class);
    view6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_user_info_terms, "field 'fragmentMineUserInfoTerms' and method 'onClick'");
    target.fragmentMineUserInfoTerms = Utils.castView(view, R.id.fragment_mine_user_info_terms, "field 'fragmentMineUserInfoTerms'", LinearLayout.class);
    view7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_user_info_tasklayout_set, "field 'fragmentMineUserInfoTasklayoutSet' and method 'onClick'");
    target.fragmentMineUserInfoTasklayoutSet = Utils.castView(view, R.id.fragment_mine_user_info_tasklayout_set, "field 'fragmentMineUserInfoTasklayoutSet'", LinearLayout.class);
    view8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound without a listener because its ID is not in the ID list given to onClick.
    target.fragmentMineUserInfoPaylayout = Utils.findRequiredViewAsType(source, R.id.fragment_mine_user_info_paylayout, "field 'fragmentMineUserInfoPaylayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.setting_ll, "field 'settingLl' and method 'onClick'");
    target.settingLl = Utils.castView(view, R.id.setting_ll, "field 'settingLl'", LinearLayout.class);
    view9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_follow, "field 'fragment_mineFollow' and method 'onClick'");
    target.fragment_mineFollow = Utils.castView(view, R.id.fragment_mine_follow, "field 'fragment_mineFollow'", LinearLayout.class);
    view10 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The two indicator dots are plain fields with no listener; initReadPoint only toggles their
    // visibility.
    target.indicatorImg = Utils.findRequiredViewAsType(source, R.id.indicator_img, "field 'indicatorImg'", ImageView.class);
    target.feedbackIndicator = Utils.findRequiredViewAsType(source, R.id.feedback_indicator, "field 'feedbackIndicator'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineNewFragment target = this.target;
    // A second call finds target already null and throws instead of clearing anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the fragment no longer refers to the views of a layout that is
    // being torn down.
    target.fragmentMineUserInfoNickname = null;
    target.silverRemainTe = null;
    target.ticketRemainTe = null;
    target.nameLl = null;
    target.fragmentMineUserInfoAvatar = null;
    target.imgStore = null;
    target.fragmentMineUserInfoEarn = null;
    target.fragmentMineUserInfoPaylayoutPrivacy = null;
    target.fragmentMineUserInfoTerms = null;
    target.fragmentMineUserInfoTasklayoutSet = null;
    target.fragmentMineUserInfoPaylayout = null;
    target.settingLl = null;
    target.fragment_mineFollow = null;
    target.indicatorImg = null;
    target.feedbackIndicator = null;

    // Removing each listener breaks the link from the view back to the fragment, which the
    // anonymous listener holds through target.
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;
    view6.setOnClickListener(null);
    view6 = null;
    view7.setOnClickListener(null);
    view7 = null;
    view8.setOnClickListener(null);
    view8 = null;
    view9.setOnClickListener(null);
    view9 = null;
    view10.setOnClickListener(null);
    view10 = null;
  }

  /**
   * Non-null from construction until unbind, which uses it as the only sign that bindings are
   * still active.
   */
  private MineNewFragment target;

  /**
   * view2 to view10 hold the nine click-bound views in the order they were found: name row,
   * avatar, store, earn, privacy, terms, task set, settings and follow.
   */
  private View view2;

  private View view3;

  private View view4;

  private View view5;

  private View view6;

  private View view7;

  private View view8;

  private View view9;

  private View view10;
}
