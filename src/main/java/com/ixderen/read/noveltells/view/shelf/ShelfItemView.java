/*
 * One book cell on the shelf: it shows the cover, the name and an optional corner label, and
 * switches to a checkbox overlay while the book is in edit mode. Clicks do nothing until bindData
 * has stored a book, because both click handlers check it first. A plain click selects the book in
 * edit mode and opens it in the reader otherwise, and a long click asks for edit mode. All three
 * go through the ShelfPresenter set with setPresenter and are skipped while it is null. Theme
 * colors and checkbox drawables are applied once, when the content view is built.
 */
package com.ixderen.read.noveltells.view.shelf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.presenter.ShelfPresenter;
import com.ixderen.read.noveltells.view.GlideImageLoader;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class ShelfItemView extends BaseViewGroup {
    private ShelfPresenter presenter;
    private ImageView imageViewPic;
    private TextView textViewName;
    private ImageView imageViewShadow;
    private ImageView imageViewAd;
    private CheckBox checkBox;
    private TextView textViewAd;
    private BaseBook baseBook;
    private LinearLayout layoutMark;

    public ShelfItemView(@NonNull Context context) {
        this(context, null);
    }

    public ShelfItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShelfItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        // Returns 0 because initContentView below inflates the layout itself.
        return 0;
    }

    @Override
    protected void initContentView() {
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, applied to this cell together
        // with top and side margins.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(-1, -2);
        layoutParams.topMargin = (int) DimensionPixelUtil.dip2px(context, 14);
        layoutParams.leftMargin = (int) DimensionPixelUtil.dip2px(context, 10);
        layoutParams.rightMargin = (int) DimensionPixelUtil.dip2px(context, 10);
        setLayoutParams(layoutParams);
        // Inflating with this as root attaches the layout's views directly to the cell, so the
        // lookups on rootView below find them.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_shelf_item, this);
        imageViewPic = (ImageView) rootView.findViewById(R.id.imageview_pic);
        textViewName = (TextView) rootView.findViewById(R.id.textview_name);
        imageViewShadow = (ImageView) rootView.findViewById(R.id.imageview_shadow);
        imageViewAd = (ImageView) rootView.findViewById(R.id.ad_icon);
        checkBox = (CheckBox) rootView.findViewById(R.id.shelfitem_check);
        textViewAd = (TextView) rootView.findViewById(R.id.ad_text);
        layoutMark = (LinearLayout) rootView.findViewById(R.id.layout_mark);
        int appTheme = AppThemesUtils.getInstance().getAppTheme();
        // Theme 1 only swaps the checkbox drawable; themes 2 to 4 also give the cover a gray
        // background and the name a white or near-white color; any other value keeps the layout
        // defaults.
        if(appTheme == 1) {
            checkBox.setBackgroundResource(R.drawable.selector_shelf_checkbox_fornovel);
        }else if(appTheme == 2){
            imageViewPic.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            textViewName.setTextColor(0xFFFFFFFF);
            checkBox.setBackgroundResource(R.drawable.selector_shelf_checkbox_heynovel);
        }else if(appTheme == 3){
            imageViewPic.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            textViewName.setTextColor(0xFFFFFFFF);
            checkBox.setBackgroundResource(R.drawable.selector_shelf_checkbox_bounovel);
        }else if(appTheme == 4){
            imageViewPic.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            textViewName.setTextColor(getResources().getColor(R.color.color_90_ffffff));
            checkBox.setBackgroundResource(R.drawable.selector_shelf_checkbox_readfun);
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void bindViews(View rootView) {

    }

    public void bindData(BaseBook baseBook) {
        this.baseBook = baseBook;
        GlideImageLoader.setRadiusCacheImage(context, 4, baseBook.getCover(), imageViewPic);
        textViewName.setText(baseBook.getName());
        // A non-clickable checkbox does not take the tap, so the cell's own click handler decides
        // the selection through the presenter.
        checkBox.setClickable(false);
        if (baseBook.isEdit()) {
            layoutMark.setVisibility(View.GONE);
            checkBox.setChecked(baseBook.isSelected());
            checkBox.setVisibility(View.VISIBLE);
            imageViewShadow.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
            imageViewShadow.setVisibility(View.GONE);
            int type = baseBook.getFlag_type();
            // Theme 4 forces type 100, which matches no branch below, so in that theme no label is
            // shown whatever the book's flag type is.
            if(AppThemesUtils.getInstance().getAppTheme() == 4) {
                type = 100;
            }
            // Types 1 to 4 each pick a label background, and only type 1 shows the ad icon; any
            // other type, for example 0, hides the label. Each branch sets the label's visibility
            // itself, so binding a second book to the same cell leaves nothing over from the
            // first.
            if (type == 1) {
                layoutMark.setBackgroundResource(R.drawable.bg_gradient_2);
                imageViewAd.setVisibility(View.VISIBLE);
                textViewAd.setText(baseBook.getFlag());
                layoutMark.setVisibility(View.VISIBLE);
            } else if (type == 2) {
                imageViewAd.setVisibility(View.GONE);
                layoutMark.setBackgroundResource(R.drawable.bg_gradient_purple_2);
                textViewAd.setText(baseBook.getFlag());
                layoutMark.setVisibility(View.VISIBLE);
            } else if (type == 3) {
                imageViewAd.setVisibility(View.GONE);
                textViewAd.setText(baseBook.getFlag());
                layoutMark.setBackgroundResource(R.drawable.bg_gradient_orange_2);
                layoutMark.setVisibility(View.VISIBLE);
            } else if (type == 4) {//free
                layoutMark.setVisibility(View.VISIBLE);
                layoutMark.setBackgroundResource(R.drawable.bg_gradient_free_2);
                imageViewAd.setVisibility(View.GONE);
                textViewAd.setText(baseBook.getFlag());
            }else{
                layoutMark.setVisibility(View.GONE);
            }
        }
    }

    public void setPresenter(ShelfPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void setListeners() {
        setOnClickListener(this);
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Edit mode is entered only when the book is not already in it; the listener still
                // returns true, so the long press counts as handled and no plain click follows it.
                if (baseBook != null && !baseBook.isEdit()) {
                    if (presenter !=null){
                        // Passes 2 as the second argument, where the shelf header's edit button
                        // passes 1.
                        presenter.setShelfEditMode(true, 2);
                    }
                }
                return true;
            }
        });
    }

    @Override
    protected void onViewClick2(View v) {
        if(baseBook != null){
            if (baseBook.isEdit()){
                if(presenter != null && baseBook != null) {
                    presenter.setSelectItem(baseBook);
                }
            }else {
                if(presenter != null && baseBook != null) {
                    presenter.jumpToReader(baseBook);
                }
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
