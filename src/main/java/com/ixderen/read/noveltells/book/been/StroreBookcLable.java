/*
 * Holds one store section: a recommend id, a label, a numeric style and its books, plus a sale
 * type and an expiry time that only have getters. The nested Book implements both Serializable and
 * Parcelable, so it can go into a Bundle either way. Its Parcel constructor and writeToParcel walk
 * the same ten fields in the same order, which keeps a parcel written by one readable by the
 * other.
 */
package com.ixderen.read.noveltells.book.been;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One store section: its label, layout style and books.
 */
public class StroreBookcLable {
    public String recommend_id;
    public String label;
    public int style;
    public ArrayList<Book> list;
    /**
     * Private with only getters, so sale_type and expire_time are filled by deserialization or
     * reflection, never by a setter here.
     */
    private int sale_type;
    private long expire_time;

    public int getSale_type() {
        return sale_type;
    }

    public long getExpire_time() {
        return expire_time;
    }

    public static class Book implements Serializable, Parcelable {
        public String book_id;
        public String name;
        public String cover;
        public String author;
        public String flag;
        /**
         * BookImagAdapter shows the badge only for values 1 and 2, and picks a different
         * background for 2.
         */
        public int flag_type;
        public String description;
        public String hot_num;
        /**
         * cid and title have getters but no setters, so outside deserialization only the Parcel
         * constructor sets them.
         */
        private String cid;
        private String title;

        public Book() {
        }

        /**
         * Reads must match writeToParcel one for one, with flag_type the one int in sixth place.
         * Swapping or dropping a line on either side shifts every later field and misreads it.
         */
        protected Book(Parcel in) {
            book_id = in.readString();
            name = in.readString();
            cover = in.readString();
            author = in.readString();
            flag = in.readString();
            flag_type = in.readInt();
            description = in.readString();
            hot_num = in.readString();
            cid = in.readString();
            title = in.readString();
        }

        /**
         * Parcelable requires this static CREATOR so the platform can rebuild a Book, or an array
         * of them, from a Parcel.
         */
        public static final Creator<Book> CREATOR = new Creator<Book>() {
            @Override
            public Book createFromParcel(Parcel in) {
                return new Book(in);
            }

            @Override
            public Book[] newArray(int size) {
                return new Book[size];
            }
        };

        /**
         * 0 means the parcel holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(book_id);
            dest.writeString(name);
            dest.writeString(cover);
            dest.writeString(author);
            dest.writeString(flag);
            dest.writeInt(flag_type);
            dest.writeString(description);
            dest.writeString(hot_num);
            dest.writeString(cid);
            dest.writeString(title);
        }

        public String getBook_id() {
            return book_id;
        }

        public void setBook_id(String book_id) {
            this.book_id = book_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public int getFlag_type() {
            return flag_type;
        }

        public void setFlag_type(int flag_type) {
            this.flag_type = flag_type;
        }

        public String getDescription() {
            return description;
        }

        public String getHot_num() {
            return hot_num;
        }

        public String getCid() {
            return cid;
        }

        public String getTitle() {
            return title;
        }
    }
}
