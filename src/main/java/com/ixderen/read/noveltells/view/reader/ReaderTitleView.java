/*
 * Top bar of the reader screen: it shows the book title and a row of icon buttons, and recolors
 * itself for day or night reading. Button clicks go to a ReaderPresenter, which must be set
 * through setPresenter before any click, because onViewClick2 calls it without a null check. The
 * share and pop icons swap places as a pair, and each swap is also reported to the presenter.
 * Colors and icons come from two fields, isNightMode and appTheme, both read by operNightMode.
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

public class ReaderTitleView extends BaseViewGroup {
    private View viewBk;
    private ImageView imageViewBack;
    private TextView title;
    private ImageView imageViewTask;
    private ImageView imageViewShare;
    private ImageView imageViewPop;
    private ImageView imageViewCatalog;
    private ReaderPresenter presenter;
    /**
     * Set from ReadSettingManager in initViews; after that only modifyNightMode changes it.
     */
    private boolean isNightMode;
    /**
     * Only getThemeLayoutRes sets this; before that call it is 0, which falls into the default
     * branches of operNightMode.
     */
    private int appTheme;

    public ReaderTitleView(@NonNull Context context) {
        this(context, null);
    }

    public ReaderTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReaderTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        return R.layout.view_reader_titleview;
    }

    @Override
    protected void initViews() {
        isNightMode = ReadSettingManager.getInstance().isNightMode();
        // operNightMode touches every bound view, so the views must already be bound when this
        // runs.
        operNightMode();
    }

    @Override
    protected void bindViews(View view) {
        imageViewBack = (ImageView) view.findViewById(R.id.activity_read_top_back_img);
        title = (TextView) view.findViewById(R.id.activity_read_top_bookname);
        imageViewTask = (ImageView) view.findViewById(R.id.task_img);
        imageViewShare = (ImageView) view.findViewById(R.id.share_img);
        imageViewPop = (ImageView) view.findViewById(R.id.pop_img);
        imageViewCatalog = (ImageView) view.findViewById(R.id.catalog_img_checkmode);
        viewBk = view.findViewById(R.id.view_bk);
    }

    public void hideExtendView() {
        imageViewPop.setVisibility(GONE);
        imageViewShare.setVisibility(VISIBLE);
    }

    public void showExtendView() {
        imageViewShare.setVisibility(GONE);
        imageViewPop.setVisibility(VISIBLE);
    }

    @Override
    protected void setListeners() {
        // Registering the bar itself makes it clickable, so taps on its empty area are taken here;
        // their id matches no branch in onViewClick2, so they do nothing else.
        setOnClickListener(this);
        imageViewBack.setOnClickListener(this);
        imageViewTask.setOnClickListener(this);
        imageViewShare.setOnClickListener(this);
        imageViewPop.setOnClickListener(this);
        imageViewCatalog.setOnClickListener(this);
    }

    @Override
    protected void onViewClick2(View v) {
        int viewId = v.getId();
        if (viewId == R.id.activity_read_top_back_img) {
            presenter.finshSelf();

        } else if (viewId == R.id.task_img) {
            presenter.skipToTaskPage();

        } else if (viewId == R.id.share_img) {
            // Tapping share replaces it with the pop icon and tells the presenter to open the
            // extended area; tapping pop does the reverse, so after either click only one of the
            // two icons is visible.
            showExtendView();
            presenter.showExtendView();

        } else if (viewId == R.id.pop_img) {
            hideExtendView();
            presenter.hideExtendView();

        }else if(viewId == R.id.catalog_img_checkmode){
            presenter.showCatalogView();
        }
    }

    public void setPresenter(ReaderPresenter presenter) {
        this.presenter = presenter;
    }

    public void modifyNightMode(boolean isNightMode) {
        this.isNightMode = isNightMode;
        operNightMode();
    }


    private void operNightMode() {
        // Themes 2 and 3 share one night background, theme 4 has its own, and any other value,
        // including 0, uses the default night color; the day background is white in every case.
        if (appTheme == 2 || appTheme == 3) {
            setBackgroundColor(!isNightMode ? getResources().getColor(R.color.color_ffffff) : getResources().getColor(R.color.color_2a2c33));
        }else if(appTheme == 4){
            setBackgroundColor(!isNightMode ? getResources().getColor(R.color.color_ffffff) : getResources().getColor(R.color.color_2a1543));
        }else{
            setBackgroundColor(!isNightMode ? getResources().getColor(R.color.color_ffffff) : getResources().getColor(R.color.color_333333));
        }
        imageViewBack.setImageResource(!isNightMode ? R.mipmap.back : R.mipmap.back_night);
        // For themes 2, 3 and 4 the task icon is fixed and ignores night mode; only the default
        // branch picks a black or white icon by mode.
        if(appTheme == 3) {
            imageViewTask.setImageResource(R.mipmap.image_earn_bk_bounovel);
        }else if(appTheme == 4) {
            imageViewTask.setImageResource(R.mipmap.image_earn_bk_readfun);
        } else if (appTheme == 2) {
            imageViewTask.setImageResource(R.mipmap.image_earn_bk);
        } else {
            imageViewTask.setImageResource(!isNightMode ? R.mipmap.read_ad_img_black : R.mipmap.read_ad_img_white);
        }
        imageViewShare.setImageResource(!isNightMode ? R.mipmap.more_black : R.mipmap.more_white);
        imageViewPop.setImageResource(!isNightMode ? R.mipmap.close_pop_black : R.mipmap.close_pop_white);
        imageViewCatalog.setImageResource(R.mipmap.image_reader_catalog_checkmode);
        title.setTextColor(!isNightMode ? getResources().getColor(R.color.color_000000) : getResources().getColor(R.color.read_font_8));

    }

    public void setTitle(String bookName) {
        this.title.setText(bookName);
    }

    /**
     * Only true is handled: passing false changes nothing, so views hidden here stay hidden until
     * another call such as showExtendView shows them again.
     */
    public void setCheckMode(boolean isCheckMode){
        if(isCheckMode){
            viewBk.setVisibility(View.GONE);
            imageViewTask.setVisibility(View.GONE);
            imageViewShare.setVisibility(View.GONE);
            imageViewPop.setVisibility(View.GONE);
            imageViewCatalog.setVisibility(View.VISIBLE);
        }
    }
}
