/*
 * Base dialog whose constructor builds the content view and then runs the window, data and
 * listener hooks. showDialog and hideDialog show or dismiss the dialog only while the owning
 * Activity is not finishing, and showDialog can optionally hide the system bars. Clicks pass
 * through the same time throttle as BaseActivity before reaching onDialogClicked. The context
 * given to the constructor has to be an Activity, because both show and hide methods cast it.
 */
package ixderen.read.lib_common.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    protected abstract void bindViews(View view);

    protected abstract void initDialogData();

    protected abstract void initWindowData();

    protected abstract void initListeners();

    protected abstract void onDialogClicked(View view);

    protected abstract int getLayoutResId();

    protected Context mContext;

    private long lastClickTime = 0;

    protected int getClickIntervalMs() {
        return 200;
    }

    public BaseDialog(@NonNull Context context) {
        // Theme id 0 makes Dialog use the context's default dialog theme.
        this(context, 0);
    }

    /**
     * The view is inflated and bindViews runs before the window, data and listener hooks. Those
     * hooks can therefore use the found views.
     */
    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // showDialog and hideDialog cast this to Activity, so a non-Activity context throws
        // ClassCastException there.
        mContext = context;
        initContentView();
        initWindowData();
        initDialogData();
        initListeners();
    }


    protected void initContentView() {
        // Inflated with no parent, then handed to setContentView after bindViews has found the
        // children.
        View view = View.inflate(mContext, getLayoutResId(), null);
        bindViews(view);
        setContentView(view);
    }


    private void fullScreenImmersive(View view) {
        // Hides both bars and lays content out behind them. With IMMERSIVE_STICKY, the bars show
        // briefly on a swipe and then hide again.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        view.setSystemUiVisibility(uiOptions);
    }

    public void showDialog(boolean fullScreenImmersive) {

        if (fullScreenImmersive) {
            // The window is shown while not focusable. After the immersive flags are on the decor
            // view the flag is cleared, so the dialog accepts input again.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

        // Skips show when the dialog is already showing or the Activity is finishing.
        if (!isShowing() && !((Activity) mContext).isFinishing()) {
            show();
        }

        if (fullScreenImmersive) {
            fullScreenImmersive(getWindow().getDecorView());
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        }

    }

    public void hideDialog() {
        if (isShowing() && !((Activity) mContext).isFinishing()) {
            dismiss();
        }

    }


    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Same rule as BaseActivity.onClick: only a click more than getClickIntervalMs after the
        // last accepted click reaches onDialogClicked.
        if (currentTime - lastClickTime > getClickIntervalMs()) {
            lastClickTime = currentTime;
            onDialogClicked(v);
        }
    }


}
