/*
 * Drives a user-info screen through the UserInfoUI it is built with: it uploads a picked avatar,
 * renames the user, reloads the profile, and links or signs in a Facebook or Google account, then
 * reports each outcome back to that UI. Each server call builds a JSON body with ReaderParams,
 * runs on the io scheduler, delivers on the main thread and is bound to this scope. A loginType of
 * 1 selects the login endpoints and any other value selects the bind endpoints. Google sign-in
 * takes two steps: loginGoogle(int) launches the sign-in activity, and handleSignInResult must
 * then be given the returned task before any server call happens. Avatar and nickname changes end
 * by posting the "mine_message_reference_userinfo" event on the event bus.
 */
package com.ixderen.read.noveltells.presenter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.huntmobi.web2app.utils.OutNetCallback;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.ixderen.read.noveltells.activity.AccountDeleteActivity;
import com.ixderen.read.noveltells.bean.LocalMediaBean;
import com.ixderen.read.noveltells.bean.LoginInfo;
import com.ixderen.read.noveltells.bean.UserInfoItem;
import com.ixderen.read.noveltells.config.ReaderConfig;
import com.ixderen.read.noveltells.eventbus.MineMessage;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.MineApiLibUtils;
import com.ixderen.read.noveltells.presenter.ui.UserInfoUI;
import com.ixderen.read.noveltells.utils.AppPrefs;
import com.ixderen.read.noveltells.utils.GlideEngine;
import com.ixderen.read.noveltells.utils.ImageUtil;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.rxjava.rxlife.BaseScope;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import ixderen.read.lib_common.eventbus.EventBusUtils;
import ixderen.read.lib_common.net.BaseResponse;

/**
 * Extends BaseScope so that each RxLife.as(this) below ties its subscription to the lifecycle
 * owner handed to super in the constructor.
 */
public class UserInfoPresenter extends BaseScope {

    /**
     * The view this presenter drives; every dialog, toast, activity and context used below comes
     * from it, so it must be set before any method runs.
     */
    UserInfoUI userInfoUI;


    public UserInfoPresenter(UserInfoUI userInfoUI){
        // The scope is registered with the UI's lifecycle owner before the field is assigned;
        // requests started later rely on that binding.
        super(userInfoUI.getLifecycleOwner());
        this.userInfoUI = userInfoUI;
    }

