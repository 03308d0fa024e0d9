/*
 * A bottom toolbar for the reader with three tappable areas that pass taps to a ReaderPresenter:
 * the catalog, the settings menu and a day/night toggle. getThemeLayoutRes records the app theme
 * and picks the layout. bindViews looks up the child views, and setListeners wires clicks on the
 * three background areas. initViews reads the stored night-mode flag and restyles the icons, text
 * colours and background through operNightMode, and modifyNightMode repeats that styling later.
 * Clicks do nothing until setPresenter has supplied a presenter.
 */
package com.ixderen.read.noveltells.view.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.ixderen.read.noveltells.newreader.page.PageStyle;
import com.ixderen.read.noveltells.presenter.ReaderPresenter;

import ixderen.read.lib_common.activity.BaseViewGroup;

public class ReaderBottomView extends BaseViewGroup{
    private ReaderPresenter presenter;
    private View viewBk1;
    private View viewBk2;
    private View viewBk3;
    private ImageView imageViewCatalog;
    private TextView textViewCatalog;
    private ImageView imageViewSetting;
    private TextView textViewSetting;
    private ImageView imageViewNight;
    private TextView textViewNight;

    private boolean isNightMode;
    /**
     * Theme number handed to getThemeLayoutRes. operNightMode picks a palette by it: 1 and 2 have
     * their own branches, and every other value, such as 0, falls to the last branch.
     */
    private int appTheme;

    public ReaderBottomView(@NonNull Context context) {
        this(context,null);
    }

    public ReaderBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ReaderBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        this.appTheme=appTheme;
        return R.layout.view_reader_bottom;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
    }

    public void setPresenter(ReaderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void initViews() {
        // The flag comes from the persisted setting, not from a caller. bindViews must already
        // have filled the image and text fields, since operNightMode dereferences them.
        isNightMode = ReadSettingManager.getInstance().isNightMode();
        operNightMode();
    }

    @Override
    protected void bindViews(View rootView) {
        viewBk1 = rootView.findViewById(R.id.view_bottom_bk1);
        viewBk2 = rootView.findViewById(R.id.view_bottom_bk2);
        viewBk3 = rootView.findViewById(R.id.view_bottom_bk3);
        imageViewCatalog = rootView.findViewById(R.id.tv_directory);
        textViewCatalog = rootView.findViewById(R.id.directory_text);
        imageViewSetting = rootView.findViewById(R.id.tv_setting);
        textViewSetting = rootView.findViewById(R.id.setting_text);
        imageViewNight = rootView.findViewById(R.id.activity_read_change_day_night);
        textViewNight = rootView.findViewById(R.id.night_text);

    }

    @Override
    protected void setListeners() {
        // Listeners go on the background areas rather than on the icons or labels, so a tap
        // anywhere in an area counts. onViewClick2 tells the three apart by id.
        viewBk1.setOnClickListener(this);
        viewBk2.setOnClickListener(this);
        viewBk3.setOnClickListener(this);
    }

    @Override
    protected void onViewClick2(View v) {
        // Without a presenter every click is ignored, including the night toggle.
        if(presenter == null){
            return;
        }
        switch(v.getId()){
            case R.id.view_bottom_bk1:
                presenter.showCatalogView();
                break;
            case R.id.view_bottom_bk2:
                presenter.showSetMenuView();
                break;
            case R.id.view_bottom_bk3:
                presenter.modifyNightMode();
                // After the presenter switches the mode, the page style and night flag are read
                // back from ReadSettingManager, so the ad background is recoloured with the values
                // as they stand after the change. This view's own icons change only when
                // modifyNightMode is called.
                ReadSettingManager manager = ReadSettingManager.getInstance();
                if (manager != null) {
                    PageStyle pageStyle = manager.getPageStyle();
                    boolean isNightMode = manager.isNightMode();
                    presenter.modifyAdBackColor(pageStyle, isNightMode);
                }
                break;
        }
    }

    /**
     * Reads both appTheme and isNightMode, so appTheme must have been set by getThemeLayoutRes
     * first. Only the background and the night icon and label depend on the theme; the catalog and
     * settings icons and labels follow the night flag alone.
     */
    private void operNightMode(){
        //系统主题
        if (appTheme == 1){
            setBackgroundColor(isNightMode ? getResources().getColor(R.color.color_333333) : getResources().getColor(R.color.color_ffffff));
            imageViewNight.setImageResource(isNightMode ? R.mipmap.night_mode_fornovel : R.mipmap.light_mode);
            textViewNight.setTextColor(isNightMode ? getResources().getColor(R.color.color_FA7199) : getResources().getColor(R.color.color_1E1E1E));
        }else if (appTheme == 2){
            setBackgroundColor(isNightMode ? getResources().getColor(R.color.color_2a2c33) : getResources().getColor(R.color.color_ffffff));
            imageViewNight.setImageResource(isNightMode ? R.mipmap.night_mode_fornovel : R.mipmap.light_mode);
            textViewNight.setTextColor(isNightMode ? getResources().getColor(R.color.color_fa6894) : getResources().getColor(R.color.color_1E1E1E));
        }else {
            setBackgroundColor(isNightMode ? getResources().getColor(R.color.color_333333) : getResources().getColor(R.color.color_ffffff));
            imageViewNight.setImageResource(isNightMode ? R.mipmap.night_mode : R.mipmap.light_mode);
            textViewNight.setTextColor(isNightMode ? getResources().getColor(R.color.color_686BFB) : getResources().getColor(R.color.color_1E1E1E));
        }


        imageViewSetting.setImageResource(isNightMode ?  R.mipmap.font_icon_night :R.mipmap.font_icon);
        imageViewCatalog.setImageResource(isNightMode ? R.mipmap.directory_icon_night : R.mipmap.directory_icon);
        textViewCatalog.setTextColor(isNightMode ? getResources().getColor(R.color.color_D4CFCF) : getResources().getColor(R.color.color_1E1E1E));
        textViewSetting.setTextColor(isNightMode ? getResources().getColor(R.color.color_D4CFCF) : getResources().getColor(R.color.color_1E1E1E));
        // The label names the mode a tap would switch to, so it reads Day while night mode is on.
        textViewNight.setText(isNightMode ? "Day" : "Night");
    }

    /**
     * Stores the flag and restyles at once. Nothing is written back to ReadSettingManager here.
     */
    public void modifyNightMode(boolean isNightMode){
        this.isNightMode = isNightMode;
        operNightMode();
    }
}
