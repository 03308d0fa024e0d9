/*
 * Shows a three-step reading task as three coupon slots, a progress bar and one action button.
 * Theme handling starts in getThemeLayoutRes, which records the theme in appTheme and picks the
 * layout; setCouponsView and setTaskBenData later use appTheme to choose their drawables. bindData
 * needs the fields set by bindViews, and it uses only the first three entries of the task list. It
 * styles each slot by task_state, derives the progress percent and picks the task the button acts
 * on. A button click passes that task to the presenter given through setPresenter.
 */
package com.ixderen.read.noveltells.view.taskcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.TaskCenterBean;
import com.ixderen.read.noveltells.presenter.TaskCenterPresenter;

import java.util.List;

import ixderen.read.lib_common.activity.BaseViewGroup;

/**
 * 阅读任务视图
 */
public class TaskReaddingView extends BaseViewGroup {
    /**
     * Theme recorded by getThemeLayoutRes. In setCouponsView, a theme other than 2, 3 or 4 leaves
     * the slot background unchanged, and for states 0 and 1 also leaves the icon unchanged.
     */
    private int appTheme;

    /**
     * The Five, Three and Six fields of each kind belong to task_list entries 0, 1 and 2, in that
     * order.
     */
    private ConstraintLayout layoutFive;
    private ConstraintLayout layoutThree;
    private ConstraintLayout layoutSix;

    private ImageView imageViewFive;
    private ImageView imageViewSix;
    private ImageView imageViewThree;

    private TextView textViewFive;
    private TextView textViewThree;
    private TextView textViewSix;

    private ProgressBar progressBar;

    /**
     * Short description labels under the three slots, filled from each task's task_short_desc.
     */
    private TextView textViewDFive;
    private TextView textViewDThree;
    private TextView textViewDSix;

    private TextView textViewBtn;

    private TaskCenterPresenter presenter;
    /**
     * Last list accepted by bindData; only its first three entries are read.
     */
    private List<TaskCenterBean.TaskMenuBean.TaskListBean> task_list;
    /**
     * Task the action button acts on, or null when all three tasks are claimed; onViewClick2
     * ignores clicks while it is null.
     */
    private TaskCenterBean.TaskMenuBean.TaskListBean taskListBean;

    public TaskReaddingView(@NonNull Context context) {
        this(context, null);
    }

    public TaskReaddingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskReaddingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getThemeLayoutRes(int currentTheme) {
        appTheme = currentTheme;
        // Width matches the parent and height wraps content, whatever the theme.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Theme 2 and any unlisted theme share the default layout; only 3 and 4 get their own.
        if (currentTheme == 2) {
            return R.layout.view_task_readding;
        } else if (currentTheme == 3) {
            return R.layout.view_task_readding_bounovel;
        } else if (currentTheme == 4) {
            return R.layout.view_task_readding_readfun;
        }
        return R.layout.view_task_readding;
    }

    @Override
    protected void bindViews(View view) {
        layoutFive = view.findViewById(R.id.layout_five);
        layoutThree = view.findViewById(R.id.layout_three);
        layoutSix = view.findViewById(R.id.layout_six);

        imageViewFive = view.findViewById(R.id.imageview_coupons_five);
        imageViewSix = view.findViewById(R.id.imageview_coupons_six);
        imageViewThree = view.findViewById(R.id.imageview_coupons_three);

        textViewFive = view.findViewById(R.id.textview_coupons_five);
        textViewThree = view.findViewById(R.id.textview_coupons_three);
        textViewSix = view.findViewById(R.id.textview_coupons_six);

        progressBar = view.findViewById(R.id.progress);

        textViewDFive = view.findViewById(R.id.textview_five);
        textViewDThree = view.findViewById(R.id.textview_three);
        textViewDSix = view.findViewById(R.id.textview_six);

        textViewBtn = view.findViewById(R.id.check_in_btn);
    }

    @Override
    protected void initViews() {

    }

