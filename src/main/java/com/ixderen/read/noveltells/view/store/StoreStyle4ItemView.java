/*
 * Renders one entry of a ranked book list: cover, rank badge, name, author, heat count and an
 * optional flag badge. The theme decides the layout. bindViews then sizes the view, finds its
 * children and applies theme colors, and bindData fills them for one book. bindData also stores
 * the position and the whole section, so that a click on the view can ask the presenter to open
 * that entry. The height is always forced to exactly 80dp.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.graphics.Color;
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
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.GlideImageLoader;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

/**
 * 书城样式 4 最热
 */
public class StoreStyle4ItemView extends BaseViewGroup {

    private TextView textViewOrder;
    private ImageView imageView;
    private ImageView imageViewAd;
    private LinearLayout layoutAd;
    private TextView textViewName;
    private TextView textViewAd;
    private TextView textViewHot;
    private TextView textViewOga;

    /**
     * Receiver of click navigation; while it is null, clicks do nothing.
     */
    private StorePresenter presenter;
    private int appTheme;
    /**
     * Index of this book within its section, saved by bindData and used for both the rank badge
     * and the click.
     */
    private int position;
    /**
     * The whole section the book came from, passed back to the presenter on click together with
     * position.
     */
    private StroreBookcLable list;

    public StoreStyle4ItemView(@NonNull Context context) {this(context, null);}

    public StoreStyle4ItemView(@NonNull Context context, @Nullable AttributeSet attrs) {this(context, attrs, 0);}

    public StoreStyle4ItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {super(context, attrs, defStyleAttr);}

    @Override
    protected void initViews() {

    }

    @Override
    protected void setListeners() {
        // Makes the whole item clickable.
        setOnClickListener(this);
    }

    @Override
    protected void onViewClick2(View v) {
        if (presenter ==null){
            return;
        }
        // Opens the book at position inside list. Both values come from the last bindData call, so
        // a click before any bind passes 0 and null.
        presenter.skipToInfoOrReaderPage(position,list);
    }

    @Override
    protected int getThemeLayoutRes(int theme) {
        appTheme = theme;
        // Themes 2, 3 and 4 share one layout and also turn off the inherited debounceClicks flag.
        // Other themes leave the flag as it is and use the default layout.
        if (theme == 2 ||
                theme == 3 ||
                theme == 4){
            debounceClicks = false;
            return R.layout.view_store_style4_item_heynovel;

        }else {
            return R.layout.view_store_style4_item;
        }
    }


    @Override
    protected void bindViews(View itemView) {
        // Each item wraps its content and has a 14dp top margin and an 11dp right margin, which
        // space neighbouring items.
        int downMargin=(int) DimensionPixelUtil.dip2px(context, 14);
        int rightMargim=(int) DimensionPixelUtil.dip2px(context, 11);
        ViewGroup.MarginLayoutParams param = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        param.topMargin=downMargin;
        param.rightMargin=rightMargim;
        setLayoutParams(param);

        imageView = itemView.findViewById(R.id.book_ima);
        imageViewAd = itemView.findViewById(R.id.ad_icon);
        layoutAd = itemView.findViewById(R.id.linear_ad_free);
        textViewAd = itemView.findViewById(R.id.ad_text);

        textViewOrder = itemView.findViewById(R.id.item_store_label_5_order);
        textViewName = itemView.findViewById(R.id.book_name);
        textViewOga= itemView.findViewById(R.id.book_ogawa);
        textViewHot = itemView.findViewById(R.id.book_hot);

        // Runs after every findViewById, because the theme code styles several of these views.
        setAppTheme();
    }

    public void setPresenter(StorePresenter presenter){
        this.presenter = presenter;
    }

