package com.ixderen.read.noveltells.bean;

import java.util.ArrayList;

/**
 * The search page before a search: hot words and recommended books.
 */
public class SerachItem {
    private ArrayList<HotWord> hot_word;
    private ArrayList<SearchItem> list;

    public ArrayList<HotWord> getHot_word() {
        return hot_word;
    }

    public ArrayList<SearchItem> getList() {
        return list;
    }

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
