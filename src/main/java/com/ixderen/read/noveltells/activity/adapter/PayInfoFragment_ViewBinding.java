/*
 * Connects PayInfoFragment's five @BindView fields to views found under a root view, and clears
 * them again on unbind.
 */
package com.ixderen.read.noveltells.activity.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderen.read.noveltells.R;

public class PayInfoFragment_ViewBinding implements Unbinder {
    private PayInfoFragment target;

    @UiThread
    public PayInfoFragment_ViewBinding(PayInfoFragment target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the field when the id is missing, so the
        // layout must contain all five views.
        target.payinfoRecycler = Utils.findRequiredViewAsType(source, R.id.payinfo_recycler, "field 'payinfoRecycler'", RecyclerView.class);
        target.noticeText = Utils.findRequiredViewAsType(source, R.id.notice_text, "field 'noticeText'", TextView.class);
        target.coinsPackLl = Utils.findRequiredViewAsType(source, R.id.coins_pack_ll, "field 'coinsPackLl'", LinearLayout.class);
        target.getMembership = Utils.findRequiredViewAsType(source, R.id.get_membership, "field 'getMembership'", LinearLayout.class);
        target.userId = Utils.findRequiredViewAsType(source, R.id.userId, "field 'userId'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PayInfoFragment target = this.target;
        // Clearing target first makes a second unbind throw rather than quietly nulling the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the fragment drop its references to views once its layout is
        // gone.
        target.payinfoRecycler = null;
        target.noticeText = null;
        target.coinsPackLl = null;
        target.getMembership = null;
        target.userId = null;
    }
}
