/*
 * Header of the shelf screen with an edit button, a done text and a group of coupon views that
 * lead to the task page. It switches between a normal state, with edit and coupons shown, and an
 * edit state, with done shown. The switch comes either from its own clicks, which also tell the
 * ShelfPresenter, or from outside through showEditView and hideEditView. The public isCheckMode
 * flag gates these methods: while it is true, both return at once and hideOperView hides every
 * control. appTheme, recorded while the layout is chosen, decides the layout, the coupon image and
 * whether an animated image is loaded.
 */
package com.ixderen.read.noveltells.view.shelf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.presenter.ShelfPresenter;

import ixderen.read.lib_common.activity.BaseViewGroup;

public class ShelfTitleView extends BaseViewGroup implements View.OnClickListener {
    private ImageView imageViewCoupons;
    private ImageView imageViewEdit;
    /**
     * Starts true, so the header stays in its reduced state until setCheckMode(false) is called.
     */
    public boolean isCheckMode = true;
    private TextView textViewDone;
    private ShelfPresenter presenter;
    private Group groupCoupons;
    private int[] groupIds;
    private int appTheme;

    public ShelfTitleView(@NonNull Context context) {
        this(context, null);
    }

    public ShelfTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShelfTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        // Themes 2, 3 and 4 share one layout; any other value, including 0, uses the default
        // layout.
        if(appTheme == 2 || appTheme == 3 || appTheme == 4) {
            return R.layout.view_shelf_title_heynovel;
        }else {
            return  R.layout.view_shelf_title;
        }
    }

    @Override
    protected void initViews() {
        // Only the default layout gets the animated coupon image through Glide; themes 3 and 4 get
        // a still image in bindViews, and theme 2 keeps whatever its layout defines.
        if(appTheme != 2 && appTheme != 3 && appTheme != 4) {
            // Glide's automatic disk cache strategy stores the result, and a failed load shows the
            // platform's error icon.
            RequestOptions mRequestOptions = new RequestOptions()
                    .fitCenter()
                    .error(android.R.drawable.stat_notify_error)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            Glide.with(this).load(R.drawable.gif_earn_coupon).apply(mRequestOptions).into(imageViewCoupons);
        }
    }

    @Override
    protected void bindViews(View rootView) {
        imageViewCoupons = (ImageView) rootView.findViewById(R.id.earn_coupon);
        imageViewEdit = (ImageView) rootView.findViewById(R.id.tv_editShelf);
        textViewDone = (TextView) rootView.findViewById(R.id.text_done);
        groupCoupons = rootView.findViewById(R.id.coupons_group);
        // A Group is not a click target itself, so each view it references gets this class as its
        // listener; onViewClick2 later matches the clicked id against the same array.
        groupIds = groupCoupons.getReferencedIds();
        if (groupIds != null && groupIds.length > 0) {
            for (int i = 0; i < groupIds.length; i++){
                View viewOne = rootView.findViewById(groupIds[i]);
                viewOne.setOnClickListener(this);
            }
        }
        if(appTheme == 3) {
            imageViewCoupons.setImageResource(R.mipmap.image_earn_bk_bounovel);
        }else if(appTheme == 4) {
            imageViewCoupons.setImageResource(R.mipmap.image_earn_bk_readfun);
        }

    }

    /**
     * Returns the header to normal display. The edit button is shown only when isEmpty is false.
     */
    public void hideEditView(boolean isEmpty) {
        // In check mode the header keeps the state hideOperView left, so this returns without any
        // change.
        if (this.isCheckMode) {
            return;
        }
        textViewDone.setVisibility(View.GONE);
        groupCoupons.setVisibility(View.VISIBLE);
        if (!isEmpty) {
            imageViewEdit.setVisibility(View.VISIBLE);
        } else {
            imageViewEdit.setVisibility(View.GONE);
        }
    }

    public void hideOperView() {
        // Acts only in check mode, where it hides all three controls; outside check mode it does
        // nothing.
        if (this.isCheckMode) {
            textViewDone.setVisibility(View.GONE);
            groupCoupons.setVisibility(View.GONE);
            imageViewEdit.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListeners() {
        imageViewEdit.setOnClickListener(this);
        textViewDone.setOnClickListener(this);
    }

    @Override
    protected void onViewClick2(View v) {
        int viewId = v.getId();
        if(viewId == R.id.tv_editShelf){
            // INVISIBLE rather than GONE keeps the space of the edit button and the coupons in the
            // layout while they are hidden.
            imageViewEdit.setVisibility(View.INVISIBLE);
            groupCoupons.setVisibility(View.INVISIBLE);
            textViewDone.setVisibility(View.VISIBLE);
            // 回调书架页面，更新上层view的显示
            if (presenter != null) {
                presenter.setShelfEditMode(true, 1);
            }

        }else if(viewId == R.id.text_done){
            textViewDone.setVisibility(View.GONE);
            groupCoupons.setVisibility(View.VISIBLE);
            imageViewEdit.setVisibility(View.VISIBLE);
            // 回调书架页面，更新上层view的显示
            if (presenter != null) {
                presenter.setShelfEditMode(false, 1);
            }

        }else {
            // Any click that is not on edit or done is checked against the group's ids; a match
            // opens the task page through the presenter.
            if (groupIds != null && groupIds.length > 0) {
                for (int i = 0; i < groupIds.length; i++){
                    if(viewId == groupIds[i]){
                        if(presenter != null){
                            presenter.skipToTaskPage();
                        }
                    }
                }
            }
        }
    }

    public void setPresenter(ShelfPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Overwrites appTheme with the given value; only the value 1 changes anything visible, the
     * color of the done text.
     */
    public void setAppThemes(int tabType) {
        this.appTheme = tabType;
        if (tabType == 1) {
            textViewDone.setTextColor(getContext().getColor(R.color.color_FA7199));
        }
    }

    public void showEditView() {
        if (this.isCheckMode) {
            return;
        }
        imageViewEdit.setVisibility(View.INVISIBLE);
        groupCoupons.setVisibility(View.INVISIBLE);
        textViewDone.setVisibility(View.VISIBLE);
    }

    public void setCheckMode(boolean isCheckMode) {
        this.isCheckMode = isCheckMode;
    }
}
