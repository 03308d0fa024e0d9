/*
 * A balance-and-subscription panel that shows the user's total coins. Depending on subscription
 * state, it shows either the expiry time with its caption or a button that opens
 * SubscribeActivity. Two bindData overloads feed it: one from a task-center response with string
 * balances and one from a user-info item with int balances. Both toggle the same three views, and
 * the panel's height is fixed at 85dp.
 */
package com.ixderen.read.noveltells.view.mine;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.activity.SubscribeActivity;
import com.ixderen.read.noveltells.bean.TaskCenterBean;
import com.ixderen.read.noveltells.bean.UserInfoItem;
import com.ixderen.read.noveltells.presenter.SubscribePresenter;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class MineReadFunView extends BaseViewGroup {

    public MineReadFunView(@NonNull Context context) {
        this(context, null);
    }

    private TextView textViewCoupons;//金币

    private TextView textViewBtn;

    private TextView textViewTime;

    private TextView textViewDesc;

    /**
     * Only checked for null before the subscribe screen opens, so setPresenter must supply it for
     * the button to work.
     */
    private SubscribePresenter presenter;

    public MineReadFunView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineReadFunView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        return R.layout.view_readfun;
    }

    @Override
    protected void bindViews(View view) {
        textViewCoupons = view.findViewById(R.id.textview_coin);
        textViewBtn = view.findViewById(R.id.textview_remove_ad);
        textViewTime = view.findViewById(R.id.textview_time);
        textViewDesc = view.findViewById(R.id.textview_time_desc);

    }

    /**
     * Balances arrive as strings: gold "120" and silver "30" show "150", and an empty string
     * counts as 0. A null bean or user_info changes nothing.
     */
    public void bindData(TaskCenterBean bean) {
        if (bean != null && bean.user_info != null) {
            // A non-numeric balance throws NumberFormatException before any view is touched. The
            // catch swallows it, so the panel keeps its previous values.
            try {
                int nGold = 0;
                if (!TextUtils.isEmpty(bean.user_info.gold_remain)) {
                    nGold = Integer.parseInt(bean.user_info.gold_remain);
                }
                int nCoupons = 0;
                if (!TextUtils.isEmpty(bean.user_info.silver_remain)) {
                    nCoupons = Integer.parseInt(bean.user_info.silver_remain);
                }
                int total = nGold + nCoupons;
                textViewCoupons.setText("" + total);
                textViewTime.setText(bean.user_info.getVip_end_time());

                // An is_vip of 1 hides the button as INVISIBLE, keeping its space, and shows the
                // expiry time and caption. Any other value collapses both and shows the button.
                if (1 == bean.user_info.is_vip) {
                    textViewBtn.setVisibility(View.INVISIBLE);
                    textViewDesc.setVisibility(View.VISIBLE);
                    textViewTime.setVisibility(View.VISIBLE);
                } else {
                    textViewDesc.setVisibility(View.GONE);
                    textViewTime.setVisibility(View.GONE);
                    textViewBtn.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
            }
        }
    }

    public void bindData(UserInfoItem item) {
        // Here the balances are already ints and are summed directly; for example, 30 silver plus
        // 120 gold shows 150.
        int totoal = item.getSilverRemain() + item.getGoldRemain();
        textViewCoupons.setText("" + totoal);
        // With no subscribe object, only the total is updated, and the visibilities stay as the
        // previous bind left them.
        if (item.getSubscribe() != null) {
            textViewTime.setText(item.getSubscribe().getEnd_time());
            // Here an is_show of 0 shows the expiry and hides the button; any other value does the
            // reverse.
            if (item.getSubscribe().getIs_show() == 0) {
                textViewBtn.setVisibility(View.INVISIBLE);
                textViewDesc.setVisibility(View.VISIBLE);
                textViewTime.setVisibility(View.VISIBLE);
            } else {
                textViewDesc.setVisibility(View.GONE);
                textViewTime.setVisibility(View.GONE);
                textViewBtn.setVisibility(View.VISIBLE);
            }
        }


    }

    @Override
    protected void setListeners() {
        textViewBtn.setOnClickListener(this);
    }


    @Override
    protected void onViewClick2(View v) {
        if (v.getId() == R.id.textview_remove_ad) {
            // The tap does nothing until setPresenter has given a non-null presenter.
            if (presenter == null) return;
            Intent intent = new Intent();
            intent.setClass(context, SubscribeActivity.class);
            context.startActivity(intent);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The width passes through, and the height is forced to exactly 85dp converted to pixels.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) DimensionPixelUtil.dip2px(context, 85), MeasureSpec.EXACTLY));
    }

    public TextView getCouponsTextView() {
        return textViewCoupons;
    }

    public void setPresenter(SubscribePresenter presenter) {
        this.presenter = presenter;
    }
}
