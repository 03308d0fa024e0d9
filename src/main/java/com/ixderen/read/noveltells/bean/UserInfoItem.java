/*
 * Holds the signed-in user's profile as parsed, read only through getters: identity and token,
 * names, avatar, level, coin and coupon balances, a subscription block and the list of sign-in
 * methods with their bind state.
 */
package com.ixderen.read.noveltells.bean;

import java.util.List;

/**
 * The signed-in user: token, id, balances (gold = coins, silver = coupons) and subscription.
 */
public class UserInfoItem {
    private String user_token;
    private int uid;
    private String nickname;
    private String old_nickname;
    private String avatar;
    private String user_level;
    /**
     * Whole numbers here, while TaskCenterBean.UserInfo carries the same balances as strings.
     */
    private int goldRemain;
    private int silverRemain;
    private int userGuide2userCenter;
    private Subscribe subscribe;
    private List<BindListBean> bind_list;

    public String getUser_token() {
        return user_token;
    }

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOld_nickname() {
        return old_nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUser_level() {
        return user_level;
    }

    public int getGoldRemain() {
        return goldRemain;
    }

    public int getSilverRemain() {
        return silverRemain;
    }

    public int getUserGuide2userCenter() {
        return userGuide2userCenter;
    }

    public Subscribe getSubscribe() {
        return subscribe;
    }

    public List<BindListBean> getBind_list() {
        return bind_list;
    }

    /**
     * Subscription state: user_vip and is_show are ints and end_time a string, returned as given;
     * nothing here converts or checks them.
     */
    public static class Subscribe {
        private int user_vip;
        private int is_show;
        private String end_time;

        public int getUser_vip() {
            return user_vip;
        }

        public int getIs_show() {
            return is_show;
        }

        public String getEnd_time() {
            return end_time;
        }
    }

    /**
     * One sign-in method the account can bind; status 1 means bound.
     */
    public static class BindListBean {
        /**
         * action and label are plain strings returned as parsed; only status carries a meaning
         * stated above.
         */
        private String action;
        private String label;
        private int status;

        public String getAction() {
            return action;
        }

        public String getLabel() {
            return label;
        }

        public int getStatus() {
            return status;
        }
    }
}
