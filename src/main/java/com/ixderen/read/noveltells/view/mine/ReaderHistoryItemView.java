/*
 * Renders one reading-history row: cover, name, author, last chapter time and a colored tag chosen
 * by the book's flag type, plus a selection checkbox that appears only in edit mode. The row keeps
 * the bound book and a presenter. A tap either toggles selection or opens the book, depending on
 * whether the checkbox is visible, so the visibility that bindData sets also acts as the edit-mode
 * flag for clicks. Theme-specific colors are applied once, after the child views are looked up.
 */
package com.ixderen.read.noveltells.view.mine;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.book.been.ReadHistory;
import com.ixderen.read.noveltells.presenter.ReaderHistoryPresenter;
import com.ixderen.read.noveltells.view.GlideImageLoader;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class ReaderHistoryItemView extends BaseViewGroup {

    /**
     * Book last passed to bindData; it stays null until then, and while it is null clicks do
     * nothing.
     */
    private ReadHistory.ReadHistoryBook baseBook;
    /**
     * Receives click actions; it is set from outside through setPresenter, and clicks are ignored
     * while it is null.
     */
    private ReaderHistoryPresenter presenter;
    private CheckBox checkBox;
    private ImageView imageView;
    private LinearLayout layoutAd;
    private ImageView imageViewAd;
    private TextView textViewAd;
    private TextView textViewFlagType;
    private TextView textViewName;
    private TextView textViewOga;
    private TextView textViewContent;

    public ReaderHistoryItemView(@NonNull Context context) {
        this(context,null);
    }

    public ReaderHistoryItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ReaderHistoryItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        return R.layout.view_readerhistory_item;
    }

    @Override
    protected void bindViews(View view) {
        // The row spans the parent's full width and wraps its content height.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        checkBox = view.findViewById(R.id.shelfitem_check);
        imageView = view.findViewById(R.id.book_ima);
        layoutAd = view.findViewById(R.id.linear_ad_free);
        imageViewAd = view.findViewById(R.id.ad_icon);
        textViewAd = view.findViewById(R.id.ad_text);
        textViewFlagType = view.findViewById(R.id.flag_type);
        textViewName = view.findViewById(R.id.book_name);
        textViewOga = view.findViewById(R.id.book_ogawa);
        textViewContent = view.findViewById(R.id.book_content);
        // Theme styling touches the child views, so it must run after every lookup above.
        setAppTheme();
    }

    /**
     * Writes the book's fields into the row and keeps the book for later clicks; isEdit decides
     * whether the checkbox is shown.
     */
    public void bindData(ReadHistory.ReadHistoryBook baseBook, boolean isEdit){
        this.baseBook = baseBook;
        GlideImageLoader.setRadiusCacheImage(context,4,baseBook.getCover(),imageView);
        String name = baseBook.getName();
        textViewName.setText(name);
        textViewOga.setText(baseBook.getAuthor());
        textViewContent.setText(baseBook.getLast_chapter_time());
        textViewFlagType.setText(baseBook.getFlag());
        // The flag label is shown by default and is hidden again only in the final else, when the
        // flag type is none of 1, 2 or 4.
        textViewFlagType.setVisibility(View.VISIBLE);
        // The flag type picks the tag's look: type 1 gets the plain gradient with the ad icon
        // shown, type 2 the purple gradient with the icon hidden, and a type such as 3 falls to
        // the else and hides both tag views.
        if(1 == baseBook.getFlag_type()){
            layoutAd.setVisibility(View.VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_2);
            imageViewAd.setVisibility(View.VISIBLE);
            textViewAd.setText(baseBook.getFlag());
        }else if(2 == baseBook.getFlag_type()){
            layoutAd.setVisibility(View.VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_purple_2);
            imageViewAd.setVisibility(View.GONE);
            textViewAd.setText(baseBook.getFlag());
        }else if(4 == baseBook.getFlag_type()){
            layoutAd.setVisibility(View.VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_free_2);
            imageViewAd.setVisibility(View.GONE);
            textViewAd.setText(baseBook.getFlag());
        }else {
            layoutAd.setVisibility(View.GONE);
            textViewFlagType.setVisibility(View.GONE);
        }
        // The checkbox is never clickable itself, so it does not handle taps; in edit mode it
        // mirrors the book's isSelected state.
        if(isEdit){
            checkBox.setClickable(false);
            checkBox.setChecked(baseBook.isSelected());
            checkBox.setVisibility(View.VISIBLE);
        }else {
            checkBox.setClickable(false);
            checkBox.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListeners() {
        setOnClickListener(this);
    }

    /**
     * Ignores taps until both the presenter and the book are set. A visible checkbox means edit
     * mode, so the tap asks the presenter to toggle this book's selection; otherwise the presenter
     * opens the book's info or reader page.
     */
    @Override
    protected void onViewClick2(View view) {
        if(null == presenter || null == baseBook){
            return;
        }
        if(checkBox.getVisibility() == View.VISIBLE){
            presenter.setItemSelectStatus(baseBook);
        }else{
            presenter.skipToInfoOrReaderPage(baseBook);
        }
    }

    /**
     * Theme 1 only swaps the checkbox selector. Themes 2 to 4 also give the cover a gray
     * background, a white title and gray author and time text, and differ only in the checkbox
     * selector. Any other theme value keeps the layout's defaults.
     */
    private void setAppTheme(){
        int appTheme = AppThemesUtils.getInstance().getAppTheme();
        if (appTheme == 1) {
            checkBox.setBackgroundResource(R.drawable.selector_shelf_checkbox_fornovel);
        } else if (appTheme == 2) {
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            checkBox.setBackgroundResource(R.drawable.selector_shelf_checkbox_heynovel);
            textViewName.setTextColor(Color.WHITE);
            int color7b7c80 = getResources().getColor(R.color.color_7b7c80);
            textViewOga.setTextColor(color7b7c80);
            textViewContent.setTextColor(color7b7c80);
        } else if (appTheme == 3) {
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            checkBox.setBackgroundResource(R.drawable.selector_shelf_checkbox_bounovel);
            textViewName.setTextColor(Color.WHITE);
            int color7b7c80 = getResources().getColor(R.color.color_7b7c80);
            textViewOga.setTextColor(color7b7c80);
            textViewContent.setTextColor(color7b7c80);
        } else if (appTheme == 4) {
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            checkBox.setBackgroundResource(R.drawable.selector_shelf_checkbox_readfun);
            textViewName.setTextColor(Color.WHITE);
            int color7b7c80 = getResources().getColor(R.color.color_7b7c80);
            textViewOga.setTextColor(color7b7c80);
            textViewContent.setTextColor(color7b7c80);
        }
    }

    public void setPresenter(ReaderHistoryPresenter presenter) {
        this.presenter = presenter;
    }

}
