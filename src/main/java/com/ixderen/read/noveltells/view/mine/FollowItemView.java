/*
 * Renders one followed-author row with an avatar, name, counts, an unfollow button and an optional
 * selection checkbox. bindData stores the bound FollowBean.List and decides whether the checkbox
 * is shown. onViewClick2 then routes taps to FollowPresenter: the unfollow button unfollows the
 * author. A tap elsewhere on the row toggles selection when the checkbox is visible, or opens the
 * author page otherwise. No click has any effect until both the presenter and a bound item are
 * present.
 */
package com.ixderen.read.noveltells.view.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.FollowBean;
import com.ixderen.read.noveltells.presenter.FollowPresenter;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.view.GlideImageLoader;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class FollowItemView extends BaseViewGroup {
    private CheckBox checkBox;
    private ImageView imageView;
    private TextView textViewName, textViewDesc, textViewUnFollow;
    private ConstraintLayout layoutItem;

    private FollowPresenter presenter;
    /**
     * The item last passed to bindData. Every presenter call in onViewClick2 acts on it.
     */
    private FollowBean.List list;
    private int appTheme;

    public FollowItemView(@NonNull Context context) {
        this(context, null);
    }

    public FollowItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        // Themes 3 and 4 reuse the theme 2 layout. Only theme 2 clears the flag.
        if (appTheme == 2) {
            debounceClicks = false;
            return R.layout.view_follow_item_heynovel;
        } else if (appTheme == 3 || appTheme == 4) {
            return R.layout.view_follow_item_heynovel;
        }
        return R.layout.view_follow_item;
    }


    @Override
    protected void bindViews(View view) {
        ViewGroup.LayoutParams mlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(mlp);
        layoutItem = view.findViewById(R.id.layout_detail);
        checkBox = view.findViewById(R.id.follow_check);
        imageView = view.findViewById(R.id.follow_ava);
        textViewName = view.findViewById(R.id.follow_name);
        textViewDesc = view.findViewById(R.id.follow_text);
        textViewUnFollow = view.findViewById(R.id.follow_unfollow);
        setAppTheme();
    }

    /**
     * Reads the theme from AppThemesUtils rather than using the value given to getThemeLayoutRes.
     * Theme 1 swaps the checkbox drawable, theme 4 gives the inner layout a card background, and
     * every other theme keeps the layout's look.
     */
    private void setAppTheme() {
        int appTheme = AppThemesUtils.getInstance().getAppTheme();
        this.appTheme = appTheme;
        if (appTheme == 1) {
            checkBox.setBackgroundResource(R.drawable.selector_shelf_checkbox_fornovel);
        } else if (appTheme == 4) {
            layoutItem.setBackgroundResource(R.drawable.bg_2a1543_10);
        }
    }

    @Override
    protected void setListeners() {
        // The row and the unfollow button both use this view as their listener. onViewClick2 tells
        // them apart by id and treats any id other than the unfollow button as a row tap.
        setOnClickListener(this);
        textViewUnFollow.setOnClickListener(this);
    }

    @Override
    protected void onViewClick2(View v) {
        if (presenter == null) {
            return;
        }
        if (list == null) {
            return;
        }
        if (v.getId() == R.id.follow_unfollow) {
            presenter.unFollowList(list);
        } else {
            // The checkbox's visibility acts as the selection-mode flag, and only bindData sets
            // it, from statusCha.
            if (checkBox.getVisibility() == VISIBLE) {
                presenter.setItemSelectStatus(list);
            } else {
                presenter.skipToAuthorPage(list);
            }
        }
    }

    /**
     * @param statusCha 是否显示勾选框
     */
    public void bindData(FollowBean.List list, boolean statusCha) {
        this.list = list;
        if (StringUtil.isNotEmpty(list.getAvatar())) {
            GlideImageLoader.setHeadImage(context, list.getAvatar(), imageView);
        } else {
            // With no avatar URL, the default image depends on the theme: theme 1 has its own,
            // themes 2 to 4 share one, and any other theme uses the generic icon.
            int appTheme = AppThemesUtils.getInstance().getAppTheme();
            if (appTheme == 1) {
                imageView.setImageResource(R.mipmap.icon_def_head_fornovel);
            } else if (appTheme == 2 || appTheme == 3 || appTheme == 4) {
                imageView.setImageResource(R.mipmap.icon_def_head_heynovel);
            } else {
                imageView.setImageResource(R.mipmap.icon_def_head);
            }
        }
        textViewName.setText(list.getUsername());
        // For example, book_num 3 and follow_num 12 gives "3 stories · 12 followers". The words
        // are fixed, so a count of 1 still reads "1 stories".
        textViewDesc.setText(list.getBook_num() + " stories · " + list.getFollow_num() + " followers");
        if (statusCha) {
            // The checkbox is never clickable itself. The checked state it shows comes only from
            // list.isSelected() at bind time, and changing selection goes through the presenter.
            checkBox.setClickable(false);
            checkBox.setChecked(list.isSelected());
            checkBox.setVisibility(VISIBLE);
        } else {
            checkBox.setClickable(false);
            checkBox.setVisibility(GONE);
        }
    }

    public void setPresenter(FollowPresenter presenter) {
        this.presenter = presenter;
    }
}
