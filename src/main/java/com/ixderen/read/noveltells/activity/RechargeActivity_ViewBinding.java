/*
 * Looks up the ten view fields of RechargeActivity by layout id and assigns them, in the usual
 * ButterKnife binding style, then nulls them all in unbind. The one-argument constructor searches
 * the window's decor view, and the two-argument one searches any root given to it. No click
 * listeners are set here because RechargeActivity registers its own in initViews.
 */
package com.ixderen.read.noveltells.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.view.MyViewPager;
import com.ixderen.read.noveltells.view.SlidingTabLayout;

public class RechargeActivity_ViewBinding implements Unbinder {
    private RechargeActivity target;

    @UiThread
    public RechargeActivity_ViewBinding(RechargeActivity target) {
        // The content view must already be in the window, because each lookup below fails when its
        // id is not found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RechargeActivity_ViewBinding(RechargeActivity target, View source) {
        this.target = target;

        // The quoted field name is used only in the error raised when the view is missing or has
        // the wrong type.
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", RelativeLayout.class);
        target.rechargeRecycler = Utils.findRequiredViewAsType(source, R.id.recharge_recycler, "field 'rechargeRecycler'", RecyclerView.class);
        target.noticeTe = Utils.findRequiredViewAsType(source, R.id.notice_te, "field 'noticeTe'", TextView.class);
        target.FeedBackTe = Utils.findRequiredViewAsType(source, R.id.FeedBack_te, "field 'FeedBackTe'", TextView.class);
        target.allTab = Utils.findRequiredViewAsType(source, R.id.all_tab, "field 'allTab'", SlidingTabLayout.class);
        target.payinfoLl = Utils.findRequiredViewAsType(source, R.id.payinfo_ll, "field 'payinfoLl'", LinearLayout.class);
        target.googleLl = Utils.findRequiredViewAsType(source, R.id.google_ll, "field 'googleLl'", LinearLayout.class);
        target.allViewpager = Utils.findRequiredViewAsType(source, R.id.all_viewpager, "field 'allViewpager'", MyViewPager.class);
        target.getMembership = Utils.findRequiredViewAsType(source, R.id.get_membership, "field 'getMembership'", LinearLayout.class);
        target.userid = Utils.findRequiredViewAsType(source, R.id.userid, "field 'userid'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RechargeActivity target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every field drops the activity's references to the views once the binding is
        // released.
        target.back = null;
        target.rechargeRecycler = null;
        target.noticeTe = null;
        target.FeedBackTe = null;
        target.allTab = null;
        target.payinfoLl = null;
        target.googleLl = null;
        target.allViewpager = null;
        target.getMembership = null;
        target.userid = null;
    }
}
