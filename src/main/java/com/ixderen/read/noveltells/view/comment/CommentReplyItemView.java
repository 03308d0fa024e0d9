package com.ixderen.read.noveltells.view.comment;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.CommentItemBean;
import com.ixderen.read.noveltells.presenter.CommentPresenter;
import com.ixderen.read.noveltells.utils.Utils;

import ixderen.read.lib_common.activity.BaseViewGroup;

/**
 * 评论回复项
 */
public class CommentReplyItemView extends BaseViewGroup {
    /**
     * Row for one reply; the whole row starts a reply, and the delete icon deletes it.
     */
    private TextView textViewName;
    private ImageView imageView;
    private CommentPresenter presenter;
    private CommentItemBean itemBean;
    private CommentReplyShowView showView;
    private int appTheme;

    private int textColor;
    private int textColorForNovel;

    public CommentReplyItemView(@NonNull Context context) {
        this(context, null);
    }

    public CommentReplyItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentReplyItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        // Records the theme for bindData. Only themes 2, 1 and 0 get styled text; for other themes
        // bindData leaves the text as it was.
        this.appTheme = appTheme;
        return R.layout.view_reply_item;
    }

    @Override
    protected void initViews() {
        // Resolved once here; bindData uses them for the secondary parts of the reply line.
        textColor = getResources().getColor(R.color.color_b9b9b9);
        textColorForNovel = getResources().getColor(R.color.color_808080);
    }

    @Override
    protected void bindViews(View view) {
        textViewName = (TextView)view.findViewById(R.id.textview_reply_name);
        imageView = view.findViewById(R.id.imageview_delete);
    }

    public void bindData(CommentItemBean bean) {
        if (bean == null) {
            return;
        }
        itemBean = bean;
        if (appTheme == 2) {
            SpanUtils.with(textViewName)
                    .append(bean.nickname).setForegroundColor(Color.WHITE)
                    .append(" reply ").setForegroundColor(textColor)
                    .append(bean.reply_nickname).setForegroundColor(Color.WHITE)
                    .append(" : ").setForegroundColor(textColor)
                    .append(bean.getContent()).setForegroundColor(textColor).create();
        } else if (appTheme == 1 || appTheme == 0) {
            SpanUtils.with(textViewName)
                    .append(bean.nickname).setForegroundColor(Color.BLACK)
                    .append(" reply ").setForegroundColor(textColorForNovel)
                    .append(bean.reply_nickname).setForegroundColor(Color.BLACK)
                    .append(" : ").setForegroundColor(textColorForNovel)
                    .append(bean.getContent()).setForegroundColor(textColorForNovel).create();
        }
        // Delete is offered only for the current user's own reply that is not a locally sent one.
        if (Utils.getUID(context).equals(bean.getUid()) && !bean.isSendComment) {
            imageView.setVisibility(VISIBLE);
        } else {
            imageView.setVisibility(GONE);
        }
    }

    @Override
    protected void setListeners() {
        // Row taps and delete-icon taps share one handler and are told apart by view id.
        setOnClickListener(this);
        imageView.setOnClickListener(this);
    }

    @Override
    protected void onViewClick2(View view) {
        if (presenter == null) {
            return;
        }
        if (itemBean == null) {
            return;
        }
        // Locally sent replies cannot be replied to or deleted yet.
        if (itemBean.isSendComment) {
            ToastUtils.showShort("Temporarily unavailable");
            return;
        }
        if (view.getId() == R.id.imageview_delete) {
            // showView must be set through setShowView before a delete tap; replies delete with
            // type 2.
            showView.showDeleteDialog(itemBean.id, 2);
        } else {
            // Unlike a top-level reply, this passes the reply's own id together with its ppid.
            presenter.sendComment(itemBean.id, itemBean.ppid, itemBean.nickname);
        }
    }

    public CommentItemBean getItemBean() {
        return this.itemBean;
    }

    public void setPresenter(CommentPresenter presenter) {
        this.presenter = presenter;
    }

    public void setShowView(CommentReplyShowView itemView) {
        this.showView = itemView;
    }
}
