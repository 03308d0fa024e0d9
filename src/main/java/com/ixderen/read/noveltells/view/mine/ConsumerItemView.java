/*
 * Renders one consumption record row. The theme decides the outer margins, padding, card
 * background and text colors. bindData then fills the title, chapter, date and detail from a
 * CoinsBean.ListBean. The theme value is first stored by getThemeLayoutRes and read by bindViews
 * for the layout params. setAppTheme then replaces it with the value from AppThemesUtils, and that
 * replaced value is what bindData's color choice sees. Child views are looked up once in bindViews
 * and reused on every bindData call.
 */
package com.ixderen.read.noveltells.view.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.CoinsBean;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

/**
 * 消费记录itemview
 */
public class ConsumerItemView extends BaseViewGroup {
    /**
     * Every field here is set in bindViews, so bindData may only run after the layout is
     * inflated.
     */
    private TextView textViewTitle, textViewChapter, textViewData, textViewConsumer;
    private View viewLine;
    /**
     * Written twice: first by getThemeLayoutRes, then by setAppTheme. Later reads see the
     * AppThemesUtils value.
     */
    private int appTheme;

    public ConsumerItemView(@NonNull Context context) {
        this(context, null);
    }

    public ConsumerItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConsumerItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {

    }

    /**
     * Also stores the theme for bindViews. Theme 4 draws its own card background on this
     * view instead of relying on the parent.
     */
    @Override
    protected int getThemeLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        if (appTheme == 4) {
            setBackgroundResource(R.drawable.bg_2a1543_10);
        }
        return R.layout.view_consumer_item;
    }

    @Override
    protected void bindViews(View view) {
        if (appTheme != 4) {
            // Themes other than 4 get 16dp side margins and a 10dp bottom margin with no top
            // margin, so rows are spaced only by the gap below each one. The int cast drops any
            // fractional pixel.
            int marginHorizontal = (int) DimensionPixelUtil.dip2px(context, 16);
            int marginVertical = (int) DimensionPixelUtil.dip2px(context, 10);
            // These params replace whatever the parent assigned: the width fills the parent and
            // the height wraps the content.
            ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            mlp.setMargins(marginHorizontal, 0, marginHorizontal, marginVertical);
            setLayoutParams(mlp);
        } else {
            // Theme 4 uses a 15dp bottom gap and reuses the same 15dp value as inner padding on
            // all four sides, which keeps the content inset inside the card background.
            int marginHorizontal = (int) DimensionPixelUtil.dip2px(context, 16);
            int marginVertical = (int) DimensionPixelUtil.dip2px(context, 15);
            ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            mlp.setMargins(marginHorizontal, 0, marginHorizontal, marginVertical);
            setLayoutParams(mlp);
            setPadding(marginVertical, marginVertical, marginVertical, marginVertical);
        }
        textViewTitle = view.findViewById(R.id.article);
        textViewChapter = view.findViewById(R.id.chapter_text);
        textViewData = view.findViewById(R.id.date);
        textViewConsumer = view.findViewById(R.id.detail_type);
        viewLine = view.findViewById(R.id.view_line_consumer);
        // Must come after every findViewById above, because setAppTheme colors these views
        // directly.
        setAppTheme();
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void onViewClick2(View v) {

    }

    private void setAppTheme() {
        // Reads the theme from AppThemesUtils rather than the stored field, then overwrites the
        // field so bindData picks the detail color for the same theme.
        int appTheme = AppThemesUtils.getInstance().getAppTheme();
        this.appTheme = appTheme;
        // Themes 2 and 3 share one color set. Any theme other than 2, 3 and 4 keeps the colors
        // from the layout file.
        if (appTheme == 2 || appTheme == 3) {
            textViewTitle.setTextColor(getResources().getColor(R.color.color_90_ffffff));
            textViewChapter.setTextColor(getResources().getColor(R.color.color_7b7c80));
            textViewData.setTextColor(getResources().getColor(R.color.color_807b7c80));
            viewLine.setBackgroundColor(getResources().getColor(R.color.color_45485b));
        } else if (appTheme == 4) {
            textViewTitle.setTextColor(getResources().getColor(R.color.color_90_ffffff));
            textViewChapter.setTextColor(getResources().getColor(R.color.color_7b7c80));
            textViewData.setTextColor(getResources().getColor(R.color.color_807b7c80));
            viewLine.setBackgroundColor(getResources().getColor(R.color.color_3C2852));
            // On theme 4 the divider is recolored but then hidden, so rows are separated only by
            // their margins and card background.
            viewLine.setVisibility(GONE);
        }
    }


    /**
     * 绑定数据
     */
    public void bindData(CoinsBean.ListBean dto) {
        textViewData.setText(dto.getDate());
        // The detail text is set on every branch. Only its color depends on the theme, and themes
        // outside 2 to 4 keep the layout's color.
        String detail = dto.getDetail();
        if (appTheme == 2) {
            textViewConsumer.setTextColor(getResources().getColor(R.color.color_fa6894));
            textViewConsumer.setText(detail);
        } else if (appTheme == 3) {
            textViewConsumer.setTextColor(getResources().getColor(R.color.color_b348fe));
            textViewConsumer.setText(detail);
        } else if (appTheme == 4) {
            textViewConsumer.setTextColor(getResources().getColor(R.color.color_9300FF));
            textViewConsumer.setText(detail);
        } else {
            textViewConsumer.setText(detail);
        }
        // Type 1 records show the book name as the title, falling back to the article text when
        // the name is null. The chapter line appears only when the chapter has a title. Any other
        // type shows the article text with no chapter line.
        if (1 == dto.getType()) {
            if (dto.getBook().getName() == null) {
                textViewTitle.setText(dto.getArticle());
            } else {
                textViewTitle.setText(dto.getBook().getName());
            }
            if (dto.getChapter().getTitle() == null) {
                // Only null is tested, so an empty but non-null chapter title still leaves the
                // line visible, with blank text.
                textViewChapter.setVisibility(GONE);
            } else {
                textViewChapter.setVisibility(VISIBLE);
                textViewChapter.setText(dto.getChapter().getTitle());
            }
        } else {
            textViewTitle.setText(dto.getArticle());
            // Visibility is set on every path, so a view rebound after a type-1 record does not
            // keep the old chapter line showing.
            textViewChapter.setVisibility(GONE);
        }
    }
}
