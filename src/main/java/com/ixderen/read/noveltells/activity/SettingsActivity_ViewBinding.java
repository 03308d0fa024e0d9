/*
 * Assigns SettingsActivity's four view fields by id and wires the back bar and About Us row to
 * target.onClick through debouncing listeners. The two clickable views are kept in this binding so
 * unbind can detach their listeners.
 */
package com.ixderen.read.noveltells.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixderen.read.noveltells.R;

public class SettingsActivity_ViewBinding implements Unbinder {
    private SettingsActivity target;

    private View titlebarBackView;
    private View aboutUsView;

    @UiThread
    public SettingsActivity_ViewBinding(SettingsActivity target) {
        // Uses the window's decor view as the search root, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
        this.target = target;

        View view;
        // The back bar is looked up untyped and then cast to LinearLayout, because the same view
        // also receives the click listener.
        view = Utils.findRequiredView(source, R.id.titlebar_back, "field 'titlebar_back' and method 'onClick'");
        target.titlebar_back = Utils.castView(view, R.id.titlebar_back, "field 'titlebar_back'", LinearLayout.class);
        titlebarBackView = view;
        // Rapid repeated taps collapse into one, so a double tap does not call finish twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The title text is only bound, with no listener, because initViews just sets its text.
        target.titlebar_text = Utils.findRequiredViewAsType(source, R.id.titlebar_text, "field 'titlebar_text'", TextView.class);
        view = Utils.findRequiredView(source, R.id.about_us, "field 'aboutUs' and method 'onClick'");
        target.aboutUs = Utils.castView(view, R.id.about_us, "field 'aboutUs'", LinearLayout.class);
        aboutUsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The checkbox's listener is attached by SettingsActivity itself, not here.
        target.autoCheckbox = Utils.findRequiredViewAsType(source, R.id.auto_checkbox, "field 'autoCheckbox'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingsActivity target = this.target;
        // A second unbind fails fast, since target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titlebar_back = null;
        target.titlebar_text = null;
        target.aboutUs = null;
        target.autoCheckbox = null;

        // Listeners are cleared through the saved views because the activity's fields were nulled
        // above.
        titlebarBackView.setOnClickListener(null);
        titlebarBackView = null;
        aboutUsView.setOnClickListener(null);
        aboutUsView = null;
    }
}
