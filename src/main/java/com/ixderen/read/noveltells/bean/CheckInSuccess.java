package com.ixderen.read.noveltells.bean;

/**
 * The result of a daily check-in: the coupons given and whether it was the first.
 */
public class CheckInSuccess {
    public String coupons;
    private boolean first_Sign;

    public boolean isFirst_Sign() {
        return first_Sign;
    }
}
