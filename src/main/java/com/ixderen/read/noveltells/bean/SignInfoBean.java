package com.ixderen.read.noveltells.bean;

import java.util.List;

/**
 * The daily check-in: whether signed today (sign_status 1), days in a row, the week's days and
 * the watch-an-ad bonus (ad_play_status 1 = watched, ad_reward_status "0" = not yet claimed).
 */
public class SignInfoBean {
    private int sign_status;
    private int sign_days;
    private List<SignDay> sign_day;
    private int ad_play_status;
    private String ad_reward_status;
    private String coupons;

    public int getSign_status() {
        return sign_status;
    }

    public int getSign_days() {
        return sign_days;
    }

    public List<SignDay> getSign_day() {
        return sign_day;
    }

    public int getAd_play_status() {
        return ad_play_status;
    }

    public String getAd_reward_status() {
        return ad_reward_status;
    }

    public String getCoupons() {
        return coupons;
    }

    /**
     * is_sign 1 = signed, 2 = today, to sign.
     */
    public static class SignDay {
        private int day;
        private int is_sign;

        public int getDay() {
            return day;
        }

        public int getIs_sign() {
            return is_sign;
        }
    }
}
