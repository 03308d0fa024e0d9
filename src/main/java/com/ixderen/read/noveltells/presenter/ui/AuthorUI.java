/*
 * The view side an author presenter calls: it supplies a LifecycleOwner, takes AuthorInfoBean
 * data, and receives finshRefersh and an int navigation request.
 */
package com.ixderen.read.noveltells.presenter.ui;

import androidx.lifecycle.LifecycleOwner;

import com.ixderen.read.noveltells.bean.AuthorInfoBean;

import ixderen.read.lib_common.presenter.BaseUI;

public interface AuthorUI extends BaseUI {

    LifecycleOwner getLifecycleOwner();

    void finshRefersh();

    void setAuthorData(AuthorInfoBean bean);

    void skipToInfoOrReaderPage(int operType);
}
