/*
 * Shows the store page's carousel of banner items and forwards a tap on a slide to StorePresenter.
 * The layout depends on the theme. bindData hands the list to the XBanner and supplies an image
 * loader that fetches each slide's picture by position from that same list. Taps are dropped until
 * setPresenter has been called.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.BannerItemStore;
import com.ixderen.read.noveltells.config.ReaderApplication;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.stx.xhb.androidx.XBanner;

import java.util.List;

import ixderen.read.lib_common.activity.BaseViewGroup;

public class StoreBannerView extends BaseViewGroup {

    private int appTheme;
    private XBanner xBanner;
    private StorePresenter presenter;
    private List<BannerItemStore> bannerList;

    public StoreBannerView(@NonNull Context context) {
        this(context,null);
    }

    public StoreBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public StoreBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        // The theme number is kept as a side effect of choosing the layout; themes 2 to 4 share
        // one layout, and every other value uses the default.
        this.appTheme=appTheme;
        switch (appTheme){
            case 2:
            case 3:
            case 4:
                return R.layout.view_store_banner_heynovel;
            default:
                return R.layout.view_store_banner;
        }

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void bindViews(View view) {
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        xBanner=view.findViewById(R.id.fragemnt_home_banner);
    }


    @Override
    protected void setListeners() {
        xBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                if (presenter == null){
                    return;
                }
                // The models are the BannerItemStore objects handed to setBannerData, so this cast
                // matches the list from bindData; a null model is skipped.
                BannerItemStore bannerItemStore = (BannerItemStore) model;
                if (bannerItemStore != null){
                    presenter.operBannerAction(bannerItemStore);
                }
            }
        });
    }


    @Override
    protected void onViewClick2(View view) {

    }

    public void bindData(List<BannerItemStore> bannerList) {
        this.bannerList = bannerList;
        xBanner.setBannerData(bannerList);
        xBanner.loadImage(new XBanner.XBannerAdapter(){
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // Position indexes the list passed to this bindData call, which is the same list
                // given to setBannerData. The image is loaded into the slide with a corner radius
                // value of 4, using the application context.
                GlideImageLoader.setRadiusBannerImage(ReaderApplication.getAppContext(),4,bannerList.get(position).getImage(), (ImageView) view);
            }
        });
    }

    public void setPresenter(StorePresenter presenter) {
        this.presenter = presenter;
    }
}
