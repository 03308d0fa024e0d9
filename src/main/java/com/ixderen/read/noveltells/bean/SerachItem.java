package com.ixderen.read.noveltells.bean;

/**
 * The search page before a search: hot words and recommended books.
 */
public class SerachItem {

    /**
     * hotsign 1 marks a hot word.
     */
    public static class HotWord {
        private String id;
        private String keyword;
        private int hotsign;

        public String getId() {
            return id;
        }

        public String getKeyword() {
            return keyword;
        }

        public int getHotsign() {
            return hotsign;
        }
    }
}
