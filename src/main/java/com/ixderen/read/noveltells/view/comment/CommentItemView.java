/*
 * Renders one comment either as a compact card (viewMode 1) or as a full-width row that can also
 * list its replies (viewMode 2), with like, reply and delete controls. getThemeLayoutRes records
 * the theme and picks the layout, and bindViews finds the child views and builds the delete
 * confirmation dialog. The viewMode constructor then reshapes the layout params using that
 * recorded theme. bindData fills the views and decides which action controls show. Clicks reach
 * onViewClick2, which forwards likes, replies and deletions to the CommentPresenter given through
 * setPresenter; until it is set, clicks do nothing.
 */
package com.ixderen.read.noveltells.view.comment;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.TimeUtils;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.CommentItemBean;
import com.ixderen.read.noveltells.presenter.CommentPresenter;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.utils.Utils;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.ixderen.read.noveltells.view.common.BaseAlertDialog;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

/**
 * 评论项
 */
public class CommentItemView extends BaseViewGroup {
    /**
     * The fields set from getThemeLayoutRes and bindViews have no initializers. If the superclass
     * constructor invokes those callbacks, an initializer here would overwrite their values after
     * super returns.
     */
    private ImageView imageView;
    private TextView textViewName;
    private TextView textViewContent;
    private TextView textViewTime;
    private TextView textViewZan;
    private ImageView imageViewZan;
    private ConstraintLayout layoutReply;
    private ConstraintLayout layoutThums;
    private ConstraintLayout layoutDelete;
    private CommentItemBean bean;
    private CommentPresenter presenter;
    private BaseAlertDialog dialog;
    private CommentReplyShowView replyShowView;
    private int viewMode = 1;// 1: compact card without replies, 2: full item with replies
    /**
     * Local like counter, seeded from bean.like_num in bindData and stepped by updateLikeStatus on
     * each tap. It is never written back to the bean.
     */
    private int likeNum;
    /**
     * Theme recorded in getThemeLayoutRes and read later by modifyViewLayoutParams and
     * setAppTheme.
     */
    private int appTheme;

    /**
     * viewMode is assigned only after this(context, null) returns, so anything that runs during
     * superclass construction sees 0 (the initializer to 1 runs only after super returns). Layout
     * params are adjusted here, afterwards; a viewMode other than 1 or 2 leaves them unchanged.
     */
    public CommentItemView(@NonNull Context context, int viewMode) {
        this(context, null);
        this.viewMode = viewMode;
        modifyViewLayoutParams();
    }

    private void modifyViewLayoutParams() {
        if (viewMode == 1) {
            // The compact card is fixed at 280dp wide with a 10dp left margin, and its content is
            // cut to two lines ending in an ellipsis.
            int i = (int)DimensionPixelUtil.dip2px(context, 280);
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(i, ViewGroup.LayoutParams.WRAP_CONTENT);
            int margin = (int)DimensionPixelUtil.dip2px(context, 10);
            layoutParams.leftMargin = margin;
            setLayoutParams(layoutParams);
            textViewContent.setLines(2);
            textViewContent.setEllipsize(TextUtils.TruncateAt.END);
            replyShowView.setVisibility(GONE);
            setBackgroundResource(R.drawable.bg_3c3c3c_8);
            // Re-anchors the left edge of the content and time text to the avatar's left edge.
            ConstraintLayout.LayoutParams lp1 = (ConstraintLayout.LayoutParams)textViewContent.getLayoutParams();
            lp1.leftToLeft = R.id.imageview_photo;
            textViewContent.setLayoutParams(lp1);

            ConstraintLayout.LayoutParams lp2 = (ConstraintLayout.LayoutParams)textViewTime.getLayoutParams();
            lp2.leftToLeft = R.id.imageview_photo;
            textViewTime.setLayoutParams(lp2);

            int padding = (int)DimensionPixelUtil.dip2px(context, 10);
            setPadding(padding, padding, padding, padding);
        } else if (viewMode == 2) {
            // The full item fills the parent width. Theme 2 gets a rounded dark background with
            // 16dp side margins and a 10dp top margin, and themes 0 and 1 get white with an 8dp
            // bottom margin. Any other theme keeps zero margins and the layout's own background.
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            int sideMargin = (int)DimensionPixelUtil.dip2px(context, 16);
            int topMargin = (int)DimensionPixelUtil.dip2px(context, 10);
            if (appTheme == 2) {
                setBackgroundResource(R.drawable.bg_2a2c33_10);
                layoutParams.leftMargin = sideMargin;
                layoutParams.rightMargin = sideMargin;
                layoutParams.topMargin = topMargin;
            } else if (appTheme == 1 || appTheme == 0) {
                setBackgroundColor(Color.WHITE);
                layoutParams.bottomMargin = (int)DimensionPixelUtil.dip2px(context, 8);
            }
            setLayoutParams(layoutParams);
            textViewContent.setMinLines(2);
            int padding = (int)DimensionPixelUtil.dip2px(context, 10);
            int rightPadding = (int)DimensionPixelUtil.dip2px(context, 16);
            setPadding(padding, padding, rightPadding, padding);
        }
    }

