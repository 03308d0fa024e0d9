/*
 * Wraps a page of feedback in DataDTO. The outer class has no fields of its own, so the page is
 * read through the nested type.
 */
package com.ixderen.read.noveltells.bean;

import java.util.List;

/**
 * The reader's feedback posts with the replies, one page in DataDTO.
 */
public class FeedbackListBean {

    public static class DataDTO {
        private List<ListDTO> list;
        /**
         * current_page and total_page let the caller tell whether to load another page.
         */
        private int current_page;
        private int total_page;

        public List<ListDTO> getList() {
            return list;
        }

        public int getCurrent_page() {
            return current_page;
        }

        public int getTotal_page() {
            return total_page;
        }

        public static class ListDTO {
            private String created_at;
            private String content;
            private String reply;

            public String getCreated_at() {
                return created_at;
            }

            public String getContent() {
                return content;
            }

            public String getReply() {
                return reply;
            }
        }
    }
}
