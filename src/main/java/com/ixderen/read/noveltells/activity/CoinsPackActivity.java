/*
 * Builds both plan lists from one pack-center response. initDatas sends the request under a
 * loading dialog, and the JSON array reply reaches initInfo. initInfo fills the detail list and
 * the buy list from the same plans. A buy tap starts an auto-renewing subscription, through
 * GooglePaySubscripUtils, for the plan at that position.
 */
package com.ixderen.read.noveltells.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.activity.adapter.BuyMonthDetailAdapter;
import com.ixderen.read.noveltells.activity.adapter.MonthDetailAdapter;
import com.ixderen.read.noveltells.bean.MonthDetailBean;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.pay.GooglePaySubscripUtils;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.Utils;

import java.util.Arrays;
import java.util.List;

/**
 * Coins pack screen: the week and month plans with what each gives, bought as Google Play
 * subscriptions.
 */
public class CoinsPackActivity extends BaseActivity {
    /**
     * These fields are set by the base class's ButterKnife.bind before initViews runs.
     */
    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.subscription_te)
    TextView subscriptionTe;
    @BindView(R.id.mouth_re)
    RecyclerView mouthRe;
    @BindView(R.id.bottom_mouth_re)
    RecyclerView bottomMouthRe;
    @BindView(R.id.FeedBack_te)
    TextView FeedBackTe;
    @BindView(R.id.html_text)
    TextView htmlText;
    @BindView(R.id.policy_url)
    TextView policyUrl;

    @Override
    public int initContentView() {
        return R.layout.activity_coins_pack;
    }

    @Override
    public void initViews() {
        mouthRe.setLayoutManager(new LinearLayoutManager(this));
        bottomMouthRe.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initDatas() {
        Utils.showLoadingDialog(this);
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.bookapp.example/pay/pack-center",
                new ReaderParams(this).generateParamsJson(), true, new HttpUtils.ResponseListener() {
                    @Override
                    public void onResponse(String json) {
                        // The raw response body goes to initInfo, which hides the dialog and
                        // parses the body.
                        initInfo(json);
                    }

                    @Override
                    public void onErrorResponse(String error) {
                        // On error the dialog is closed, and both lists stay without adapters.
                        Utils.hideLoadingDialog();
                    }
                });
    }

    @Override
    public void initInfo(String json) {
        super.initInfo(json);
        // The dialog is hidden before parsing, so it closes even if the body cannot be parsed.
        Utils.hideLoadingDialog();
        // The body must be a JSON array of plans. Both adapters share this one fixed-size list, so
        // a row's position maps to the same plan in each.
        List<MonthDetailBean> plans = Arrays.asList(HttpUtils.getGson().fromJson(json, MonthDetailBean[].class));
        mouthRe.setAdapter(new MonthDetailAdapter(plans));
        BuyMonthDetailAdapter buyAdapter = new BuyMonthDetailAdapter(plans);
        // The Google product id, goods id and price all come from the tapped plan.
        buyAdapter.setOnItemClickListener((adapter, view, position) -> GooglePaySubscripUtils.getInstance().start(this,
                plans.get(position).getGoogle_id(), plans.get(position).getGoods_id(), plans.get(position).getGoods_price(),
                GooglePaySubscripUtils.SubscribeWay.AUTORENEW));
        bottomMouthRe.setAdapter(buyAdapter);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else {
            startActivity(new Intent(this, FeedBackPostActivity.class));
        }
    }
}
