/*
 * Data holder for a bulk purchase: a list of price tiers plus the user's remaining balances, kept
 * in two nested static types with plain getters and setters and no logic of their own.
 */
package com.ixderen.read.noveltells.newreader.bean;

import java.util.List;

public class BulkPurchaseBean {
    /**
     * Stays null until setPriceData is called; the getter hands back this same list reference, so
     * callers that change it change the bean's list.
     */
    private List<PriceData> priceData;
    private UserRemain user_remain;

    public List<PriceData> getPriceData() {
        return priceData;
    }

    public UserRemain getUser_remain() {
        return user_remain;
    }

    public void setPriceData(List<PriceData> priceData) {
        this.priceData = priceData;
    }

    public void setUser_remain(UserRemain user_remain) {
        this.user_remain = user_remain;
    }

    public static class PriceData {
        /**
         * The only numeric tier field; num, discount_ratio and total_price are held as strings, so
         * callers must parse them before doing arithmetic.
         */
        private int discount_price;
        private String discount_ratio;
        private String num;
        private String total_price;

        public int getDiscount_price() {
            return discount_price;
        }

        public String getDiscount_ratio() {
            return discount_ratio;
        }

        public String getNum() {
            return num;
        }

        public String getTotal_price() {
            return total_price;
        }

        public void setDiscount_price(int discount_price) {
            this.discount_price = discount_price;
        }

        public void setDiscount_ratio(String discount_ratio) {
            this.discount_ratio = discount_ratio;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }
    }

    public static class UserRemain {
        /**
         * All three balances are plain ints that read as 0 if never set; nothing here links
         * all_remain to the gold and silver values.
         */
        private int all_remain;
        private int gold_remain;
        private int silver_remain;

        public int getAll_remain() {
            return all_remain;
        }

        public int getGold_remain() {
            return gold_remain;
        }

        public int getSilver_remain() {
            return silver_remain;
        }

        public void setAll_remain(int all_remain) {
            this.all_remain = all_remain;
        }

        public void setGold_remain(int gold_remain) {
            this.gold_remain = gold_remain;
        }

        public void setSilver_remain(int silver_remain) {
            this.silver_remain = silver_remain;
        }
    }
}
