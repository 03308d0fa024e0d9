/*
 * Renders one chapter row of a catalog list: the chapter title plus a lock icon for preview
 * chapters. The title is coloured to mark the current chapter and to follow night mode. The caller
 * sets the current chapter ID, presenter and showInfo flag, then calls bindData for a position. A
 * tap on the row forwards the last bound chapter to the presenter. Night mode is read once in
 * initViews and may be cleared by bindData.
 */
package com.ixderen.read.noveltells.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.ixderen.read.noveltells.presenter.CatalogPresenter;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class CatalogItemView extends BaseViewGroup {

    private ChapterItem item;
    private String currentChapterID;
    private TextView textView;
    private ImageView imageView;
    private CatalogPresenter presenter;
    /**
     * When showInfo is false, bindData forces day mode and non-current ordinary chapters get a
     * fixed light grey title.
     */
    private boolean isNightMode,showInfo;

    public CatalogItemView(@NonNull Context context) {
        this(context, null);
    }

    public CatalogItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CatalogItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        isNightMode = ReadSettingManager.getInstance().isNightMode();
    }

    @Override
    protected int getThemeLayoutRes(int theme) {
        return R.layout.view_catalog_item;
    }

    @Override
    protected void setListeners() {
        setOnClickListener(this);
    }

    @Override
    protected void bindViews(View view) {
        // Each row fills the parent's width and wraps its height, with 15dp padding on every side
        // converted to pixels.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = (int) DimensionPixelUtil.dip2px(context, 15);
        setPadding(padding, padding, padding, padding);
        textView = (TextView) view.findViewById(R.id.item_chapter_catalog_title);
        imageView = (ImageView) view.findViewById(R.id.item_chapter_catalog_vip);
    }

    public void bindData(ChapterItem chapterItem, int position, ChapterItem bookInfoItem) {
        this.item = chapterItem;
        // This clears the field rather than a local, so later binds stay in day mode even if
        // showInfo is set true again.
        if (!showInfo) isNightMode=false;
        // is_preview is parsed as an integer and 1 marks a locked chapter; a non-numeric value
        // throws NumberFormatException.
        if (1 == Integer.parseInt(chapterItem.getIs_preview())) {
            imageView.setVisibility(VISIBLE);
            imageView.setImageResource(isNightMode ? R.mipmap.vip_lock_night : R.mipmap.vip_lock);
            if (chapterItem.getChapter_id().equals(currentChapterID)) {
                setTextColor(textView);
            } else {
                textView.setTextColor(isNightMode ? context.getResources().getColor(R.color.color_6F7070) : context.getResources().getColor(R.color.color_A4A4A4));
            }
        } else {
            imageView.setVisibility(INVISIBLE);
            // Besides an exact ID match, row 0 is also highlighted when the current ID equals the
            // book ID concatenated with ChapterManager.First_Page_Chapter_ID.
            if (chapterItem.getChapter_id().equals(currentChapterID) || ((bookInfoItem.getBook_id() + ChapterManager.First_Page_Chapter_ID).equals(currentChapterID) && position == 0)) {
                setTextColor(textView);
            } else {
                // Ordinary chapters are light grey in night mode and black by day; without
                // showInfo the light grey is used either way.
                if(showInfo)
                    textView.setTextColor(isNightMode ? context.getResources().getColor(R.color.color_D4CFCF) : context.getResources().getColor(R.color.color_000000));
                else
                    textView.setTextColor( context.getResources().getColor(R.color.color_D4CFCF));
            }
        }
        textView.setText(chapterItem.getChapter_title());
    }

    /**
     * Highlight colour by theme: 4 shares 3's colour, 1 and 2 each have their own, and 0 or any
     * other code gets the default.
     */
    private void setTextColor(TextView textView) {
        int appTheme = AppThemesUtils.getInstance().getAppTheme();
        if (appTheme == 4) appTheme = 3;
        if (appTheme == 1) {
            textView.setTextColor(textView.getResources().getColor(R.color.color_FA7199));
        } else if (appTheme == 2) {
            textView.setTextColor(textView.getResources().getColor(R.color.color_fa6894));
        } else if (appTheme == 3) {
            textView.setTextColor(textView.getResources().getColor(R.color.color_b348fe));
        } else {
            textView.setTextColor(textView.getResources().getColor(R.color.color_686bfb));
        }
    }

    @Override
    protected void onViewClick2(View v) {
        // Taps before bindData or without a presenter are ignored.
        if (presenter != null && item != null) {
            presenter.chapterClick(item);
        }
    }

    public void setCurrentChapterID(String currentChapterID) {
        this.currentChapterID = currentChapterID;
    }

    public void setPresenter(CatalogPresenter presenter) {
        this.presenter = presenter;
    }

    public void setShowInfo(boolean showInfo) {
        this.showInfo = showInfo;
    }
}
