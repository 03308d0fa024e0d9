/*
 * Renders the task center as a list of task groups, each row showing the group's title and an
 * inner list of its tasks. A click on an inner task either starts the task's action or claims its
 * reward, depending on the task's state. Starting an action goes through the owning
 * TaskCenterActivity: showing its preloaded rewarded ad, switching tabs, opening other screens, or
 * opening the store page. Claiming posts to the server and then asks the activity to reload its
 * data. A finished task is reported through the activity's initTaskFinish.
 */
package com.ixderen.read.noveltells.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.activity.RechargeActivity;
import com.ixderen.read.noveltells.activity.TaskCenterActivity;
import com.ixderen.read.noveltells.activity.UserInfoActivity;
import com.ixderen.read.noveltells.adapter.TaskCenterNewAdapter;
import com.ixderen.read.noveltells.bean.TaskCenterBean;
import com.ixderen.read.noveltells.config.ReaderApplication;
import com.ixderen.read.noveltells.eventbus.ReadRefreshEventBus;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.LanguageUtil;
import com.ixderen.read.noveltells.utils.ToastUtil;
import com.ixderen.read.noveltells.view.BaseRyAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TaskListAdapter extends BaseRyAdapter<TaskCenterBean.TaskMenuBean> {


    /**
     * Owning screen; it holds the rewarded ad and supplies the reload, tab-switch and task-finish
     * calls that clicks rely on.
     */
    TaskCenterActivity activity;

    /**
     * The Context passed in must be a TaskCenterActivity, since it is cast directly and any other
     * type throws ClassCastException here.
     */
    public TaskListAdapter(List<TaskCenterBean.TaskMenuBean> data, Context activity) {
        super(R.layout.item_task_list, data);
        this.activity= (TaskCenterActivity) activity;
    }

    /**
     * Claims the reward of a task whose state is 1, sending the user task id and description as
     * extra request parameters.
     */
    public void initreceive(String user_taskid, String task_desc){
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("user_taskid", user_taskid);
        params.putExtraParams("task_desc", task_desc);
        String url = "https://api.reader.example/user/task-receive";
        String json = params.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3(url, json,true, new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String error) {
                ToastUtil.showToast(ReaderApplication.getAppContext(), LanguageUtil.getString(ReaderApplication.getAppContext(),R.string.failed));
            }

            @Override
            public void onResponse(String response) {
                // On success, other listeners are told to refresh reading data before the activity
                // reloads its task list, so the claimed task shows its new state.
                EventBus.getDefault().post(new ReadRefreshEventBus());
                activity.initDatas();
                ToastUtil.showToast(ReaderApplication.getAppContext(), LanguageUtil.getString(ReaderApplication.getAppContext(),R.string.claimed));
            }
        });
    }

    /**
     * Created with the adapter on the constructing thread's Looper, so the delayed task-finish
     * calls run on that thread.
     */
    private Handler handler = new Handler();

    /**
     * Binds one task group and its inner task list; pos is not used here.
     */
    @Override
    protected void convert(BaseViewHolder helper, TaskCenterBean.TaskMenuBean item,int pos) {
        helper.setText(R.id.content_imageView_id,item.task_title);
        RecyclerView item_task_recycler = helper.getView(R.id.item_task_recycler);


        // A null or empty task_list binds nothing to the inner RecyclerView, so that group shows
        // only its title.
        if (item.task_list!=null && item.task_list .size()>0){
            List<TaskCenterBean.TaskMenuBean.TaskListBean> data = item.task_list;
            TaskCenterNewAdapter taskListAdapter = new TaskCenterNewAdapter(data);

            item_task_recycler.setItemAnimator(new DefaultItemAnimator());
            item_task_recycler.setLayoutManager(new LinearLayoutManager(getAdapterContext()));
            item_task_recycler.setAdapter(taskListAdapter);

            taskListAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    // Reads the inner adapter's current data at click time, so position indexes
                    // the list as it is when the click happens.
                    List<TaskCenterBean.TaskMenuBean.TaskListBean> data = taskListAdapter.getData();
                    // state 0: task still to be done; state 1: reward ready to claim
                    if (data.get(position).task_state==0){

                        // Rewarded-ad task: works only when the activity has already loaded an ad;
                        // otherwise a loading toast is shown and nothing else happens.
                        if ("ad_explorer".equals(data.get(position).task_action)){
                            RewardedAd mRewardedAd = activity.mRewardedAd;
                            if (mRewardedAd == null) {
                                ToastUtil.showToast(ReaderApplication.getAppContext(), LanguageUtil.getString(ReaderApplication.getAppContext(),R.string.ad_loading));
                            }else{
                                // Set before show so that the dismiss callback below is in place
                                // for this display.
                                mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdClicked() {
                                        super.onAdClicked();
                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        super.onAdDismissedFullScreenContent();
                                        // A rewarded ad is shown once; clearing the field and
                                        // loading again means the next click finds either a fresh
                                        // ad or null (the loading toast).
                                        activity.mRewardedAd = null;
                                        activity.loadAds();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                        super.onAdFailedToShowFullScreenContent(adError);
                                    }

                                    @Override
                                    public void onAdImpression() {
                                        super.onAdImpression();
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        super.onAdShowedFullScreenContent();
                                    }
                                });
                                // Displays the ad; the reward listener fires only when the user
                                // earns the reward, not when the ad merely closes.
                                activity.mRewardedAd.show(activity, new OnUserEarnedRewardListener() {
                                    @Override
                                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                        // The numeric id is turned into a string by concatenation,
                                        // e.g. task_id 12 becomes "12".
                                        activity.initTaskFinish(data.get(position).task_id+"");
                                    }
                                });
                            }

                        }else if ("reading_1m".equals(data.get(position).task_action)){
                            // All three reading tasks go to the same tab index 0; novel_share
                            // below uses index 1.
                            activity.ToActivity(0);
                        }else if ("reading_10m".equals(data.get(position).task_action)){
                            activity.ToActivity(0);
                        }else if ("reading_30m".equals(data.get(position).task_action)){
                            activity.ToActivity(0);
                        }else if ("novel_share".equals(data.get(position).task_action)){
                            activity.ToActivity(1);
                        }else if ("comment_app".equals(data.get(position).task_action)){
                            // Rate-the-app task: first tries the Play Store app through a market
                            // URI restricted to its package.
                            try{
                                if(activity.getPackageName()!=null){
                                    Uri uri = Uri.parse( "market://details?id="+activity.getPackageName());
                                    Intent intent=new Intent(Intent.ACTION_VIEW,uri);
                                    intent.setPackage("com.android.vending");
                                    // NEW_TASK lets the store open as its own task, separate from
                                    // the reader's back stack.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    activity.startActivity(intent);

                                    // The task is reported finished 3000 ms after the store is
                                    // opened, with no check of what the user did there.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            activity.initTaskFinish(data.get(position).task_id+"");
                                        }
                                    },3000);
                                }
                            }catch (Exception e){
                                // Play Store app unavailable: open the store page in a browser
                                e.printStackTrace();
                                // Reached when startActivity throws, for example when no app
                                // handles the market URI for that package; the same store page
                                // then opens over https with no package restriction.
                                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="+activity.getPackageName());
                                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                                // Same 3000 ms delayed finish as the Play Store path, so either
                                // route ends the same way.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.initTaskFinish(data.get(position).task_id+"");
                                    }
                                },3000);
                            }


                        }else if ("top_up".equals(data.get(position).task_action)){
                            // Top-up and account-binding tasks only open their screens; completion
                            // is not reported from this adapter. An action with no matching branch
                            // does nothing.
                            activity.startActivity(new Intent(activity, RechargeActivity.class));
                        }else if ("bind_account".equals(data.get(position).task_action)){
                            activity.startActivity(new Intent(activity, UserInfoActivity.class));
                        }

                    }else if (data.get(position).task_state==1){
                        // State 1 means the reward is ready; any state other than 0 or 1 ignores
                        // the click.
                        initreceive(data.get(position).user_taskid+"",data.get(position).task_desc);
                    }
                }
            });
        }


    }
}
