/*
 * The view side of the account page: it supplies a LifecycleOwner and takes ReadPointBean and
 * UserInfoItem data through two separate setters.
 */
package com.ixderen.read.noveltells.presenter.ui;

import androidx.lifecycle.LifecycleOwner;

import com.ixderen.read.noveltells.bean.ReadPointBean;
import com.ixderen.read.noveltells.bean.UserInfoItem;

import ixderen.read.lib_common.presenter.BaseUI;

public interface MineUI extends BaseUI {

    LifecycleOwner getLifecycleOwner();

    void setReadPointBean(ReadPointBean bean);

    void setUserInfo(UserInfoItem userInfoItem);
}
