package com.ixderen.read.noveltells.bean;

/**
 * One subscription plan: price per sub_title period, coins (goods_name), coupons given per day
 * and the free trial in days.
 */
public class MonthDetailBean {
    private String goods_id;
    private String google_id;
    private String sub_title;
    private String goods_name;
    private String goods_price;
    private String giving;
    private int free_trial;

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoogle_id() {
        return google_id;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGiving() {
        return giving;
    }

    public int getFree_trial() {
        return free_trial;
    }
}
