/*
 * The view side of a coin record list: a LifecycleOwner, a finshReference call and the CoinsBean
 * data.
 */
package com.ixderen.read.noveltells.presenter.ui;

import androidx.lifecycle.LifecycleOwner;

import com.ixderen.read.noveltells.bean.CoinsBean;

import ixderen.read.lib_common.presenter.BaseUI;

public interface ConsumerUI extends BaseUI {

    LifecycleOwner getLifecycleOwner();

    void finshReference();

    void setConsumerData(CoinsBean consumerBean);
}
