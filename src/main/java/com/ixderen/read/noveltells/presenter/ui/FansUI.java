/*
 * The view side of a fans list: a LifecycleOwner, refresh end, FansListBean data, and a gift
 * dialog given a JSON string.
 */
package com.ixderen.read.noveltells.presenter.ui;

import androidx.lifecycle.LifecycleOwner;

import com.ixderen.read.noveltells.bean.FansListBean;

import ixderen.read.lib_common.presenter.BaseUI;

public interface FansUI extends BaseUI {

    LifecycleOwner getLifecycleOwner();

    void finshRefersh();

    void setFansListData(FansListBean bean);

    void showGiftDialog(String json);
}
