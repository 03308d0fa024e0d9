/*
 * The view side SubscribePresenter drives: it takes the plan list, can be closed, and answers
 * isReaderDialog. getActivity and showToastMsg come from BaseUI.
 */
package com.ixderen.read.noveltells.presenter.ui;

import androidx.lifecycle.LifecycleOwner;

import com.ixderen.read.noveltells.bean.SubscribeInfoBean;

import java.util.List;

import ixderen.read.lib_common.presenter.BaseUI;

public interface SubscribeUI extends BaseUI {

    LifecycleOwner getLifecycleOwner();

    boolean isReaderDialog();

    void showSubscribeView(List<SubscribeInfoBean.SubscribeDetailInfoBean> beans);

    void closedSubscribeView();
}
