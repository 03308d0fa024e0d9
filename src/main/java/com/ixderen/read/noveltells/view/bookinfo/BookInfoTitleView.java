package com.ixderen.read.noveltells.view.bookinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.presenter.BookInfoPresenter;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class BookInfoTitleView extends BaseViewGroup {

    private BookInfoPresenter presenter;
    /**
     * Passed to operShare on each share tap. It stays false unless setBookEndPage sets it.
     */
    private boolean isBookEndPage = false;
    private ImageView imageViewCopy, imageViewShare, imageViewGift;
    private int appTheme;

    public BookInfoTitleView(@NonNull Context context) {
        this(context, null);
    }

    public BookInfoTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookInfoTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getThemeLayoutRes(int theme) {
        appTheme = theme;
        if (appTheme == 2 || appTheme == 3 || appTheme == 4) {
            return R.layout.view_bookinfo_title_heynovel;
        }
        return R.layout.view_bookinfo_title;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void bindViews(View view) {
        // Each button gets its listener as soon as it is found.
        view.findViewById(R.id.imageview_back).setOnClickListener(this);
        imageViewCopy = view.findViewById(R.id.copyright_img);
        imageViewCopy.setOnClickListener(this);
        imageViewShare = view.findViewById(R.id.share_img);
        imageViewShare.setOnClickListener(this);
        imageViewGift = view.findViewById(R.id.gift_img);
        imageViewGift.setOnClickListener(this);

        // The gift button is hidden for themes 3 and 4 but kept for theme 2, even though theme 2
        // shares their layout.
        if (appTheme == 3 || appTheme == 4) {
            imageViewGift.setVisibility(GONE);
        }
    }

    @Override
    protected void setListeners() {

    }

    public void setPresenter(BookInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onViewClick2(View view) {
        // With no presenter every tap is ignored, including back.
        if (presenter == null) return;
        int id = view.getId();
        if (id == R.id.imageview_back) {
            presenter.finshSelf();
        } else if (id == R.id.copyright_img) {
            presenter.operCopyRight();
        } else if (id == R.id.share_img) {
            presenter.operShare(isBookEndPage);
        } else if (id == R.id.gift_img) {
            presenter.operGift();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to exactly 45 dp, whatever the parent asks for.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) DimensionPixelUtil.dip2px(context, 45), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setBookEndPage(boolean bookEndPage) {
        this.isBookEndPage = bookEndPage;
    }

    /**
     * Passing false does not show buttons hidden earlier. The image fields are assigned in
     * bindViews and are null before it runs.
     */
    public void setCheckMode(boolean checkMode) {
        if (checkMode) {
            imageViewCopy.setVisibility(GONE);
            imageViewShare.setVisibility(GONE);
            imageViewGift.setVisibility(GONE);
        }
    }
}
