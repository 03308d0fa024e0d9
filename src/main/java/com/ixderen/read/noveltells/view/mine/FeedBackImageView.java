/*
 * Shows one cell of the feedback image grid, either as an add placeholder or as a picked picture
 * with a delete button. bindData picks the mode by whether the URL is empty. Clicks go to the
 * FeedBackPresenter given through setPresenter: a tap on the image asks the presenter to add a
 * picture, and a tap on the delete icon asks it to remove the URL this cell remembers.
 */
package com.ixderen.read.noveltells.view.mine;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.presenter.FeedBackPresenter;
import com.ixderen.read.noveltells.view.GlideImageLoader;

import ixderen.read.lib_common.activity.BaseViewGroup;

/**
 * 提交反馈图片item
 */
public class FeedBackImageView extends BaseViewGroup {
    private ImageView imageView, imageViewDel;
    /**
     * Only the non-empty branch of bindData assigns this, so it keeps its last value when the cell
     * is rebound as a placeholder.
     */
    private String picUrl;
    private FeedBackPresenter presenter;

    public FeedBackImageView(@NonNull Context context) {
        this(context, null);
    }

    public FeedBackImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedBackImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        return R.layout.view_feedback_image;
    }

    @Override
    protected void bindViews(View view) {
        imageView = view.findViewById(R.id.img);
        imageViewDel = view.findViewById(R.id.delimg);
    }

    @Override
    protected void setListeners() {
        imageView.setOnClickListener(this);
        imageViewDel.setOnClickListener(this);
    }

    @Override
    protected void onViewClick2(View v) {
        // Clicks that arrive before setPresenter has been called are dropped.
        if (presenter == null) {
            return;
        }
        if (v.getId() == R.id.img) {
            presenter.addPic();
        } else if (v.getId() == R.id.delimg) {
            if (!TextUtils.isEmpty(picUrl)) {
                presenter.removePic(picUrl);
            }
        }
    }

    public void bindData(String url) {
        if (TextUtils.isEmpty(url)) {
            // For an empty or null URL the cell becomes the add button. The delete icon is
            // INVISIBLE, so it still takes up layout space.
            imageView.setClickable(true);
            imageView.setOnClickListener(this);
            imageView.setImageResource(R.mipmap.feeb_add);
            imageViewDel.setVisibility(INVISIBLE);
        } else {
            this.picUrl = url;
            // A picture cell stops being clickable, so tapping a shown picture does not trigger
            // addPic.
            imageView.setClickable(false);
            GlideImageLoader.setRadiusCacheImage(context, 4, picUrl, imageView);
            imageViewDel.setVisibility(VISIBLE);
        }
    }

    public void setPresenter(FeedBackPresenter presenter) {
        this.presenter = presenter;
    }
}
