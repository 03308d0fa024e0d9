/*
 * Shows a purchase dialog that cannot be cancelled, built from a PurchaseDialogBean. getLayoutId
 * picks a layout by app theme and records the theme; initViews then colors the views for theme and
 * night mode and lays out the offers. With more than one pay option, each option becomes a page in
 * a tabbed pager, and its item clicks hand off to PayManager. With one option, its items sit in a
 * horizontal list whose clicks log events and start a Google Play purchase. Purchases, the close
 * icon and the view-all link all dismiss the dialog, and onDismiss hides the current activity's
 * system bars again.
 */
package com.ixderen.read.noveltells.newreader.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.huntmobi.web2app.hm;
import com.huntmobi.web2app.utils.OutNetCallback;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.activity.TopUpActivity;
import com.ixderen.read.noveltells.activity.adapter.MainPageAdapter;
import com.ixderen.read.noveltells.activity.adapter.RechargPayInfoDialogFragment;
import com.ixderen.read.noveltells.bean.PurchaseDialogBean;
import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.dialog.BaseDialogFragment;
import com.ixderen.read.noveltells.newreader.adapter.RechargeDialogAdapter;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.pay.GooglePayUtil;
import com.ixderen.read.noveltells.pay.PayManager;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;
import com.ixderen.read.noveltells.utils.Utils;
import com.ixderen.read.noveltells.view.MyViewPager;
import com.ixderen.read.noveltells.view.OnTabSelectListener;
import com.ixderen.read.noveltells.view.SlidingTabLayout;
import com.ixderen.read.noveltells.view.mine.VipView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ixderen.read.lib_common.utils.AppThemesUtils;

/**
 * Needs purchaseBean to be non-null, with a non-null pay_info list, before initViews runs; the
 * two-argument constructor or showDialog supplies it.
 */
public class RechargeDialog extends BaseDialogFragment implements View.OnClickListener {
    MyViewPager viewPager;
    boolean nightMode;
    PurchaseDialogBean purchaseBean;
    /**
     * Theme code cached by getLayoutId and read later in initViews for colors, so it only holds a
     * real value after getLayoutId has run.
     */
    private int appTheme;
    /**
     * These three arrays are filled in parallel from pay_info, so index i of each describes tab i.
     */
    private String[] mTitlesArrays ;
    private int[] getRecommend ;
    private String[] getRecommendTe ;
    SlidingTabLayout tabLayout;
    @Override
    protected int getLayoutId() {
        // Stores the theme as a side effect before choosing: 2, 3 and 4 map to their own layouts,
        // and any other value, including 1, falls back to the default layout.
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        if (appTheme == 2) {
            return R.layout.dialog_recharge_heynovel;
        } else if (appTheme == 3) {
            return R.layout.dialog_recharge_bounovel;
        } else if (appTheme == 4) {
            return R.layout.dialog_recharge_readfun;
        } else {
            return R.layout.dialog_recharge;
        }
    }

    /**
     * Leaves nightMode false and purchaseBean null; initViews reads purchaseBean.getPay_info()
     * without a check, so purchaseBean must be set before the view is built.
     */
    public RechargeDialog() {
    }

    public RechargeDialog(boolean nightMode, PurchaseDialogBean purchaseBean) {
        this.nightMode = nightMode;
        this.purchaseBean = purchaseBean;
    }


