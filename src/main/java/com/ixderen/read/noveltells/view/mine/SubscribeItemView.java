/*
 * Shows one subscription option: a description built from the option's subtitle and content label,
 * and a badge that appears only when the option has a free label. Tapping asks the presenter to
 * start a subscription for the bound option, but only once both the presenter and the option are
 * set.
 */
package com.ixderen.read.noveltells.view.mine;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.SubscribeInfoBean;
import com.ixderen.read.noveltells.presenter.SubscribePresenter;
import com.ixderen.read.noveltells.utils.Utils;

import ixderen.read.lib_common.activity.BaseViewGroup;

public class SubscribeItemView extends BaseViewGroup {

    private TextView textViewDesc;
    private TextView textViewMark;
    private SubscribeInfoBean.SubscribeDetailInfoBean infoBean;
    private SubscribePresenter presenter;
    private int appTheme;
    private ConstraintLayout layoutHot;

    public SubscribeItemView(@NonNull Context context) {
        this(context,null);
    }

    public SubscribeItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubscribeItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        // Uses margin-capable params that fill the width and wrap the height; they are set before
        // returning the single layout used for every theme.
        setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        return R.layout.view_subscribe_item;
    }

    @Override
    protected void bindViews(View view) {
        layoutHot = view.findViewById(R.id.layout_hot);
        textViewDesc = view.findViewById(R.id.textview_suscrib_desc);
        textViewMark = view.findViewById(R.id.textview_suscrib_mark);
    }

    public void bindData(SubscribeInfoBean.SubscribeDetailInfoBean info){
        this.infoBean = info;
        // Logs the whole bean through the project's log helper on every bind.
        Utils.printLogByE("ReaderParams", "订阅数据："+infoBean.toString());
        // The two parts are joined with a fixed English word, so a subtitle "1 month" and a label
        // "all books" read "1 month for all books"; a null part would appear as the text null.
        textViewDesc.setText(infoBean.getSub_title()+" for "+infoBean.getContent_label());

        // An empty or null free label hides the badge with INVISIBLE rather than GONE, so the
        // badge keeps its space and rows with and without one lay out alike.
        if(!TextUtils.isEmpty(infoBean.getFree_label())){
            textViewMark.setText(infoBean.getFree_label());
            layoutHot.setVisibility(View.VISIBLE);
        }else {
            layoutHot.setVisibility(View.INVISIBLE);
        }
    }

    public void setPresenter(SubscribePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void setListeners() {
        this.setOnClickListener(this);
    }

    /**
     * Does nothing until both the presenter and the option are set; otherwise it passes the bound
     * option to startSubscribe.
     */
    @Override
    protected void onViewClick2(View view) {
        if(null != presenter && null != infoBean){
            presenter.startSubscribe(infoBean);
        }
    }
}