    /**
     * Returns with the views unchanged when data is null, when there are fewer than three tasks or
     * when any of the first three is null. In each of these cases taskListBean keeps its previous
     * value.
     */
    public void bindData(TaskCenterBean.TaskMenuBean data) {
        if (data == null) {
            return;
        }
        if (data.task_list != null && data.task_list.size() >= 3){
            task_list = data.task_list;
            TaskCenterBean.TaskMenuBean.TaskListBean taskListBean1 = task_list.get(0);
            TaskCenterBean.TaskMenuBean.TaskListBean taskListBean2 = task_list.get(1);
            TaskCenterBean.TaskMenuBean.TaskListBean taskListBean3 = task_list.get(2);
            if (taskListBean1 != null  && taskListBean2 != null && taskListBean3 != null){
                int state1 = taskListBean1.task_state;
                int state2 = taskListBean2.task_state;
                int state3 = taskListBean3.task_state;
                setCouponsView(layoutFive, imageViewFive, textViewFive, state1, taskListBean1.getTask_award());
                setCouponsView(layoutThree, imageViewThree, textViewThree, state2, taskListBean2.getTask_award());
                setCouponsView(layoutSix, imageViewSix, textViewSix, state3, taskListBean3.getTask_award());
                // Progress is the first task's read_time measured against the third task's
                // task_mins, so the third task's minutes act as the full length of the bar.
                int read_time = taskListBean1.getRead_time();
                int task_mins = taskListBean3.getTask_mins();//阅读时长
                // Adds 5 when read_time lies in [5, half-5] or [half, half+5), where half is
                // task_mins/2 in integer division. With task_mins 60: 10 becomes 15, 27 stays 27
                // and 32 becomes 37.
                if(read_time >= 5  && read_time <=(task_mins/2 -5)){
                    read_time += 5;
                }else if(read_time >= (task_mins/2) && read_time < (task_mins/2+ 5)){
                    read_time += 5;
                }

                int percentNum = 0;
                // The zero check on task_mins prevents an integer division by zero. Example: 15 *
                // 100 / 60 gives 25. A result above the bar's maximum is clamped by ProgressBar.
                if (read_time == 0 || task_mins == 0){
                    percentNum = 0;
                }else {
                    percentNum = read_time * 100 / task_mins;
                }
                progressBar.setProgress(percentNum);

                textViewDFive.setText(taskListBean1.getTask_short_desc());
                textViewDThree.setText(taskListBean2.getTask_short_desc());
                textViewDSix.setText(taskListBean3.getTask_short_desc());

                // Cleared first so a task from an earlier bind cannot stay selected. The checks
                // run in slot order, and the first task in state 0 gets "Go" while one in state 1
                // gets "Claim". When none of the three is in state 0 or 1, the button shows
                // "Claimed" and the selection stays null.
                taskListBean = null;
                if (state1 == 0) {
                    taskListBean = taskListBean1;
                    setCheckInBtnGo(taskListBean);
                } else if (state1 == 1) {
                    taskListBean = taskListBean1;
                    setCheckInBtnClaim(taskListBean);
                } else if (state2 == 0) {
                    taskListBean = taskListBean2;
                    setCheckInBtnGo(taskListBean);
            } else if (state2 == 1) {
                    taskListBean = taskListBean2;
                    setCheckInBtnClaim(taskListBean);
            } else if (state3 == 0) {
                    taskListBean = taskListBean3;
                    setCheckInBtnGo(taskListBean);
                } else if (state3 == 1) {
                    taskListBean = taskListBean3;
                    setCheckInBtnClaim(taskListBean);
                } else {
                    setCheckInBtnClaimed();
                }

            }
        }
    }

    /**
     * 赋值
     * @param view
     * @param imageView
     * @param textView
     * @param status 0 未完成 1 已完成，未领取 2 已领取
     */
    private void setCouponsView(ConstraintLayout view,ImageView imageView,TextView textView,int status,String desInfo){
        // The award text is shown with a "+ " prefix, e.g. "+ 10".
        textView.setText("+ "+desInfo);
        // Any status other than 0 or 1 is drawn as claimed. Only the claimed state marks the text
        // selected and uses one icon for every theme.
        if (status == 0){
            //未完成
            if (appTheme == 2){
                view.setBackgroundResource(R.mipmap.icon_taskreadding_select_heynovel);
                imageView.setImageResource(R.mipmap.image_checkin1_unselect);
            }else if (appTheme == 3 || appTheme == 4){
                view.setBackgroundResource(R.mipmap.icon_taskreadding_select);
                imageView.setImageResource(R.mipmap.image_checkin1_unselect_bounovel);
            }
            textView.setSelected(false);
        }else if (status == 1){
            //已完成
            if (appTheme == 2){
                view.setBackgroundResource(R.mipmap.icon_taskreadding_selecting);
                imageView.setImageResource(R.mipmap.image_checkin1_unselect);
            }else if (appTheme == 3 || appTheme == 4){
                view.setBackgroundResource(R.mipmap.icon_taskreadding_selecting_bounovel);
                imageView.setImageResource(R.mipmap.image_checkin1_unselect_bounovel);
            }
            textView.setSelected(false);
        }else {
            //已领取
            if (appTheme == 2){
                view.setBackgroundResource(R.mipmap.icon_taskreadding_selected_heynovel);
            }else if (appTheme == 3 || appTheme == 4){
                view.setBackgroundResource(R.mipmap.icon_taskreadding_selected);
            }
            imageView.setImageResource(R.mipmap.image_checkin1_selected);
            textView.setSelected(true);
        }
    }

