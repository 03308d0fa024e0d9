/*
 * Base activity for the app family. It maps the package name to a theme number, picks the content
 * layout through resolveLayout and reports the theme through onThemeChanged. onCreate runs the
 * subclass hooks in a fixed order: preCreate, layout, loading dialog, initView, theme,
 * initAdditional (Bounovel only), initData, afterInitData and EventBus registration. Clicks are
 * throttled by time before reaching onViewClicked. The loading dialog helpers move their work to
 * the UI thread when needed.
 */
package ixderen.read.lib_common.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import ixderen.read.lib_common.eventbus.EventBusUtils;
import ixderen.read.lib_common.view.LoaddingDialog;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Package names are compared with getPackageName. APP_ID_NOVELTELLS is matched by neither
     * mapping below, so that package gets APP_THEME_DEFAULT.
     */
    private final static String APP_ID_FORNOVEL = "com.ixderen.read.forNovel";
    private final static String APP_ID_HEYNOVEL = "com.ixderen.read.heyNovel";
    private final static String APP_ID_NOVELTELLS = "com.ixderen.read.noveltells";
    private final static String APP_ID_BOUNOVEL = "com.wordsfly.read.Bounovel";
    private final static String APP_ID_READFUN = "com.wordsfly.read.ReadFun";

    protected static final int APP_THEME_DEFAULT = 0;
    protected static final int APP_THEME_FORNOVEL = 1;
    public static final int APP_THEME_HEYNOVEL = 2;
    public static final int APP_THEME_BOUNOVEL = 3;

    public static final int APP_THEME_READFUN = 4;

    private LoaddingDialog loaddingDialog;
    /**
     * 是否自动初始化APP主题
     */
    protected boolean autoInitThemes = true;
    /**
     * Not read or written by the code in this class.
     */
    protected boolean themeInitialized = false;

    /**
     * 初始化APP主题
     */
    private void initAppThemes() {
        String packageName = getPackageName();
        int appTheme = APP_THEME_DEFAULT;
        if (APP_ID_FORNOVEL.equals(packageName)) {
            appTheme = APP_THEME_FORNOVEL;
        } else if (APP_ID_HEYNOVEL.equals(packageName)) {
            appTheme = APP_THEME_HEYNOVEL;
        } else if (APP_ID_BOUNOVEL.equals(packageName)) {
            appTheme = APP_THEME_BOUNOVEL;
        } else if (APP_ID_READFUN.equals(packageName)) {
            appTheme = APP_THEME_READFUN;
        }
        // The light status bar is applied only for the default and forNovel themes, and only when
        // supportsStatusBarLightMode returns true.
        if (supportsStatusBarLightMode() && appTheme != APP_THEME_HEYNOVEL && appTheme != APP_THEME_BOUNOVEL && appTheme != APP_THEME_READFUN) {
            BarUtils.setStatusBarLightMode(this, true);
        }
        onThemeChanged(appTheme);
    }

    /**
     * 主题初始化改变的回调，用于子类实现功能
     */
    protected void onThemeChanged(int appTheme) {
    }

    protected boolean isBounovel() {
        String packageName = getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        // Exact, case-sensitive match. An empty or null name gives false.
        boolean isBounovel = packageName.equals(APP_ID_BOUNOVEL);
        return isBounovel;
    }

    /**
     * Receives the theme number worked out by getLayoutResId. onCreate calls it through
     * setContentView before initView.
     */
    protected abstract int resolveLayout(int appTheme);

    protected abstract void initView();

    protected abstract void initData();

    protected void initAdditional() {

    }

    /**
     * {@link #getClickIntervalMs()}
     */
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // A click passes only when more than getClickIntervalMs has passed since the last accepted
        // click, because dropped clicks do not move lastClickTime. With 200ms, clicks at 1000,
        // 1150 and 1201 are accepted, dropped and accepted.
        if (currentTime - lastClickTime > getClickIntervalMs()) {
            lastClickTime = currentTime;
            onViewClicked(v);
        }
    }

    protected abstract void onViewClicked(View view);

    /**
     * 是否开启EeventBus
     */
    protected boolean isEventBusEnabled() {
        return false;
    }

    protected void preCreate() {
    }

    protected void afterInitData() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, so a subclass can set fields such as autoInitThemes here.
        preCreate();
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        // Created before initView, so initView and initData can already show the loading dialog.
        loaddingDialog = new LoaddingDialog(this);
        initView();
        if (shouldHideNavBar()) {
            BarUtils.setNavBarVisibility(getWindow(), false);
        }
        if (autoInitThemes) {
            // Runs after initView, so onThemeChanged overrides can style views that are already
            // bound.
            initAppThemes();
        }
        if (isBounovel()) {
            initAdditional();
        }
        initData();
        afterInitData();
        // Registration comes last, after initData.
        if (isEventBusEnabled()) EventBusUtils.getInstanse().registerClass(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering works only if isEventBusEnabled gives the same answer it gave in onCreate.
        if (isEventBusEnabled()) EventBusUtils.getInstanse().unRegisterClass(this);
        if (loaddingDialog != null && loaddingDialog.isShowing()) loaddingDialog.hideDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The navigation bar can come back while the activity is paused, so it is hidden again on
        // each resume.
        if (shouldHideNavBar() && BarUtils.isNavBarVisible(getWindow())) {
            BarUtils.setNavBarVisibility(getWindow(), false);
        }
    }

    public boolean checkPermission(String permission) {
        return PermissionUtils.isGranted(permission);
    }

    public void requestPermission(String... permissions) {
        // The result reaches onPermissionGranted or onPermissionDenied, and both do nothing unless
        // overridden.
        PermissionUtils.permission(permissions)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        onPermissionGranted();
                    }

                    @Override
                    public void onDenied() {
                        onPermissionDenied();
                    }
                })
                .request();
    }

    protected void onPermissionGranted() {

    }

    protected void onPermissionDenied() {

    }


    public void showToastMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    public void showToastMsg(int msg) {
        ToastUtils.showShort(msg);
    }


    public void showLoaddingDialog(String message) {
        // Off the main thread the work is posted with runOnUiThread. Both paths skip a finishing
        // activity and a dialog that is already showing.
        if (!isMainThread()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing() && loaddingDialog != null) {
                        if (!loaddingDialog.isShowing()) loaddingDialog.showDialog();
                    }
                }
            });
        } else {
            if (isFinishing()) return;
            if (loaddingDialog != null && !loaddingDialog.isShowing()) {
                loaddingDialog.showDialog();
            }
        }
    }

    public void hideLoaddingDialog() {
        if (!isMainThread()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing() && loaddingDialog != null) {
                        if (loaddingDialog.isShowing()) loaddingDialog.hideDialog();
                    }
                }
            });
        } else {
            if (isFinishing()) return;
            if (loaddingDialog != null && loaddingDialog.isShowing()) {
                loaddingDialog.hideDialog();
            }
        }
    }

    protected boolean isMainThread() {
        // True only on the thread that owns the main Looper.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 是否启用Status Light Mode
     */
    protected boolean supportsStatusBarLightMode() {
        return true;
    }

    /**
     * 可见的NavBar是否自动隐藏
     */
    protected boolean shouldHideNavBar() {
        return false;
    }

    protected int getClickIntervalMs() {
        return 200;
    }


    /**
     * Uses the same package-to-theme mapping as initAppThemes. The checks run in a different
     * order, but the package names are distinct, so the result is the same.
     */
    protected int getLayoutResId() {
        String packageName = getPackageName();
        int appTheme = APP_THEME_DEFAULT;
        if (APP_ID_HEYNOVEL.equals(packageName)) {
            appTheme = APP_THEME_HEYNOVEL;
        } else if (APP_ID_FORNOVEL.equals(packageName)) {
            appTheme = APP_THEME_FORNOVEL;
        } else if (APP_ID_BOUNOVEL.equals(packageName)) {
            appTheme = APP_THEME_BOUNOVEL;
        } else if (APP_ID_READFUN.equals(packageName)) {
            appTheme = APP_THEME_READFUN;
        }
        return resolveLayout(appTheme);
    }

    public Activity getActivity() {
        return this;
    }

    public Context getActivityContext() {
        return this;
    }

    public void delayHideLoaddingDialog(long duration) {
        // A duration of 0 means 300ms. Observable.timer emits on RxJava's computation scheduler by
        // default, so hideLoaddingDialog takes its runOnUiThread branch.
        if (duration == 0) {
            duration = 300;
        }
        Observable.timer(duration, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        hideLoaddingDialog();
                    }
                });
    }
}
