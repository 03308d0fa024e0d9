/*
 * Shows a centred confirmation dialog and reports the user's choice to a caller-supplied
 * OnListener. Its layout, button captions and colours depend on the app theme and a dialog type
 * code. The constructor only stores the title, content, type and listener. onCreate reads the
 * theme, inflates the matching layout, binds the views, applies the type and wires the buttons,
 * then recolours for night mode when the reader screen is in front. setContent and
 * setSwitchContent rewrite the body text later and rely on the views and theme that onCreate fills
 * in.
 */
package com.ixderen.read.noveltells.view.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.newreader.ReadActivity;
import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;

import ixderen.read.lib_common.utils.AppThemesUtils;

public class BaseAlertDialog extends Dialog {
    private Context mContext;
    private OnListener mListener;
    TextView titleView, confirmView, cancelView;
    TextView contentView;
    /**
     * Theme code read in onCreate; it stays 0 until then, which setSwitchContent treats like theme
     * 0.
     */
    private int appTheme;
    String titleText;
    String contentText;
    int dialogType;
    private boolean isNightMode;
    private LinearLayout layoutRoot;

    /**
     * Only stores the arguments; no view exists until the dialog is first created, so the view
     * fields are null before then.
     */
    public BaseAlertDialog(Context context, int dialogType, String title, String des, OnListener listener) {
        super(context, R.style.BaseDialogStyle);
        this.mContext = context;
        this.mListener = listener;
        this.titleText = title;
        this.contentText = des;
        this.dialogType = dialogType;
    }

    /**
     * Recolours the bound views. Theme 2 gets a light background and black text only when night
     * mode is off. Themes 0 and 1 get a dark background with light text only when it is on. Themes
     * 3, 4 and any other code keep the layout's own colours.
     */
    private void operNightMode() {
        if (appTheme == 2) {
            if (!isNightMode) {
                layoutRoot.setBackgroundResource(R.drawable.linearlayout_bag);
                titleView.setTextColor(Color.BLACK);
                contentView.setTextColor(Color.BLACK);
            }
        } else if (appTheme == 3 || appTheme == 4) {
        } else {
            if (appTheme == 1) {
                if (isNightMode) {
                    layoutRoot.setBackgroundResource(R.drawable.bg_000000_4);
                    titleView.setTextColor(mContext.getColor(R.color.color_90_ffffff));
                    contentView.setTextColor(mContext.getColor(R.color.color_90_ffffff));
                }
            } else if (appTheme == 0) {
                if (isNightMode) {
                    layoutRoot.setBackgroundResource(R.drawable.bg_000000_4);
                    titleView.setTextColor(mContext.getColor(R.color.color_90_ffffff));
                    contentView.setTextColor(mContext.getColor(R.color.color_90_ffffff));
                }
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be read before setContentView because it picks the layout: 2 and 3 share
        // one, 4 has its own, and every other code uses the default.
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        if (appTheme == 2 || appTheme == 3) {
            setContentView(R.layout.alertdialog_item_heynovel);
        } else if (appTheme == 4) {
            setContentView(R.layout.alertdialog_item_readfun);
        } else {
            setContentView(R.layout.alertdialog_item);
        }
        getWindow().setGravity(Gravity.CENTER);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Widens the window to the display's full pixel width.
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);
        layoutRoot = findViewById(R.id.layout_root);
        titleView = findViewById(R.id.dialog_title);
        contentView = findViewById(R.id.dialog_content);
        cancelView = findViewById(R.id.cancel_text);
        confirmView = findViewById(R.id.confirm_text);
        // The type picks the confirm caption and which parts show: 1 hides the title, 4 hides the
        // cancel button, and unknown types fall back to a titled dialog with OK.
        if (dialogType == 1) {
            titleView.setVisibility(View.GONE);
            confirmView.setText("Remove");
        } else if (dialogType == 2) {
            titleView.setVisibility(View.VISIBLE);
            confirmView.setText("Delete");
        } else if (dialogType == 3) {
            titleView.setVisibility(View.VISIBLE);
            confirmView.setText("Unfollow");
        } else if (dialogType == 4) {
            titleView.setVisibility(View.VISIBLE);
            cancelView.setVisibility(View.GONE);
            confirmView.setText("OK");
        } else if (dialogType == 5) {
            titleView.setVisibility(View.VISIBLE);
            confirmView.setText("Switch Account");
        } else if (dialogType == 6) {
            titleView.setVisibility(View.VISIBLE);
            confirmView.setText("Get Support");
        } else if (dialogType == 7) {
            titleView.setVisibility(View.VISIBLE);
            confirmView.setText("Continue");
        } else {
            titleView.setVisibility(View.VISIBLE);
            confirmView.setText("OK");
        }
        titleView.setText(titleText);
        contentView.setText(contentText);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it sees the dialog still showing; it is
                // called without a null check, so a listener must be supplied.
                mListener.onConfirm();
                dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onCacel();
                dismiss();
            }
        });

        // Night colouring applies only when the foreground activity is ReadActivity, using the
        // reader's night setting; elsewhere isNightMode stays false and the layout's day colours
        // remain.
        Activity currentActivity = AppManager.getCurrentActivity();
        if (currentActivity != null) {
            if (currentActivity instanceof ReadActivity) {
                isNightMode = ReadSettingManager.getInstance().isNightMode();
                operNightMode();
            }
        }
    }

    public void setContent(String content) {
        if (contentView != null) {
            contentView.setText(content);
        }
    }
    /**
     * Builds the account-switch warning as spans, with accountName2 shown before accountName1.
     * Every segment uses one colour, light for themes 2 to 4 and black for 0 and 1, except the
     * asset-loss phrase in red. contentView must already be bound by onCreate.
     */
    public void setSwitchContent(String registrantType1,String accountName1,String accountName2){
        int textColor= getContext().getColor(R.color.color_90_ffffff);
        if (appTheme == 4||appTheme == 2||appTheme == 3) {
            textColor= getContext().getColor(R.color.color_90_ffffff);
        }else if (appTheme == 0||appTheme == 1){
            textColor=getContext().getColor(R.color.color_000000);
        }
        SpanUtils.with(contentView)
                .append("The ").setForegroundColor(textColor)
                .append(registrantType1).setForegroundColor(textColor)
                .append(" account has been bound to another account ").setForegroundColor(textColor)
                .append(accountName2).setForegroundColor(textColor)
                .append(". The current account ").setForegroundColor(textColor)
                .append(accountName1).setForegroundColor(textColor)
                .append(" will not be able to log in and ").setForegroundColor(textColor)
                .append(" all assets will be lost ").setForegroundColor(Color.parseColor("#D95657"))
                .append(" after switch account. Are you sure you want to switch? ").setForegroundColor(textColor)
                .create();
    }

    /**
     * Callback for the two buttons; each tap calls one method just before the dialog closes.
     */
    public interface OnListener {
        void onConfirm();
        void onCacel();
    }
}
