/*
 * Non-cancelable loading dialog showing a spinning image picked by app theme, centred at full
 * width. bindViews picks the image and starts the spin. hideDialog stops it and showDialog
 * restarts it. initDialogData records the host activity's class name, and whether that name
 * contains "ReadActivity" decides both dim-behind clearing and the flag passed to the base
 * showDialog.
 */
package ixderen.read.lib_common.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import ixderen.read.lib_common.R;
import ixderen.read.lib_common.activity.BaseDialog;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class LoaddingDialog extends BaseDialog {

    /**
     * Substring searched for in the host activity's class name.
     */
    private static final String READERNEWACTIVITY = "ReadActivity";
    private ImageView spaceshipImage;

    private Animation circle_anim;
    private String className;

    @Override
    protected void bindViews(View loadingView) {
        spaceshipImage = (ImageView) loadingView.findViewById(R.id.progress_drawable);
        // Themes 1 and 2 share one image; any other value not listed falls to the default image.
        switch (AppThemesUtils.getInstance().getAppTheme()) {
            case 1:
            case 2: {
                spaceshipImage.setImageResource(R.mipmap.red_loading_fornovel);
                break;
            }
            case 3: {
                spaceshipImage.setImageResource(R.mipmap.red_loading_bounovel);
                break;
            }
            case 4: {
                spaceshipImage.setImageResource(R.mipmap.red_loading_readfun);
                break;
            }
            default: {
                spaceshipImage.setImageResource(R.mipmap.red_loading);
                break;
            }
        }

        // The rotation comes from an anim resource; the linear interpolator set next overrides any
        // easing it defines.
        circle_anim = AnimationUtils.loadAnimation(mContext, R.anim.anim_round_rotate);
        LinearInterpolator interpolator = new LinearInterpolator();  //设置匀速旋转
        circle_anim.setInterpolator(interpolator);
        spaceshipImage.startAnimation(circle_anim);  //开始动画
    }

    @Override
    public void hideDialog() {
        // Stops the spin before hiding so it is not left running; showDialog starts it again.
        spaceshipImage.clearAnimation();
        super.hideDialog();
    }


    @Override
    protected void onDialogClicked(View view) {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.loading_dialog;
    }

    @Override
    protected void initWindowData() {
    }

    @Override
    protected void initDialogData() {
        Window window = this.getWindow();
        // With cancelable false, the back key does not dismiss the dialog.
        setCancelable(false);
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // The cast requires the dialog's context to be an Activity, otherwise it throws
        // ClassCastException. className must be set here before isContailNavBar or showDialog
        // runs, or contains() hits a null.
        className = ((Activity) mContext).getComponentName().getClassName();
        // Outside ReadActivity the background is not dimmed.
        if (isContailNavBar()) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    /**
     * Relies on bindViews having set spaceshipImage and circle_anim. The spin is restarted
     * here because hideDialog clears it.
     */
    public void showDialog() {
        spaceshipImage.clearAnimation();
        spaceshipImage.startAnimation(circle_anim);  //开始动画
        // Passes false for hosts whose class name lacks "ReadActivity" and true for ReadActivity
        // hosts.
        if (isContailNavBar()) {
            super.showDialog(false);
        } else {
            super.showDialog(true);
        }
    }

    public LoaddingDialog(@NonNull Context context) {
        super(context, R.style.loading_dialog);
    }

    /**
     * True when the name lacks the substring: "x.MainActivity" gives true, "x.ReadActivity" gives
     * false.
     */
    private boolean isContailNavBar() {
        return !className.contains(READERNEWACTIVITY);
    }
}
