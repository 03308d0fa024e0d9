/*
 * Shows a centered, theme-dependent dialog with a title, a text input and confirm and cancel
 * buttons, and reports the user's choice through ClickAction. The layout is picked from the
 * current app theme, bindViews looks up the views in it, and initDialogData sizes the window to
 * three quarters of the screen width. Either button first calls the registered callback, if there
 * is one, and then dismisses the dialog. Once the views are bound, getEditTextInput returns the
 * trimmed text in the input.
 */
package com.ixderen.read.noveltells.view.common;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.utils.ScreenSizeUtils;

import ixderen.read.lib_common.activity.BaseDialog;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class CommonDialog extends BaseDialog {

    /**
     * 标题
     */
    private TextView textViewTitle;

    /**
     * 确认按钮
     */
    private TextView textViewOk;

    /**
     * 取消按钮
     */
    private TextView textViewCancel;

    private EditText editTextInput;

    private ClickAction clickAction;

    public CommonDialog(@NonNull Context mContext) {
        super(mContext, R.style.NormalDialogStyle);
    }

    @Override
    protected void bindViews(View view) {
        textViewTitle = view.findViewById(R.id.user_update_title);
        textViewOk = view.findViewById(R.id.confirm);
        textViewCancel = view.findViewById(R.id.cancel);
        editTextInput = view.findViewById(R.id.modify_nickname_edit);
        // Minimum height is 23 percent of the screen height, truncated to an int; on a 2340 px
        // tall screen that is 538 px (538.2 truncated).
        view.setMinimumHeight((int)(ScreenSizeUtils.getInstance(mContext).getScreenHeight() * 0.23f));
    }

    @Override
    protected void initListeners() {
        textViewOk.setOnClickListener(this);
        textViewCancel.setOnClickListener(this);
    }

    @Override
    protected void onDialogClicked(View view) {
        int id = view.getId();
        // The callback runs before dismiss, so the dialog is still showing while it runs; with no
        // callback set, both buttons only dismiss.
        if (id == R.id.confirm) {
            if (clickAction != null) {
                clickAction.onOkAction();
            }
            dismiss();
        } else if (id == R.id.cancel) {
            if (clickAction != null) {
                clickAction.onCancelAction();
            }
            dismiss();
        }
    }

    @Override
    protected void initWindowData() {

    }

    @Override
    protected void initDialogData() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is 75 percent of the screen width, e.g. 1080 px gives 810 px; the height wraps the
        // content.
        params.width = (int)(ScreenSizeUtils.getInstance(mContext).getScreenWidth() * 0.75f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    protected int getLayoutResId() {
        int theme = AppThemesUtils.getInstance().getAppTheme();
        // Themes 2 and 3 share one layout, 4 has its own, and any other value uses the default
        // layout; every one of them must contain the ids bound in bindViews.
        if (theme == 2 || theme == 3) {
            return R.layout.dialog_modify_nickname_hey;
        } else if (theme == 4) {
            return R.layout.dialog_modify_nickname_readfun;
        } else {
            return R.layout.dialog_modify_nickname;
        }
    }

    public String getEditTextInput(){
        // Leading and trailing whitespace is stripped, so input made only of spaces yields an
        // empty string.
        return editTextInput.getText().toString().trim();
    }

    public void setClickAction(ClickAction clickAction) {
        this.clickAction = clickAction;
    }

    /**
     * This only works after bindViews has assigned the title view.
     */
    public void setTitleText(String titleText){
        textViewTitle.setText(titleText);
    }

    public interface ClickAction{

        void onOkAction();

        void onCancelAction();
    }
}
