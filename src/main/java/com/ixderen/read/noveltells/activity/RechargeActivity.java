/*
 * Builds the top-up screen: initDatas posts the request parameters to the pay center endpoint, and
 * initInfo parses the reply into a RechargeItem. initInfo then fills a two-column grid of packages
 * and picks one of two layouts. When there is more than one pay method, it shows a tab strip over
 * a pager of PayInfoFragment pages. Otherwise it shows a single Google Play layout where tapping a
 * package starts a purchase. initDatas and every callback use the static activity that initViews
 * sets to this instance. readMode, read in initViews, both sets ReaderConfig.isInRecharge and is
 * passed to each fragment.
 */
package com.ixderen.read.noveltells.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.activity.adapter.MainPageAdapter;
import com.ixderen.read.noveltells.activity.adapter.PayInfoFragment;
import com.ixderen.read.noveltells.adapter.RechargeAdapter;
import com.ixderen.read.noveltells.bean.RechargeItem;
import com.ixderen.read.noveltells.config.ReaderConfig;
import com.ixderen.read.noveltells.eventbus.ReadRefreshEventBus;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.pay.GooglePayUtil;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;
import com.ixderen.read.noveltells.utils.Utils;
import com.ixderen.read.noveltells.view.MyViewPager;
import com.ixderen.read.noveltells.view.OnTabSelectListener;
import com.ixderen.read.noveltells.view.SlidingTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = RechargeActivity.class.getSimpleName();
    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.recharge_recycler)
    RecyclerView rechargeRecycler;
    @BindView(R.id.notice_te)
    TextView noticeTe;
    @BindView(R.id.FeedBack_te)
    TextView FeedBackTe;
    @BindView(R.id.all_tab)
    SlidingTabLayout allTab;
    @BindView(R.id.payinfo_ll)
    LinearLayout payinfoLl;
    @BindView(R.id.google_ll)
    LinearLayout googleLl;
    @BindView(R.id.all_viewpager)
    MyViewPager allViewpager;
    @BindView(R.id.get_membership)
    LinearLayout getMembership;
    @BindView(R.id.userid)
    TextView userid;

    /**
     * Holds one PayInfoFragment per pay method, built in initInfo only on the multi-method path.
     */
    private ArrayList<Fragment> fragments;
    /**
     * This and the two arrays below run parallel to pay_info: index i holds the title, recommend
     * flag and recommend text of tab i.
     */
    private String[] mTitlesArrays;
    public static Activity activity;
    RechargeAdapter rechargeAdapter;
    private int[] getRecommend;
    private String[] getRecommendTe;

    /**
     * 是否是在阅读界面进入的
     */
    int readMode;

    @Override
    public int initContentView() {
        return R.layout.activity_rechargenew;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initViews() {
        activity = this;
        back.setOnClickListener(this);
        FeedBackTe.setOnClickListener(this);
        getMembership.setOnClickListener(this);
        // The "isRead" extra defaults to -1 when absent, so only a caller that passes 1 counts as
        // reading mode.
        readMode = getIntent().getIntExtra("isRead", -1);
        // The global flag is written on every open, so a value left by an earlier visit from the
        // reader is reset to false here.
        if (1 == readMode){
            ReaderConfig.isInRecharge = true;
        }else {
            ReaderConfig.isInRecharge = false;
        }
        allViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int pos) {
                Bundle bundle = new Bundle();
                String uid = Utils.getUID(activity);
                bundle.putString("uid", uid);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Shows the UID so the user can quote it when asking for help with a failed top-up.
        userid.setText("1. Your ID is " + Utils.getUID(activity) + ".");
        SpannableString stringBuilder1 = new SpannableString("2. Please contact us by Feedback if you have a failure Top up.");
        // Offsets 24 to 32 cover exactly the word "Feedback" ("2. Please contact us by " is 24
        // characters long), so changing the sentence means moving both spans.
        stringBuilder1.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                startActivity(new Intent(activity, FeedBackPostActivity.class));
            }
        }, 24, 32, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Colours the same 24 to 32 range as the click span so the link stands out.
        stringBuilder1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_8F8F8F)), 24, 32, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        noticeTe.setText(stringBuilder1);
        // Without LinkMovementMethod the ClickableSpan is drawn but never receives taps.
        noticeTe.setMovementMethod(LinkMovementMethod.getInstance());


    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Handles the three views registered in initViews.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.FeedBack_te:
                startActivity(new Intent(activity, FeedBackPostActivity.class));
                break;

            case R.id.get_membership:
                startActivity(new Intent(activity, CoinsPackActivity.class));
                break;
        }
    }


    @Override
    public void initDatas() {

        // The loading dialog is hidden again either in onErrorResponse or at the start of
        // initInfo.
        Utils.showLoadingDialog(activity);
        ReaderParams params = new ReaderParams(this);
        String requestStr = params.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.bookapp.example/pay/center",
                requestStr, true, new HttpUtils.ResponseListener() {
                    @Override
                    public void onErrorResponse(String error) {
                        Utils.hideLoadingDialog();
                    }

                    @Override
                    public void onResponse(String json) {
                        initInfo(json);
                    }
                });
    }


    @Override
    public void initInfo(String json) {
        super.initInfo(json);
        // Hidden before parsing so the dialog goes away even if parsing throws.
        Utils.hideLoadingDialog();
        // Any exception from parsing or view setup, such as malformed JSON or a missing list, is
        // printed and swallowed. The views configured before it stay as they are.
        try {
            RechargeItem rechargeItem = HttpUtils.getGson().fromJson(json,
                    RechargeItem.class);
            // pack_buy equal to 1 hides the membership entry; any other value shows it. The same
            // value is passed to every fragment.
            if (1 == rechargeItem.getPack_buy()) {
                getMembership.setVisibility(View.GONE);
            } else {
                getMembership.setVisibility(View.VISIBLE);
            }
            rechargeAdapter = new RechargeAdapter(rechargeItem.getItems());
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
            rechargeRecycler.setLayoutManager(gridLayoutManager);
            rechargeRecycler.setAdapter(rechargeAdapter);

            fragments = new ArrayList<>();
            // The arrays are sized to the pay_info count so that tab i, fragment i and array slot
            // i all describe the same pay method.
            mTitlesArrays = new String[rechargeItem.getPay_info().size()];
            getRecommend = new int[rechargeItem.getPay_info().size()];
            getRecommendTe = new String[rechargeItem.getPay_info().size()];
            // Two or more pay methods give the tabbed pager. One or zero give the Google layout.
            if (rechargeItem.getPay_info().size() > 1) {
                payinfoLl.setVisibility(View.VISIBLE);
                googleLl.setVisibility(View.GONE);
                for (int i = 0; i < rechargeItem.getPay_info().size(); i++) {
                    // Each fragment receives its own index plus the whole pay_info list, pack_buy
                    // and readMode.
                    fragments.add(new PayInfoFragment().getiniturl(i, rechargeItem.getPay_info(), rechargeItem.getPack_buy(), readMode));
                    mTitlesArrays[i] = rechargeItem.getPay_info().get(i).getPay_title();
                    getRecommend[i] = rechargeItem.getPay_info().get(i).getRecommend();
                    getRecommendTe[i] = rechargeItem.getPay_info().get(i).getRecommend_text();
                }
                MainPageAdapter adapter = new MainPageAdapter(getSupportFragmentManager(), fragments);
                allViewpager.setAdapter(adapter);
                allViewpager.setScanScroll(true);
                allTab.setViewPager(allViewpager, mTitlesArrays, getRecommend, getRecommendTe);
                // A tab tap and a page change both upload the event "recharge_click_show_payment"
                // with the chosen method's title as {"type": title}.
                allTab.setOnTabSelectListener(new OnTabSelectListener() {
                    @Override
                    public void onTabSelect(int position) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("type", rechargeItem.getPay_info().get(position).getPay_title());
                        LocalDataUploadUtils.uploadDeeplink(activity, "recharge_click_show_payment", HttpUtils.getGson().toJson(map));
                    }

                    @Override
                    public void onTabReselect(int position) {
                    }
                });

                allViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("type", rechargeItem.getPay_info().get(position).getPay_title());
                        LocalDataUploadUtils.uploadDeeplink(activity, "recharge_click_show_payment", HttpUtils.getGson().toJson(map));

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });


            } else {
                payinfoLl.setVisibility(View.GONE);
                googleLl.setVisibility(View.VISIBLE);
                // The grid click listener is attached only on this single-method path. Each tap
                // shows the recharge dialog and hands the item's google_id, goods_id and price to
                // GooglePayUtil.
                rechargeAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                        List<RechargeItem.Items> items = rechargeAdapter.getData();
                        Utils.showRechargeDialog(activity);
                        GooglePayUtil.getInstance().start(activity, items.get(position).getGoogle_id(), items.get(position).getGoods_id(), items.get(position).getGoods_price());
                    }

                });
            }


        } catch (Exception e) {
            e.printStackTrace();

        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //表示按返回键时的操作
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //后退
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(ReadRefreshEventBus readRefreshEventBus) {
         finish();
    }
}
