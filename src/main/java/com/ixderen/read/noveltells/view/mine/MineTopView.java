/*
 * The profile header of the user page. Its layout and bindViews choose padding, login-prompt
 * colours and button backgrounds by theme, then load a default avatar. bindData later switches
 * between a login prompt and the user id, and fills in the name, the id, both balances and the
 * avatar, plus the subscription expiry for theme 4. updateCoinData refreshes only the balances. A
 * tap on the top-up button is handed to the MinePresenter given through setPresenter.
 */
package com.ixderen.read.noveltells.view.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.GoodNotifyBean;
import com.ixderen.read.noveltells.bean.UserInfoItem;
import com.ixderen.read.noveltells.presenter.MinePresenter;
import com.ixderen.read.noveltells.presenter.SubscribePresenter;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.view.GlideImageLoader;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class MineTopView extends BaseViewGroup {

    private ImageView imageViewAvatar;

    private ImageView imageViewMark;

    private ImageView imageViewLogin;

    private TextView textViewName;

    private TextView textViewLogin;

    private TextView textViewCoupons;

    private TextView textViewGold;

    private TextView textViewTopUp;

    private MinePresenter presenter;

    private SubscribePresenter subscribePresenter;

    private int appTheme;

    private ConstraintLayout layoutCoupons;

    private TextView textViewUid;

    private TextView textViewTime;

    private View viewLine;

    public MineTopView(@NonNull Context context) {
        this(context, null);
    }

    public MineTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        // bindViews styles the views by this value. setAppTheme then overwrites it with the shared
        // theme setting, which bindData reads.
        this.appTheme = appTheme;
        // Themes 2 and 3 share one layout and theme 4 has its own; 0, 1 or any other value uses
        // view_mine_top.
        if(appTheme == 2 || appTheme == 3){
            return R.layout.view_mine_top_heynovel;
        }else if(appTheme == 4){
            return R.layout.view_mine_top_readfun;
        }else{
            return R.layout.view_mine_top;
        }
    }

    /**
     * Runs at the end of bindViews, so the default avatar and mark are set before any bindData
     * supplies a real one.
     */
    private void setAppTheme(){
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        setAvaterData();
    }

    @Override
    protected void bindViews(View view) {
        // Zero width in ConstraintLayout params lets the parent's constraints decide the width,
        // while the height wraps the content.
        setLayoutParams(new ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT));
        textViewTime = view.findViewById(R.id.user_vip_time);
        viewLine = view.findViewById(R.id.view_center);
        layoutCoupons = view.findViewById(R.id.layout_coupons);
        textViewName = view.findViewById(R.id.fragment_mine_user_info_nickname);
        textViewGold = view.findViewById(R.id.silverRemain_te);
        textViewCoupons = view.findViewById(R.id.ticketRemain_te);
        imageViewAvatar = view.findViewById(R.id.fragment_mine_user_info_avatar);
        imageViewMark = view.findViewById(R.id.imageview_photo_mark);
        textViewUid = view.findViewById(R.id.user_uid);

        // The top-up button; its id, img_store, is the one onViewClick2 checks.
        textViewTopUp = view.findViewById(R.id.img_store);

        imageViewLogin = view.findViewById(R.id.imageview_login_mark);
        textViewLogin = view.findViewById(R.id.user_login);
        // Themes 2, 3 and 4 add a 50dp top inset on top of the 16dp side padding, while themes 0
        // and 1 use only the side padding. Any other value leaves the padding untouched. Each
        // branch then restyles only the views that differ in that theme.
        if(appTheme == 2){
            int pa = (int) DimensionPixelUtil.dip2px(context, 16);
            setPadding(pa, (int) DimensionPixelUtil.dip2px(context, 50), pa, 0);
            imageViewLogin.setImageResource(R.mipmap.image_login_mark_heynovel);
            textViewLogin.setTextColor(getResources().getColor(R.color.color_fa6894));
        }else if(appTheme == 3){
            int pa = (int) DimensionPixelUtil.dip2px(context, 16);
            setPadding(pa, (int) DimensionPixelUtil.dip2px(context, 50), pa, 0);
            textViewTopUp.setBackgroundResource(R.drawable.bg_b348fe_10);
        }else if(appTheme == 4){
            int pa = (int) DimensionPixelUtil.dip2px(context, 16);
            setPadding(pa, (int) DimensionPixelUtil.dip2px(context, 50), pa, 0);
            textViewTopUp.setBackgroundResource(R.drawable.bg_9300ff_10);
            viewLine.setBackgroundColor(getResources().getColor(R.color.color_3C2852));
        }else if(appTheme == 1){
            int pa = (int) DimensionPixelUtil.dip2px(context, 16);
            setPadding(pa, 0, pa, 0);
        }else if(appTheme == 0){
            int pa = (int) DimensionPixelUtil.dip2px(context, 16);
            setPadding(pa, 0, pa, 0);
            imageViewLogin.setImageResource(R.mipmap.image_login_mark_noveltells);
            textViewLogin.setTextColor(getResources().getColor(R.color.color_686BFB));
            textViewTopUp.setBackgroundResource(R.drawable.bg_686bfb_21);
        }

        setAppTheme();
    }

    public void bindData(UserInfoItem item) {
        // A value of 1 shows the login prompt in place of the user id. Any other value hides the
        // prompt and shows the id.
        if (item.getUserGuide2userCenter() == 1) {
            // The null checks allow for layouts that lack these views, since findViewById then
            // returns null.
            if(textViewUid != null) {
                textViewUid.setVisibility(View.GONE);
            }
            if(imageViewLogin != null) {
                imageViewLogin.setVisibility(View.VISIBLE);
            }
            if(textViewLogin != null) {
                textViewLogin.setVisibility(View.VISIBLE);
            }
        } else {
            if(imageViewLogin != null) {
                imageViewLogin.setVisibility(View.GONE);
            }
            if(textViewLogin != null) {
                textViewLogin.setVisibility(View.GONE);
            }
            // Only theme 4 shows the expiry line: "Expire Date：" plus the end time when is_show is
            // 0, and nothing otherwise. This reads item.getSubscribe() without a null check, so
            // the subscribe object must be present on this path.
            if(appTheme == 4){
                if (item.getSubscribe().getIs_show() == 0) {
                    if (textViewTime != null) {
                        textViewTime.setText("Expire Date："+item.getSubscribe().getEnd_time());
                        textViewTime.setVisibility(View.VISIBLE);
                    }
                } else {
                    textViewTime.setVisibility(View.GONE);
                }
            }

            if(textViewUid != null) {
                textViewUid.setVisibility(View.VISIBLE);
            }

        }
        // The name, id and balances are set whichever branch ran; for example, uid 1024 shows
        // "ID:1024".
        textViewName.setText(item.getNickname());
        if(textViewUid != null) {
            textViewUid.setText("ID:" + item.getUid());
        }
        textViewGold.setText(item.getGoldRemain() + "");
        textViewCoupons.setText(item.getSilverRemain() + "");
        // An empty avatar URL falls back to the theme's default picture rather than keeping the
        // previous one.
        if(StringUtil.isNotEmpty(item.getAvatar())) {
            GlideImageLoader.setHeadImage(context, item.getAvatar(), imageViewAvatar);
        }else {
            setAvaterData();
        }
    }


    @Override
    protected void setListeners() {
        if(textViewTopUp != null) {
            textViewTopUp.setOnClickListener(this);
        }
    }


    /**
     * Reports the state left by the last bindData: true only when the login mark exists and is
     * visible.
     */
    public boolean isShowLoginInfo() {
        return imageViewLogin != null && imageViewLogin.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onViewClick2(View v) {
        // Taps are ignored until a MinePresenter is set, and only the top-up button's id reaches
        // the presenter.
        if (presenter == null) return;
        final int id = v.getId();
        if (id == R.id.img_store) {
            presenter.skipToTopUpPage();
        }
    }

    public void setPresenter(MinePresenter presenter, SubscribePresenter subscribePresenter) {
        this.presenter = presenter;
    }


    /*
    设置默认头像
     */
    public void setAvaterData() {
        // Reads the theme from the shared setting on each call instead of using the field, so it
        // matches whatever that setting holds at the time. Theme 1 has its own pictures, and 2, 3
        // and 4 share another set, with 4 also setting the coupon area's background. Any other
        // value gets the plain defaults.
        int appTheme = AppThemesUtils.getInstance().getAppTheme();
        if(appTheme == 1){
            imageViewAvatar.setImageResource(R.mipmap.icon_def_head_fornovel);
            imageViewMark.setImageResource(R.mipmap.chang_ava_fornovel);
        }else if(appTheme == 2 || appTheme == 3){
            imageViewAvatar.setImageResource(R.mipmap.icon_def_head_heynovel);
            imageViewMark.setImageResource(R.mipmap.change_ava_heynovel);
        }else if(appTheme == 4){
            imageViewAvatar.setImageResource(R.mipmap.icon_def_head_heynovel);
            imageViewMark.setImageResource(R.mipmap.change_ava_heynovel);
            if(layoutCoupons != null){
                layoutCoupons.setBackgroundResource(R.drawable.bg_2a1543_10);
            }

        }else{
            imageViewAvatar.setImageResource(R.mipmap.icon_def_head);
            imageViewMark.setImageResource(R.mipmap.change_ava);
        }
    }

    public void updateCoinData(GoodNotifyBean bean) {
        // Overwrites only the two balance texts, leaving the name, avatar and login state as they
        // were.
        textViewGold.setText(bean.getGold_remain() + "");
        textViewCoupons.setText(bean.getSilver_remain() + "");
    }

}