    public void bindData(StroreBookcLable.Book item, int position, StroreBookcLable list){

        this.position = position;
        this.list = list;

        // Loads the cover into imageView with a corner radius argument of 4.
        GlideImageLoader.setRadiusCacheImage(getContext(),4,item.getCover(), imageView);

        // Ranks 1 to 3 each get their own background and every later rank shares top4. The text is
        // always position + 1, so position 0 shows "1" and position 7 shows "8".
        if (position == 0) {
            textViewOrder.setBackgroundResource(R.mipmap.top1);
            textViewOrder.setText((position + 1)+"");
        } else if (position == 1) {
            textViewOrder.setBackgroundResource(R.mipmap.top2);
            textViewOrder.setText((position + 1)+"");
        } else if (position == 2) {
            textViewOrder.setBackgroundResource(R.mipmap.top3);
            textViewOrder.setText((position + 1)+"");
        } else {
            textViewOrder.setBackgroundResource(R.mipmap.top4);
            textViewOrder.setText((position + 1)+"");
        }

        textViewName.setText(item.getName());
        textViewHot.setText(item.getHot_num());
        textViewOga.setText(item.getAuthor());

        // Flag types 1, 2 and 4 show the badge with getFlag as its text. Type 1 uses the free
        // background with the icon, type 2 a purple gradient and type 4 a free gradient, both
        // without the icon. Each branch sets the icon's visibility again because the view may be
        // rebound for another book. Any other type hides the badge and leaves its old text
        // unchanged.
        if (1 == item.getFlag_type()){
            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackgroundResource(R.mipmap.type1_free);
            imageViewAd.setVisibility(VISIBLE);
            textViewAd.setText(item.getFlag());
        }else if(2 == item.getFlag_type()){
            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_purple_2);
            imageViewAd.setVisibility(GONE);

            textViewAd.setText(item.getFlag());
        }else if (4 == item.getFlag_type()){
            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_free_2);
            imageViewAd.setVisibility(GONE);

            textViewAd.setText(item.getFlag());
        } else {
            layoutAd.setVisibility(GONE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Both branches force an exact 80dp height and pass the parent's width spec through
        // unchanged.
        if(appTheme == 2 || appTheme == 3
        || appTheme == 4){

            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int)DimensionPixelUtil.dip2px(context, 80), MeasureSpec.EXACTLY);
            super.onMeasure( widthMeasureSpec, heightMeasureSpec);
        }else {

            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int)DimensionPixelUtil.dip2px(context, 80), MeasureSpec.EXACTLY);
            super.onMeasure( widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void setAppTheme(){

        // Reads the theme again from the global AppThemesUtils instance and overwrites the value
        // stored by getThemeLayoutRes.
        int appTheme = AppThemesUtils.getInstance().getAppTheme();
        this.appTheme = appTheme;

        // Theme 1 changes only the heat count's icon and color. Themes 2 to 4 also give the cover
        // a grey background and switch the name to white and the author to grey. Any other theme
        // keeps the layout's own styling.
        if (appTheme == 1){

            Drawable drawable = getResources().getDrawable(R.mipmap.mall_hot_fornovel);
            // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to
            // its minimum size first; left empty, the icon would not show.
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            textViewHot.setCompoundDrawables(drawable, null, null,null);
            textViewHot.setTextColor(getResources().getColor(R.color.color_FA7199));

        }else if(appTheme == 2){

            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);

            textViewName.setTextColor(Color.WHITE);
            textViewOga.setTextColor(getResources().getColor(R.color.color_7b7c80));

            // The dark themes differ only in the heat icon and its text color.
            Drawable drawable = getResources().getDrawable(R.mipmap.mall_hot_heynovel);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            textViewHot.setCompoundDrawables(drawable, null, null,null);
            textViewHot.setTextColor(getResources().getColor(R.color.color_fa6894));

        }else if (appTheme == 3){
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);

            textViewName.setTextColor(Color.WHITE);
            textViewOga.setTextColor(getResources().getColor(R.color.color_7b7c80));

            Drawable drawable = getResources().getDrawable(R.mipmap.mall_hot_bounovel);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            textViewHot.setCompoundDrawables(drawable, null, null,null);
            textViewHot.setTextColor(getResources().getColor(R.color.color_b348fe));
        }else if (appTheme == 4){
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);

            textViewName.setTextColor(Color.WHITE);
            textViewOga.setTextColor(getResources().getColor(R.color.color_7b7c80));

            Drawable drawable = getResources().getDrawable(R.mipmap.mall_hot_readfun);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            textViewHot.setCompoundDrawables(drawable, null, null,null);
            textViewHot.setTextColor(getResources().getColor(R.color.color_9300FF));
        }
    }
}
