/*
 * A pop-up screen where the user writes a comment or a reply about a book, optionally tied to a
 * chapter, and sends it to the server. resolveLayout picks the layout for the app theme, and
 * initView binds the views and turns off long-press. initData reads the intent extras; it uses
 * editText, so initView has to have run before it. afterInitData wires the clicks and blocks the
 * text-selection menu. Tapping send trims the text and calls sendCommentContent, and whether pid
 * is set decides between a top-level comment and a reply. On success a comment item built on the
 * device is posted on the event bus, and every outcome closes the page.
 */
package com.ixderen.read.noveltells.activity;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.CommentItemBean;
import com.ixderen.read.noveltells.eventbus.BookInfoMessage;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.StoreApiLibUtils;
import com.ixderen.read.noveltells.utils.QMUIStatusBarHelper;
import com.ixderen.read.noveltells.utils.Utils;
import com.ixderen.read.noveltells.view.common.SoftHideKeyBoardUtil;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import ixderen.read.lib_common.activity.BaseActivity;
import ixderen.read.lib_common.eventbus.EventBusUtils;
import ixderen.read.lib_common.net.BaseResponse;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class SendCommentActivity extends BaseActivity {

    private ImageView imageView;

    private EditText editText;

    private ImageView imageViewSend;

    /**
     * Theme index handed to resolveLayout, stored there.
     */
    private int appTheme;

    private String bookID;

    private String chapterID;

    /**
     * Decides reply mode through isReplyComment: null, empty or "0" means a new top-level comment,
     * and anything else means a reply.
     */
    private String pid;

    private String ppid;

    /**
     * Name of the person being replied to; it goes into the input hint and into reply_nickname of
     * the posted item.
     */
    private String nickname;

    /**
     * Read from the "show_loadding" extra, defaulting to true; it guards both showing and hiding
     * the loading dialog, so the two stay paired.
     */
    private boolean isShowLoadding;

    /**
     * Every way out of the screen goes through here: success, failure, tapping the background and
     * the close icon. It hides the soft keyboard first if it is showing.
     */
    private void closedPage() {
        if (KeyboardUtils.isSoftInputVisible(getActivity())) {
            KeyboardUtils.hideSoftInput(getWindow());
        }
        finish();
    }

    /**
     * 发评论
     */
    private void sendCommentContent(final String content) {
        // Returns without closing the page, so the typed text stays in the field.
        if (!NetworkUtils.isConnected()) {
            showToastMsg("No network available now. Please check your network.");
            return;
        }

        ReaderParams params = new ReaderParams(this);
        params.putExtraParams("book_id", bookID);
        // Only chapter_id is skipped when empty; book_id, pid and ppid are always put in as they
        // came from the intent.
        if (!TextUtils.isEmpty(chapterID)) {
            params.putExtraParams("chapter_id", chapterID);
        }
        params.putExtraParams("content", content);
        params.putExtraParams("pid", pid);
        params.putExtraParams("ppid", ppid);
        String txt = params.generateParamsJson();
        if (isShowLoadding) showLoaddingDialog("");
        // The request runs on an IO thread and its result comes back on the main thread.
        // RxLife.as(this) binds the subscription to this activity's lifecycle.
        StoreApiLibUtils.getInstance().sendCommentContent(txt).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(RxLife.as(this)).subscribe(new BaseObserver<BaseResponse<CommentItemBean>>() {
            @Override
            protected void onSuccess(BaseResponse<CommentItemBean> response) {
                if (isShowLoadding) hideLoaddingDialog();
                if (response != null) {
                    CommentItemBean items = response.getData();
                    // The item posted on the event bus is built locally, with the fixed id "-10" and
                    // the sending flag set; the writer's name and avatar come from the returned data.
                    if (items != null) {
                        showToastMsg(getString(R.string.str_correct_success));
                        // A reply item also carries pid, ppid and reply_nickname, and it goes out
                        // under a different event name.
                        if (!isReplyComment()) {
                            CommentItemBean commentItemBean = new CommentItemBean();
                            commentItemBean.id = "-10";
                            commentItemBean.uid = Utils.getUID(getActivity());
                            commentItemBean.nickname = items.nickname;
                            commentItemBean.avatar = items.avatar;
                            commentItemBean.content = content;
                            // Seconds, not milliseconds: for example, 12,345 ms divided by 1000
                            // with integer division gives 12.
                            commentItemBean.time = System.currentTimeMillis() / 1000;
                            commentItemBean.isSendComment = true;

                            EventBusUtils.getInstanse().postEvent(new BookInfoMessage("message_add_comment", commentItemBean));
                        } else {
                            CommentItemBean commentItemBean = new CommentItemBean();
                            commentItemBean.id = "-10";
                            commentItemBean.pid = pid;
                            commentItemBean.ppid = ppid;
                            commentItemBean.uid = Utils.getUID(getActivity());
                            commentItemBean.nickname = items.nickname;
                            commentItemBean.avatar = items.avatar;
                            commentItemBean.content = content;
                            commentItemBean.time = System.currentTimeMillis() / 1000;
                            commentItemBean.isSendComment = true;
                            commentItemBean.reply_nickname = nickname;

                            EventBusUtils.getInstanse().postEvent(new BookInfoMessage("message_add_reply_comment", commentItemBean));
                        }
                        closedPage();
                    } else {
                        showToastMsg(getString(R.string.str_correct_failed));
                        closedPage();
                    }
                } else {
                    showToastMsg(getString(R.string.str_correct_failed));
                    closedPage();
                }
            }

            @Override
            protected void onFailed(Throwable e, String errorCode, String msg) {
                if (isShowLoadding) hideLoaddingDialog();
                showToastMsg(getString(R.string.str_correct_failed));
                closedPage();
            }
        });
    }

    /**
     * Example: pid null gives false, "0" gives false and "42" gives true.
     */
    private boolean isReplyComment() {
        if (TextUtils.isEmpty(pid) || TextUtils.equals("0", pid)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected boolean shouldHideNavBar() {
        return false;
    }

    @Override
    protected void onThemeChanged(int theme) {
        super.onThemeChanged(theme);
        // Uses the current theme from AppThemesUtils rather than the theme argument. Themes other
        // than 0, 3 and 4 keep the send icon from the layout.
        int appTheme = AppThemesUtils.getInstance().getAppTheme();
        if (appTheme == 0) {
            // setTextCursorDrawable(int) only exists from API 29, so older devices keep the
            // default cursor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                editText.setTextCursorDrawable(R.drawable.color_cursor_noveltells);
            }
            imageViewSend.setImageResource(R.mipmap.image_comment_send_noveltells);
        } else if (appTheme == 3) {
            imageViewSend.setImageResource(R.mipmap.image_comment_send_bounovel);
        } else if (appTheme == 4) {
            imageViewSend.setImageResource(R.mipmap.image_comment_send_readfun);
        }
    }

    @Override
    protected void onViewClicked(View v) {
        int viewId = v.getId();
        // Tapping the background closes the page; layout_click is also registered in afterInitData
        // but has no branch here, so clicks on it do nothing in this method.
        if (viewId == R.id.layout_root) {
            closedPage();
        } else if (viewId == R.id.image_closed) {
            closedPage();
        } else if (viewId == R.id.imageview_send) {
            // Trimmed first, so text made only of spaces counts as empty and shows the prompt
            // instead of sending.
            String txt = editText.getText().toString().trim();
            if (TextUtils.isEmpty(txt)) {
                showToastMsg(getString(R.string.str_comment_prompt));
                return;
            }
            sendCommentContent(txt);
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            bookID = getIntent().getStringExtra("book_id");
            chapterID = getIntent().getStringExtra("chapter_id");
            pid = getIntent().getStringExtra("pid");
            ppid = getIntent().getStringExtra("ppid");
            nickname = intent.getStringExtra("nickname");
            // Defaults to true when the extra is missing.
            isShowLoadding = intent.getBooleanExtra("show_loadding", true);
            // The hint only changes in reply mode; top-level comments keep the layout's hint.
            if (isReplyComment()) {
                editText.setHint("Reply " + nickname);
            }
        } else {
            // With no intent there are no ids to send with, so the screen closes at once.
            closedPage();
        }
    }

    @Override
    protected void initView() {
        SoftHideKeyBoardUtil.assistActivity(this);
        imageView = (ImageView) findViewById(R.id.image_closed);
        editText = (EditText) findViewById(R.id.edittext_correct);
        imageViewSend = (ImageView) findViewById(R.id.imageview_send);

        editText.setLongClickable(false);//关闭长按粘贴功能

        // Gives the text field focus from the start, ahead of the keyboard that onResume opens.
        editText.requestFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only when the keyboard is hidden; the 400 ms delay posted on the field lets the window
        // settle before the keyboard opens.
        if (!KeyboardUtils.isSoftInputVisible(SendCommentActivity.this)) {
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.showSoftInput();
                }
            }, 400);
        }
    }

    @Override
    protected boolean supportsStatusBarLightMode() {
        return false;
    }

    @Override
    protected int resolveLayout(int appTheme) {
        // Theme 0 or 1 gives the fornovel layout, 3 bounovel, 4 readfun, and any other value, such
        // as 2, the default layout.
        this.appTheme = appTheme;
        // Makes the status bar translucent before the layout is chosen.
        QMUIStatusBarHelper.translucent(getActivity());
        if (appTheme == 0 || appTheme == 1) {
            return R.layout.activity_send_comment_fornovel;
        } else if (appTheme == 3) {
            return R.layout.activity_send_comment_bounovel;
        } else if (appTheme == 4) {
            return R.layout.activity_send_comment_readfun;
        } else {
            return R.layout.activity_send_comment;
        }
    }

    @Override
    protected void afterInitData() {
        super.afterInitData();
        findViewById(R.id.layout_root).setOnClickListener(this);
        findViewById(R.id.layout_click).setOnClickListener(this);
        imageView.setOnClickListener(this);
        imageViewSend.setOnClickListener(this);
        // Returning false from onCreateActionMode stops the copy/paste selection menu from
        // appearing; together with setLongClickable(false) in initView this keeps the clipboard
        // menu away from the field.
        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
    }
}
