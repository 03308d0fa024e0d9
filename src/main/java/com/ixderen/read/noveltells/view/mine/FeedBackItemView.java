/*
 * Displays one past feedback entry with its time, content and reply text. getThemeLayoutRes picks
 * one of three layouts by theme and records the theme. bindViews uses that recorded theme to
 * choose the top margin and then caches the three text views that bindData fills.
 */
package com.ixderen.read.noveltells.view.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.FeedbackListBean;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class FeedBackItemView extends BaseViewGroup {

    private TextView textViewTime, textViewContent, textViewReply;
    /**
     * Set in getThemeLayoutRes and read in bindViews. Nothing else in this class changes it.
     */
    private int appTheme;

    public FeedBackItemView(@NonNull Context context) {
        this(context, null);
    }

    public FeedBackItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedBackItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {

    }

    /**
     * Keeps the theme for bindViews. Theme 2 also turns off debounceClicks. Themes 2 and 3
     * share one layout and theme 4 has its own.
     */
    @Override
    protected int getThemeLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        if (appTheme == 2) {
            debounceClicks = false;
            return R.layout.view_feedback_item_heynovel;
        } else if (appTheme == 3) {
            return R.layout.view_feedback_item_heynovel;
        } else if (appTheme == 4) {
            return R.layout.view_feedback_item_readfun;
        }
        return R.layout.view_feedback_item;
    }

    @Override
    protected void bindViews(View view) {
        // Full width with wrapped height. Themes 0 and 1 get an 8dp top gap and every other theme
        // gets 18dp. Only the top margin is set, so the side and bottom margins stay at 0.
        ConstraintLayout.LayoutParams mlp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        if (appTheme == 1 || appTheme == 0) {
            mlp.topMargin = (int) DimensionPixelUtil.dip2px(context, 8);
        } else {
            mlp.topMargin = (int) DimensionPixelUtil.dip2px(context, 18);
        }
        setLayoutParams(mlp);
        textViewTime = view.findViewById(R.id.time_te);
        textViewContent = view.findViewById(R.id.content_te);
        textViewReply = view.findViewById(R.id.reply_te);

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void onViewClick2(View v) {

    }


    /**
     * All three texts are set on each call, so a reused view never shows values from an earlier
     * entry. A null field simply shows as empty text.
     */
    public void bindData(FeedbackListBean.DataDTO.ListDTO dto) {
        textViewTime.setText(dto.getCreated_at());
        textViewContent.setText(dto.getContent());
        textViewReply.setText(dto.getReply());
    }
}
