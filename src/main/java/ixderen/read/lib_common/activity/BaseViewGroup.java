/*
 * Abstract ConstraintLayout base whose constructor runs a fixed setup: inflate the themed layout
 * into itself and bind it, parse XML attributes, build views, then attach listeners. Clicks go
 * through the same time filter as the fragment base before reaching onViewClick2, and setting
 * debounceClicks to false lets every click through.
 */
package ixderen.read.lib_common.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import ixderen.read.lib_common.utils.AppThemesUtils;

/**
 * <p>
 * description：抽取一下让自定义的 ViewGroup 继承加快开发 不需要的话就不继承吧哈哈
 * </p>
 */
public abstract class BaseViewGroup extends ConstraintLayout implements View.OnClickListener {

    /**
     * 记录最后一个界面点击的时间
     **/
    private long lastClickTime = 0;
    protected Context context;

    /**
     * 快速点击
     */
    protected boolean debounceClicks = true;

    public BaseViewGroup(@NonNull Context context) {
        this(context, null);
    }

    public BaseViewGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * These hooks run inside the superclass constructor chain, so subclass field initializers have
     * not run yet when they are called. parseAttributes comes after inflation, so the bound views
     * already exist when it runs.
     */
    public BaseViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initContentView();
        parseAttributes(attrs);
        initViews();
        setListeners();
    }

    protected void initContentView() {
        // Returning 0 skips inflation and bindViews. Subclasses then build their views in
        // initViews.
        if (getContentViewRes() != 0) {
            View root = LayoutInflater.from(context).inflate(getContentViewRes(), this);
            bindViews(root);
        }
    }

    protected abstract void initViews();

    /**
     * The layout is chosen by the theme that AppThemesUtils reports at construction time, not by
     * package name; initContentView calls this twice and expects the same result both times.
     */
    protected int getContentViewRes() {
        return getThemeLayoutRes(AppThemesUtils.getInstance().getAppTheme());
    }

    protected abstract int getThemeLayoutRes(int appTheme);

    protected void parseAttributes(AttributeSet attrs) {

    }

    protected abstract void bindViews(View root);

    protected int getClickTimeDis() {
        return 200;
    }

    protected abstract void setListeners();

    protected abstract void onViewClick2(View view);

    /**
     * Same debounce as BaseFragment: while debounceClicks is true, only clicks more than getClickTimeDis() ms after the last
     * accepted one reach onViewClick2.
     */
    @Override
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        long intervalTime = currentTimeMillis - lastClickTime;
        //禁止快速点击
        if (!debounceClicks || intervalTime > getClickTimeDis()) {
            lastClickTime = currentTimeMillis;
            onViewClick2(v);
        }
    }
}