    private void uploadImg(File file){
        // The dialog is shown before encoding because the whole file is read and Base64-encoded
        // here on the calling thread, not on the io scheduler used for the request.
        this.userInfoUI.showLoaddingDialog("");
        // Wraps the Base64 text in a data URI with a fixed JPEG media type; for example, bytes
        // that encode to "AAAA" become "data:image/jpeg;base64,AAAA", whatever the file's real
        // format.
        String headImg="data:image/jpeg;base64,"+ImageUtil.imageToBase64(file);
        ReaderParams params=new ReaderParams(this.userInfoUI.getActivityContext()) ;
        params.putExtraParams("avatar",headImg);
        Log.d("devuser","info ="+headImg);
        String info= params.generateParamsJson();
        Log.d("devuser","info222 ="+info);
        // The list payload of the response is never read; only success or failure matters here.
        MineApiLibUtils.getInstance().uploadImg(info).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<List<String>>>() {
                    @Override
                    protected void onSuccess(BaseResponse<List<String>> baseResponse) {
                        // The new picture was already previewed by selectPicFromPhoto, so success
                        // only hides the dialog and posts the refresh event.
                        userInfoUI.hideLoaddingDialog();
                        EventBusUtils.getInstanse().postEvent(new MineMessage("mine_message_reference_userinfo"));
                    }

                    @Override
                    protected void onFailed(Throwable errorMsg, String errorCode, String errorMsg2) {
                        // On failure the dialog is hidden with no message, and the preview set
                        // earlier stays on screen.
                        userInfoUI.hideLoaddingDialog();
                    }
                });
    }


    /**
     * URI转File
     */
    private File uriToFile(Uri uri, Context context) {
        // Only the file and content schemes are handled; any other scheme falls through to return
        // null.
        String path = null;
        if ("file".equals(uri.getScheme())) {
            path = uri.getEncodedPath();
            if (path != null) {
                path = Uri.decode(path);
                ContentResolver cr = context.getContentResolver();
                StringBuffer buff = new StringBuffer();
                // Builds the selection as a placeholder comparison, so the path is bound through
                // the selection arguments instead of being spliced into the query text.
                buff.append("(")
                        .append(MediaStore.Images.ImageColumns.DATA)
                        .append("=")
                        .append("?")
                        .append(")");
                Cursor cur = cr.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID,
                                MediaStore.Images.ImageColumns.DATA},
                        buff.toString(), new String[]{path}, null);
                int index = 0;
                int dataIdx = 0;
                // Walks every matching row; each row overwrites index and path, so only the last
                // row's values survive. With no rows, index stays 0 and path keeps the decoded
                // value.
                for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                    index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                    dataIdx = cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    path = cur.getString(dataIdx);
                }
                cur.close();
                // An index of 0 means no image row matched; a match only builds and prints a
                // content URI and does not change the returned file.
                if (index != 0) {//如果是图片
                    Uri u = Uri.parse("content://media/external/images/media/" + index);
                    System.out.println("temp uri is :" + u);
                }
            }
            if (path != null) {
                return new File(path);
            }
        } else if ("content".equals(uri.getScheme())) {
            // For a content URI, the file path is read from the DATA column of the first row that
            // the provider returns.
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri, proj, null, null,
                    null);
            if (cursor.moveToFirst()) {
                int columnIndex = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                path = cursor.getString(columnIndex);
            }
            cursor.close();

            return new File(path);
        }
        return null;
    }


    /**
     * 绑定一方账户
     */
    public void bindAccount(UserInfoItem.BindListBean bindListBean){
        // Dispatch is by action string: "bindFacebook" starts the Facebook flow, any other
        // non-empty action starts the Google flow, and a null or empty action does nothing.
        String action = bindListBean.getAction();
        if(!TextUtils.isEmpty(action)){
            if(TextUtils.equals(action, "bindFacebook")){
                // Status 1 leaves the account as it is; any other status starts binding with
                // loginType 2, which selects the bind endpoints.
                if(1==bindListBean.getStatus()){

                }
                else{//去绑定操作
                    loginFB(2);
                }
            }
            else{
                if(1==bindListBean.getStatus()){

                }
                else{//去绑定操作
                    loginGoogle(2);
                }
            }
        }
    }



    /**
     * Unpacks a finished Google sign-in task and forwards the id, name, photo URL and email to the
     * private loginGoogle; loginType chooses between the login and bind endpoints, so it has to
     * match the reason the sign-in was started.
     */
    public void handleSignInResult(Task<GoogleSignInAccount> completedTask, int loginType) {
        try {
            // getResult throws ApiException when sign-in failed, and that exception lands in the
            // catch below.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (account == null) {
                return;
            }
            String nickName = account.getDisplayName();
            String gid = account.getId();
            Uri avatarUri = account.getPhotoUrl();
            String email = account.getEmail();
            String avatar;
            // A missing photo URL is sent as an empty string rather than null.
            if (avatarUri != null) {
                avatar = avatarUri + "";
                loginGoogle(gid, nickName, avatar, loginType, email);
            } else {
                loginGoogle(gid, nickName, "", loginType, email);
            }
            // The email goes to hm.UserDataUpdate only when present; both callbacks are empty and
            // any exception from that call is swallowed, so it cannot affect the server call
            // already made.
            if(TextUtils.isEmpty(email)) return;
            try {
                com.huntmobi.web2app.hm.UserDataUpdate(email, "", "", new OutNetCallback() {
                    @Override
                    public void UpdateW2aDataEvent(String message) {
                    }
                    @Override
                    public void callbackDealwith(Object data) {

                    }
                });
            } catch (Exception e) {

            }

        } catch (ApiException e) {
            // Failure only logs the status code and hides the dialog shown by loginGoogle(int).
            Log.w("TAG", "signInResult:failed code=" + e.getStatusCode());
            userInfoUI.hideLoaddingDialog();
        }
    }


    /**
     * 与fackBook结合的登录
     */
    public void loginFB( int loginType) {
        // The dialog is hidden later by onCancel, onError or the server response of loginFaceBook.
        userInfoUI.showLoaddingDialog("");
        // Requests public_profile and email; the result reaches the callback below through the
        // UI's CallbackManager, so the activity must pass its activity results to that manager.
        LoginManager.getInstance().logInWithReadPermissions(userInfoUI.getActivity(), Arrays.asList("public_profile", "email"));
        LoginManager.getInstance().registerCallback(userInfoUI.getCallbackManager(), new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                final AccessToken accessToken = loginResult.getAccessToken();
                // The server call needs only the token's user id and token string, but it waits
                // for a current Profile: if none is loaded yet, a ProfileTracker fires on the next
                // profile change, stops itself, stores that profile and then calls loginFaceBook.
                if (Profile.getCurrentProfile() != null) {
                    String token = accessToken.getToken();
                    String userId = accessToken.getUserId();
                    loginFaceBook(userId, token, loginType);
                } else {
                    ProfileTracker profileTracker = new ProfileTracker() {
                        @Override
                        protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                            this.stopTracking();
                            Profile.setCurrentProfile(currentProfile);

                            String token = accessToken.getToken();
                            String userId = accessToken.getUserId();
                            loginFaceBook(userId, token, loginType);
                        }
                    };
                    profileTracker.startTracking();
                }
                // Separately from the server login, a Graph "me" request fetches the listed fields
                // asynchronously; only id and email are read, and they go to hm.UserDataUpdate
                // with any exception swallowed.
                GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject jsonObject, GraphResponse response) {
                        // A null JSON body is ignored.
                        if (jsonObject == null)
                            return;
                        try {
                            String old_id = jsonObject.optString("id");
                            try {
                                com.huntmobi.web2app.hm.UserDataUpdate(jsonObject.optString("email"), old_id, "", new OutNetCallback() {
                                    @Override
                                    public void UpdateW2aDataEvent(String message) {
                                    }
                                    @Override
                                    public void callbackDealwith(Object data) {

                                    }
                                });
                            } catch (Exception e) {

                            }
                        } catch (Exception e) {

                        }
                    }
                });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email,link,gender,birthday,picture,locale,updated_time,timezone,age_range,first_name,last_name,location");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                Log.d("infos", "onCancel");
                userInfoUI.hideLoaddingDialog();
            }

            @Override
            public void onError(FacebookException error) {
                // An authorization error while a token is still cached logs out, which clears that
                // token before the next attempt.
                if (error instanceof FacebookAuthorizationException) {
                    if (AccessToken.getCurrentAccessToken() != null) {
                        LoginManager.getInstance().logOut();
                    }
                }
                Log.d("infos", "onError" + error.toString());
                userInfoUI.hideLoaddingDialog();
            }
        });
    }


    /**
     * 与谷歌相关的登录
     */
    public void loginGoogle(int loginType) {
        // Requests id, email and profile on top of the default sign-in options.
        userInfoUI.showLoaddingDialog("");
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestId()
                .requestEmail()
                .requestProfile()
                .build();
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(userInfoUI.getActivity(), gso);
        Intent data = mGoogleSignInClient.getSignInIntent();

        // loginType 1 launches with request code 1076 and any other value with 1075; the request
        // code is the only thing that differs between the two launches.
        if(1==loginType){
            userInfoUI.getActivity().startActivityForResult(data,1076);
        }
        else{
            userInfoUI.getActivity().startActivityForResult(data,1075);
        }
    }


    /**
     * fice book登录
     *
     * @param accessToken
     */

    final void loginFaceBook(String fbuid, String accessToken
            , int loginType) {
        // Posts the Facebook user id and access token; this is reached from both branches in
        // loginFB's onSuccess.
        ReaderParams params = new ReaderParams(this.userInfoUI.getActivity());
        params.putExtraParams("fbuid", fbuid);
        params.putExtraParams("access_token", accessToken);
        String postBody = params.generateParamsJson();
        String loginUrl = "";
        // loginType 1 calls /user/app-login-facebook, and any other value calls
        // /user/app-bind-facebook.
        if (1 == loginType) {
            loginUrl = "/user/app-login-facebook";
        } else {
            loginUrl = "/user/app-bind-facebook";
        }
        MineApiLibUtils.getInstance().loginOrBindFBAccount(loginUrl, postBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<LoginInfo>>() {
                    @Override
                    protected void onSuccess(BaseResponse<LoginInfo> baseResponse) {
                        userInfoUI.hideLoaddingDialog();
                        if (baseResponse != null) {
                            try {
                                // getData returns a LoginInfo, which this assignment shows is a
                                // UserInfoItem; a null payload skips the whole block after the
                                // dialog has already been hidden.
                                UserInfoItem loginInfo = baseResponse.getData();
                                if (loginInfo != null) {
                                    // Clears two pop-up flags, then stores the new token and uid
                                    // as strings (for example, uid 42 is saved as "42") before
                                    // syncing the device, showing a toast and closing the screen.
                                    AppPrefs.putSharedBoolean(userInfoUI.getActivity(), "pop_login_info_page_charge_line", false);
                                    AppPrefs.putSharedBoolean(userInfoUI.getActivity(), "pop_login_info_page_task_line", false);
                                    AppPrefs.putSharedString(userInfoUI.getActivity(), "token", loginInfo.getUser_token());
                                    AppPrefs.putSharedString(userInfoUI.getActivity(), "uid", String.valueOf(loginInfo.getUid()));
                                    ReaderConfig.syncDevice(userInfoUI.getActivity());
                                    userInfoUI.showToastMsg("Sign in successfully");
                                    userInfoUI.finishSelf();
                                }
                            } catch (Exception e) {
                            }
                        }
                    }

                    @Override
                    protected void onFailed(Throwable errorMsg, String errorCode, String errorMsg2) {
                        userInfoUI.hideLoaddingDialog();
                        // Shows the server's message, the third argument, as a toast.
                        userInfoUI.showToastMsg(errorMsg2);
                    }

                    @Override
                    protected void onDataError(Throwable biz, String code, BaseResponse<LoginInfo> baseResponse) {
                        // Handles a response that the server marked as a business error but that
                        // may still carry data; the code and the new and old nicknames from that
                        // data go to bindOperData.
                        super.onDataError(biz, code, baseResponse);
                        userInfoUI.hideLoaddingDialog();
                        if (baseResponse != null) {
                            UserInfoItem bindUserInfo = baseResponse.getData();
                            if (bindUserInfo != null) {
                                userInfoUI.bindOperData(code, bindUserInfo.getNickname(), bindUserInfo.getOld_nickname());
                            }
                        }
                    }
                });
    }

    /**
     * Same flow as loginFaceBook but with Google fields; a null or empty email is sent as an empty
     * string.
     */
    private void loginGoogle(String gid, String nickname, String avatarUrl,
                             int loginType, String email) {

        ReaderParams params = new ReaderParams(userInfoUI.getActivity());
        params.putExtraParams("gid", gid);
        params.putExtraParams("nickName", nickname);
        params.putExtraParams("avatarUrl", avatarUrl);
        params.putExtraParams("email", TextUtils.isEmpty(email)?"":email);
        String postBody = params.generateParamsJson();
        String loginUrl = "";
        // loginType 1 calls /user/app-login-google, and any other value calls
        // /user/app-bind-google.
        if (1 == loginType) {
            loginUrl = "/user/app-login-google";
        } else {
            loginUrl = "/user/app-bind-google";
        }
        MineApiLibUtils.getInstance().loginOrBindGoogleAccount(loginUrl, postBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<LoginInfo>>() {
                    @Override
                    protected void onSuccess(BaseResponse<LoginInfo> baseResponse) {
                        userInfoUI.hideLoaddingDialog();
                        if (baseResponse != null) {
                            try {
                                UserInfoItem loginInfo = baseResponse.getData();
                                if (loginInfo != null) {
                                    // Success handling matches loginFaceBook: clear the two flags,
                                    // store the token and uid, sync the device, show a toast and
                                    // finish.
                                    AppPrefs.putSharedBoolean(userInfoUI.getActivity(), "pop_login_info_page_charge_line", false);
                                    AppPrefs.putSharedBoolean(userInfoUI.getActivity(), "pop_login_info_page_task_line", false);
                                    AppPrefs.putSharedString(userInfoUI.getActivity(), "token", loginInfo.getUser_token());
                                    AppPrefs.putSharedString(userInfoUI.getActivity(), "uid", String.valueOf(loginInfo.getUid()));
                                    ReaderConfig.syncDevice(userInfoUI.getActivity());
                                    userInfoUI.showToastMsg("Sign in successfully");
                                    userInfoUI.finishSelf();
                                }
                            } catch (Exception e) {
                            }
                        }
                    }

                    @Override
                    protected void onFailed(Throwable errorMsg, String errorCode, String errorMsg2) {
                        userInfoUI.hideLoaddingDialog();
                        userInfoUI.showToastMsg(errorMsg2);
                    }

                    @Override
                    protected void onDataError(Throwable biz, String code, BaseResponse<LoginInfo> baseResponse) {
                        // Same business-error handling as the Facebook path, passing the code and
                        // both nicknames to bindOperData.
                        super.onDataError(biz, code, baseResponse);
                        userInfoUI.hideLoaddingDialog();
                        if (baseResponse != null) {
                            UserInfoItem bindUserInfo = baseResponse.getData();
                            if (bindUserInfo != null) {
                                userInfoUI.bindOperData(code, bindUserInfo.getNickname(), bindUserInfo.getOld_nickname());
                            }
                        }
                    }
                });
    }


    /**
     * 修改姓名
     *
     * @param nickName
     */
    public void modifyNickName(String nickName) {
        // The dialog shown here is not hidden on success, because requestUserInfoFromServer shows
        // it again and hides it after the reload.
        userInfoUI.showLoaddingDialog("");
        ReaderParams params = new ReaderParams(userInfoUI.getActivity());
        params.putExtraParams("nickname",nickName);
        String postBody = params.generateParamsJson();
        MineApiLibUtils.getInstance().modifyNickName(postBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<List<String>>>() {
                    @Override
                    protected void onSuccess(BaseResponse<List<String>> baseResponse) {
                        // Reloads the profile with isPost true, so the refresh event is posted
                        // only after the new name has been fetched.
                        requestUserInfoFromServer(true);
                    }

                    @Override
                    protected void onFailed(Throwable errorMsg, String errorCode, String errorMsg2) {
                        userInfoUI.hideLoaddingDialog();
                    }
                });
    }

    /**
     * Fetches the profile and hands a non-null UserInfoItem to the UI; isPost true also posts the
     * refresh event, while false only updates this screen.
     */
    public  void requestUserInfoFromServer(boolean isPost) {
        userInfoUI.showLoaddingDialog("");
        ReaderParams params = new ReaderParams(this.userInfoUI.getActivityContext());
        String postbody = params.generateParamsJson();
        MineApiLibUtils.getInstance().requestUserInfoFromServer(postbody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<UserInfoItem>>() {
                    @Override
                    protected void onSuccess(BaseResponse<UserInfoItem> baseResponse) {
                        if(baseResponse!=null){
                            UserInfoItem userInfoItem=baseResponse.getData();
                            if(userInfoItem!=null){
                                userInfoUI.setUserInfo(userInfoItem);
                            }
                        }
                        // The event is posted whenever the call succeeds, even if the payload was
                        // null.
                        if(isPost){
                            EventBusUtils.getInstanse().postEvent(new MineMessage("mine_message_reference_userinfo"));
                        }
                        // On success the dialog closes after a delay value of 150 instead of at
                        // once; a failure hides it immediately.
                        userInfoUI.delayHideLoaddingDialog(150);
                    }

                    @Override
                    protected void onFailed(Throwable errorMsg, String errorCode, String errorMsg2) {
                        userInfoUI.hideLoaddingDialog();
                    }
                });
    }

    /**
     * Opens the gallery for a single image with compression on; a pick both previews the image and
     * uploads it.
     */
    public void selectPicFromPhoto() {
        //图片选择
        PictureSelector.create(this.userInfoUI.getActivity())
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .isCompress(true)
                .minimumCompressSize(100)
                .circleDimmedLayer(true)
                .isPreviewVideo(false)
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        for (LocalMedia media : result) {
                            LocalMediaBean localMediaBean = new LocalMediaBean();
                            String uri;
                            // Uses the first non-empty value of the compressed path, real path and
                            // original path; for example, an empty compressed path with a real
                            // path of /x/y.jpg gives /x/y.jpg.
                            if (StringUtil.isNotEmpty(result.get(0).getCompressPath()))
                                uri = result.get(0).getCompressPath();
                            else if (StringUtil.isNotEmpty(result.get(0).getRealPath()))
                                uri = result.get(0).getRealPath();
                            else
                                uri = result.get(0).getPath();
                            localMediaBean.setImage(uri);
                            // The preview is set before the upload and is not reverted if the
                            // upload fails.
                            userInfoUI.setUserPhoto(uri);
                            // Uri.fromFile produces a file-scheme URI, so uriToFile takes its
                            // MediaStore lookup branch here.
                            uploadImg(uriToFile(Uri.fromFile(new File(uri)), userInfoUI.getActivity()));
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }


    /**
     * 跳转到账户注销页面
     */
    public void  skipToAccountDeletePage(){
        Activity activity = userInfoUI.getActivity();
        // Returns without navigating when the UI has no activity attached.
        if(activity==null){
            return;
        }
        // Uses an explicit intent to start the account-deletion screen from the current activity.
        Intent intent = new Intent();
        intent.setClass(activity, AccountDeleteActivity.class);
        activity.startActivity(intent);
    }


}
