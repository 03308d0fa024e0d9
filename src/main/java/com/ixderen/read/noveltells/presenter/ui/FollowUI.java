/*
 * The view side of a follow list. It takes FollowBean data, the end of a refresh, per-item
 * selection and single unfollows as FollowBean.List items, and the list of items after a delete
 * succeeds.
 */
package com.ixderen.read.noveltells.presenter.ui;

import androidx.lifecycle.LifecycleOwner;

import com.ixderen.read.noveltells.bean.FollowBean;

import java.util.List;

import ixderen.read.lib_common.presenter.BaseUI;

public interface FollowUI extends BaseUI {

    LifecycleOwner getLifecycleOwner();

    void finshRefersh();

    void setFollowData(FollowBean bean);

    void setItemSelectStatus(FollowBean.List bean);

    void unFollowSingleList(FollowBean.List bean);

    void deleteSuccess(List<FollowBean.List> listItems);
}
