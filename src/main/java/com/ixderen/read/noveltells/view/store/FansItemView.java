/*
 * Draws one row of a fan ranking: rank, avatar, nickname and score. The row is inset 16 dp on each
 * side with a 20 dp gap above. The theme value captured in getThemeLayoutRes sets the score colour
 * in bindViews, and initViews later reloads it from AppThemesUtils for the default avatar.
 * bindData fills the row from a single ranking entry, and the row has no click handling.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.FansListBean;
import com.ixderen.read.noveltells.utils.StringUtil;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class FansItemView extends BaseViewGroup {
    private ImageView imageView;
    private TextView textViewTop;
    private TextView textViewNum;
    private TextView textViewName;

    private int appTheme;

    public FansItemView(@NonNull Context context) {
        super(context);
    }

    public FansItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FansItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        // The value is stored here because bindViews reads appTheme for the score colour, so it
        // depends on this method having run first.
        this.appTheme = appTheme;
        return R.layout.view_fans_item;
    }

    @Override
    protected void bindViews(View rootView) {
        int topMargin = (int) DimensionPixelUtil.dip2px(context, 20);
        int sideMargin = (int) DimensionPixelUtil.dip2px(context, 16);

        MarginLayoutParams itemParam = new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT);
        itemParam.topMargin = topMargin;
        itemParam.leftMargin = sideMargin;
        itemParam.rightMargin = sideMargin;
        setLayoutParams(itemParam);

        imageView = rootView.findViewById(R.id.fans_ava);
        textViewTop = rootView.findViewById(R.id.fans_top);
        textViewName = rootView.findViewById(R.id.fans_name);
        textViewNum = rootView.findViewById(R.id.fans_num);

        // Only theme 3 recolours the score. Other themes keep the layout's colour.
        if (appTheme == 3) {
            textViewNum.setTextColor(getResources().getColor(R.color.color_b348fe));
        }
    }

    private void setAvaterData(ImageView imageView) {
        if(appTheme == 1){
            imageView.setImageResource(R.mipmap.icon_def_head_fornovel);
        }else if(appTheme == 2 || appTheme == 3){
            imageView.setImageResource(R.mipmap.icon_def_head_heynovel);
        }else{
            imageView.setImageResource(R.mipmap.icon_def_head);
        }
    }

    @Override
    protected void initViews() {
        appTheme = AppThemesUtils.getInstance().getAppTheme();
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void onViewClick2(View viewClicked) {

    }

    public void bindData(FansListBean.Ranking.List list, int position) {
        // A non-empty avatar is loaded as a circle crop. Otherwise the theme default head is
        // shown.
        if (StringUtil.isNotEmpty(list.getAvatar())) {
            Glide.with(getContext()).load(list.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);
        }else {
            // Clearing first cancels any Glide load still aimed at this ImageView from an earlier
            // bind. Without it, that load could finish later and replace the default avatar.
            Glide.with(getContext()).clear(imageView);
            setAvaterData(imageView);
        }
        textViewTop.setText(list.getListorder());
        textViewName.setText(list.getNickname());
        textViewNum.setText(list.getScore());
    }
}
