/*
 * A small panel of three round icon buttons in the reader, for bulk download, sharing and book
 * details, each passed to a ReaderPresenter. getThemeLayoutRes records the app theme, bindViews
 * finds the three images and setListeners wires them. initViews reads the stored night flag and
 * styles the buttons through operNightMode. modifyNightMode restyles on request, and setLoadStatus
 * shows or hides the download button. Clicks are ignored until setPresenter is called.
 */
package com.ixderen.read.noveltells.view.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.ixderen.read.noveltells.presenter.ReaderPresenter;

import ixderen.read.lib_common.activity.BaseViewGroup;

public class ReaderExtendView extends BaseViewGroup{
    private ReaderPresenter presenter;
    private ImageView imageViewDownload;
    private ImageView imageViewShare;
    private ImageView imageViewInfo;

    private boolean isNightMode;
    /**
     * Set only by getThemeLayoutRes. operNightMode uses it to pick the night-mode circle
     * background.
     */
    private int appTheme;


    public ReaderExtendView(@NonNull Context context) {
        this(context,null);
    }

    public ReaderExtendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ReaderExtendView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        this.appTheme=appTheme;
        return R.layout.view_reader_expend;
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
        // Relies on bindViews having filled the image fields, which operNightMode dereferences.
        isNightMode = ReadSettingManager.getInstance().isNightMode();
        operNightMode();
    }

    @Override
    protected void bindViews(View rootView) {
        imageViewDownload = rootView.findViewById(R.id.pop_bulk_purchase_img);
        imageViewShare = rootView.findViewById(R.id.pop_share_img);
        imageViewInfo = rootView.findViewById(R.id.pop_info_img);
    }

    @Override
    protected void setListeners() {
        imageViewDownload.setOnClickListener(this);
        imageViewShare.setOnClickListener(this);
        imageViewInfo.setOnClickListener(this);
    }

    @Override
    protected void onViewClick2(View v) {
        // With no presenter all three buttons are inert.
        if(presenter==null){
            return;
        }
        switch(v.getId()){
            case R.id.pop_bulk_purchase_img:
                presenter.batchDownLoadChapter();
                break;
            case R.id.pop_share_img:
                presenter.shareThisBook();
                break;
            case R.id.pop_info_img:
                presenter.skipToBookDetailPage();
                break;
        }
    }
    /**
     * In night mode the circle background depends on the theme: 2 and 3 share one, 4 has its own,
     * and every other value gets the last. By day all themes use shape_white. The icon images
     * switch on the night flag alone.
     */
    private void operNightMode(){
        //系统主题
        if (appTheme == 2 || appTheme == 3){
            imageViewDownload.setBackgroundResource(isNightMode ? R.drawable.bg_yuan_2a2c33 : R.drawable.shape_white);
            imageViewShare.setBackgroundResource(isNightMode ? R.drawable.bg_yuan_2a2c33 : R.drawable.shape_white);
            imageViewInfo.setBackgroundResource(isNightMode ? R.drawable.bg_yuan_2a2c33 : R.drawable.shape_white);
        }
        else if (appTheme == 4) {
            imageViewDownload.setBackgroundResource(isNightMode ?R.drawable.bg_yuan_391d5f : R.drawable.shape_white);
            imageViewShare.setBackgroundResource(isNightMode ?R.drawable.bg_yuan_391d5f : R.drawable.shape_white);
            imageViewInfo.setBackgroundResource(isNightMode ?R.drawable.bg_yuan_391d5f : R.drawable.shape_white);

        }else{
            imageViewDownload.setBackgroundResource(isNightMode ?R.drawable.bg_yuan_black : R.drawable.shape_white);
            imageViewShare.setBackgroundResource(isNightMode ?R.drawable.bg_yuan_black : R.drawable.shape_white);
            imageViewInfo.setBackgroundResource(isNightMode ?R.drawable.bg_yuan_black : R.drawable.shape_white);
        }
        imageViewDownload.setImageResource(isNightMode ? R.mipmap.bulk_purchase_img_white : R.mipmap.bulk_purchase_img_black);
        imageViewShare.setImageResource(isNightMode ? R.mipmap.share_white : R.mipmap.share_black);
        imageViewInfo.setImageResource(isNightMode ? R.mipmap.info_white : R.mipmap.info);
    }

    /**
     * Stores the flag and restyles. Nothing is saved to ReadSettingManager.
     */
    public void modifyNightMode(boolean isNightMode){
        this.isNightMode = isNightMode;
        operNightMode();
    }

    /**
     * Any non-zero value, negatives included, hides the button with GONE, so it also gives up its
     * layout space. It must be called after bindViews has set imageViewDownload.
     */
    public void setLoadStatus(int loadStatus){
        // only status 0 shows the download button
        if(loadStatus != 0){
            imageViewDownload.setVisibility(View.GONE);
        }else{
            imageViewDownload.setVisibility(View.VISIBLE);
        }
    }

}
