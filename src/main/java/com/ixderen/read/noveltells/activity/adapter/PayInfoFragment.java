/*
 * Shows the top-up packages of one payment channel in a two-column grid and starts a purchase when
 * a package is tapped. getiniturl packs the channel index, the full channel list and two flags
 * into the arguments, and onActivityCreated reads them back. It then sets up the coins-pack entry,
 * the user-ID line and the feedback link, and calls initViews to build the grid. The channel's
 * pay_id picks the purchase path: 1 and 9 ask the server for a checkout URL and open it in
 * WebViewActivity, while 2 hands the package to GooglePayUtil.
 */
package com.ixderen.read.noveltells.activity.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.activity.CoinsPackActivity;
import com.ixderen.read.noveltells.activity.FeedBackPostActivity;
import com.ixderen.read.noveltells.activity.WebViewActivity;
import com.ixderen.read.noveltells.adapter.PayInfoAdapter;
import com.ixderen.read.noveltells.bean.RechargeItem;
import com.ixderen.read.noveltells.fragment.BaseButterKnifeFragment;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.pay.GooglePayUtil;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayInfoFragment extends BaseButterKnifeFragment {
    @BindView(R.id.payinfo_recycler)
    public RecyclerView payinfoRecycler;
    @BindView(R.id.get_membership)
    public LinearLayout getMembership;
    /**
     * The full channel list from the arguments; position indexes into it to choose this page's
     * channel.
     */
    ArrayList<RechargeItem.PayInfo> payInfos;
    int position;
    @BindView(R.id.coins_pack_ll)
    public LinearLayout coinsPackLl;
    @BindView(R.id.userId)
    public TextView userId;
    @BindView(R.id.notice_text)
    public TextView noticeText;
    /**
     * The selected channel, cached so the click handler can read its pay_id.
     */
    RechargeItem.PayInfo payInfo;
    LayoutInflater inflater;
    /**
     * packBuy and readInto default to -1 when they are absent from the arguments. readInto is only
     * forwarded to WebViewActivity as the isReadInto extra.
     */
    int packBuy;
    int readInto;

    @Override
    public int initContentView() {
        return R.layout.fragment_payinfo;
    }

    /**
     * Create the fragment through this factory, because onActivityCreated reads position, data,
     * pack_buy and isReadInto from the arguments Bundle set here. position must be a valid index
     * into payInfos.
     */
    public static PayInfoFragment getiniturl(int position, ArrayList<RechargeItem.PayInfo> payInfos, int packBuy, int readInto) {
        PayInfoFragment fragment = new PayInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putParcelableArrayList("data", payInfos);
        bundle.putInt("pack_buy", packBuy);
        bundle.putInt("isReadInto", readInto);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        inflater = LayoutInflater.from(activity);
        // A missing position falls back to -1, and payInfos.get(-1) would then throw, so callers
        // must supply it through getiniturl.
        position = getArguments().getInt("position", -1);
        packBuy = getArguments().getInt("pack_buy", -1);
        readInto = getArguments().getInt("isReadInto", -1);
        payInfos = getArguments().getParcelableArrayList("data");
        payInfo = payInfos.get(position);
        // The coins-pack entry appears only for pay_id 2 when packBuy is not 1. For example,
        // pay_id 2 with packBuy -1 shows it, while pay_id 2 with packBuy 1, or any other channel,
        // hides it.
        if (2 == payInfos.get(position).getPay_id()) {
            if (1 == packBuy) {
                coinsPackLl.setVisibility(View.GONE);
            } else {
                coinsPackLl.setVisibility(View.VISIBLE);
            }
        } else {
            coinsPackLl.setVisibility(View.GONE);
        }
        userId.setText("1. Your ID is " + Utils.getUID(activity) + ".");
        // Indices 24 to 32 cover exactly the word Feedback (characters 24 through 31, end
        // exclusive). If this sentence is edited, both spans below must be moved to match.
        SpannableString spannableString = new SpannableString("2. Please contact us by Feedback if you have a failure Top up.");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(new Intent(activity, FeedBackPostActivity.class));
            }
        }, 24, 32,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置部分字体点击事件

        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_8F8F8F)), 24, 32, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        noticeText.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpan would still be drawn but would never
        // receive taps.
        noticeText.setMovementMethod(LinkMovementMethod.getInstance());
        coinsPackLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, CoinsPackActivity.class));
            }
        });
        initViews();
    }

    public void initViews() {
        if (null != payInfos) {
            // The grid shows the items of the selected channel only.
            PayInfoAdapter payInfoAdapter = new PayInfoAdapter(payInfos.get(position).getItems());
            GridLayoutManager linearLayoutManager = new GridLayoutManager(activity, 2);
            payinfoRecycler.setLayoutManager(linearLayoutManager);
            payinfoRecycler.setAdapter(payInfoAdapter);
            payInfoAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    List<RechargeItem.PayInfo.Items> data = payInfoAdapter.getData();
                    if (payInfo.getPay_id() == 1) {// paypal支付中
                        Utils.showRechargeDialog(activity);
                        // getPrice must hold a numeric string, because Float.parseFloat throws
                        // NumberFormatException otherwise. The float reaches WebViewActivity as
                        // the price extra.
                        paypalStatus(data.get(position).getGoods_id(), Float.parseFloat(data.get(position).getPrice()));
                    } else if (payInfo.getPay_id() == 2) {// google play支付中
                        Utils.showRechargeDialog(activity);
                        // pay_id 2 passes google_id, goods_id and goods_price to GooglePayUtil,
                        // which runs the rest of that purchase. No dialog is hidden here on this
                        // path.
                        GooglePayUtil.getInstance()
                                .start(activity, data.get(position).getGoogle_id(),
                                        data.get(position).getGoods_id(),
                                        data.get(position).getGoods_price());
                    } else if (payInfo.getPay_id() == 9) {// stripe支付中
                        Utils.showRechargeDialog(activity);
                        stripeStatus(data.get(position).getGoods_id(), Float.parseFloat(data.get(position).getPrice()));
                    }
                }
            });
        }
    }

    /**
     * Posts goods_id together with the common ReaderParams fields. On success it opens the reply's
     * url field in WebViewActivity with the price and isReadInto extras. A reply without url
     * throws JSONException, which is only printed, so nothing opens; both success and error call
     * Utils.hideLoadingDialog first.
     */
    public void paypalStatus(String goodsId, float price) {
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("goods_id", goodsId);
        String paramsJson = params.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.bookapp.example/pay/paypal", paramsJson, true, new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String error) {
                Utils.hideLoadingDialog();
            }

            @Override
            public void onResponse(String response) {
                Utils.hideLoadingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String url = jsonObject.getString("url");
                    activity.startActivity(new Intent(activity, WebViewActivity.class).putExtra("result", url).putExtra("price", price).putExtra("isReadInto", readInto));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same flow as paypalStatus; the two differ only in the request URL.
     */
    public void stripeStatus(String goodsId, float price) {
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("goods_id", goodsId);
        String paramsJson = params.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.bookapp.example/pay/stripe", paramsJson, true, new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String error) {
                Utils.hideLoadingDialog();
            }

            @Override
            public void onResponse(String response) {
                Utils.hideLoadingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String url = jsonObject.getString("url");
                    activity.startActivity(new Intent(activity, WebViewActivity.class).putExtra("result", url).putExtra("price", price).putExtra("isReadInto", readInto));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
