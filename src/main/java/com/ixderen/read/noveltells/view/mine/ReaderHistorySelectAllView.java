/*
 * Select-all row for the reading-history list: a checkbox and a label. A tap flips the checkbox
 * and reports the new state to the presenter. Outside code pushes the state back through
 * bindSelectAllData, and theme colors are applied when the child views are bound.
 */
package com.ixderen.read.noveltells.view.mine;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.presenter.ReaderHistoryPresenter;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class ReaderHistorySelectAllView extends BaseViewGroup {

    private ReaderHistoryPresenter presenter;
    private CheckBox checkBox;
    private TextView textView;
    
    /**
     * This is the only constructor that takes a presenter; the other two leave it null until
     * setPresenter is called.
     */
    public ReaderHistorySelectAllView(@NonNull Context context, ReaderHistoryPresenter presenter) {
        super(context);
        this.presenter = presenter;
    }

    public ReaderHistorySelectAllView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReaderHistorySelectAllView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        return R.layout.view_readerhistory_selectall;
    }

    @Override
    protected void bindViews(View view) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        checkBox = view.findViewById(R.id.shelfitem_check);
        textView = view.findViewById(R.id.textview);
        setAppTheme();
    }

    /**
     * Sets only the checkbox and never calls the presenter, so the presenter can push its own
     * state here without triggering another select-all.
     */
    public void bindSelectAllData(boolean isAllSelected){
        checkBox.setChecked(isAllSelected);
    }

    @Override
    protected void setListeners() {
        setOnClickListener(this);
    }

    /**
     * Taps do nothing while the presenter is null. The checkbox is flipped first and then read
     * back, so a row that showed unchecked sends true to selectedAllItems.
     */
    @Override
    protected void onViewClick2(View view) {
        if(null == presenter){
            return;
        }
        checkBox.setChecked(!checkBox.isChecked());
        presenter.selectedAllItems(checkBox.isChecked());
    }

    /**
     * Themes 1 to 4 each pick their own checkbox selector, themes 2 to 4 also turn the label
     * white, and any other value keeps the layout's look.
     */
    private void setAppTheme(){
        int appTheme = AppThemesUtils.getInstance().getAppTheme();
        if (appTheme == 1) {
            checkBox.setBackgroundResource(R.drawable.selector_shelf_checkbox_fornovel);
        } else if (appTheme == 2) {
            checkBox.setBackgroundResource(R.drawable.selector_shelf_checkbox_heynovel);
            textView.setTextColor(Color.WHITE);
        } else if (appTheme == 3) {
            checkBox.setBackgroundResource(R.drawable.selector_shelf_checkbox_bounovel);
            textView.setTextColor(Color.WHITE);
        } else if (appTheme == 4) {
            checkBox.setBackgroundResource(R.drawable.selector_shelf_checkbox_readfun);
            textView.setTextColor(Color.WHITE);
        }
    }

    public void setPresenter(ReaderHistoryPresenter presenter) {
        this.presenter = presenter;
    }

}
