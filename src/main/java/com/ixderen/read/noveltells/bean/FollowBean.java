/*
 * Lists the followed authors, each with an id, name, avatar and counts of books and followers.
 */
package com.ixderen.read.noveltells.bean;

/**
 * The authors the reader follows.
 */
public class FollowBean {
    /**
     * java.util.List is named in full because the nested row type is also called List.
     */
    private java.util.List<List> list;

    public java.util.List<List> getList() {
        return list;
    }

    public static class List {
        private int id;
        private String username;
        private String avatar;
        private int book_num;
        private int follow_num;
        /**
         * selected is the only field with a setter, so it is the one state the app can change on a
         * row.
         */
        private boolean selected;

        public int getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getBook_num() {
            return book_num;
        }

        public int getFollow_num() {
            return follow_num;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
