/*
 * Fixed-height VIP banner that opens the subscription screen when tapped and then notifies an
 * optional callback. It starts in night styling: the night background is set when the layout is
 * chosen, and the layout's own images are saved as the night set when the child views are bound.
 * operNightMode switches between those saved images and fixed day resources, so the saved
 * drawables must be captured before any switch to day mode.
 */
package com.ixderen.read.noveltells.view.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.activity.SubscribeActivity;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class VipView extends BaseViewGroup {

    private ImageView imageViewAd;
    private ImageView imageViewJt;
    private ImageView imageViewVip;
    private ImageView imageViewPhoto;
    /**
     * The images the layout first supplies, kept so night mode can restore them after day images
     * have replaced them.
     */
    private Drawable nightAd, nightJt, nightVip, nightPhoto;
    private VipClickAction action;

    public VipView(@NonNull Context context) {
        this(context,null);
    }

    public VipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public VipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        // The night background is the starting look, which matches the night images saved in
        // bindViews.
        setBackgroundResource(R.drawable.bg_vip_10_night);
        return R.layout.view_vip;
    }

    @Override
    protected void bindViews(View view) {
        imageViewAd = view.findViewById(R.id.imageview_removead);
        imageViewJt = view.findViewById(R.id.imageview_jt);
        imageViewVip = view.findViewById(R.id.imageview_vip);
        imageViewPhoto = view.findViewById(R.id.imageview_photo);
        // Captured before any operNightMode call can run, so these hold the layout's own images.
        nightAd = imageViewAd.getDrawable();
        nightJt = imageViewJt.getDrawable();
        nightVip = imageViewVip.getDrawable();
        nightPhoto = imageViewPhoto.getDrawable();
    }

    @Override
    protected void setListeners() {
        setOnClickListener(this);
    }

    /**
     * Always starts the subscription screen, then calls the callback if one is set; the launch
     * does not depend on the callback.
     */
    @Override
    protected void onViewClick2(View view) {
        Intent intent = new Intent();
        intent.setClass(context, SubscribeActivity.class);
        context.startActivity(intent);

        if(null != action){
            action.onClickAction(this);
        }
    }

    public VipClickAction getAction() {
        return action;
    }

    public void setAction(VipClickAction action) {
        this.action = action;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces an exact height of 50 dp, converted to pixels, whatever height the parent offers;
        // the width spec is passed through.
        int height = (int) DimensionPixelUtil.dip2px(context, 50.0F);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Passing true restores the initial night background and the layout's images; false swaps in
     * the day assets.
     */
    public void operNightMode(boolean isNight){
        if(!isNight){
            setBackgroundResource(R.drawable.bg_vip_10_day);
            imageViewAd.setImageResource(R.mipmap.image_remove_ads);
            imageViewVip.setImageResource(R.mipmap.image_vip_day);
            imageViewPhoto.setImageResource(R.mipmap.image_vip_bk_day);
            imageViewJt.setImageResource(R.mipmap.imageview_jt_day);
        }else{
            setBackgroundResource(R.drawable.bg_vip_10_night);
            imageViewAd.setImageDrawable(nightAd);
            imageViewVip.setImageDrawable(nightVip);
            imageViewPhoto.setImageDrawable(nightPhoto);
            imageViewJt.setImageDrawable(nightJt);
        }
    }

    /**
     * Callback run after the subscription screen has been started; it receives this banner as the
     * view.
     */
    public interface VipClickAction{
        void onClickAction(View view);
    }

}
