/*
 * Pairs a page of the fan ranking with the reader's own entry. Ranking holds the rows and the
 * paging numbers, and each row keeps its nickname, avatar, score and listorder as strings, as
 * sent. User gives the reader's nickname, avatar and a ready-made text.
 */
package com.ixderen.read.noveltells.bean;

/**
 * One page of a book's fan ranking and the reader's own place.
 */
public class FansListBean {
    private Ranking ranking;
    private User user;

    public Ranking getRanking() {
        return ranking;
    }

    public User getUser() {
        return user;
    }

    public static class Ranking {
        /**
         * java.util.List is spelled out in full because the nested row class is itself called
         * List.
         */
        private java.util.List<List> list;
        private int current_page;
        private int total_page;

        public java.util.List<List> getList() {
            return list;
        }

        public int getCurrent_page() {
            return current_page;
        }

        public int getTotal_page() {
            return total_page;
        }

        public static class List {
            private String nickname;
            private String avatar;
            private String score;
            private String listorder;

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getScore() {
                return score;
            }

            public String getListorder() {
                return listorder;
            }
        }
    }

    public static class User {
        private String nickname;
        private String avatar;
        private String text;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getText() {
            return text;
        }
    }
}
