/*
 * Shows a centred login prompt whose layout is picked by the current app theme. A tap on either
 * sign-in button is passed to the ClickAction given through setClickAction, and the dialog then
 * closes itself. The close button only dismisses it.
 */
package com.ixderen.read.noveltells.view.mine;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.ixderen.read.noveltells.R;

import ixderen.read.lib_common.activity.BaseDialog;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class LoginDialog extends BaseDialog {

    private ClickAction clickAction;
    private int appTheme;

    @Override
    protected void initListeners() {
        // Registers this dialog as the click listener for all three buttons, so each of these taps
        // lands in onDialogClicked.
        findViewById(R.id.facebook_login).setOnClickListener(this);
        findViewById(R.id.google_login).setOnClickListener(this);
        findViewById(R.id.close_dia).setOnClickListener(this);
    }

    @Override
    protected void onDialogClicked(View v) {
        // Each sign-in branch calls the callback before dismiss. It dismisses even when no
        // ClickAction was set, so a tap without a listener just closes the dialog.
        if (v.getId() == R.id.facebook_login) {
            if(clickAction != null) {
                clickAction.onFBLoginAction();

            }
            dismiss();
        } else if (v.getId() == R.id.google_login) {
            if(clickAction != null) {
                clickAction.onGoogleLoginAction();

            }
            dismiss();
        } else if (v.getId() == R.id.close_dia) {
            dismiss();
        }
    }

    @Override
    protected void initDialogData() {
        Window window = getWindow();
        // Wrap-content size with centre gravity lets the themed layout decide the dialog's
        // dimensions.
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public LoginDialog(@NonNull Context context) {
        super(context, R.style.BaseDialogStyle);
    }


    @Override
    protected void initWindowData() {


    }

    @Override
    protected int getLayoutResId() {
        // Themes 2, 3 and 4 each get their own layout; 0, 1 or any other value falls back to
        // dialog_user_login. For example, theme 3 gives dialog_user_login_bounovel.
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        if(appTheme == 2) {
            return R.layout.dialog_user_login_heynovel;
        } else if(appTheme == 3) {
            return R.layout.dialog_user_login_bounovel;
        } else if(appTheme == 4) {
            return R.layout.dialog_user_login_readfun;
        }
        return R.layout.dialog_user_login;

    }

    @Override
    protected void bindViews(View view) {

    }


    public void setClickAction(ClickAction clickAction) {
        this.clickAction = clickAction;
    }

    public interface ClickAction {
        public void onFBLoginAction();

        public void onGoogleLoginAction();
    }


}
