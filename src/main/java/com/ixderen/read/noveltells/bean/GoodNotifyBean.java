package com.ixderen.read.noveltells.bean;

/**
 * The balances after a Google Play purchase has been credited.
 */
public class GoodNotifyBean {
    private int gold_remain;
    private int silver_remain;

    public int getGold_remain() {
        return gold_remain;
    }

    public int getSilver_remain() {
        return silver_remain;
    }
}
