/*
 * Shows the first three places of a fan ranking in a header of fixed height, each with a circular
 * avatar, nickname and score. bindViews finds the nine child views and fills all three avatars
 * with the theme default. bindData then overwrites the slots from the start of a ranking list.
 * onMeasure forces the height, so the header does not size itself to its content. The view handles
 * no clicks.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.BarUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.FansListBean;
import com.ixderen.read.noveltells.utils.StringUtil;

import java.util.List;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class FansTopView extends BaseViewGroup {
    private ImageView imageViewTop1, imageViewTop2, imageViewTop3;
    private TextView textViewTop1Name, textViewTop1Num, textViewTop2Name, textViewTop2Num, textViewTop3Name, textViewTop3Num;
    /**
     * Theme value set in setAppTheme. Only setAvaterData reads it.
     */
    private int appTheme;

    public FansTopView(@NonNull Context context) {
        super(context);
    }

    public FansTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FansTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        return R.layout.view_fans_top;
    }

    @Override
    protected void bindViews(View rootView) {
        // 16 dp is used for both side insets. No top margin is set.
        int leftMargin = (int) DimensionPixelUtil.dip2px(context, 16);

        MarginLayoutParams itemParam = new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT);
        itemParam.leftMargin = leftMargin;
        itemParam.rightMargin = leftMargin;
        setLayoutParams(itemParam);

        textViewTop2Name = rootView.findViewById(R.id.fans_top2_name);
        textViewTop2Num = rootView.findViewById(R.id.fans_top2_num);
        imageViewTop2 = rootView.findViewById(R.id.fans_top2_ava);
        textViewTop1Name = rootView.findViewById(R.id.fans_top1_name);
        textViewTop1Num = rootView.findViewById(R.id.fans_top1_num);
        imageViewTop1 = rootView.findViewById(R.id.fans_top1_ava);
        textViewTop3Name = rootView.findViewById(R.id.fans_top3_name);
        textViewTop3Num = rootView.findViewById(R.id.fans_top3_num);
        imageViewTop3 = rootView.findViewById(R.id.fans_top3_ava);

        setAppTheme();
    }

    private void setAppTheme() {
        //设置主题
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        // All three slots start with the default head. Places that bindData never fills, such as
        // the third when the list has only two entries, still show an avatar.
        setAvaterData(imageViewTop1);
        setAvaterData(imageViewTop2);
        setAvaterData(imageViewTop3);
    }

    /**
     * Default head per theme: one for theme 1, a shared one for themes 2 and 3, and a generic one
     * for any other value.
     */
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

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void onViewClick2(View viewClicked) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is always exactly 242 dp minus the status bar height and a further 45 dp,
        // whatever the parent offers. The width spec passes through unchanged. For example, if
        // dip2px gives 484 and 90 pixels and the status bar is 48 pixels, the header is 484 − 48 −
        // 90 = 346 pixels tall.
        int heightSpec = MeasureSpec.makeMeasureSpec((int) DimensionPixelUtil.dip2px(context, 242) - BarUtils.getStatusBarHeight() - (int) DimensionPixelUtil.dip2px(context, 45), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }

    public void bindData(List<FansListBean.Ranking.List> listData) {
        // Indices 0, 1 and 2 fill the first, second and third slot. Entries beyond the third are
        // visited but change nothing. A null entry leaves its slot as it was.
        for (int i = 0; i < listData.size(); i++) {
            FansListBean.Ranking.List data = listData.get(i);
            if (data == null) {
                continue;
            }

            if (i == 0) {
                textViewTop1Name.setText(data.getNickname());
                textViewTop1Num.setText(data.getScore());
                // A non-empty avatar loads as a circle crop. Otherwise the slot gets the theme
                // default head again.
                if (StringUtil.isNotEmpty(data.getAvatar())) {
                    Glide.with(context).load(data.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageViewTop1);
                }else {
                    setAvaterData(imageViewTop1);
                }
            } else if (i == 1) {
                textViewTop2Name.setText(data.getNickname());
                textViewTop2Num.setText(data.getScore());
                if (StringUtil.isNotEmpty(data.getAvatar())) {
                    Glide.with(context).load(data.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageViewTop2);
                }else {
                    setAvaterData(imageViewTop2);
                }
            } else if (i == 2) {
                textViewTop3Name.setText(data.getNickname());
                textViewTop3Num.setText(data.getScore());
                if (StringUtil.isNotEmpty(data.getAvatar())) {
                    Glide.with(context).load(data.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageViewTop3);
                }else {
                    setAvaterData(imageViewTop3);
                }
            }
        }
    }
}