    RecyclerView recyclerView;
    LinearLayout payInfoLayout;
    /**
     * Pages for the tabbed pager, one per pay option; reassigned in initViews before it is filled.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    TextView viewAll;//查看全部

    private VipView vipView;
    RelativeLayout rechargeBackground;
    RelativeLayout contentLayout;

    TextView tipText;

    /**
     * Builds the dialog with the given night mode and bean and shows it under the fixed tag "tag".
     */
    public static void showDialog(FragmentManager fragmentManager, boolean isNightMode, PurchaseDialogBean purchaseDialogBean) {
        RechargeDialog rechargeDialog = new RechargeDialog(isNightMode, purchaseDialogBean);
        rechargeDialog.showDialog(fragmentManager, "tag");
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // The dialog ignores back press and outside touch, so it closes only through the dismiss()
        // calls below: the close icon, the VIP action, an item purchase or view all.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        ImageView close = view.findViewById(R.id.recharge_dialog_close);
        close.setOnClickListener(this);
        close.setImageResource(nightMode ? R.mipmap.purchase_dialog_close_night : R.mipmap.purchase_dialog_close);
        viewAll = view.findViewById(R.id.view_all);
        recyclerView = view.findViewById(R.id.recharge_re);
        rechargeBackground = view.findViewById(R.id.recharge_background);

        tipText = view.findViewById(R.id.recharge_dialog_tip);
        vipView = view.findViewById(R.id.vip_view);
        // Null-checked so a layout without a vip_view still works; when present, the view follows
        // night mode and its action closes the dialog.
        if (vipView != null) {
            vipView.operNightMode(nightMode);
            vipView.setAction(new VipView.VipClickAction() {
                @Override
                public void onClickAction(View v) {
                    dismiss();
                }
            });
        }

        payInfoLayout = view.findViewById(R.id.dialog_payinfo_ll);
        tabLayout = view.findViewById(R.id.dialog_all_tab);
        tabLayout.setSnapOnTabClick(true);
        viewPager = view.findViewById(R.id.dialog_viewpager);
        // setFlags replaces the paint's flags with the underline flag alone.
        viewAll.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        //根据主题设置样式
        if (appTheme == 2 || appTheme == 3) {
            // Themes 2 and 3 share one dark color, theme 4 uses its own and all others use a
            // third; in day mode every branch uses white backgrounds and black tip text.
            rechargeBackground.setBackgroundColor(!nightMode ?
                    getResources().getColor(R.color.color_ffffff) : getResources().getColor(R.color.color_21272e));
            payInfoLayout.setBackgroundColor(!nightMode ?
                    getResources().getColor(R.color.color_ffffff) : getResources().getColor(R.color.color_21272e));
            tipText.setTextColor(!nightMode ?
                    getResources().getColor(R.color.color_000000) :
                    getResources().getColor(R.color.color_90_ffffff));
        } else if (appTheme == 4) {
            rechargeBackground.setBackgroundColor(!nightMode ?
                    getResources().getColor(R.color.color_ffffff) : getResources().getColor(R.color.color_1e1033));
            payInfoLayout.setBackgroundColor(!nightMode ?
                    getResources().getColor(R.color.color_ffffff) : getResources().getColor(R.color.color_1e1033));
            tipText.setTextColor(!nightMode ?
                    getResources().getColor(R.color.color_000000) :
                    getResources().getColor(R.color.color_90_ffffff));

        } else {
            rechargeBackground.setBackgroundColor(!nightMode ?
                    getResources().getColor(R.color.color_ffffff) : getResources().getColor(R.color.color_1C1C1E));
            payInfoLayout.setBackgroundColor(!nightMode ?
                    getResources().getColor(R.color.color_ffffff) : getResources().getColor(R.color.color_1C1C1E));
            tipText.setTextColor(!nightMode ?
                    getResources().getColor(R.color.color_000000) :
                    getResources().getColor(R.color.color_D4CFCF));
        }
        viewAll.setOnClickListener(this);

        fragments = new ArrayList<>();
        // Sized by option count; for example, two pay options give length-2 arrays, with tab 0
        // taking option 0's title, recommend flag and recommend text.
        mTitlesArrays = new String[purchaseBean.getPay_info().size()];
        getRecommend = new int[purchaseBean.getPay_info().size()];
        getRecommendTe = new String[purchaseBean.getPay_info().size()];

        // More than one option shows the tabbed pay-info area and hides the single list; otherwise
        // the reverse.
        if (purchaseBean.getPay_info().size() > 1) {
            payInfoLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            tabLayout.setTextUnselectColor(!nightMode ?
                    getResources().getColor(R.color.color_000000) :
                    getResources().getColor(R.color.color_D4CFCF));

            for (int i = 0; i < purchaseBean.getPay_info().size(); i++) {
                PurchaseDialogBean.PayInfo payInfo = purchaseBean.getPay_info().get(i);
                new RechargPayInfoDialogFragment();
                // Each page gets its own PayInfo. The listener captures that option, so a tap at
                // position p closes the dialog and then pays for item p of that option with its
                // pay_id.
                fragments.add(RechargPayInfoDialogFragment.getiniturl(payInfo,new OnItemClickListener() {

                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                        // 点击Item响应，跳转支付
                        dismiss();

                        PayManager.jumtToPayment(payInfo.getItems().get(position), payInfo.getPay_id());
                    }
                }));
                mTitlesArrays[i] = purchaseBean.getPay_info().get(i).getPay_title();

                getRecommend[i] = purchaseBean.getPay_info().get(i).getRecommend();
                getRecommendTe[i] = purchaseBean.getPay_info().get(i).getRecommend_text();
            }
            // Pages and titles come from the same loop, so page i and tab i stay aligned.
            MainPageAdapter pageAdapter = new MainPageAdapter(getChildFragmentManager(), fragments);
            viewPager.setAdapter(pageAdapter);
            viewPager.setScanScroll(true);
            tabLayout.setViewPager(viewPager,mTitlesArrays,getRecommend,getRecommendTe);
            // Opens on the first option.
            tabLayout.setCurrentTab(0);
            // Logs order_pop_click_show_payment with the chosen option's title when a tab is
            // selected.
            tabLayout.setOnTabSelectListener(new OnTabSelectListener() {

                @Override
                public void onTabSelect(int position) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", purchaseBean.getPay_info().get(position).getPay_title());
                    LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(),"order_pop_click_show_payment", map);
                }

                @Override
                public void onTabReselect(int position) {

                }
            });
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Logs the same event with the option title when the pager lands on a page.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", purchaseBean.getPay_info().get(position).getPay_title());
                    LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(),"order_pop_click_show_payment", map);

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            // Zero or one option uses the horizontal list; with no options the list is shown but
            // no adapter is attached.
            payInfoLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (purchaseBean.getPay_info() != null && purchaseBean.getPay_info().size() > 0) {
                // Only the first option's items are listed.
                PurchaseDialogBean.PayInfo payInfo = purchaseBean.getPay_info().get(0);
                RechargeDialogAdapter rechargeAdapter = new RechargeDialogAdapter(payInfo.getItems(),nightMode);

                // Horizontal and not reversed, with the current activity as context.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AppManager.getCurrentActivity(), LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setAdapter(rechargeAdapter);

                rechargeAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                        // 点击Item响应
                        //产品支付充值
                        List<PurchaseDialogBean.PayInfo.Items> purchaseItems = rechargeAdapter.getData();
                        // Holds the id of the book open in ChapterManager, if any; the list stays
                        // empty when no book is loaded.
                        List<String> list = new ArrayList<>();
                        if (ChapterManager.getInstance().mBaseBook != null) {
                            list.add(ChapterManager.getInstance().mBaseBook.book_id);
                        }
                        // Reports an AddToCart event priced in USD with the item's price and the
                        // book id list; both callbacks are empty, so the result is not used.
                        hm.EventPost("","AddToCart","USD"
                                ,purchaseItems.get(position).getGoods_price(),
                                "product",list, new OutNetCallback() {
                                    @Override
                                    public void callbackDealwith(Object temp) {

                                    }

                                    @Override
                                    public void UpdateW2aDataEvent(String kk) {

                                    }

                                });

                        // Analytics come before payment: a Facebook event, then a local event
                        // carrying the goods id and the type google.
                        LocalDataUploadUtils.uploadFbEvent("order_pop_click_item", null);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("id", purchaseItems.get(position).getGoods_id());
                        map.put("type", "google");
                        LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(),"order_pop_click_item", map);

                        // Calls Utils.showRechargeDialog on the current activity, then starts the
                        // Google Play purchase with the item's google id, goods id and price.
                        Utils.showRechargeDialog(AppManager.getCurrentActivity());
                        GooglePayUtil.getInstance().start(AppManager.getCurrentActivity(),
                                purchaseItems.get(position).getGoogle_id(),
                                purchaseItems.get(position).getGoods_id(),
                                purchaseItems.get(position).getGoods_price());
                        // The dialog is dismissed only after the purchase flow has been started.
                        RechargeDialog.this.dismiss();
                    }
                });
            }
        }


        // Registered after both branches; selecting tab i moves the pager to page i.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        // 找到对应的控件并进行相应的处理
        TextView textViewAllList = view.findViewById(R.id.view_all);
        // textViewAllList is the same view_all view as viewAll. For theme 1, the arrow, the link
        // text, the tab indicator and the selected tab text get the pink accent color.
        ImageView imgRight = view.findViewById(R.id.imageview_right);

        // 返回Id控制主题样式
        if (AppThemesUtils.getInstance().getAppTheme() == 1) {
            imgRight.setImageResource(R.mipmap.read_right_fornovel);
            textViewAllList.setTextColor(getResources().getColor(R.color.color_FA7199));
            tabLayout.setIndicatorColor(getResources().getColor(R.color.color_FA7199));
            tabLayout.setTextSelectColor(getResources().getColor(R.color.color_FA7199));
        }
    }


    @Override
    public void onClick(View v) {
        // The close icon dismisses. View all opens TopUpActivity with isRead set to 1, logs
        // order_pop_click_all with an empty value, then dismisses.
        int id = v.getId();
        if (id == R.id.recharge_dialog_close) {
            dismiss();

        } else if (id == R.id.view_all) {
            startActivity(new Intent(AppManager.getCurrentActivity(), TopUpActivity.class)
                    .putExtra("isRead", 1));
            LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), "order_pop_click_all",  "");
            dismiss();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        // After closing, hides the system bars on the current activity again, with dark status and
        // navigation icons; this is skipped when there is no activity or it is finishing.
        Activity activity = AppManager.getCurrentActivity();
        if (activity != null && !activity.isFinishing()) {
            ImmersionBar.with(activity)
                    .hideBar(BarHide.FLAG_HIDE_BAR)
                    .statusBarDarkFont(true)
                    .navigationBarDarkIcon(true)
                    .init();
        }
    }
}
