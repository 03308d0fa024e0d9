package com.ixderen.read.noveltells.bean;

/**
 * The subscription plans on offer.
 */
public class SubscribeInfoBean {

    public static class SubscribeDetailInfoBean {
        private String sub_title;
        private String content_label;
        private String free_label;

        public String getSub_title() {
            return sub_title;
        }

        public String getContent_label() {
            return content_label;
        }

        public String getFree_label() {
            return free_label;
        }
    }
}