    /**
     * 领取
     */
    private void setCheckInBtnClaim(TaskCenterBean.TaskMenuBean.TaskListBean bean) {
        // Background state 1 is the claim style. The label shows this task's read_time over its
        // task_mins, e.g. "Claim (10/30)".
        setTaskBenData(textViewBtn, 1);
        textViewBtn.setText("Claim ("+bean.getRead_time()+"/"+bean.getTask_mins()+")");
        textViewBtn.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
    }

    /**
     * 前往
     */
    private void setCheckInBtnGo(TaskCenterBean.TaskMenuBean.TaskListBean bean) {
        // Background state 0 is the go style, with the same read_time/task_mins label format.
        setTaskBenData(textViewBtn, 0);
        textViewBtn.setText("Go ("+bean.getRead_time()+"/"+bean.getTask_mins()+")");
        textViewBtn.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
    }
    /**
     * 已领取
     */
    private void setCheckInBtnClaimed() {
        // Background state 2 is the claimed style. The label has no counts because no task is
        // selected.
        setTaskBenData(textViewBtn, 2);
        textViewBtn.setText("Claimed");
        textViewBtn.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
    }

    /**
     * 按钮数据
     * @param text
     */
    private void setTaskBenData(TextView text,int btnState){
        // Only btnState values 0 to 2 set a background; any other value leaves it as it was.
        // Themes outside 1 to 4, including 0, fall to the last branch.
        if(appTheme == 1){
            if (btnState == 0){
                text.setBackgroundResource(R.drawable.bg_fa7199_14);
            }else if(btnState == 1){
                text.setBackgroundResource(R.drawable.bg_ffc65a_14);
            }else if(btnState == 2){
                text.setBackgroundResource(R.drawable.bg_f1f1f1_i);
            }
        }else if (appTheme == 2){
            if (btnState == 0){
                text.setBackgroundResource(R.drawable.bg_fa6894_4);
            }else if(btnState == 1){
                text.setBackgroundResource(R.drawable.bg_fcb622_4);
            }else if(btnState == 2){
                text.setBackgroundResource(R.drawable.bg_c3c3c3_4);
            }
        }else if (appTheme == 3){
            if (btnState == 0){
                text.setBackgroundResource(R.drawable.bg_b348fe_4);
            }else if(btnState == 1){
                text.setBackgroundResource(R.drawable.bg_fcb622_4);
            }else if(btnState == 2){
                text.setBackgroundResource(R.drawable.bg_c3c3c3_4);
            }
        }else if (appTheme == 4){
            if (btnState == 0){
                text.setBackgroundResource(R.drawable.bg_9300ff_4);
            }else if(btnState == 1){
                text.setBackgroundResource(R.drawable.bg_fcb622_4);
            }else if(btnState == 2){
                text.setBackgroundResource(R.drawable.bg_c3c3c3_4);
            }
        }else {
            if (btnState == 0){
                text.setBackgroundResource(R.drawable.bg_686bfb_15);
            }else if(btnState == 1){
                text.setBackgroundResource(R.drawable.bg_ff539c_15);
            }else if(btnState == 2){
                text.setBackgroundResource(R.drawable.bg_f1f1f1_15);
            }
        }
    }

    @Override
    protected void setListeners() {
        // The view itself is registered as the button's click listener.
        textViewBtn.setOnClickListener(this);
    }

    @Override
    protected void onViewClick2(View v) {
        // A click does nothing until setPresenter has supplied a presenter and bindData has
        // selected a task. The selected task is handed to operTask.
        if (taskListBean != null  && presenter != null){
            if (v.getId() == R.id.check_in_btn) {
                presenter.operTask(taskListBean);
            }
        }
    }

    public void setPresenter(TaskCenterPresenter presenter) {
        this.presenter = presenter;
    }


}
