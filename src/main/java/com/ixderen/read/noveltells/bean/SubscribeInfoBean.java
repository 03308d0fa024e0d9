/*
 * Declares the data of one subscription plan as a nested type with getters only, so its values
 * come from parsing a response: titles and labels to show, plus the goods and store ids.
 */
package com.ixderen.read.noveltells.bean;

/**
 * The subscription plans on offer.
 */
public class SubscribeInfoBean {

    public static class SubscribeDetailInfoBean {
        private String sub_title;
        private String content_label;
        private String free_label;
        private String goods_id;
        private String google_id;
        private String price;

        public String getSub_title() {
            return sub_title;
        }

        public String getContent_label() {
            return content_label;
        }

        public String getFree_label() {
            return free_label;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoogle_id() {
            return google_id;
        }

        public String getPrice() {
            return price;
        }
    }
}
