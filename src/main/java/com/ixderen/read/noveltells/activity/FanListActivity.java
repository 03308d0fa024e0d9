/*
 * Shows a book's fan ranking, with the first three fans in fixed podium slots, the rest in a paged
 * list, and the viewer's own entry below. initViews wires a pull-to-refresh layout whose refresh
 * and load-more callbacks both call initData with the page to fetch. initData posts the book id
 * and page to the ranking service and hands the reply to initInfo, which parses it and fills the
 * views. currentPage is the cursor shared by these callbacks. A gift dialog can be opened from the
 * header, and confirming in it reloads page 1.
 */
package com.ixderen.read.noveltells.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.activity.adapter.FansListAdapter;
import com.ixderen.read.noveltells.bean.FansListBean;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.newreader.dialog.GiftsDialog;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.utils.Utils;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

public class FanListActivity extends BaseActivity {
    @Override
    public void initViews() {
        // Pushes the title bar down by the status bar height so it is not drawn under the status
        // bar.
        int statusHeight = BaseActivity.getStatusBarHeight(activity);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) fantitle
                .getLayoutParams();
        lp.topMargin = statusHeight;
        fantitle.setLayoutParams(lp);
        // The book id comes from the launching intent under "bookId" and is sent with every
        // ranking and gift request.
        bookId = getIntent().getStringExtra("bookId");
        readingFollowRe.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        readingFollowRe.setAdapter(fansListAdapter);
        // Starts the first load; the refresh callback below requests page 1.
        fansRefreshCon.autoRefresh();
        fansRefreshCon.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The cursor is advanced before the request; initData's error branch steps it back
                // if the request fails.
                currentPage++;
                initData(currentPage + "");
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always restarts at page 1, and initInfo's page-1 branch then replaces
                // the list rather than appending to it.
                currentPage = 1;
                initData(currentPage + "");
            }
        });
    }

    @Override
    public void initDatas() {

    }

    @Override
    public int initContentView() {
        return R.layout.activity_fan_list;
    }

    /**
     * One handler serves all three clickable views, told apart by id.
     */
    @OnClick({R.id.fans_title_back, R.id.to_gifts, R.id.rule_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fans_title_back:
                finish();
                break;
            case R.id.to_gifts:
                showGiftsDialog();
                break;
            case R.id.rule_text:
                // The web view screen receives the page address in the "result" extra.
                startActivity(new Intent(FanListActivity.this, WebViewActivity.class)
                        .putExtra("result", "https://api.bookservice.example/site-web/fans-rule"));
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses an open gift dialog when the screen leaves the foreground.
        if (giftsDialog != null && giftsDialog.isShowing()) {
            giftsDialog.dismiss();
        }
    }

    /**
     * Null until the first successful gift request; each later request replaces it with a new
     * dialog.
     */
    GiftsDialog giftsDialog;

    public void showGiftsDialog() {
        // The loading dialog is hidden in both callbacks, on success and on error.
        Utils.showLoadingDialog(activity);
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("book_id", bookId);
        HttpUtils.getInstance().sendRequestRequestParams3(
                "https://api.bookservice.example/fans/gift",
                params.generateParamsJson(), false, new HttpUtils.ResponseListener() {
                    @Override
                    public void onErrorResponse(String result) {
                        Utils.hideLoadingDialog();
                    }

                    @Override
                    public void onResponse(String result) {
                        Utils.hideLoadingDialog();
                        // The raw reply is passed on to the dialog as it is.
                        giftsDialog = new GiftsDialog(activity, false, result, false, bookId, true, new GiftsDialog.OnListener() {
                            @Override
                            public void onConfirm() {
                                // After the dialog confirms, the ranking reloads from page 1.
                                currentPage = 1;
                                initData(currentPage + "");
                            }

                        });
                        giftsDialog.show();
                    }
                });
    }
    @BindView(R.id.fan_title)
    RelativeLayout fantitle;
    @BindView(R.id.fans_title_back)
    LinearLayout fansTitleBack;
    @BindView(R.id.to_gifts)
    TextView toGifts;
    @BindView(R.id.reading_follow_re)
    RecyclerView readingFollowRe;
    @BindView(R.id.fans_refreshCon)
    SmartRefreshLayout fansRefreshCon;
    @BindView(R.id.fans_top2_ava)
    ImageView fansTop2Ava;
    @BindView(R.id.fans_top2_name)
    TextView fansTop2Name;
    @BindView(R.id.fans_top2_num)
    TextView fansTop2Num;
    @BindView(R.id.fans_top1_ava)
    ImageView fansTop1Ava;
    @BindView(R.id.fans_top1_name)
    TextView fansTop1Name;
    @BindView(R.id.fans_top1_num)
    TextView fansTop1Num;
    @BindView(R.id.fans_top3_ava)
    ImageView fansTop3Ava;
    @BindView(R.id.fans_top3_name)
    TextView fansTop3Name;
    @BindView(R.id.fans_top3_num)
    TextView fansTop3Num;
    @BindView(R.id.user_head)
    ImageView userHead;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_text)
    TextView userText;
    @BindView(R.id.rule_text)
    TextView ruleText;

    /**
     * Page cursor shared by refresh, load-more and the error rollback; starts at 1.
     */
    int currentPage = 1;

    /**
     * Starts with no data; initInfo fills it with setDatas on page 1 and addData on later pages.
     */
    FansListAdapter fansListAdapter = new FansListAdapter(null);
    String bookId;

    /**
     * The page arrives as a string and is also compared with currentPage in the error branch, to
     * tell whether the cursor still belongs to this request.
     */
    public void initData(String page) {
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("book_id", bookId);
        params.putExtraParams("page_num", page);
        HttpUtils.getInstance().sendRequestRequestParams3(
                "https://api.bookservice.example/fans/ranking",
                params.generateParamsJson(), false, new HttpUtils.ResponseListener() {
                    @Override
                    public void onErrorResponse(String result) {
                        Utils.hideLoadingDialog();
                        // Rolls back only a load-more that is still the latest. For example,
                        // currentPage goes from 2 to 3 and the request for "3" fails, so it
                        // returns to 2. If a refresh has since reset it to 1, nothing changes.
                        if (currentPage > 1 && (currentPage + "").equals(page)) currentPage--;
                        // Both indicators are finished because the same handler serves refresh and
                        // load-more.
                        fansRefreshCon.finishLoadMore();
                        fansRefreshCon.finishRefresh();
                    }

                    @Override
                    public void onResponse(String result) {
                        Utils.hideLoadingDialog();
                        // Both indicators close when the reply arrives.
                        fansRefreshCon.finishLoadMore();
                        fansRefreshCon.finishRefresh();
                        initInfo(result);
                    }
                });
    }

    @Override
    public void initInfo(String result) {
        FansListBean fansListBean = HttpUtils.getGson().fromJson(result, FansListBean.class);
        // A null or empty list turns load-more off but still updates the user panel below.
        if (fansListBean.getRanking().getList() != null && fansListBean.getRanking().getList().size() > 0) {
            ArrayList<FansListBean.Ranking.List> lists = new ArrayList<>();
            // Page 1 is checked first, so it takes this branch even when the reply also reports it
            // as the last page.
            if (fansListBean.getRanking().getCurrent_page() == 1) {
                for (int i = 0; i < fansListBean.getRanking().getList().size(); i++) {
                    // Indexes 0, 1 and 2 fill podium slots 1, 2 and 3; only as many slots as there
                    // are entries are written.
                    if (i == 0) {
                        fansTop1Name.setText(fansListBean.getRanking().getList().get(i).getNickname());
                        fansTop1Num.setText(fansListBean.getRanking().getList().get(i).getScore());
                        // An empty avatar falls back to the default head icon; otherwise Glide
                        // loads it cropped to a circle.
                        if (StringUtil.isNotEmpty(fansListBean.getRanking().getList().get(i).getAvatar())) {
                            Glide.with(activity).load(fansListBean.getRanking().getList().get(i).getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(fansTop1Ava);
                        } else {
                            fansTop1Ava.setImageResource(R.mipmap.icon_def_head);
                        }
                    } else if (i == 1) {
                        fansTop2Name.setText(fansListBean.getRanking().getList().get(i).getNickname());
                        fansTop2Num.setText(fansListBean.getRanking().getList().get(i).getScore());
                        if (StringUtil.isNotEmpty(fansListBean.getRanking().getList().get(i).getAvatar())) {
                            Glide.with(activity).load(fansListBean.getRanking().getList().get(i).getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(fansTop2Ava);
                        } else {
                            fansTop2Ava.setImageResource(R.mipmap.icon_def_head);
                        }
                    } else if (i == 2) {
                        fansTop3Name.setText(fansListBean.getRanking().getList().get(i).getNickname());
                        fansTop3Num.setText(fansListBean.getRanking().getList().get(i).getScore());
                        if (StringUtil.isNotEmpty(fansListBean.getRanking().getList().get(i).getAvatar())) {
                            Glide.with(activity).load(fansListBean.getRanking().getList().get(i).getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(fansTop3Ava);
                        } else {
                            fansTop3Ava.setImageResource(R.mipmap.icon_def_head);
                        }
                    } else {
                        // Only entries from index 3 onward go to the list, so a page-1 reply of 10
                        // entries puts 7 rows in the adapter.
                        lists.add(fansListBean.getRanking().getList().get(i));
                    }
                }
                fansRefreshCon.setEnableLoadMore(true);
                // setDatas replaces the list, so a refresh drops rows loaded from earlier pages.
                fansListAdapter.setDatas(lists);
            } else if (fansListBean.getRanking().getCurrent_page() == fansListBean.getRanking().getTotal_page()) {
                fansListAdapter.addData(fansListBean.getRanking().getList());
                fansRefreshCon.setEnableLoadMore(false);
                return;
            } else {
                // Middle pages only append, and load-more stays on.
                fansListAdapter.addData(fansListBean.getRanking().getList());
            }
        } else {
            fansRefreshCon.setEnableLoadMore(false);
        }
        // The viewer's own name, text and avatar are shown below the ranking.
        FansListBean.User user = fansListBean.getUser();
        userName.setText(user.getNickname());
        userText.setText(user.getText());
        if (StringUtil.isNotEmpty(user.getAvatar())) {
            GlideImageLoader.setHeadImage(activity, user.getAvatar(), userHead);
        } else {
            userHead.setImageResource(R.mipmap.icon_def_head);
        }
    }
}
