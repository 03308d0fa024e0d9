/*
 * Reader bottom bar whose catalog and settings areas forward taps to a ReaderPresenter, and which
 * repaints itself for day or night. getThemeLayoutRes caches the theme, bindViews finds the views,
 * and initViews reads the stored night mode and paints with it; modifyNightMode repaints when the
 * mode changes later. Taps are ignored until setPresenter supplies a presenter.
 */
package com.ixderen.read.noveltells.view.reader;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.ixderen.read.noveltells.presenter.ReaderPresenter;

import ixderen.read.lib_common.activity.BaseViewGroup;

/**
 * @Description  阅读器 底部视图
 */
public class ReaderBottomHeyNovelView extends BaseViewGroup {

    /**
     * Theme cached by getThemeLayoutRes; only 2, 3 and 4 change the bar background.
     */
    private int appTheme;

    private View viewBk1, viewBk2;
    private ImageView imageViewCatalog;
    private TextView textViewCatalog;
    private ImageView imageViewSetting;
    private TextView textViewSetting;

    private boolean isNightMode;

    private ReaderPresenter presenter;

    public ReaderBottomHeyNovelView(@NonNull Context context) {
        this(context, null);
    }

    public ReaderBottomHeyNovelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReaderBottomHeyNovelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getThemeLayoutRes(int theme) {
        // Every theme uses the same layout; the value is kept only for operNightMode.
        appTheme = theme;

        return R.layout.view_reader_bottom_heynovel;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
    }

    @Override
    protected void initViews() {
        // operNightMode needs the views bindViews found, so that step must come before this one.
        isNightMode = ReadSettingManager.getInstance().isNightMode();
        operNightMode();
    }

    private void operNightMode() {
        // Other themes leave the background untouched, while the icons and text colors below
        // change for every theme.
        if ((appTheme == 2) || (appTheme == 3)) {
            setBackgroundColor(isNightMode ? getResources().getColor(R.color.color_2a2c33) : getResources().getColor(R.color.color_ffffff));
        } else if (appTheme == 4) {
            setBackgroundColor(isNightMode ? getResources().getColor(R.color.color_2a1543) : getResources().getColor(R.color.color_ffffff));
        }

        imageViewSetting.setImageResource(isNightMode ? R.mipmap.font_icon_night : R.mipmap.font_icon);
        imageViewCatalog.setImageResource(isNightMode ? R.mipmap.directory_icon_night : R.mipmap.directory_icon);

        textViewCatalog.setTextColor(isNightMode ? getResources().getColor(R.color.color_D4CFCF) : getResources().getColor(R.color.color_1E1E1E));
        textViewSetting.setTextColor(isNightMode ? getResources().getColor(R.color.color_D4CFCF) : getResources().getColor(R.color.color_1E1E1E));
    }

    @Override
    protected void bindViews(View view) {
        // 菜单栏 按钮
        viewBk1 = view.findViewById(R.id.view_bottom_bk1);
        viewBk2 = view.findViewById(R.id.view_bottom_bk2);
        imageViewCatalog = view.findViewById(R.id.tv_directory);
        textViewCatalog = view.findViewById(R.id.directory_text);
        imageViewSetting = view.findViewById(R.id.tv_setting);
        textViewSetting = view.findViewById(R.id.setting_text);
    }

    @Override
    protected void setListeners() {
        // Only these two areas get listeners here; their taps route to onViewClick2.
        viewBk1.setOnClickListener(this);
        viewBk2.setOnClickListener(this);
    }

    @Override
    protected void onViewClick2(View view) {
        // Taps arriving before setPresenter do nothing.
        if (presenter == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.view_bottom_bk1:
                presenter.showCatalogView();
                break;
            case R.id.view_bottom_bk2:
                presenter.showSetMenuView();
                break;
            case R.id.view_bottom_bk3:
                presenter.modifyNightMode();
                break;
        }
    }

    /**
     * Repaints with the given flag only; it does not write it back to ReadSettingManager.
     */
    public void modifyNightMode(boolean isNightMode) {
        this.isNightMode = isNightMode;
        operNightMode();
    }

    public void setPresenter(ReaderPresenter presenter) {
        this.presenter = presenter;
    }


}
