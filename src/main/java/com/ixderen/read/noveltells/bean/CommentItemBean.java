/*
 * Holds one comment, and in child the replies shown under it. The like state lives on the object,
 * so a like can be toggled locally.
 */
package com.ixderen.read.noveltells.bean;

import java.util.List;

/**
 * One comment, with its replies. time is in seconds; like_status 1 means liked by the reader.
 * pid is the comment replied to and ppid its top-level comment.
 */
public class CommentItemBean {
    public String id;
    public String uid;
    public String nickname;
    public String avatar;
    public String content;
    public long time;
    public String pid;
    public String ppid;
    public String reply_nickname;
    public int like_status;
    public int like_num;
    public boolean isSendComment;
    private List<CommentItemBean> child;
    private int count_reply;
    private boolean popular;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public int getLike_status() {
        return like_status;
    }

    /**
     * The count is returned as text for display, and changeLikeStatus does not change it.
     */
    public String getLikeNum() {
        return String.valueOf(like_num);
    }

    public void changeLikeStatus() {
        // Flips between 1 and 0, and any other value becomes 1.
        like_status = like_status == 1 ? 0 : 1;
    }

    public List<CommentItemBean> getChild() {
        return child;
    }

    public int getCount_reply() {
        return count_reply;
    }

    /**
     * False for a null or an empty child list.
     */
    public boolean isContailReply() {
        return child != null && child.size() > 0;
    }

    public boolean isPopular() {
        return popular;
    }

    public void setPopular(boolean popular) {
        this.popular = popular;
    }
}
