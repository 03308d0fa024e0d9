/*
 * The view side of top-up: PurchaseDialogBean recharge info in, plus separate calls to show and
 * hide the recharge dialog.
 */
package com.ixderen.read.noveltells.presenter.ui;

import androidx.lifecycle.LifecycleOwner;

import com.ixderen.read.noveltells.bean.PurchaseDialogBean;

import ixderen.read.lib_common.presenter.BaseUI;

public interface TopUpUI extends BaseUI {

    LifecycleOwner getLifecycleOwner();

    void setRechargeInfo(PurchaseDialogBean bean);

    void showRechargeDialog();

    void hideRechargeDialog();
}
