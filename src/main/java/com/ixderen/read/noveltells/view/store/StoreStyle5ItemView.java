/*
 * Renders one wide card of a horizontal book list: cover, name, author, description and an
 * optional flag badge with a flag type label. One layout serves every theme. After the children
 * are found, dark themes recolor them, and bindData fills them for a single book and keeps its
 * position and section for the click. Clicking the card asks the presenter to open that book, and
 * the card width is fixed at 280dp.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.GlideImageLoader;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

/**
 * 书城样式 5
 */
public class StoreStyle5ItemView extends BaseViewGroup {

    private ImageView imageView;
    private ImageView imageViewAd;
    private LinearLayout layoutAd;
    private ConstraintLayout layoutInfo;
    private TextView textViewName;
    private TextView textViewAd;
    private TextView textViewAuthor;
    private TextView textViewContent;
    private TextView textViewFlagType;


    /**
     * Target for clicks; a click while it is null is ignored.
     */
    private StorePresenter presenter;
    private int appTheme;
    /**
     * Position of the book within its section, saved by bindData together with list and passed to
     * the presenter on click. Before any bind these are 0 and null.
     */
    private int position;
    private StroreBookcLable list;

    public StoreStyle5ItemView(@NonNull Context context) {this(context, null);}

    public StoreStyle5ItemView(@NonNull Context context, @Nullable AttributeSet attrs) {this(context, attrs, 0);}

    public StoreStyle5ItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {super(context, attrs, defStyleAttr);}

    @Override
    protected void initViews() {

    }

    @Override
    protected void setListeners() {
        setOnClickListener(this);
    }

    @Override
    protected void onViewClick2(View v) {
        if (presenter ==null){
            return;
        }
        presenter.skipToInfoOrReaderPage(position,list);
    }

    @Override
    protected int getThemeLayoutRes(int theme) {
        // The theme is recorded but does not change the layout; theme styling is applied later in
        // setAppTheme.
        appTheme = theme;
        return  R.layout.view_store_style5_item;
    }

    @Override
    protected void bindViews(View itemView) {
        // Cards wrap their content and have a 14dp top margin.
        int downMargin=(int) DimensionPixelUtil.dip2px(context, 14);
        ViewGroup.MarginLayoutParams param = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        param.topMargin=downMargin;
        setLayoutParams(param);

        imageView = itemView.findViewById(R.id.book_ima);
        imageViewAd = itemView.findViewById(R.id.ad_icon);
        layoutAd = itemView.findViewById(R.id.linear_ad_free);
        layoutInfo = itemView.findViewById(R.id.layout_info);

        textViewAd = itemView.findViewById(R.id.ad_text);
        textViewFlagType = itemView.findViewById(R.id.flag_type);

        textViewName = itemView.findViewById(R.id.head_book_name);
        textViewAuthor= itemView.findViewById(R.id.head_book_ogawa);
        textViewContent= itemView.findViewById(R.id.head_book_content);

        // Styling runs only after all children are found, because setAppTheme changes several of
        // them.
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

        textViewName.setText(item.getName());
        textViewAuthor.setText(item.getAuthor());
        textViewContent.setText(item.getDescription());

        // Type 1 keeps the layout's badge background and icon. Types 2 and 4 swap in a gradient
        // background and hide the icon. The final branch hides textViewFlagType together with the
        // badge.
        textViewFlagType.setVisibility(VISIBLE);
        if (1 == item.getFlag_type()){
            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackgroundResource(R.mipmap.type1_free);
            imageViewAd.setVisibility(VISIBLE);
            // Type 1 shows the icon again, because an earlier bind with type 2 or 4 may have
            // hidden it.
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
            textViewFlagType.setVisibility(GONE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Only the width is forced, to exactly 280dp. The parent's height spec passes through, so
        // the card's height follows its content within the parent's limits.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec((int)DimensionPixelUtil.dip2px(context, 280), MeasureSpec.EXACTLY);
        super.onMeasure( widthMeasureSpec, heightMeasureSpec);
    }

    private void setAppTheme(){

        // Takes the theme from the shared AppThemesUtils instance and replaces the value saved in
        // getThemeLayoutRes.
        int appTheme = AppThemesUtils.getInstance().getAppTheme();
        this.appTheme = appTheme;

        // Themes 2 to 4 get a grey cover background, a dark info panel, white name and
        // description, and grey author text. Theme 1 and any other value keep the layout's colors.
        if(appTheme == 2 || appTheme == 3
                || appTheme == 4){

            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            layoutInfo.setBackgroundResource(R.drawable.bg_2a2c33_10);

            textViewName.setTextColor(Color.WHITE);
            textViewAuthor.setTextColor(getResources().getColor(R.color.color_7b7c80));
            textViewContent.setTextColor(Color.WHITE);
        }
    }
}
