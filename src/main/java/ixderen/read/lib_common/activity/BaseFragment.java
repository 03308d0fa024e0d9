/*
 * Abstract fragment base that inflates a layout picked from the running package's name, creates a
 * loading dialog, and passes clicks through a time filter into onViewClick. onCreateView runs
 * setup in a fixed order: inflate, create the dialog, apply the theme hook when themeEnabled is
 * set, run the per-app hook, then initData and initListeners. Because of that order, subclasses
 * can use the dialog inside their init methods. The show and hide dialog methods may be called
 * from any thread; off the main looper they repost to the main thread and check the host activity
 * there. EventBus registration is opt-in and paired between onCreate and onDestroy.
 */
package ixderen.read.lib_common.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import ixderen.read.lib_common.eventbus.EventBusUtils;
import ixderen.read.lib_common.view.LoaddingDialog;

/**
 * <p>
 * description：Fragment 基类
 * </p>
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Theme codes handed to getThemeLayoutRes and applyAppTheme; 0 is used whenever the package
     * name matches none of the package constants below, including APP_ID_NOVELTELLS.
     */
    protected static final int THEME_FORNOVEL = 1;

    protected static final int THEME_HEYNOVEL = 2;

    protected static final int THEME_DEFAULT = 0;

    public static final int APP_THEME_READFUN = 4;

    public static final int APP_THEME_BOUNOVEL = 3;

    protected boolean debounceClicks = false;

    /**
     * 是否支持app主题切换
     **/
    protected boolean themeEnabled = true;

    /**
     * 记录最后一个界面点击的时间
     **/
    private long lastClickTime = 0;
    /**
     * 加载进度条
     */
    private LoaddingDialog loaddingDialog;

    /**
     * 各应用包名
     **/
    private static final String APP_ID_HEYNOVEL = "com.ixderen.read.heyNovel";

    private static final String APP_ID_BOUNOVEL = "com.wordsfly.read.Bounovel";

    private static final String APP_ID_FORNOVEL = "com.ixderen.read.forNovel";

    private static final String APP_ID_READFUN = "com.wordsfly.read.ReadFun";

    private static final String APP_ID_NOVELTELLS = "com.ixderen.read.noveltells";

    /**
     * Subclasses map a theme code from 0 to 4 to a layout id; the value goes straight to inflate,
     * so it must name a valid layout.
     */
    protected abstract int getThemeLayoutRes(int appTheme);

    /**
     * Reads getContext().getPackageName(), so the fragment must be attached; it is only called
     * from onCreateView. Example: the APP_ID_FORNOVEL package yields 1 and an unlisted package
     * yields 0.
     */
    private int getContentViewRes() {
        int theme = THEME_DEFAULT;

        Context context = getContext();
        String packageName = context.getPackageName();
        if (APP_ID_HEYNOVEL.equals(packageName)) {
            theme = THEME_HEYNOVEL;
        } else if (APP_ID_FORNOVEL.equals(packageName)) {
            theme = THEME_FORNOVEL;
        } else if (APP_ID_BOUNOVEL.equals(packageName)) {
            theme = APP_THEME_BOUNOVEL;
        } else if (APP_ID_READFUN.equals(packageName)) {
            theme = APP_THEME_READFUN;
        }
        return getThemeLayoutRes(theme);
    }

    /**
     * Same package-to-code mapping as getContentViewRes, but handed to applyAppTheme instead of
     * layout selection, so both mappings must change together when a package constant is added.
     */
    private void initAppThemes() {
        int app_theme = THEME_DEFAULT;
        String app_id = getContext().getPackageName();
        if (APP_ID_FORNOVEL.equals(app_id)) {
            app_theme = THEME_FORNOVEL;
        } else if (APP_ID_HEYNOVEL.equals(app_id)) {
            app_theme = THEME_HEYNOVEL;
        } else if (APP_ID_BOUNOVEL.equals(app_id)) {
            app_theme = APP_THEME_BOUNOVEL;
        } else if (APP_ID_READFUN.equals(app_id)) {
            app_theme = APP_THEME_READFUN;
        }
        applyAppTheme(app_theme);
    }

    protected void applyAppTheme(int appTheme) {

    }

    /**
     * 隐藏进度条
     */
    public void hideLoaddingDialog() {
        // Off the main thread the dialog is only touched inside a main-thread task, and the
        // activity check runs when that task executes, not when it is posted, since the fragment
        // may detach in between.
        if(!isMainThread()){
            AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    //判断activity
                    Activity activity = getActivity();
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    if (loaddingDialog != null && loaddingDialog.isShowing()) {
                        loaddingDialog.hideDialog();
                    }
                }
            });
        }else{
            //判断activity
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            if (loaddingDialog != null && loaddingDialog.isShowing()) {
                loaddingDialog.hideDialog();
            }
        }
    }
    /**
     * 是否为 APP_ID_BOUNOVEL 对应的应用
     */
    protected boolean isBounovelApp() {
        // TextUtils.isEmpty makes a null or empty package name return false, but getContext() is
        // still dereferenced, so this needs an attached fragment.
        String packageName = getContext().getPackageName();
        return !TextUtils.isEmpty(packageName) && packageName.equals(APP_ID_BOUNOVEL);
    }

    /**
     * 防快速点击的间隔时间(毫秒)
     */
    protected int getClickTimeDis() {
        // The check in onClick is strictly greater than this value, so a gap of exactly 200 ms is
        // dropped.
        return 200;
    }

    @Override
    public void onClick(View v) {
        // Example with 200 ms: clicks at 1000, 1150 and 1201 ms. The first passes and records
        // 1000. The second is 150 ms later and is ignored without moving lastClickTime. The third
        // is 201 ms after 1000 and passes. Since lastClickTime starts at 0, the first click always
        // passes.
        long currentTimeMillis = System.currentTimeMillis();
        long intervalTime = currentTimeMillis - lastClickTime;
        //禁止快速点击
        if (intervalTime > getClickTimeDis()) {
            lastClickTime = currentTimeMillis;
            onViewClick(v);
        }
    }

    protected boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be matched by the unregister in onDestroy; both calls read isEventBusEnabled, so an
        // override should return the same value each time.
        if (isEventBusEnabled()) {
            EventBusUtils.getInstanse().registerClass(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(getContentViewRes(), container, false);
        // The dialog is created before initData so subclass init code can already show it.
        initLoadingDialog(root);
        if (themeEnabled) {
            initAppThemes();
        }
        if (isBounovelApp()) {
            onAppSpecificInit();
        }
        initData();
        initListeners();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isEventBusEnabled()) {
            EventBusUtils.getInstanse().unRegisterClass(this);
        }
    }

    protected void initLoadingDialog(View root) {
        loaddingDialog = new LoaddingDialog(getContext());
    }

    protected void onAppSpecificInit() {
        //do nothing
    }

    protected abstract void initListeners();

    protected abstract void onViewClick(View v);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideLoaddingDialog();
    }

    /**
     * 显示进度条
     */
    public void showLoaddingDialog(String msg) {
        // The !isShowing check keeps repeated calls from showing the dialog twice; msg is not used
        // by this method.
        if(!isMainThread()){
            AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    Activity activity = getActivity();
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    if (loaddingDialog != null && !loaddingDialog.isShowing()) {
                        loaddingDialog.showDialog();
                    }
                }
            });
        }else{
            Activity activity = getActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (loaddingDialog != null && !loaddingDialog.isShowing()) {
                loaddingDialog.showDialog();
            }
        }
    }

    public void showToastMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    public void showToastMsg(int msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * 延迟隐藏进度条，delay 为 0 时默认 300 毫秒
     */
    public void delayHideLoaddingDialog(long delay) {
        // Observable.timer emits on RxJava's computation scheduler by default, so
        // hideLoaddingDialog runs off the main thread and takes its reposting branch. Example:
        // delay 0 waits 300 ms, and delay 500 waits 500 ms.
        Observable.timer(delay == 0 ? 300 : delay, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        hideLoaddingDialog();
                    }
                });

    }

    public Context getActivityContext() {
        return getContext();
    }

    public String getFragmentName() {
        return getClass().getName();
    }

    protected abstract void initData();

    /**
     * 默认不开启 EventBus
     */
    protected boolean isEventBusEnabled() {
        // Return true in a subclass to have onCreate register and onDestroy unregister it through
        // EventBusUtils.
        return false;
    }
}
