/*
 * Carries the top-up page as parsed data: the pack flag, a flat list of goods, and the pay
 * methods, each with its own goods. Only the pay-method types implement Parcelable, so a PayInfo
 * list can go into a Bundle or Intent while the top-level Items cannot. A PayInfo is rebuilt from
 * a Parcel by its CREATOR, which reads the fields in the same order writeToParcel wrote them, and
 * its goods list is read through the nested Items.CREATOR.
 */
package com.ixderen.read.noveltells.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The top-up page: the coin packs and the ways to pay. pack_buy 1 means the coins pack was
 * bought already.
 */
public class RechargeItem {
    private int pack_buy;
    /**
     * Holds the top-level Items type, not PayInfo.Items; the two differ, with flag_txt and giving
     * here and price there.
     */
    private List<Items> items;
    private ArrayList<PayInfo> pay_info;

    public int getPack_buy() {
        return pack_buy;
    }

    public List<Items> getItems() {
        return items;
    }

    public ArrayList<PayInfo> getPay_info() {
        return pay_info;
    }

    /**
     * Goods listed outside any pay method; it has getters only, so its values come from parsing.
     */
    public static class Items {
        private String goods_id;
        private String google_id;
        private String goods_name;
        private String goods_price;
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

        public String getFlag_txt() {
            return flag_txt;
        }

        public String getGiving() {
            return giving;
        }
    }

    /**
     * One way to pay (pay_id 1 PayPal, 2 Google Play, 9 Stripe) and its goods.
     */
    public static class PayInfo implements Parcelable {
        private int pay_id;
        private String pay_title;
        private int recommend;
        private String recommend_text;
        /**
         * Resolves to PayInfo.Items, the nested Parcelable type, because that inner name shadows
         * RechargeItem.Items inside PayInfo.
         */
        private List<Items> items;

        /**
         * Reads in the exact order writeToParcel writes: int, string, int, string, typed list.
         * Swapping two reads would shift every later value, e.g. pay_title would receive what was
         * written as recommend_text.
         */
        protected PayInfo(Parcel in) {
            pay_id = in.readInt();
            pay_title = in.readString();
            recommend = in.readInt();
            recommend_text = in.readString();
            // createTypedArrayList needs the element CREATOR to build each Items back from the
            // parcel.
            items = in.createTypedArrayList(Items.CREATOR);
        }

        public static final Creator<PayInfo> CREATOR = new Creator<PayInfo>() {
            @Override
            public PayInfo createFromParcel(Parcel in) {
                return new PayInfo(in);
            }

            @Override
            public PayInfo[] newArray(int size) {
                return new PayInfo[size];
            }
        };

        /**
         * 0 because nothing written here is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(pay_id);
            dest.writeString(pay_title);
            dest.writeInt(recommend);
            dest.writeString(recommend_text);
            // writeTypedList calls each element's writeToParcel; a null list is written as a
            // marker, so createTypedArrayList gives back null.
            dest.writeTypedList(items);
        }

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

        public static class Items implements Parcelable {
            private String goods_id;
            private String google_id;
            private String goods_name;
            private String goods_price;
            private String price;

            /**
             * Field order must match writeToParcel below: five strings, from goods_id to price.
             */
            protected Items(Parcel in) {
                goods_id = in.readString();
                google_id = in.readString();
                goods_name = in.readString();
                goods_price = in.readString();
                price = in.readString();
            }

            public static final Creator<Items> CREATOR = new Creator<Items>() {
                @Override
                public Items createFromParcel(Parcel in) {
                    return new Items(in);
                }

                @Override
                public Items[] newArray(int size) {
                    return new Items[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(goods_id);
                dest.writeString(google_id);
                dest.writeString(goods_name);
                dest.writeString(goods_price);
                dest.writeString(price);
            }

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
        }
    }
}
