/*
 * Renders one search result row with a cover, name, author, description, hot count and an optional
 * badge, and asks the presenter to open the book when the row is tapped. getThemeLayoutRes records
 * the theme and picks the layout. bindViews then sizes the row and styles the hot count from that
 * recorded theme, so it relies on getThemeLayoutRes having run first. bindData fills the views and
 * stores the list position that the click handler later hands to
 * SearchPresenter.skipToInfoOrReaderPage. The presenter is optional, and until setPresenter is
 * called, taps do nothing.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.SearchItem;
import com.ixderen.read.noveltells.presenter.SearchPresenter;
import com.ixderen.read.noveltells.view.GlideImageLoader;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class SearchItemView extends BaseViewGroup {
    /**
     * Theme id captured in getThemeLayoutRes and read later by bindViews and setAppTheme to choose
     * margins and hot-count styling.
     */
    private int appTheme;
    private ImageView imageView;
    private LinearLayout layoutAd;
    private ImageView imageViewAd;
    private TextView textViewAd;
    private TextView textViewName;
    private TextView textViewOga;
    private TextView textViewContent;
    private TextView textViewHot;
    /**
     * Adapter position from the last bindData call, passed to the presenter on click; it stays 0
     * if bindData was never called.
     */
    private int position;
    private SearchPresenter presenter;

    public SearchItemView(@NonNull Context context) {
        super(context);
    }

    public SearchItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        // Themes 2, 3 and 4 share the heynovel layout. Only theme 2 also clears the inherited
        // debounceClicks flag, which makes setAppTheme skip its styling for that theme. Theme 1
        // and any other value fall through to the default layout.
        if (appTheme == 2) {
            debounceClicks = false;
            return R.layout.view_search_item_heynovel;
        } else if (appTheme == 3 || appTheme == 4) {
            return R.layout.view_search_item_heynovel;
        }
        return R.layout.view_search_item;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void bindViews(View rootView) {
        // Horizontal margins are 16dp on every theme. The bottom margin is 14dp for themes 2 to 4
        // and 20dp otherwise, so rows sit closer together on those layouts.
        int margin = (int) DimensionPixelUtil.dip2px(context, 16);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        params.leftMargin = margin;
        params.rightMargin = margin;
        if (appTheme == 2 || appTheme == 3 || appTheme == 4) {
            params.bottomMargin = (int) DimensionPixelUtil.dip2px(context, 14);
        } else {
            params.bottomMargin = (int) DimensionPixelUtil.dip2px(context, 20);
        }
        setLayoutParams(params);
        imageView = rootView.findViewById(R.id.book_ima);
        layoutAd = rootView.findViewById(R.id.linear_ad_free);
        imageViewAd = rootView.findViewById(R.id.ad_icon);
        textViewAd = rootView.findViewById(R.id.ad_text);
        textViewName = rootView.findViewById(R.id.book_name);
        textViewOga = rootView.findViewById(R.id.book_ogawa);
        textViewContent = rootView.findViewById(R.id.book_content);
        textViewHot = rootView.findViewById(R.id.book_hot);
        // Must run after the view lookups above because it writes to textViewHot.
        setAppTheme();
    }

    public void bindData(SearchItem item, int position) {
        this.position = position;
        GlideImageLoader.setRadiusCacheImage(getContext(), 4, item.getCover(), imageView);
        textViewName.setText(item.getName());
        textViewOga.setText(item.getAuthor());
        textViewContent.setText(item.getDescription());
        textViewHot.setText(item.getHot_num());
        // flag_type 1 shows the badge's own background and icon. Types 2 and 4 swap the
        // background and hide the icon. Other values hide the badge.
        if (1 == item.getFlag_type()) {
            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackgroundResource(R.mipmap.type1_free);
            imageViewAd.setVisibility(VISIBLE);
            textViewAd.setText(item.getFlag());
        } else if (2 == item.getFlag_type()) {
            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_purple_2);
            imageViewAd.setVisibility(GONE);
            textViewAd.setText(item.getFlag());
        } else if (4 == item.getFlag_type()) {
            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_free_2);
            imageViewAd.setVisibility(GONE);
            textViewAd.setText(item.getFlag());
        } else {
            layoutAd.setVisibility(GONE);
        }
    }

    private void setAppTheme() {
        // Returns early whenever debounceClicks is false, as getThemeLayoutRes sets it for theme
        // 2, which leaves the layout's own hot-count styling in place.
        if (!debounceClicks) {
            return;
        }
        // Themes 1, 3 and 4 each pair their own hot icon with a text colour. Theme 2 and unknown
        // themes keep the layout defaults.
        if (appTheme == 1) {
            Drawable drawable = getResources().getDrawable(R.mipmap.mall_hot_fornovel);
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // first set to the drawable's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textViewHot.setCompoundDrawables(drawable,null,null,null);
            textViewHot.setTextColor(getResources().getColor(R.color.color_FA7199));
        } else if (appTheme == 3) {
            Drawable drawable = getResources().getDrawable(R.mipmap.mall_hot_bounovel);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textViewHot.setCompoundDrawables(drawable,null,null,null);
            textViewHot.setTextColor(getResources().getColor(R.color.color_b348fe));
        } else if (appTheme == 4) {
            Drawable drawable = getResources().getDrawable(R.mipmap.mall_hot_readfun);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textViewHot.setCompoundDrawables(drawable,null,null,null);
            textViewHot.setTextColor(getResources().getColor(R.color.color_9300FF));
        }
    }

    @Override
    protected void setListeners() {
        setOnClickListener(this);
    }

    @Override
    protected void onViewClick2(View view) {
        // With no presenter attached, the tap is ignored.
        if (presenter == null) {
            return;
        }
        // Passes the stored list position with true as the second argument, while the
        // recommended-book tile passes false to the same call.
        presenter.skipToInfoOrReaderPage(position, true);
    }

    public void setPresenter(SearchPresenter presenter) {
        this.presenter = presenter;
    }
}
