/*
 * Binds CoinsPackActivity's views from a layout onto its package-visible fields. Clicks on the
 * back button and on the feedback text both go to the activity's single onClick handler, which
 * tells them apart by view id. The constructor must run before the activity touches those fields.
 * unbind reverses it by nulling each field and detaching the two click listeners, and it may be
 * called only once.
 */
package com.ixderen.read.noveltells.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixderen.read.noveltells.R;

public class CoinsPackActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can reach the activity; setting it to null on unbind also marks the bindings as
   * cleared.
   */
  private CoinsPackActivity target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View backView;

  private View feedBackTeView;

  @UiThread
  public CoinsPackActivity_ViewBinding(CoinsPackActivity target) {
    // With no explicit root, views are looked up under the window's decor view, so the activity's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CoinsPackActivity_ViewBinding(final CoinsPackActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent, so a layout without this view fails here
    // rather than later with a null field.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", RelativeLayout.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.subscriptionTe = Utils.findRequiredViewAsType(source, R.id.subscription_te, "field 'subscriptionTe'", TextView.class);
    target.mouthRe = Utils.findRequiredViewAsType(source, R.id.mouth_re, "field 'mouthRe'", RecyclerView.class);
    target.bottomMouthRe = Utils.findRequiredViewAsType(source, R.id.bottom_mouth_re, "field 'bottomMouthRe'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.FeedBack_te, "field 'FeedBackTe' and method 'onClick'");
    target.FeedBackTe = Utils.castView(view, R.id.FeedBack_te, "field 'FeedBackTe'", TextView.class);
    feedBackTeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.htmlText = Utils.findRequiredViewAsType(source, R.id.html_text, "field 'htmlText'", TextView.class);
    target.policyUrl = Utils.findRequiredViewAsType(source, R.id.policy_url, "field 'policyUrl'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoinsPackActivity target = this.target;
    // A second call fails fast instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.subscriptionTe = null;
    target.mouthRe = null;
    target.bottomMouthRe = null;
    target.FeedBackTe = null;
    target.htmlText = null;
    target.policyUrl = null;

    // Detaching the listeners drops the anonymous classes' reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
    feedBackTeView.setOnClickListener(null);
    feedBackTeView = null;
  }
}