    /**
     * Only themes 3 and 4 swap the thumbs-up drawable; every other theme keeps the one from the
     * layout. This needs imageViewZan bound and appTheme already recorded.
     */
    private void setAppTheme() {
        if (appTheme == 3) {
            imageViewZan.setImageResource(R.drawable.selector_comment_thumbs_bounovel);
        } else if (appTheme == 4) {
            imageViewZan.setImageResource(R.drawable.selector_comment_thumbs_readfun);
        }
    }

    public CommentItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        // Any theme other than 0 or 1 falls through to view_comment_item, the same layout theme 2
        // uses.
        if (appTheme == 2) {
            return R.layout.view_comment_item;
        } else if (appTheme == 1 || appTheme == 0) {
            return R.layout.view_comment_item_fornovel;
        }
        return R.layout.view_comment_item;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void bindViews(View view) {
        imageView = view.findViewById(R.id.imageview_photo);
        textViewName = view.findViewById(R.id.textview_name);
        textViewContent = view.findViewById(R.id.textview_content);
        textViewTime = view.findViewById(R.id.textview_time);
        layoutReply = view.findViewById(R.id.layout_reply);
        layoutThums = view.findViewById(R.id.layout_zan);
        layoutDelete = view.findViewById(R.id.layout_delete);
        imageViewZan = view.findViewById(R.id.imageview_zan);
        textViewZan = view.findViewById(R.id.textview_zan);
        replyShowView = view.findViewById(R.id.reply_view);
        // The dialog is built once per view. Its confirm handler reads viewMode, presenter and
        // bean only when tapped, so it deletes whatever bean is bound at that moment. The delete
        // type is 1 for a full item (mode 2) and 0 otherwise.
        dialog = new BaseAlertDialog(context, 2, "Tips",
                "Are you sure to delete the comment?", new BaseAlertDialog.OnListener() {
            @Override
            public void onConfirm() {
                int deleteType = viewMode == 2 ? 1 : 0;
                presenter.delete(bean.id, deleteType);
            }

            @Override
            public void onCacel() {

            }
        });
        setAppTheme();
    }

