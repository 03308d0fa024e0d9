/*
 * Task-center header that shows the gold and coupon balances and a top-up button. Its layout,
 * background and icons depend on the app theme. bindData caches the coupon count, and
 * startTextCouponsAnim flips the coupon text with a RotateAnimation; this view, as the animation's
 * listener, writes the cached count part-way through the flip. onMeasure forces a fixed height
 * chosen by theme. Clicks on the top-up view go to the presenter once setPresenter has supplied
 * one.
 */
package com.ixderen.read.noveltells.view.taskcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.TaskCenterBean;
import com.ixderen.read.noveltells.presenter.TaskCenterPresenter;
import com.ixderen.read.noveltells.view.RotateAnimation;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

//任务中心顶部
public class TaskCenterTopView extends BaseViewGroup implements RotateAnimation.InterpolatedTimeListener {
    private TextView textViewGold;
    private TextView textViewCoupons;
    private TextView textViewTopUp;
    private ImageView imageViewCoupons;
    private ImageView imageViewCoins;
    private RotateAnimation rotateAnimation;
    /**
     * Latest coupon count from bindData, stored even when the text is not updated.
     * interpolatedTime reads it during a flip.
     */
    private String animUserCouponsNum = "";
    private TaskCenterPresenter presenter;
    private ImageView viewBk;
    private int appTheme;
    /**
     * Set by startTextCouponsAnim and cleared after the first write, so later callbacks in the
     * same run leave the text alone.
     */
    private boolean enableRefresh;

    public TaskCenterTopView(@NonNull Context context) {
        this(context,null);
    }

    public TaskCenterTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskCenterTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Theme 1 recolours the whole view and swaps the backdrop image. Themes 3 and 4 restyle the
     * icons and the top-up button. Any other value keeps the look set in the layout and bindViews.
     */
    private void setAppTheme() {
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        if(appTheme == 1) {
            setBackgroundColor(getResources().getColor(R.color.color_FA7199));
            // findViewById yields null when the inflated layout has no view_bk, so the image is
            // only set when it exists.
            if(viewBk != null) {
                viewBk.setImageResource(R.mipmap.icon_task_bk_fornovel);
            }
        }else if(appTheme == 3) {
            imageViewCoins.setBackgroundResource(R.mipmap.icon_task_coins_bounovel);
            imageViewCoupons.setBackgroundResource(R.mipmap.icon_task_coupons_bounovel);
            textViewTopUp.setBackgroundResource(R.drawable.bg_b348fe_4);
        }else if(appTheme == 4) {
            imageViewCoins.setBackgroundResource(R.mipmap.icon_task_coins_readfun);
            imageViewCoupons.setBackgroundResource(R.mipmap.icon_task_coupons_bounovel);
            textViewTopUp.setBackgroundResource(R.drawable.bg_9300ff_4);
        }
    }


    @Override
    protected void initViews() {

    }

    @Override
    protected int getThemeLayoutRes(int theme) {
        // Stored here so bindViews can branch on it. setAppTheme later overwrites it with the
        // value from AppThemesUtils, and onMeasure uses that value.
        appTheme = theme;
        if(theme == 2 || theme == 3 || theme == 4){
            return R.layout.view_taskcenter_top_heynovel;
        }
        return R.layout.view_taskcenter_top;
    }

    @Override
    protected void bindViews(View view) {
        // A width of 0 in ConstraintLayout params means match constraints, so the parent's
        // constraints decide the width.
        setLayoutParams(new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT));

        // Themes 2–4 keep the layout's own background. For theme 1, setAppTheme below replaces
        // this colour.
        if(appTheme != 2 && appTheme != 3 && appTheme != 4){
            setBackgroundColor(getResources().getColor(R.color.color_686BFB));
        }
        viewBk = (ImageView)view.findViewById(R.id.view_bk);
        textViewGold = (TextView)view.findViewById(R.id.textview_coin);
        textViewCoupons = (TextView)view.findViewById(R.id.textview_coupons);
        textViewTopUp = (TextView)view.findViewById(R.id.textview_top);
        imageViewCoins = (ImageView)view.findViewById(R.id.imageview_coins);
        imageViewCoupons = (ImageView)view.findViewById(R.id.imageview_coupons);
        setAppTheme();
    }

    /**
     * A null bean or user_info changes nothing. With isUpdateCoupons false, only the coupon count
     * is cached, and the visible coupon text changes when startTextCouponsAnim later runs.
     */
    public void bindData(TaskCenterBean bean,boolean isUpdateCoupons) {
        if(bean != null) {
            if(bean.user_info != null) {
                if(isUpdateCoupons) {
                    textViewGold.setText(bean.user_info.gold_remain);
                    textViewCoupons.setText(bean.user_info.silver_remain);
                }
                animUserCouponsNum = bean.user_info.silver_remain;
            }
        }
    }


    @Override
    protected void onViewClick2(View view) {
        if(presenter == null)
            return;
        if (view.getId() == R.id.textview_top) {
            presenter.skipToTouUpPage();
        }
    }

    @Override
    protected void setListeners() {
        if(textViewTopUp != null) {
            textViewTopUp.setOnClickListener(this);
        }
    }

    public void setPresenter(TaskCenterPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The parent's height spec is ignored and only the width spec is passed through. dip2px
     * converts 80 dp (themes 2–4) or 116 dp (others) to pixels, and that becomes an EXACTLY
     * height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpec = MeasureSpec.makeMeasureSpec(
                (int) DimensionPixelUtil.dip2px(context,(appTheme == 2 || appTheme == 3 || appTheme == 4) ? 80 : 116)
                , MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }

    @Override
    public void interpolatedTime(float interpolatedTime) {
        // swap in the new coupon count once the flip is past halfway
        if(enableRefresh){
            if (interpolatedTime > 0.5f) {
                textViewCoupons.setText(animUserCouponsNum);
                enableRefresh = false;
            }
        }
    }

    /**
     * The pivot is taken from the view's measured size on the first call only and then reused. It
     * therefore needs a completed measure pass: a 120×40 px view pivots at (60, 20), and a later
     * size change does not move it.
     */
    public void startTextCouponsAnim() {
        enableRefresh = true;
        if (rotateAnimation == null) {
            int centerX = textViewCoupons.getMeasuredWidth() / 2;
            int centerY = textViewCoupons.getMeasuredHeight() / 2;
            rotateAnimation = new RotateAnimation(centerX, centerY, true);
        }
        rotateAnimation.setInterpolatedTimeListener(this);
        // Fill-after keeps the view in the animation's end state instead of snapping back.
        rotateAnimation.setFillAfter(true);
        textViewCoupons.startAnimation(rotateAnimation);
    }

    public View getCouponsTextView() {
        return textViewCoupons;
    }
}
