/*
 * Holds the story categories as a list read only through getters; each entry carries an id string,
 * a display name and a cover. Nothing here assigns the fields, so they stay null until
 * deserialization fills them.
 */
package com.ixderen.read.noveltells.book.been;

import java.util.List;

/**
 * The story categories shown as tabs of the category list.
 */
public class StoriescateBean {
    private List<CategoryListDTO> category_list;

    public List<CategoryListDTO> getCategory_list() {
        return category_list;
    }

    public static class CategoryListDTO {
        private String cat;
        private String cat_name;
        private String cover;

        public String getCat() {
            return cat;
        }

        public String getCat_name() {
            return cat_name;
        }

        public String getCover() {
            return cover;
        }
    }
}