    public void bindData(CommentItemBean bean) {
        this.bean = bean;
        if (StringUtil.isNotEmpty(bean.getAvatar())) {
            GlideImageLoader.setHeadImage(context, bean.getAvatar(), imageView);
        } else {
            // The default head follows the global theme from AppThemesUtils, not the appTheme
            // field. Theme 1 has its own icon, themes 2 to 4 share one, and any other theme gets
            // the generic icon.
            int themes = AppThemesUtils.getInstance().getAppTheme();
            if (themes == 1) {
                imageView.setImageResource(R.mipmap.icon_def_head_fornovel);
            } else if (themes == 2 || themes == 4 || themes == 3){
                imageView.setImageResource(R.mipmap.icon_def_head_heynovel);
            }else {
                imageView.setImageResource(R.mipmap.icon_def_head);
            }
        }
        textViewName.setText(bean.getNickname());
        textViewContent.setText(bean.getContent());
        // The bean time is multiplied by 1000 to get milliseconds, and the long literal keeps that
        // multiplication in long arithmetic; for example, 1700000000 becomes 1700000000000 before
        // formatting.
        String time = TimeUtils.millis2String(bean.getTime() * 1000L, "yyyy-MM-dd HH:mm");
        textViewTime.setText(time);
        if (bean.like_status == 1) {
            imageViewZan.setSelected(true);
        } else {
            imageViewZan.setSelected(false);
        }
        likeNum = bean.like_num;
        textViewZan.setText(bean.getLikeNum());
        // Comments flagged isSendComment get no action controls at all.
        if (bean.isSendComment) {
            layoutDelete.setVisibility(GONE);
            layoutThums.setVisibility(GONE);
            layoutReply.setVisibility(GONE);
        } else {
            String uid = Utils.getUID(context);
            // Compact cards and popular comments show likes, plus delete for the author. Ordinary
            // comments in mode 2 show likes plus either delete (for the author) or reply (for
            // anyone else), never both.
            if (viewMode == 1) {
                layoutThums.setVisibility(VISIBLE);
                layoutReply.setVisibility(GONE);
                if (uid.equals(bean.getUid())) {
                    layoutDelete.setVisibility(VISIBLE);
                } else {
                    layoutDelete.setVisibility(GONE);
                }
            } else {
                if (bean.isPopular()) {
                    layoutThums.setVisibility(VISIBLE);
                    layoutReply.setVisibility(GONE);
                    if (uid.equals(bean.getUid())) {
                        layoutDelete.setVisibility(VISIBLE);
                    } else {
                        layoutDelete.setVisibility(GONE);
                    }
                } else {
                    layoutThums.setVisibility(VISIBLE);
                    if (uid.equals(bean.getUid())) {
                        layoutReply.setVisibility(GONE);
                        layoutDelete.setVisibility(VISIBLE);
                    } else {
                        layoutDelete.setVisibility(GONE);
                        layoutReply.setVisibility(VISIBLE);
                    }
                }
                // Only mode 2 adjusts the thumbs margin, and it does so after the other two
                // controls' visibility is final.
                setLayoutThumsParams();
            }
        }
        // replyShowView is managed here only in mode 2; mode 1 hid it once in
        // modifyViewLayoutParams. It is handed the presenter before its data.
        if (viewMode == 2) {
            if (bean.isContailReply()) {
                replyShowView.setPresenter(presenter);
                replyShowView.bindData(bean.id, bean.getChild(), bean.getCount_reply());
                replyShowView.setVisibility(VISIBLE);
            } else {
                replyShowView.setVisibility(GONE);
            }
        }
    }

    /**
     * goneRightMargin is the margin ConstraintLayout applies only when the view that layoutThums'
     * right side is constrained to is GONE. It becomes 14dp when reply or delete is visible and 0
     * when both are hidden.
     */
    private void setLayoutThumsParams() {
        boolean flag = layoutReply.getVisibility() == VISIBLE
                || layoutDelete.getVisibility() == VISIBLE;
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams)layoutThums.getLayoutParams();
        if (flag) {
            lp.goneRightMargin = (int)DimensionPixelUtil.dip2px(context, 14);
        } else {
            lp.goneRightMargin = 0;
        }
        layoutThums.setLayoutParams(lp);
    }

    @Override
    protected void setListeners() {
        layoutReply.setOnClickListener(this);
        layoutThums.setOnClickListener(this);
        layoutDelete.setOnClickListener(this);
    }

    @Override
    protected void onViewClick2(View view) {
        // Clicks that arrive before setPresenter or bindData are ignored.
        if (presenter == null || bean == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.layout_reply) {
            // A top-level comment passes its own id in both id positions.
            presenter.sendComment(bean.id, bean.id, bean.nickname);
        } else if (id == R.id.layout_zan) {
            // The like is optimistic: the bean flag is toggled and the UI updated at once, without
            // waiting for the presenter.
            bean.changeLikeStatus();
            presenter.like(bean.id, bean.getLike_status());
            updateLikeStatus();
        } else if (id == R.id.layout_delete) {
            // The isShowing check keeps repeated taps from calling show again while the dialog is
            // already up.
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Example: like_num is 5 and the comment is unliked. A tap toggles like_status to 1 and shows
     * 6, and a second tap toggles it back and shows 5. Because the count lives only in likeNum,
     * rebinding resets it to bean.like_num.
     */
    private void updateLikeStatus() {
        if (bean.like_status == 1) {
            ++likeNum;
            textViewZan.setText(likeNum + "");
            imageViewZan.setSelected(true);
        } else {
            --likeNum;
            textViewZan.setText(likeNum + "");
            imageViewZan.setSelected(false);
        }
    }

    public void setPresenter(CommentPresenter presenter) {
        this.presenter = presenter;
    }
}
