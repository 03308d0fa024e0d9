/*
 * Renders one recommended or hot search word as a tappable chip and, on tap, runs a search for it
 * through the SearchPresenter. bindViews fixes the chip's size, padding and default background,
 * and reads the current theme. bindData then styles the chip from that theme and from the word's
 * hot flag. A click acts only once setPresenter and bindData have supplied a presenter and a word
 * with a non-empty keyword. It then records the keyword in history, requests page 1 of results and
 * uploads a click event.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.SerachItem;
import com.ixderen.read.noveltells.presenter.SearchPresenter;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;

import java.util.HashMap;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class SearchRecWordItemView extends BaseViewGroup {

    private ImageView imageView;
    private TextView textView;
    private SearchPresenter presenter;
    /**
     * Theme number read from AppThemesUtils in bindViews, which bindData branches on; while it is
     * still 0, every word gets the default styling.
     */
    private int appTheme;
    /**
     * Word last passed to bindData; the click handler reads its keyword and id from here.
     */
    private SerachItem.HotWord hotWord;

    public SearchRecWordItemView(@NonNull Context context) {
        super(context);
    }

    public SearchRecWordItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchRecWordItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        // Every theme uses the same layout; theme-specific colours and backgrounds are applied
        // later in bindData instead.
        return R.layout.view_rec_word;
    }

    @Override
    protected void bindViews(View view) {
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.setBackgroundResource(R.drawable.search_hot_word_bg1);
        // 19 dp of horizontal padding converted to pixels, with no vertical padding, so the chip's
        // height comes only from its content.
        int pading = (int) DimensionPixelUtil.dip2px(context, 19.0F);
        this.setPadding(pading, 0, pading, 0);
        imageView =view.findViewById(R.id.hot_img);
        textView =view.findViewById(R.id.item_hot_word_content);
        setAppTheme();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void setListeners() {
        this.setOnClickListener(this);
    }

    /**
     * 初始化绑定数据
     *
     * @param hotWord
     */
    public void bindData(SerachItem.HotWord hotWord) {
        this.hotWord = hotWord;
        this.textView.setText(this.hotWord.getKeyword());

        // A hotsign of 1 marks a hot word, which shows the icon with a theme-specific background
        // and text colour; any other value takes the plain style in the outer else.
        if (1 == this.hotWord.getHotsign()) {
            if (appTheme == 1) {
                imageView.setImageResource(R.mipmap.mall_hot_fornovel);
                this.setBackgroundResource(R.drawable.search_hot_word_bg2_fornovel);
                textView.setTextColor(getContext().getResources().getColor(R.color.color_FA7199));
            } else if (appTheme == 2) {
                imageView.setImageResource(R.mipmap.mall_hot_heynovel_hotword);
                this.setBackgroundResource(R.drawable.bg_fa6894_15);
                textView.setTextColor(Color.WHITE);
            } else if (appTheme == 3) {
                imageView.setImageResource(R.mipmap.mall_hot_heynovel_hotword);
                this.setBackgroundResource(R.drawable.bg_b348fe_15);
                textView.setTextColor(Color.WHITE);
            } else if (appTheme == 4) {
                imageView.setImageResource(R.mipmap.mall_hot_heynovel_hotword);
                this.setBackgroundResource(R.drawable.bg_9300ff_15);
                textView.setTextColor(Color.WHITE);
            } else {
                imageView.setImageResource(R.mipmap.mall_hot);
                this.setBackgroundResource(R.drawable.search_hot_word_bg2);
                textView.setTextColor(getContext().getResources().getColor(R.color.color_686bfb));
            }
            imageView.setVisibility(View.VISIBLE);
        } else {
            // Each branch sets the background, text colour and icon visibility, so rebinding the
            // view to another word leaves no styling from the previous one.
            if (appTheme == 2 || appTheme == 3) {
                imageView.setVisibility(View.GONE);
                this.setBackgroundResource(R.drawable.bg_21272e_15);
                textView.setTextColor(Color.WHITE);
            } else if (appTheme == 4) {
                imageView.setVisibility(View.GONE);
                this.setBackgroundResource(R.drawable.bg_391d5f_15);
                textView.setTextColor(Color.WHITE);
            } else {
                imageView.setVisibility(View.GONE);
                this.setBackgroundResource(R.drawable.search_hot_word_bg1);
                textView.setTextColor(getContext().getResources().getColor(R.color.color_8C8C8C));
            }
        }
    }

    private void setAppTheme() {
        this.appTheme = AppThemesUtils.getInstance().getAppTheme();
    }


    @Override
    protected void onViewClick2(View view) {
        // Clicks that arrive before setPresenter or bindData are ignored.
        if (this.presenter == null) {
            return;
        }
        if (this.hotWord == null || TextUtils.isEmpty(this.hotWord.getKeyword())) {
            return;
        }
        // The keyword goes into history first, then page 1 of results is requested; the title bar
        // makes the same two calls but passes false as the history flag.
        this.presenter.addKeyWordToHistory(this.hotWord.getKeyword(), true);
        this.presenter.searchDataByKeyWord(this.hotWord.getKeyword(), 1, true);
        // Analytics payload: type is fixed to "tag", name is the keyword and bid is the word's id.
        HashMap hashMap = new HashMap();
        hashMap.put("type", "tag");
        hashMap.put("name", this.hotWord.getKeyword());
        hashMap.put("bid", this.hotWord.getId());
        LocalDataUploadUtils.uploadLocalEvent(context, "search_item_click", hashMap);
    }

    /**
     * 设置SerachPresenter
     *
     * @param presenter
     */
    public void setPresenter(SearchPresenter presenter) {
        this.presenter = presenter;
    }
}
