package com.ixderen.read.noveltells.bean;

/**
 * An author's page: the author's books.
 */
public class AuthorInfoBean {

    public static class BookList {

        public static class List {
            private String name;
            private String cover;
            private String description;
            private String hot_num;
            private String flag;
            private int flag_type;

            public String getName() {
                return name;
            }

            public String getCover() {
                return cover;
            }

            public String getDescription() {
                return description;
            }

            public String getHot_num() {
                return hot_num;
            }

            public String getFlag() {
                return flag;
            }

            public int getFlag_type() {
                return flag_type;
            }
        }
    }
}
