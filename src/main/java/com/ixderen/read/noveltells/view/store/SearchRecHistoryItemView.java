/*
 * Renders one saved search keyword row with a delete control. A tap on the delete area asks the
 * presenter to remove the keyword. A tap anywhere else records the keyword in history again and
 * runs a search for it. Row height is fixed in onMeasure.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.presenter.SearchPresenter;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class SearchRecHistoryItemView extends BaseViewGroup {
    private int appTheme;
    private TextView textView;
    private ConstraintLayout layoutDelete;
    /**
     * Set by bindData and null until then; both click paths send this value to the presenter.
     */
    private String keyWord;
    private SearchPresenter presenter;

    public SearchRecHistoryItemView(@NonNull Context context) {
        super(context);
    }

    public SearchRecHistoryItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchRecHistoryItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        return R.layout.view_rec_history;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void bindViews(View rootView) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        textView = rootView.findViewById(R.id.text1);
        layoutDelete = rootView.findViewById(R.id.layout_delete);
        // Themes 2 to 4 switch the keyword text to opaque white, using the appTheme that
        // getThemeLayoutRes stored.
        if (appTheme == 2 || appTheme == 3 || appTheme == 4) {
            textView.setTextColor(0xFFFFFFFF);
        }
    }

    public void bindData(String keyWord) {
        this.keyWord = keyWord;
        textView.setText(keyWord);
    }

    @Override
    protected void setListeners() {
        // Both the delete area and the whole row route to onViewClick2, which tells them apart by
        // view id.
        layoutDelete.setOnClickListener(this);
        setOnClickListener(this);
    }

    @Override
    protected void onViewClick2(View view) {
        if (presenter == null) {
            return;
        }
        // A tap on layout_delete arrives with that child as the view, and any other tap arrives as
        // the row itself.
        if (view.getId() == R.id.layout_delete) {
            presenter.deleteHistoryItem(keyWord);
        } else {
            // History is updated before the search starts, and the search call is given 1 and true
            // along with the keyword.
            presenter.addKeyWordToHistory(keyWord, true);
            presenter.searchDataByKeyWord(keyWord, 1,true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is measured as the parent asks, but height is forced to exactly 40dp in pixels,
        // whatever the parent or the layout request.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) DimensionPixelUtil.dip2px(context, 40f), MeasureSpec.EXACTLY));
    }

    public void setPresenter(SearchPresenter presenter) {
        this.presenter = presenter;
    }
}
