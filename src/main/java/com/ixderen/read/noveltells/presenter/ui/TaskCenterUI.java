/*
 * The view side of the task center. It answers isFromReader and takes TaskCenterBean data with a
 * firstSign flag, coupon strings for two dialogs, and an int index for skipToShelf.
 */
package com.ixderen.read.noveltells.presenter.ui;

import androidx.lifecycle.LifecycleOwner;

import com.ixderen.read.noveltells.bean.TaskCenterBean;

import ixderen.read.lib_common.presenter.BaseUI;

public interface TaskCenterUI extends BaseUI {

    LifecycleOwner getLifecycleOwner();

    boolean isFromReader();

    void setTaskCenterData(TaskCenterBean bean, boolean firstSign);

    void showFirstSignDislog(String coupons);

    void showGetCouponsView(String coupons);

    void skipToShelf(int index);
}
