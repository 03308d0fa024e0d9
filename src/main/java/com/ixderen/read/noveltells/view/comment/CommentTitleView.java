/*
 * Header row of the comment list that shows a title taken from the adapter's row bean.
 * getThemeLayoutRes records the theme and chooses the layout, and bindViews then applies matching
 * colours.
 */
package com.ixderen.read.noveltells.view.comment;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.activity.adapter.CommentListAdapter;

import ixderen.read.lib_common.activity.BaseViewGroup;

public class CommentTitleView extends BaseViewGroup {
    private TextView textView;
    private int appTheme;

    public CommentTitleView(@NonNull Context context) {
        this(context, null);
    }

    public CommentTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected int getThemeLayoutRes(int theme) {
        // Themes 0 and 1 use the novel layout; theme 2 and any other value use the default layout.
        appTheme = theme;
        if (appTheme == 2) {
            return R.layout.view_comment_title;
        } else if (appTheme == 1 || appTheme == 0) {
            return R.layout.view_comment_title_fornovel;
        } else {
            return R.layout.view_comment_title;
        }
    }

    /**
     * Theme 2 gets white text. Themes 0 and 1 get black text on a white background. Any other
     * theme keeps the layout's own colours.
     */
    @Override
    protected void bindViews(View view) {
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView = (TextView) view.findViewById(R.id.textview_title);
        if (appTheme == 2) {
            textView.setTextColor(Color.WHITE);
        } else if (appTheme == 1 || appTheme == 0) {
            this.setBackgroundColor(Color.WHITE);
            textView.setTextColor(Color.BLACK);
        }
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void onViewClick2(View view) {

    }

    /**
     * Expects a non-null bean and bindViews to have run, since it writes straight into textView.
     */
    public void bindData(CommentListAdapter.CommentListRealBean commentListRealBean) {
        textView.setText(commentListRealBean.titleStr);
    }
}
