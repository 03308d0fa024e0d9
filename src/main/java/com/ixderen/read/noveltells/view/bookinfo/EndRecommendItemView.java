/*
 * One cell of the recommended-books row at the end of a book, showing a cover, a name and an
 * optional flag badge. bindData keeps the item's position and the whole list so that a tap can
 * pass both to BookEndPresenter.skipToInfoOrReaderPage. The same layout is used for every theme.
 * Themes 2 to 4 only change the cover background and the name colour.
 */
package com.ixderen.read.noveltells.view.bookinfo;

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

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.BookEndPresenter;
import com.ixderen.read.noveltells.view.GlideImageLoader;

import java.util.ArrayList;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class EndRecommendItemView extends BaseViewGroup {

    private ImageView imageView, imageViewAd;
    private LinearLayout layoutAd;
    private TextView textViewAd, textViewFlagType, textViewName;
    private BookEndPresenter presenter;
    /**
     * Kept only so a tap can forward them. Before any bindData, list is null and position is 0.
     */
    private ArrayList<StroreBookcLable.Book> list;
    private int position;
    private int appTheme;

    public EndRecommendItemView(@NonNull Context context) {
        this(context, null);
    }

    public EndRecommendItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EndRecommendItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getThemeLayoutRes(int theme) {
        // Theme 4 is stored as 3. The layout does not depend on the theme.
        appTheme = theme;
        if (appTheme == 4) appTheme = 3;
        return R.layout.view_store_style6_item;
    }

    @Override
    protected void initViews() {

    }

    public void setPresenter(BookEndPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void bindViews(View view) {
        // The cell sizes itself to its content, with 14 dp of top margin and 12 dp of right margin
        // between cells. These params replace any set earlier.
        int dimensionPixelSize = (int) DimensionPixelUtil.dip2px(context, 14);
        int rightMarginPixeSize = (int) DimensionPixelUtil.dip2px(context, 12);
        ViewGroup.MarginLayoutParams textLp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        textLp.topMargin = dimensionPixelSize;
        textLp.rightMargin = rightMarginPixeSize;
        setLayoutParams(textLp);
        //封面
        imageView = view.findViewById(R.id.book_ima);
        //广告和限时免费
        imageViewAd = view.findViewById(R.id.ad_icon);
        layoutAd = view.findViewById(R.id.linear_ad_free);
        textViewAd = view.findViewById(R.id.ad_text);
        textViewFlagType = view.findViewById(R.id.flag_type);
        //标题
        textViewName = view.findViewById(R.id.item_store_label_male_vertical_text);

        // Themes 2 to 4 get a grey cover background and white title text. Other themes keep the
        // layout's defaults.
        if (appTheme == 2 || appTheme == 3 || appTheme == 4) {
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            textViewName.setTextColor(Color.WHITE);
        }
    }

    /**
     * position and list are kept by reference as given, and the next tap forwards them. The cover
     * is loaded with a 4 px corner radius through GlideImageLoader.
     */
    public void bindData(StroreBookcLable.Book book, int position, ArrayList<StroreBookcLable.Book> list) {
        this.position = position;
        this.list = list;
        //封面
        GlideImageLoader.setRadiusCacheImage(getContext(), 4, book.getCover(), imageView);
        //书名
        textViewName.setText(book.getName());

        // Flag type 1 shows the badge with its icon. Types 2 and 4 show it on the purple or free
        // background without the icon. Any other type hides the badge and flag_type.
        textViewFlagType.setVisibility(VISIBLE);
        // flag_type is shown first, then hidden again only in the else branch.
        if (1 == book.getFlag_type()) {
            layoutAd.setVisibility(VISIBLE);
            imageViewAd.setVisibility(VISIBLE);
            textViewAd.setText(book.getFlag());
        } else if (2 == book.getFlag_type()) {
            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_purple_2);
            imageViewAd.setVisibility(GONE);
            textViewAd.setText(book.getFlag());
        } else if (4 == book.getFlag_type()) {
            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_free_2);
            imageViewAd.setVisibility(GONE);
            textViewAd.setText(book.getFlag());
        } else {
            layoutAd.setVisibility(GONE);
            textViewFlagType.setVisibility(GONE);
        }

    }

    @Override
    protected void setListeners() {
        // The whole cell is the tap target.
        setOnClickListener(this);
    }

    @Override
    protected void onViewClick2(View view) {
        // With no presenter the tap is ignored. Otherwise the position and list from the last
        // bindData are forwarded.
        if (presenter == null) return;
        presenter.skipToInfoOrReaderPage(position, list);
    }
}
