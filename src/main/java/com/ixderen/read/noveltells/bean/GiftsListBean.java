package com.ixderen.read.noveltells.bean;

import java.util.List;

/**
 * The gifts a reader can send for a book, the reader's coins and the book's fans.
 */
public class GiftsListBean {
    private int coins;
    private List<Gift> gift;
    private FansBean fans;

    public int getCoins() {
        return coins;
    }

    public List<Gift> getGift() {
        return gift;
    }

    public FansBean getFans() {
        return fans;
    }

    public static class Gift {
        private int id;
        private String name;
        private String cover;
        private int coins;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public int getCoins() {
            return coins;
        }
    }
}
