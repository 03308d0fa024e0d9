/*
 * The view side of a feedback list: a LifecycleOwner, finshRefresh, and only the
 * FeedbackListBean.DataDTO payload rather than the whole bean.
 */
package com.ixderen.read.noveltells.presenter.ui;

import androidx.lifecycle.LifecycleOwner;

import com.ixderen.read.noveltells.bean.FeedbackListBean;

import ixderen.read.lib_common.presenter.BaseUI;

public interface FeedBackUI extends BaseUI {

    LifecycleOwner getLifecycleOwner();

    void finshRefresh();

    void setFeedBackData(FeedbackListBean.DataDTO data);
}
