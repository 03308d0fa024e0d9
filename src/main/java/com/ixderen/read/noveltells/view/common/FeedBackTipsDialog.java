/*
 * Shows a centered, theme-styled tip dialog whose single button closes it. getLayoutResId reads
 * the app theme, stores it in appTheme and picks a layout from it. initDialogData later reads that
 * stored value to choose the window background, so the layout must be chosen before the window
 * data is set. Clicking textview_ok dismisses the dialog and reports nothing to the caller.
 */
package com.ixderen.read.noveltells.view.common;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.utils.ScreenSizeUtils;

import ixderen.read.lib_common.activity.BaseDialog;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class FeedBackTipsDialog extends BaseDialog {

    /**
     * Filled in by getLayoutResId and read by initDialogData; it stays 0 until getLayoutResId
     * runs.
     */
    private int appTheme;

    public FeedBackTipsDialog(@NonNull Context context) {
        super(context);

    }

    @Override
    protected void bindViews(View view) {
        textViewOk = view.findViewById(R.id.textview_ok);
    }

    @Override
    protected void initListeners() {
        textViewOk.setOnClickListener(this);

    }

    private TextView textViewOk;

    @Override
    protected void onDialogClicked(View view) {
        if (view.getId() == R.id.textview_ok) {
            dismiss();
        }
    }

    @Override
    protected void initWindowData() {

    }

    @Override
    protected int getLayoutResId() {
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        if (appTheme == 2) {

            return R.layout.dialog_feedbacktips_heynovel;
        } else if (appTheme == 1) {

            return R.layout.dialog_feedbacktips_f;
        } else if (appTheme == 0) {

            return R.layout.dialog_feedbacktips_n;
        } else if (appTheme == 3) {

            return R.layout.dialog_feedbacktips_b;
        } else if (appTheme == 4) {

            return R.layout.dialog_feedbacktips_r;
        }
        // A theme outside 0 to 4 falls back to the same layout as theme 2.
        return R.layout.dialog_feedbacktips_heynovel;
    }

    @Override
    protected void initDialogData() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is 85 percent of the screen width, e.g. 1080 px gives 918 px.
        params.width = (int)(ScreenSizeUtils.getInstance(mContext).getScreenWidth() * 0.85f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        // A theme outside 0 to 4 gets no background change here and keeps whatever background the
        // window already has.
        if (appTheme == 2 || appTheme == 3) {
            window.setBackgroundDrawableResource(R.drawable.bg_21272e_10);
        } else if(appTheme == 4){
            window.setBackgroundDrawableResource(R.drawable.bg_1e1033_10);
        }else if(appTheme == 1 || appTheme == 0){
            window.setBackgroundDrawableResource(R.drawable.bg_ffffff_10);
        }
    }
}
