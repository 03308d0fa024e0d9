/*
 * Shows a centered loading dialog with a rotating indicator while a recharge runs. getLayoutResId
 * picks one of three layouts by app theme. bindViews swaps the indicator image for some themes and
 * starts the rotation animation. initDialogData makes the dialog non-cancelable and sizes the
 * window to its content. This class has no code that dismisses it.
 */
package com.ixderen.read.noveltells.view.common;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ixderen.read.noveltells.R;

import ixderen.read.lib_common.activity.BaseDialog;
import ixderen.read.lib_common.utils.AppThemesUtils;

/**
 * Loading提示对话框
 */
public class RechargeDialog extends BaseDialog {

    @Override
    protected void onDialogClicked(View view) {

    }

    @Override
    protected void bindViews(View view) {

        ImageView progressDrawable=view.findViewById(R.id.progress_drawable);
        int appTheme = AppThemesUtils.getInstance().getAppTheme();
        // Themes 1 to 4 get a theme-specific indicator image; theme 0 and any other value keep the
        // image defined in the layout.
        if (appTheme == 1||appTheme == 2) {
            progressDrawable.setImageResource(R.mipmap.red_loading_fornovel);
        }else if (appTheme == 3) {
            progressDrawable.setImageResource(R.mipmap.red_loading_bounovel);
        }else if (appTheme == 4) {
            progressDrawable.setImageResource(R.mipmap.red_loading_readfun);
        }
        // 加载动画
        Animation rotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_round_rotate);
        // 使用ImageView显示动画
        rotateAnimation.setInterpolator(new LinearInterpolator());
        progressDrawable.startAnimation(rotateAnimation);

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initWindowData() {

    }
    @Override
    protected void initDialogData() {
        Window window = getWindow();
        // Because it is not cancelable, the back key and outside taps do not close it; only a
        // dismiss call does.
        setCancelable(false);

        // 设置在中间
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    public RechargeDialog(@NonNull Context context) {
        super(context, R.style.NormalDialogStyle);
    }

    @Override
    protected int getLayoutResId() {
        int appTheme = AppThemesUtils.getInstance().getAppTheme();
        // Themes 2 and 3 share one layout and theme 4 has its own; every other value, including 0
        // and 1, falls back to the default layout.
        if (appTheme == 2 || appTheme == 3) {
            return R.layout.loading_recharge_dialog_heynovel;
        }
        if (appTheme == 4) {
            return R.layout.loading_recharge_dialog_readfun;
        }
        return R.layout.loading_recharge_dialog;
    }
}
