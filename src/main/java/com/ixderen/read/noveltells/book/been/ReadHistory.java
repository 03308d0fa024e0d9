/*
 * Holds the server's reading history list and reports reading progress: addReadHistory packs
 * book_id and chapter_id into ReaderParams and posts them as JSON through HttpUtils. Each
 * ReadHistoryBook carries one history entry plus a local selected flag that is changed only
 * through its setter.
 */
package com.ixderen.read.noveltells.book.been;

import android.app.Activity;

import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.utils.HttpUtils;

import java.util.List;

/**
 * The reading history from the server. addReadHistory reports the chapter being read so the
 * server can list it.
 */
public class ReadHistory {
    private List<ReadHistoryBook> list;

    public List<ReadHistoryBook> getList() {
        return list;
    }

    public static void addReadHistory(boolean showLoading, Activity activity, String book_id, String chapter_id) {
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("book_id", book_id);
        params.putExtraParams("chapter_id", chapter_id);
        // Both callbacks are empty, so the response and any error are dropped and callers learn
        // nothing of the outcome; showLoading is passed to HttpUtils unchanged.
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader-service.example/user/add-read-log", params.generateParamsJson(), showLoading, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
            }

            @Override
            public void onErrorResponse(String error) {
            }
        });
    }

    public static class ReadHistoryBook {
        /**
         * chapter_id is public and read directly, unlike the other entry fields.
         */
        public String chapter_id;
        private String book_id;
        private String name;
        private String cover;
        private String author;
        private String description;
        private String flag;
        private int flag_type;
        private String last_chapter_time;
        private String log_id;
        /**
         * Local state changed through setSelected; nothing else in this class sets it.
         */
        private boolean selected;

        public String getBook_id() {
            return book_id;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public String getAuthor() {
            return author;
        }

        public String getDescription() {
            return description;
        }

        public String getFlag() {
            return flag;
        }

        public int getFlag_type() {
            return flag_type;
        }

        public String getLast_chapter_time() {
            return last_chapter_time;
        }

        public String getLog_id() {
            return log_id;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
