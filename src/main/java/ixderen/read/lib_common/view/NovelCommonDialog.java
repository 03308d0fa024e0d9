/*
 * Base dialog whose onCreate sizes the subclass's content view to the full screen and hides the
 * navigation bar. It then runs the subclass hooks in a fixed order: initData, initViews,
 * initListeners. Subclasses report up to three user actions through ActionListener.
 */
package ixderen.read.lib_common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;

import ixderen.read.lib_common.R;

//通用弹窗

public abstract class NovelCommonDialog extends Dialog {


    protected abstract View createContentView();

    protected abstract void initData();

    protected abstract void initViews();

    protected abstract void initListeners();

    /**
     * Stays null until setActionListener is called.
     */
    protected ActionListener actionListener;

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }


    public NovelCommonDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int width = ScreenUtils.getScreenWidth();
        int height = ScreenUtils.getScreenHeight();
        // The root is sized to the full screen width and height, not wrapped to content.
        ViewGroup.LayoutParams rootParams = new ViewGroup.LayoutParams(width, height);
        //设置弹窗的contentView
        setContentView(createContentView(), rootParams);
        //关闭导航栏
        BarUtils.setNavBarVisibility(getWindow(), false);
        // The hooks run after setContentView, so initViews can look up views in the content; data
        // is prepared before views, and views before listeners.
        initData();
        initViews();
        initListeners();
    }

    public interface ActionListener {

        void onFirstAction();

        void OnSecAction();

        void onThirdAction();

    }
}
