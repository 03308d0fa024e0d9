/*
 * Shows a full-width task tip dialog whose message has a highlighted slice, styled by app theme,
 * and reports the user's choice through its OnClickListener. The close and claim buttons each call
 * the matching listener method, when a listener is set, and then dismiss the dialog.
 */
package com.ixderen.read.noveltells.newreader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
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

import ixderen.read.lib_common.utils.AppThemesUtils;

public class TaskTipDialog extends Dialog implements View.OnClickListener {

    /**
     * May be null, in which case the buttons only dismiss.
     */
    private OnClickListener listener;

    public TaskTipDialog(@NonNull Context context, OnClickListener listener) {
        super(context, R.style.BaseDialogStyle);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_tip_dialog);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Stretches the window to the display width; the height stays as the style and layout set
        // it.
        p.width = d.getWidth();
        getWindow().setAttributes(p);

        findViewById(R.id.task_tip_close).setOnClickListener(this);

        //设置文本中字体
        TextView tipText = findViewById(R.id.task_tip_text);
        SpannableString ss = new SpannableString(LanguageUtil.getString(getContext(), R.string.task_tip_dialog_txt));
        // Characters 25 up to 30 of the localized text get 1.2x size and an accent color. setSpan
        // throws if the string is shorter than 30 characters, so every translation must be at
        // least that long.
        ss.setSpan(new RelativeSizeSpan(1.2f), 25, 30, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        int color = getContext().getColor(R.color.color_FF8667);
        int appTheme = AppThemesUtils.getInstance().getAppTheme();
        // Theme 1 swaps the accent color and, further down, the background image and the claim
        // button background.
        if (appTheme == 1) {
            color = getContext().getColor(R.color.color_FFF768);
        }
        ss.setSpan(new ForegroundColorSpan(color), 25, 30, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tipText.setText(ss);

        TextView tipClask = findViewById(R.id.task_tip_claim);
        tipClask.setOnClickListener(this);
        ImageView taskTipBg = findViewById(R.id.task_tip_bg);
        if (appTheme == 1) {
            taskTipBg.setImageResource(R.mipmap.task_tip_bg_fornovel);
            tipClask.setBackgroundResource(R.drawable.bg_ff7466_22_stroke_fefefe);
        }
    }

    @Override
    public void onClick(View v) {
        // The callback runs first and then the dialog is dismissed, so the listener runs while the
        // dialog is still showing.
        switch (v.getId()) {
            case R.id.task_tip_close:
                if (listener != null) {
                    listener.onClose();
                }
                dismiss();
                break;
            case R.id.task_tip_claim:
                if(listener != null) {
                    listener.onClaim();
                }
                dismiss();
                break;
        }
    }

    public interface OnClickListener{
        void onClose();
        void onClaim();
    }
}
