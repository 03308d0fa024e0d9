/*
 * Modal dialog shown after a first check-in; it announces the coupon reward and offers three
 * buttons. getLayoutResId reads the app theme from AppThemesUtils and picks a themed layout.
 * initWindowData turns off back-key and outside-touch cancelling, bindViews routes the three
 * buttons to this dialog's click handler, and initDialogData widens the window to the display
 * width. Each button notifies the optional ClickAction and then hides the dialog.
 * setTextViewRewardData fills the reward text using the theme stored while the layout was chosen.
 */
package com.ixderen.read.noveltells.view.taskcenter;

import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SpanUtils;
import com.ixderen.read.noveltells.R;

import ixderen.read.lib_common.activity.BaseDialog;
import ixderen.read.lib_common.utils.AppThemesUtils;

/**
 * 首次签到
 */
public class FirstSignInDialog extends BaseDialog {

    private TextView textViewReward;
    private ClickAction clickAction;
    /**
     * Set in getLayoutResId. setTextViewRewardData reads it, so calling that before the layout is
     * chosen leaves it at 0 and takes the black-text branch.
     */
    private int appTheme;

    public FirstSignInDialog(@NonNull Context context) {
        super(context, R.style.BaseDialogStyle);
    }

    @Override
    protected int getLayoutResId() {
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        // Theme 2 and any unrecognised theme both use the heynovel layout.
        if (appTheme==2){
            return R.layout.dialog_first_signin_heynovel;
        }else  if(appTheme==3){
            return R.layout.dialog_first_signin_bounovel;
        }else  if(appTheme==4){
            return R.layout.dialog_first_signin_readfun;
        }else  if(appTheme==0){
            return R.layout.dialog_first_signin_noveltells;
        }else  if(appTheme==1){
            return R.layout.dialog_first_signin_fornovel;
        }else {
            return R.layout.dialog_first_signin_heynovel;
        }
    }

    @Override
    protected void initWindowData() {
        // With both turned off, the dialog is closed through the buttons handled in
        // onDialogClicked.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void bindViews(View view) {
        textViewReward = view.findViewById(R.id.textview_reward);
        view.findViewById(R.id.textview_openad).setOnClickListener(this);
        view.findViewById(R.id.textview_reader).setOnClickListener(this);
        view.findViewById(R.id.textview_cancel).setOnClickListener(this);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onDialogClicked(View v) {
        // For every button the callback runs first and the dialog hides after it. Without a
        // ClickAction set, the button still hides the dialog.
        int id = v.getId();
        if (id == R.id.textview_cancel) {
            if (clickAction != null) {
                clickAction.onClosedAction();
            }
            hideDialog();
        } else if (id == R.id.textview_reader) {
            if (clickAction != null) {
                clickAction.onSkipToReaderAction();
            }
            hideDialog();
        } else if (id == R.id.textview_openad) {
            if (clickAction != null) {
                clickAction.onOpenAdAction();
            }
            hideDialog();
        }
    }

    @Override
    protected void initDialogData() {
        //宽度全屏
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Only the width is changed; the height keeps whatever the window attributes already hold.
        layoutParams.width = display.getWidth();
        getWindow().setAttributes(layoutParams);
    }

    public void setClickAction(ClickAction clickAction) {
        this.clickAction = clickAction;
    }


    /**
     * Three callbacks, one per button, each invoked just before the dialog hides.
     */
    public interface ClickAction {
        void onOpenAdAction();

        void onSkipToReaderAction();

        void onClosedAction();
    }

    public void setTextViewRewardData(String mRewardInfo) {
        // Themes 0 and 1 use black text with color_FFA008 for the amount; all other themes use
        // white text with color_FFF768. Example: "50" gives "Checked in successfully! " on one
        // line and " You got 50 Coupons." on the next, with the amount at 25sp and the rest at
        // 14sp.
        if (appTheme==1 || appTheme==0) {
            SpanUtils.with(textViewReward)
                    .append("Checked in successfully! ")
                    .setForegroundColor(Color.BLACK)
                    .setFontSize(14, true)
                    .appendLine()
                    .append(" You got ")
                    .setForegroundColor(Color.BLACK)
                    .setFontSize(14, true)
                    .append(mRewardInfo)
                    .setForegroundColor(mContext.getResources().getColor(R.color.color_FFA008))
                    .setFontSize(25, true)
                    .append(" Coupons.")
                    .setForegroundColor(Color.BLACK)
                    .setFontSize(14, true)
                    .create();
        }else {
            SpanUtils.with(textViewReward)
                    .append("Checked in successfully! ")
                    .setForegroundColor(Color.WHITE)
                    .setFontSize(14, true)
                    .appendLine()
                    .append(" You got ")
                    .setForegroundColor(Color.WHITE)
                    .setFontSize(14, true)
                    .append(mRewardInfo)
                    .setForegroundColor(mContext.getResources().getColor(R.color.color_FFF768))
                    .setFontSize(25, true)
                    .append(" Coupons.")
                    .setForegroundColor(Color.WHITE)
                    .setFontSize(14, true)
                    .create();
        }

    }
}
