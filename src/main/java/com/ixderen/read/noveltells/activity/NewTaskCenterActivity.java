/*
 * Hosts the task center as the TaskCenterUI side of TaskCenterPresenter. The activity builds the
 * presenter and hands it to both child views. The presenter then calls back into the activity to
 * push data, dialogs, coupon feedback and navigation. Each resume asks the presenter for fresh
 * data, and setTaskCenterData splits that data between the top view and the center view. The first
 * sign-in dialog sends its ad button to the center view and closes the page from its reader
 * button.
 */
package com.ixderen.read.noveltells.activity;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.ixderen.read.noveltells.MainActivity;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.TaskCenterBean;
import com.ixderen.read.noveltells.presenter.TaskCenterPresenter;
import com.ixderen.read.noveltells.presenter.ui.TaskCenterUI;
import com.ixderen.read.noveltells.view.taskcenter.FirstSignInDialog;
import com.ixderen.read.noveltells.view.taskcenter.TaskCenterTopView;
import com.ixderen.read.noveltells.view.taskcenter.TaskCenterView;

import ixderen.read.lib_common.activity.BaseActivity;

/**
 * Task center: balances on top, then the check-in card, the week of days and the tasks, all run by
 * TaskCenterPresenter. Extra "is_closed_signin_page" = 1 when the reader opened it.
 */
public class NewTaskCenterActivity extends BaseActivity implements TaskCenterUI {
    private TaskCenterTopView topView;
    private TaskCenterView centerView;
    /**
     * Created in initData and given to both child views, so clicks in either view and the
     * callbacks below all go through one presenter instance.
     */
    private TaskCenterPresenter presenter;

    @Override
    protected int resolveLayout(int appTheme) {
        return R.layout.activity_new_task_center;
    }

    @Override
    protected void initView() {
        topView = findViewById(R.id.task_center_top);
        centerView = findViewById(R.id.task_center_view);
    }

    @Override
    protected void initData() {
        presenter = new TaskCenterPresenter(this);
        topView.setPresenter(presenter);
        centerView.setPresenter(presenter);
    }

    /**
     * Reloads on every return, e.g. after a top-up or a reading task.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Uses the presenter created in initData, so initData must have run before the first
        // resume.
        presenter.requestTaskCenter(true, "");
    }

    @Override
    protected void onViewClicked(View view) {
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public boolean isFromReader() {
        // Any value other than 1 counts as not coming from the reader, including an absent extra,
        // which reads as the default 0.
        return getIntent().getIntExtra("is_closed_signin_page", 0) == 1;
    }

    @Override
    public void setTaskCenterData(TaskCenterBean bean, boolean firstSign) {
        // Both views get the same bean, but only the top view learns whether this is the first
        // sign-in.
        topView.bindData(bean, firstSign);
        centerView.bindData(bean);
    }

    @Override
    public void showFirstSignDislog(String coupons) {
        FirstSignInDialog dialog = new FirstSignInDialog(this);
        dialog.setTextViewRewardData(coupons);
        dialog.setClickAction(new FirstSignInDialog.ClickAction() {
            @Override
            public void onOpenAdAction() {
                // Watching the ad is handed to the center view rather than to the presenter
                // directly.
                centerView.signInOpenAdByMax();
            }

            @Override
            public void onSkipToReaderAction() {
                // Going on to read just closes this page and returns to the screen below it.
                finish();
            }

            @Override
            public void onClosedAction() {
            }
        });
        dialog.show();
    }

    @Override
    public void showGetCouponsView(String coupons) {
        // For coupons "5" the toast reads "+5 Coupons", after which the top view animates its
        // coupon text.
        showToastMsg("+" + coupons + " Coupons");
        topView.startTextCouponsAnim();
    }

    @Override
    public void skipToShelf(int index) {
        Intent intent = new Intent(this, MainActivity.class);
        // The tab index travels in the setTab extra. This page stays on the back stack because
        // finish is not called.
        intent.putExtra("setTab", index);
        startActivity(intent);
    }
}
