/*
 * Dialog that offers to open the task page, with one highlighted run of text and artwork chosen by
 * theme. Its two buttons report through an optional ClickAction callback and then close the
 * dialog; with no callback set, they only close it. When dialog data is set up, the window is
 * stretched to the width of the display.
 */
package com.ixderen.read.noveltells.view.reader;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.utils.LanguageUtil;

import ixderen.read.lib_common.activity.BaseDialog;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class TaskSkipDialog extends BaseDialog {
    private ClickAction clickAction;

    public TaskSkipDialog(@NonNull Context context) {
        super(context, R.style.BaseDialogStyle);
    }

    @Override
    protected void initWindowData() {

    }

    @Override
    protected void bindViews(View rootView) {
        rootView.findViewById(R.id.task_tip_close).setOnClickListener(this);
        TextView textView = rootView.findViewById(R.id.task_tip_text);
        SpannableString spannableString = new SpannableString(LanguageUtil.getString(getContext(),R.string.task_tip_dialog_txt));
        // Characters 25 to 29 of the localized text are enlarged 1.2 times; the string must be at
        // least 30 characters long, or setSpan throws an IndexOutOfBoundsException.
        spannableString.setSpan(new RelativeSizeSpan(1.2f),25,30, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Default highlight color, kept for any theme value other than 1 to 4.
        int color = getContext().getColor(R.color.color_FF8667);
        int appTheme = AppThemesUtils.getInstance().getAppTheme();
        if(appTheme == 1 || appTheme == 2) {
            color = getContext().getColor(R.color.color_FFF768);
        }  else if(appTheme == 3){
            color = getContext().getColor(R.color.color_FFc400);
        }else if(appTheme == 4){
            color = getContext().getColor(R.color.color_FFe200);
        }
        // Uses the same range as the size span, so the enlarged characters are also the recolored
        // ones.
        spannableString.setSpan(new ForegroundColorSpan(color),25,30, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(spannableString);
        TextView claimView = rootView.findViewById(R.id.task_tip_claim);
        claimView.setOnClickListener(this);
        ImageView bgView = rootView.findViewById(R.id.task_tip_bg);
        // Themes outside 1 to 4 keep the image and button background defined in the layout; the
        // three handled branches all give the button the same drawable.
        if(appTheme == 1 || appTheme == 2) {
            bgView.setImageResource(R.mipmap.task_tip_bg_fornovel);
            claimView.setBackgroundResource(R.drawable.bg_ff7466_22_stroke_fefefe);
        }  else if(appTheme == 3){
            bgView.setImageResource(R.mipmap.task_tip_bg_bounovel);
            claimView.setBackgroundResource(R.drawable.bg_ff7466_22_stroke_fefefe);
        } else if(appTheme == 4){
            bgView.setImageResource(R.mipmap.task_tip_bg_readfun);
            claimView.setBackgroundResource(R.drawable.bg_ff7466_22_stroke_fefefe);
        }

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onDialogClicked(View v) {
        int id = v.getId();
        if (id == R.id.task_tip_claim) {
            // The callback is optional; the dialog closes whether or not one is set.
            if(clickAction != null) {
                clickAction.onSkipAction();
            }
            hideDialog();
        } else if(id == R.id.task_tip_close){
            if(clickAction != null) {
                clickAction.onClosedAction();
            }
            hideDialog();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.task_tip_dialog;
    }

    @Override
    protected void initDialogData() {
        Display screenDisplay = getWindow().getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams mWindowParmas = getWindow().getAttributes();
        // Width becomes the display width in pixels as reported by Display.getWidth; the height
        // stays as the window attributes already had it.
        mWindowParmas.width = screenDisplay.getWidth();
        getWindow().setAttributes(mWindowParmas);
    }

    public void setClickAction(ClickAction clickAction) {
        this.clickAction = clickAction;
    }

    /**
     * Callback for the two buttons: onSkipAction for the claim button, onClosedAction for the
     * close button.
     */
    public interface ClickAction{
        void onSkipAction();
        void onClosedAction();
    }
}
