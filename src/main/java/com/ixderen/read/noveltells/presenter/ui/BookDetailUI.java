/*
 * The view side of book detail: besides BaseUI, it supplies a LifecycleOwner and takes an
 * InfoBookItem.
 */
package com.ixderen.read.noveltells.presenter.ui;

import androidx.lifecycle.LifecycleOwner;

import com.ixderen.read.noveltells.bean.InfoBookItem;

import ixderen.read.lib_common.presenter.BaseUI;

public interface BookDetailUI extends BaseUI {

    LifecycleOwner getLifecycleOwner();

    void setBookInfo(InfoBookItem infoBookItem);
}
