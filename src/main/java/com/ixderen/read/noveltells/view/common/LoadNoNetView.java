/*
 * Shows a full-size no-network page whose layout and background color depend on the app theme.
 * getThemeLayoutRes sets the background and returns the layout. bindViews makes the view match its
 * parent, finds the to_retry text view and restyles it for the current theme. No click handling is
 * attached in this class.
 */
package com.ixderen.read.noveltells.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixderen.read.noveltells.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class LoadNoNetView extends BaseViewGroup {

    private TextView textView;

    public LoadNoNetView(@NonNull Context context) {
        this(context, null);
    }

    public LoadNoNetView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadNoNetView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        // Themes 2, 3 and 4 all use the heynovel layout but with different background colors, and
        // any other theme gets the plain layout on the light color.
        if (appTheme == 2 || appTheme == 3) {
            setBackgroundColor(getResources().getColor(R.color.color_21272e));
            return R.layout.view_no_net_heynovel;
        } else if (appTheme == 4) {
            setBackgroundColor(getResources().getColor(R.color.color_1e1033));
            return R.layout.view_no_net_heynovel;
        }

        setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        return R.layout.view_no_net;
    }

    @Override
    protected void bindViews(View view) {
        // The view asks to fill its parent in both dimensions.
        ConstraintLayout.LayoutParams paramsF = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(paramsF);
        textView = view.findViewById(R.id.to_retry);
        setAppTheme();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void setListeners() {

    }

    private void setAppTheme() {
        // Theme 1 changes both the background and the text color of the retry view, while 3 and 4
        // change only its background; other themes keep the layout's own styling.
        int appTheme = AppThemesUtils.getInstance().getAppTheme();
        if (appTheme == 1) {
            textView.setBackgroundResource(R.drawable.bg_fa7199_22);
            textView.setTextColor(getResources().getColor(R.color.color_FA7199));
        } else if (appTheme == 3) {
            textView.setBackgroundResource(R.drawable.bg_b348fe_10);
        } else if (appTheme == 4) {
            textView.setBackgroundResource(R.drawable.bg_9300ff_10);
        }

    }

    @Override
    protected void onViewClick2(View v) {

    }
}
