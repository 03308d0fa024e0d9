/*
 * Shows the user's profile page with balances, nickname, avatar, two notification dots and a row
 * of entries that open other screens. Each time the fragment starts it sends two requests. The
 * user-centre response is handled by initInfo and the red-point flags by initReadPoint; a
 * RefreshMine event on the EventBus re-runs only the first. The uid and balance fields filled by
 * initInfo are what onClick later passes to the task screen, so they stay at 0 until a user-centre
 * response has arrived. The views come from the layout returned by initContentView and are
 * attached by the matching binding class.
 */
package com.ixderen.read.noveltells.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.activity.ConsumptionRecordActivity;
import com.ixderen.read.noveltells.activity.FeedBackPostActivity;
import com.ixderen.read.noveltells.activity.FollowActivity;
import com.ixderen.read.noveltells.activity.ReaderHistoryActivity;
import com.ixderen.read.noveltells.activity.RechargeActivity;
import com.ixderen.read.noveltells.activity.SettingsActivity;
import com.ixderen.read.noveltells.activity.TaskCenterActivity;
import com.ixderen.read.noveltells.activity.UserInfoActivity;
import com.ixderen.read.noveltells.bean.ReadPointBean;
import com.ixderen.read.noveltells.bean.UserInfoItem;
import com.ixderen.read.noveltells.config.ReaderConfig;
import com.ixderen.read.noveltells.eventbus.RefreshMine;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.utils.AppPrefs;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.view.GlideImageLoader;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineNewFragment extends BaseButterKnifeFragment {

    @BindView(R.id.fragment_mine_user_info_nickname)
    TextView fragmentMineUserInfoNickname;


    @BindView(R.id.silverRemain_te)
    TextView silverRemainTe;
    @BindView(R.id.ticketRemain_te)
    TextView ticketRemainTe;

    /**
     * Holds the response's gold balance, the same number shown in silverRemainTe.
     */
    private int silverRemain;
    /**
     * Holds getSilverRemain from the last user-centre response and is sent to the task centre as
     * the ticketRemain extra.
     */
    private int ticketRemain;
    /**
     * Last uid received; initInfo also saves it as a string in prefs under the key "uid".
     */
    private int uid;

    @BindView(R.id.name_ll)
    LinearLayout nameLl;
    @BindView(R.id.fragment_mine_user_info_avatar)
    ImageView fragmentMineUserInfoAvatar;


    @BindView(R.id.img_store)
    TextView imgStore;

    @BindView(R.id.fragment_mine_user_info_earn)
    LinearLayout fragmentMineUserInfoEarn;

    @BindView(R.id.fragment_mine_user_info_paylayout_privacy)
    LinearLayout fragmentMineUserInfoPaylayoutPrivacy;

    @BindView(R.id.fragment_mine_user_info_terms)
    LinearLayout fragmentMineUserInfoTerms;

    @BindView(R.id.fragment_mine_user_info_tasklayout_set)
    LinearLayout fragmentMineUserInfoTasklayoutSet;

    @BindView(R.id.fragment_mine_user_info_paylayout)
    LinearLayout fragmentMineUserInfoPaylayout;

    @BindView(R.id.setting_ll)
    LinearLayout settingLl;

    @BindView(R.id.fragment_mine_follow)
    LinearLayout fragment_mineFollow;

    /**
     * Red dot on the task entry, shown while the server's task status is 0.
     */
    @BindView(R.id.indicator_img)
    ImageView indicatorImg;
    /**
     * Red dot on the feedback entry, shown while the server's feedback status is 0.
     */
    @BindView(R.id.feedback_indicator)
    ImageView feedbackIndicator;

    @Override
    public int initContentView() {
        return R.layout.fragment_mine_new;
    }


    /**
     * Turns a file or content Uri into a File holding the image's filesystem path, and returns
     * null for any other scheme or when no path is found.
     */
    public static File uriToFile(Uri uri, Context context) {
        String path = null;
        // For file Uris the decoded path is used directly, e.g. an encoded path /sdcard/a%20b.jpg
        // becomes /sdcard/a b.jpg. The MediaStore lookup below only replaces it with the DATA
        // column of a matching image row.
        if ("file".equals(uri.getScheme())) {
            path = uri.getEncodedPath();
            if (path != null) {
                path = Uri.decode(path);
                ContentResolver cr = context.getContentResolver();
                StringBuffer buff = new StringBuffer();
                // Builds the selection "(_data=?)" so the path is passed as a bound argument
                // rather than pasted into the query text.
                buff.append("(")
                        .append(MediaStore.Images.ImageColumns.DATA)
                        .append("=")
                        .append("?")
                        .append(")");
                Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA},
                        buff.toString(), new String[]{path}, null);
                int index = 0;
                int dataIdx = 0;
                // If several rows match, the last row's ID and path win; with no rows the decoded
                // path is kept and index stays 0.
                for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                    index = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                    index = cur.getInt(index);
                    dataIdx = cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    path = cur.getString(dataIdx);
                }
                cur.close();
                // The content Uri built from the ID is only printed; the method still returns a
                // File, not this Uri.
                if (index != 0) {
                    Uri u = Uri.parse("content://media/external/images/media/" + index);
                    System.out.println("temp uri is :" + u);
                }
            }
            if (path != null) {
                return new File(path);
            }
        } else if ("content".equals(uri.getScheme())) {
            // For content Uris only the first row's DATA column is read; getColumnIndexOrThrow
            // throws if the provider has no such column.
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                path = cursor.getString(columnIndex);
            }
            cursor.close();
            return path != null ? new File(path) : null;
        }
        return null;
    }

    /**
     * Parses the user-centre JSON with the shared Gson, saves the uid, caches both balances for
     * onClick and fills the header. For example goldRemain 120 and silverRemain 5 show as "120
     * Coins" and "5 Coupons".
     */
    public void initInfo(String response) {
        Gson gson = HttpUtils.getGson();
        UserInfoItem infoItem = gson.fromJson(response, UserInfoItem.class);
        AppPrefs.putSharedString(activity, "uid", infoItem.getUid() + "");
        silverRemain = infoItem.getGoldRemain();
        ticketRemain = infoItem.getSilverRemain();
        uid = infoItem.getUid();
        silverRemainTe.setText(infoItem.getGoldRemain() + " Coins");
        ticketRemainTe.setText(infoItem.getSilverRemain() + " Coupons");
        fragmentMineUserInfoNickname.setText(infoItem.getNickname());
        // An empty avatar URL falls back to the bundled default head icon instead of leaving the
        // previous image in place.
        if (StringUtil.isNotEmpty(infoItem.getAvatar())) {
            GlideImageLoader.setHeadImage(activity, infoItem.getAvatar(), fragmentMineUserInfoAvatar);
        } else {
            fragmentMineUserInfoAvatar.setImageResource(R.mipmap.icon_def_head);
        }
    }

    /**
     * Each flag is handled independently: 0 shows its dot, and any other value hides it.
     */
    public void initReadPoint(String response) {
        Gson gson = HttpUtils.getGson();
        ReadPointBean readPointBean = gson.fromJson(response, ReadPointBean.class);
        int feedback_status = readPointBean.getFeedback_status();
        int task_status = readPointBean.getTask_status();
        if (feedback_status == 0) {
            feedbackIndicator.setVisibility(View.VISIBLE);
        } else {
            feedbackIndicator.setVisibility(View.GONE);
        }

        if (task_status == 0) {
            indicatorImg.setVisibility(View.VISIBLE);
        } else {
            indicatorImg.setVisibility(View.GONE);

        }
    }

    /**
     * Posts the common request parameters to the red-point endpoint. The error callback is empty,
     * so on failure both dots keep whatever visibility they had.
     */
    public void mReadPoint() {
        String paramjson = new ReaderParams(getActivity()).generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.bookapp.example/message/user-red-point", paramjson, false, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                initReadPoint(response);
            }

            @Override
            public void onErrorResponse(String error) {

            }

        });
    }

    /**
     * Dispatches clicks from the nine views listed here. The avatar and the name row both open the
     * user info screen, and the task entry carries the cached coupon count.
     */
    @OnClick({R.id.fragment_mine_user_info_tasklayout_set, R.id.fragment_mine_user_info_terms, R.id.fragment_mine_user_info_paylayout_privacy, R.id.fragment_mine_user_info_earn, R.id.fragment_mine_follow, R.id.fragment_mine_user_info_avatar, R.id.name_ll, R.id.img_store, R.id.setting_ll})
    public void onClick(View mview) {
        Intent intent = new Intent();
        switch (mview.getId()) {
            case R.id.fragment_mine_user_info_earn://任务
                intent.setClass(activity, TaskCenterActivity.class);
                intent.putExtra("ticketRemain", ticketRemain);
                startActivity(intent);
                break;
            case R.id.fragment_mine_user_info_paylayout_privacy://充值记录
                startActivity(new Intent(activity, ConsumptionRecordActivity.class));
                break;
            case R.id.fragment_mine_user_info_terms://观看记录
                startActivity(new Intent(activity, ReaderHistoryActivity.class));
                break;
            case R.id.fragment_mine_user_info_tasklayout_set://反馈
                startActivity(new Intent(activity, FeedBackPostActivity.class));
                break;
            case R.id.fragment_mine_follow://追读
                startActivity(new Intent(activity, FollowActivity.class));
                break;
            case R.id.fragment_mine_user_info_avatar://用户信息界面
            case R.id.name_ll://用户信息界面
                intent.setClass(activity, UserInfoActivity.class);
                startActivity(intent);
                break;
            // The recharge screen is always opened with isvip set to true.
            case R.id.img_store://充值界面
                intent.setClass(activity, RechargeActivity.class);
                intent.putExtra("isvip", true);
                startActivity(intent);
                break;
            case R.id.setting_ll:
                startActivity(new Intent(activity, SettingsActivity.class));
                break;

        }
    }

    /**
     * Registration here pairs with unregister in onDestroy, so RefreshMine events reach the
     * fragment for as long as it exists, even while it is stopped.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this the default bus would keep a reference to the destroyed fragment and go on
        // delivering events to it.
        EventBus.getDefault().unregister(this);

    }


    /**
     * Runs on every start, including a return from any screen opened by onClick. It refetches both
     * the red-point flags and the user-centre data, so balances changed elsewhere appear again.
     */
    @Override
    public void onStart() {
        super.onStart();
        mReadPoint();
        refreshData();
    }

    /**
     * Delivered on the main thread so the views can be touched. Only the user-centre data is
     * refreshed, not the red-point flags.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshMine message) {
        refreshData();
    }

    /**
     * Same request shape as mReadPoint but for user-centre data. The error callback is empty, so a
     * failure leaves the header as it was.
     */
    public void refreshData() {
        String paramjson = new ReaderParams(getActivity()).generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.bookapp.example/user/center", paramjson, false, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                initInfo(response);
            }

            @Override
            public void onErrorResponse(String error) {

            }

        });
    }

    /**
     * When the fragment becomes visible to the user, it records under the
     * ReaderConfig.intoActivity key that the mine fragment was the one entered.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.e("---->", "min可见");
            AppPrefs.putSharedInt(activity, ReaderConfig.intoActivity, ReaderConfig
                    .intoMineFragment);
        }
    }
}
