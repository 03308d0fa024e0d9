/*
 * The view side of the profile. It supplies a LifecycleOwner and a Facebook CallbackManager, and
 * takes user info, a photo url, bind results as a code with new and old nicknames, and finishSelf.
 */
package com.ixderen.read.noveltells.presenter.ui;

import androidx.lifecycle.LifecycleOwner;

import com.facebook.CallbackManager;
import com.ixderen.read.noveltells.bean.UserInfoItem;

import ixderen.read.lib_common.presenter.BaseUI;

public interface UserInfoUI extends BaseUI {

    LifecycleOwner getLifecycleOwner();

    CallbackManager getCallbackManager();

    void setUserInfo(UserInfoItem userInfoItem);

    void setUserPhoto(String photoUrl);

    void bindOperData(String code, String nickname, String oldNickname);

    void finishSelf();
}
