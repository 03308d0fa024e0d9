package com.ixderen.read.noveltells.bean;

import java.io.Serializable;
import java.util.List;

/**
 * What the reader gets on closing a book: books to recommend, the tags a correction can carry,
 * the VIP state and whether the task pop may show.
 */
public class BookFinishTipBean {
    private int is_vip;
    private int show_pop_task;
    private List<BookItems> book_items;
    private List<RecoverTag> recover_tag;

    public int getIs_vip() {
        return is_vip;
    }

    public int getShow_pop_task() {
        return show_pop_task;
    }

    public List<BookItems> getBook_items() {
        return book_items;
    }

    public List<RecoverTag> getRecover_tag() {
        return recover_tag;
    }

    public static class BookItems {
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class RecoverTag implements Serializable {
        private String tag_name;
        private boolean selected;

        public String getTag_name() {
            return tag_name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
