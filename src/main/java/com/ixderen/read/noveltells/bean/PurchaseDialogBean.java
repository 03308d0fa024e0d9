/*
 * Carries the purchase dialog's data between Android components, both as Serializable and as
 * Parcelable. The scalar fields go into the Parcel as strings and ints. The three nested objects
 * are written with writeSerializable, which is why PayInfo, Items, SubscribeData and AdFreeRead
 * all implement Serializable. No setters exist, so the values come from deserialization and are
 * only read.
 */
package com.ixderen.read.noveltells.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the purchase dialog of a locked chapter shows: the price, the reader's balances (gold =
 * coins, silver = coupons), the ways to top up, the subscription and the free-by-ads offer.
 * can_read 1 means the chapter can be read already.
 */
public class PurchaseDialogBean implements Serializable, Parcelable {
    /**
     * The book and chapter ids tie the dialog to the locked chapter it was opened for.
     */
    private String book_id;
    private String chapter_id;
    private int book_flag_type;
    private int chapter_price;
    private int old_chapter_price;
    private int gold_remain;
    private int silver_remain;
    private int can_read;
    private int pack_buy;
    /**
     * pay_info is declared as an ArrayList rather than a List so that the field itself is
     * Serializable, as writeSerializable requires.
     */
    private ArrayList<PayInfo> pay_info;
    private SubscribeData subscribe_data;
    private AdFreeRead ad_free_read;

    /**
     * Reads in exactly the order writeToParcel writes: two strings, seven ints, then three
     * Serializable objects. A Parcel is read back by position, so a new field must be added at the
     * same place in both methods.
     */
    protected PurchaseDialogBean(Parcel in) {
        book_id = in.readString();
        chapter_id = in.readString();
        book_flag_type = in.readInt();
        chapter_price = in.readInt();
        old_chapter_price = in.readInt();
        gold_remain = in.readInt();
        silver_remain = in.readInt();
        can_read = in.readInt();
        pack_buy = in.readInt();
        // These casts are unchecked. A null that was written for a missing list or object reads
        // back as null.
        pay_info = (ArrayList<PayInfo>) in.readSerializable();
        subscribe_data = (SubscribeData) in.readSerializable();
        ad_free_read = (AdFreeRead) in.readSerializable();
    }

    /**
     * CREATOR is the field Android looks up by name to rebuild the object from a Parcel.
     */
    public static final Creator<PurchaseDialogBean> CREATOR = new Creator<PurchaseDialogBean>() {
        @Override
        public PurchaseDialogBean createFromParcel(Parcel in) {
            return new PurchaseDialogBean(in);
        }

        @Override
        public PurchaseDialogBean[] newArray(int size) {
            // Returns an array of nulls of the given size, as the Parcelable contract asks.
            return new PurchaseDialogBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(book_id);
        dest.writeString(chapter_id);
        dest.writeInt(book_flag_type);
        dest.writeInt(chapter_price);
        dest.writeInt(old_chapter_price);
        dest.writeInt(gold_remain);
        dest.writeInt(silver_remain);
        dest.writeInt(can_read);
        dest.writeInt(pack_buy);
        // Java serialization is carried inside the Parcel here, so every nested class must stay
        // Serializable, or this write throws at runtime.
        dest.writeSerializable(pay_info);
        dest.writeSerializable(subscribe_data);
        dest.writeSerializable(ad_free_read);
    }

    public String getBook_id() {
        return book_id;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public int getBook_flag_type() {
        return book_flag_type;
    }

    public int getChapter_price() {
        return chapter_price;
    }

    public int getOld_chapter_price() {
        return old_chapter_price;
    }

    public int getGold_remain() {
        return gold_remain;
    }

    public int getSilver_remain() {
        return silver_remain;
    }

    public int getCan_read() {
        return can_read;
    }

    public int getPack_buy() {
        return pack_buy;
    }

    public ArrayList<PayInfo> getPay_info() {
        return pay_info;
    }

    public SubscribeData getSubscribe_data() {
        return subscribe_data;
    }

    public AdFreeRead getAd_free_read() {
        return ad_free_read;
    }

    /**
     * One way to pay (pay_id 1 PayPal, 2 Google Play, 9 Stripe) and its goods.
     */
    public static class PayInfo implements Serializable {
        private int pay_id;
        private String pay_title;
        private int recommend;
        private String recommend_text;
        private List<Items> items;

        public int getPay_id() {
            return pay_id;
        }

        public String getPay_title() {
            return pay_title;
        }

        public int getRecommend() {
            return recommend;
        }

        public String getRecommend_text() {
            return recommend_text;
        }

        public List<Items> getItems() {
            return items;
        }

        public static class Items implements Serializable {
            private String goods_id;
            private String google_id;
            private String goods_name;
            private String goods_price;
            private String price;
            private String flag_txt;
            private String giving;

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoogle_id() {
                return google_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public String getPrice() {
                return price;
            }

            public String getFlag_txt() {
                return flag_txt;
            }

            public String getGiving() {
                return giving;
            }
        }
    }

    /**
     * SubscribeData keeps a can_read of its own, apart from the outer can_read, and each is read
     * through its own getter.
     */
    public static class SubscribeData implements Serializable {
        private int can_read;
        private int in_buy;
        private int readfun_show_ad;

        public int getCan_read() {
            return can_read;
        }

        public int getIn_buy() {
            return in_buy;
        }

        public int getReadfun_show_ad() {
            return readfun_show_ad;
        }
    }

    /**
     * Reading the chapter free by watching ads: ad_watch_num of ad_watch_count watched.
     */
    public static class AdFreeRead implements Serializable {
        private int btn;
        private int ad_watch_num;
        /**
         * For example, ad_watch_num 2 with ad_watch_count 5 leaves three more ads to watch.
         */
        private int ad_watch_count;

        public int getBtn() {
            return btn;
        }

        public int getAd_watch_num() {
            return ad_watch_num;
        }

        public int getAd_watch_count() {
            return ad_watch_count;
        }
    }
}
