/*
 * An overlay holding a bottom panel with a subscription list that slides in and out. showSelef
 * makes the overlay visible and animates the panel in. Tapping layout_closed animates the panel
 * out, and the hide animation's end listener then hides the whole overlay. closedSubscribeView
 * instead hides it at once, with no animation. List data and the presenter are passed through to
 * the inner SubScribeView.
 */
package com.ixderen.read.noveltells.view.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.SubscribeInfoBean;
import com.ixderen.read.noveltells.presenter.SubscribePresenter;

import java.util.List;

import ixderen.read.lib_common.activity.BaseViewGroup;

/**
 * 从底部弹出的订阅
 */

public class MineSubscribeView extends BaseViewGroup {

    /**
     * Loaded in initViews. setListeners attaches listeners to both animations, so it must run
     * after initViews.
     */
    private Animation bottomAnimShow;

    private Animation bottomAnimHide;

    private SubScribeView subScribeView;

    private ConstraintLayout layoutBottom;

    /**
     * Stored, and forwarded to the inner list in setPresenter.
     */
    private SubscribePresenter presenter;

    private int appTheme;


    public MineSubscribeView(@NonNull Context context) {
        this(context, null);
    }

    public MineSubscribeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineSubscribeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        bottomAnimShow = AnimationUtils.loadAnimation(context, R.anim.menu_ins_new);
        bottomAnimHide = AnimationUtils.loadAnimation(context, R.anim.menu_outs_new);
    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        return R.layout.view_subscribe_mine;
    }

    @Override
    protected void bindViews(View view) {
        view.findViewById(R.id.layout_closed).setOnClickListener(this);
        subScribeView = view.findViewById(R.id.subscribe_view);
        layoutBottom = view.findViewById(R.id.layout_bottom);

    }

    public void bindData(List<SubscribeInfoBean.SubscribeDetailInfoBean> lists) {
        // Ignored until bindViews has found the inner list.
        if (subScribeView != null) {
            subScribeView.bindData(lists);
        }
    }

    public void closedSubscribeView() {
        // Hides the overlay immediately and skips the hide animation; clearing the panel's
        // animation first stops any slide still in progress.
        layoutBottom.clearAnimation();
        setVisibility(View.GONE);
    }


    @Override
    protected void setListeners() {
        // The overlay itself is clickable, so taps outside the panel are consumed. onViewClick2
        // acts only on layout_closed, so such taps do not close it.
        setOnClickListener(this);
        bottomAnimShow.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The panel is marked visible only once the slide-in ends.
                layoutBottom.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        bottomAnimHide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the overlay waits for the slide-out to end, so the animation can be seen.
                // The panel is left INVISIBLE until the next showSelef.
                layoutBottom.setVisibility(View.INVISIBLE);
                setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    protected void onViewClick2(View v) {
        if (v.getId() == R.id.layout_closed) {
            layoutBottom.clearAnimation();
            // Clearing first lets a repeated tap restart the slide-out from its beginning.
            layoutBottom.startAnimation(bottomAnimHide);
        }
    }


    public void setPresenter(SubscribePresenter presenter) {
        this.presenter = presenter;
        // The presenter reaches the inner subscribe list only if bindViews has already found it.
        // Calling this earlier leaves the list without one.
        if (subScribeView != null)
            subScribeView.setPresenter(presenter);
    }

    public void showSelef() {
        // The overlay must be visible before the slide-in starts; otherwise the animation would
        // run on a hidden view.
        setVisibility(View.VISIBLE);
        layoutBottom.clearAnimation();
        layoutBottom.startAnimation(bottomAnimShow);
    }
}
