/*
 * The view side of user recommendations: a LifecycleOwner and a setter for BookEndAuthorBean, the
 * same bean BookInfoUI takes.
 */
package com.ixderen.read.noveltells.presenter.ui;

import androidx.lifecycle.LifecycleOwner;

import com.ixderen.read.noveltells.bean.BookEndAuthorBean;

import ixderen.read.lib_common.presenter.BaseUI;

public interface UserRecommendUI extends BaseUI {

    LifecycleOwner getLifecycleOwner();

    void setRecommendData(BookEndAuthorBean bean);
}
