/*
 * Shows a fixed-height strip with up to three fan avatars and a gift button, and passes taps on it
 * to whichever presenter has been set. getThemeLayoutRes picks the layout from the theme code.
 * bindViews looks up the gift button, the fan row and the three head images, and under theme 1 it
 * gives them themed placeholders. bindData then fills the heads from a FansBean. Taps go to
 * BookDetailPresenter when one is set, otherwise to BookInfoPresenter, and do nothing when neither
 * is set.
 */
package com.ixderen.read.noveltells.view.bookinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.FansBean;
import com.ixderen.read.noveltells.presenter.BookDetailPresenter;
import com.ixderen.read.noveltells.presenter.BookInfoPresenter;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.view.GlideImageLoader;

import java.util.ArrayList;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class BookInfoFansView extends BaseViewGroup {

    private ConstraintLayout layoutFans;
    private BookInfoPresenter infoPresenter;
    private BookDetailPresenter presenter;
    private TextView textViewGift;
    private ImageView imageViewHead1, imageViewHead2, imageViewHead3;
    /**
     * Theme code with 4 folded into 3. setFansHeadData branches on this field, so it must hold the
     * theme before any head is filled.
     */
    private int appTheme;

    public BookInfoFansView(@NonNull Context context) {
        this(context, null);
    }

    public BookInfoFansView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookInfoFansView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setInfoPresenter(BookInfoPresenter infoPresenter) {
        this.infoPresenter = infoPresenter;
    }

    public void setPresenter(BookDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected int getThemeLayoutRes(int theme) {
        // The value stored here is overwritten in bindViews from AppThemesUtils, so the
        // placeholders follow the global theme and not this argument.
        appTheme = theme;
        if (theme == 4) appTheme = 3;
        // the layout is chosen from the theme as passed in, before the 4 -> 3 mapping
        if (theme == 2 || theme == 3) {
            return R.layout.view_bookinfo_fans_heynovel;
        }
        return R.layout.view_bookinfo_fans;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void bindViews(View view) {
        textViewGift = view.findViewById(R.id.to_gifts);
        layoutFans = view.findViewById(R.id.layout_fans);
        imageViewHead1 = view.findViewById(R.id.bookinfo_fans_head1);
        imageViewHead2 = view.findViewById(R.id.bookinfo_fans_head2);
        imageViewHead3 = view.findViewById(R.id.bookinfo_fans_head3);

        // The theme is read again from the global setting instead of trusting the stored argument,
        // with the same 4 -> 3 folding.
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        if (appTheme == 4) appTheme = 3;

        // Only theme 1 styles the gift button and the heads at bind time. Other themes keep what
        // the layout defines until bindData runs.
        if (appTheme == 1) {
            textViewGift.setBackgroundResource(R.drawable.bg_fa7199_17);
            setFansHeadData(imageViewHead1);
            setFansHeadData(imageViewHead2);
            setFansHeadData(imageViewHead3);
        }
    }

    /**
     * Theme 1 sets the placeholder as the background, so an avatar loaded later draws over it.
     * Themes 2 and 3 (4 has already become 3) set it as the image. Any other value, including the
     * default 0, gets the generic head icon.
     */
    private void setFansHeadData(ImageView view) {
        if (appTheme == 1) {
            view.setBackgroundResource(R.mipmap.icon_def_head_fornovel);
        } else if (appTheme == 2 || appTheme == 3) {
            view.setImageResource(R.mipmap.icon_def_head_heynovel);
        } else {
            view.setImageResource(R.mipmap.icon_def_head);
        }
    }

    /**
     * A null bean or an empty list returns without touching the heads, so earlier avatars or
     * placeholders stay. Only the first three entries are used. With five entries, positions 3 and
     * 4 pass through the loop with no effect. With one entry, heads 2 and 3 are left as they were.
     * An entry with an empty avatar gets the theme placeholder instead of a Glide load.
     */
    public void bindData(FansBean fansBean) {
        if (fansBean == null) {
            return;
        }
        ArrayList<FansBean.List> list = fansBean.getList();
        if (list == null || list.size() <= 0) {
            return;
        }
        for (int position = 0; position < list.size(); position++) {
            if (position == 0) {
                if (StringUtil.isNotEmpty(list.get(position).getAvatar())) {
                    GlideImageLoader.setHeadImage(context, list.get(position).getAvatar(), imageViewHead1);
                } else {
                    setFansHeadData(imageViewHead1);
                }
            } else if (position == 1) {
                if (StringUtil.isNotEmpty(list.get(position).getAvatar())) {
                    GlideImageLoader.setHeadImage(context, list.get(position).getAvatar(), imageViewHead2);
                } else {
                    setFansHeadData(imageViewHead2);
                }
            } else if (position == 2) {
                if (StringUtil.isNotEmpty(list.get(position).getAvatar())) {
                    GlideImageLoader.setHeadImage(context, list.get(position).getAvatar(), imageViewHead3);
                } else {
                    setFansHeadData(imageViewHead3);
                }
            }
        }
    }

    @Override
    protected void setListeners() {
        // Both fields are assigned in bindViews and are still null if this runs first.
        layoutFans.setOnClickListener(this);
        textViewGift.setOnClickListener(this);
    }

    @Override
    protected void onViewClick2(View view) {
        // BookDetailPresenter takes priority for both targets. The info presenter is only a
        // fallback, and its gift call is operGift, not sendGift.
        int temp = view.getId();
        if (temp == R.id.to_gifts) {
            if (presenter != null) {
                presenter.sendGift();
            } else {
                if (infoPresenter != null) {
                    infoPresenter.operGift();
                }
            }
        } else if (temp == R.id.layout_fans) {
            if (presenter != null) {
                presenter.skipToFansListPage();
            } else {
                if (infoPresenter != null) {
                    infoPresenter.skipToFansListPage();
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to exactly 78 dp, converted by dip2px, whatever the parent asks
        // for. The width spec passes through unchanged.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) DimensionPixelUtil.dip2px(context, 78f), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
