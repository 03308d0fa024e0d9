/*
 * Holds app-wide settings in one lazily created shared instance: sign-in data, a task-center popup
 * flag, and a SystemSetting object whose int flags use 1 for yes and 2 for no. The helper methods
 * read those flags through getInstance(), not through this object. They use them to decide how a
 * book tap is handled, how many read-finish popups to show, and whether purchase events go to
 * Facebook. jumpToBookinfoOrRead either starts NewBookInfoActivity with the tapped list, or builds
 * a BaseBook from the local LitePal record and hands it to ChapterManager. Replacing the settings
 * object with setSystemSettings changes what every helper returns from then on.
 */
package com.ixderen.read.noveltells.utils;

import android.content.Context;
import android.content.Intent;

import com.ixderen.read.noveltells.book.bookinfo.NewBookInfoActivity;
import com.ixderen.read.noveltells.bean.SignInfoBean;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;

import java.util.ArrayList;

import org.litepal.LitePal;

/**
 * 其他设置
 */
public class SystemSettingUtis {

    /**
     * The is... helpers compare a flag with 1 using ==, so 2, 0 or any other value counts as no.
     */
    private static final int SERVER_VALUE_TRUE = 1;
    private static final int SERVER_VALUE_FALSE = 2;
    private SignInfoBean sign_data;
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile SystemSettingUtis systemSettingUtis;
    private boolean isPopTaskCenter = false;//任务中心是否弹出对话框

    /**
     * Starts with the SystemSetting defaults, so the helpers answer before any settings are
     * stored. Auto-buy, Facebook purchase events and the book-info jump are on, the read-finish
     * popup count is 2, and the no-ad reward number is 3.
     */
    private SystemSetting systemSettings = new SystemSetting();


    /**
     * The first null check avoids taking the lock once the instance exists. The second check,
     * inside the lock, stops two threads that both saw null from each creating an instance.
     */
    public static SystemSettingUtis getInstance() {
        if (systemSettingUtis == null) {
            synchronized (SystemSettingUtis.class) {
                if (systemSettingUtis == null) {
                    systemSettingUtis = new SystemSettingUtis();
                }
            }
        }
        return systemSettingUtis;
    }



    public SignInfoBean getSign_data() {
        return sign_data;
    }

    public void setSign_data(SignInfoBean sign_data) {
        this.sign_data = sign_data;
    }


    public boolean isPopTaskCenter() {
        return isPopTaskCenter;
    }

    public void setPopTaskCenter(boolean popTaskCenter) {
        isPopTaskCenter = popTaskCenter;
    }


    /**
     * 点击书籍时是跳转到书籍详情页还是直接打开阅读
     *
     * @return true ，跳转到书籍详情页
     * false，直接打开阅读
     */
    public boolean isStoreClickJumpToBookinfo() {
        // Reads the shared instance's settings, so catalog_show_book_info 1 gives true (open
        // detail page) and 2 or 0 gives false (open the reader).
        return getInstance().getSystemSettings().getCatalog_show_book_info() == SERVER_VALUE_TRUE;
    }

    /**
     * Handles a tap on books[position] and returns at once when Utils.isFastClick() reports a
     * rapid repeat. position must be a valid index, because ArrayList.get throws before either
     * branch runs.
     */
    public void jumpToBookinfoOrRead(Context context, int position, ArrayList<StroreBookcLable.Book> books) {
        if (Utils.isFastClick()) {
            return;
        }
        StroreBookcLable.Book book = books.get(position);
        if (isStoreClickJumpToBookinfo()) {
            int pos = position;
            if (pos >= books.size()) {
                pos = 0;
            }
            // The detail page receives the whole list with the index, plus the tapped book's id as
            // a separate extra.
            Intent intent = new Intent(context, NewBookInfoActivity.class);
            intent.putExtra("position", pos);
            intent.putExtra("bean", books);
            intent.putExtra("bookId", book.getBook_id());
            context.startActivity(intent);
        } else {
            // Looks up the locally stored book with this book_id. If one exists, its stored fields
            // are kept and only flag type and flag are refreshed from the list item. Otherwise a
            // new BaseBook is filled from the item's id, author, name, cover and flags.
            BaseBook baseBook = LitePal.where("book_id = ?", book.book_id).findFirst(BaseBook.class);
            if (baseBook == null) {
                baseBook = new BaseBook();
                baseBook.setBook_id(book.book_id);
                baseBook.setAuthor(book.author);
                baseBook.setName(book.name);
                baseBook.setCover(book.cover);
                baseBook.setFlag_type(book.getFlag_type());
                baseBook.setFlag(book.getFlag());
            } else {
                baseBook.setFlag_type(book.getFlag_type());
                baseBook.setFlag(book.getFlag());
            }
            // Reading opens with the local record when one exists, or with the object built from
            // the list item.
            ChapterManager.getInstance().openBook(baseBook);
        }
    }


    /**
     * 阅读完成弹出展示次数
     */
    public int readFinishPopShowNum() {
        // Returns 2 unless a settings object with another ad_show_count has been set.
        return getInstance().getSystemSettings().ad_show_count;
    }

    /**
     * It is an inner, non-static class so it can use the outer constants. Each instance is
     * therefore tied to an enclosing SystemSettingUtis. Apart from isShowPopTaskOnOrderDismiss it
     * is plain fields with getters and setters.
     */
    public class SystemSetting {

        private String book_id;

        private int retetaion_day;
        /**
         * YES：1
         * NO：2
         */
        private int auto_buy_chapter = SERVER_VALUE_TRUE;

        /**
         * Read by isShowPopTaskOnOrderDismiss. It defaults to 0, which means no.
         */
        private int pop_center_task_show;

        private String user_level;

        private int fb_buy_event_show = SERVER_VALUE_TRUE;

        /**
         * Default number of read-finish popups returned by readFinishPopShowNum.
         */
        private int ad_show_count = 2;

        private int ad_jlsp_count;

        private int ad_cp_count;

        private int ad_cache_switch;

        private int show_task;

        private int show_pop_task;

        private int userGuide2taskCenter;

        private int userGuide2PaySuccess;

        /**
         * 1或者没有 跳转到书籍详情，其他值直接打开阅读
         */
        private int catalog_show_book_info = SERVER_VALUE_TRUE;

        public int getAuto_buy_chapter() {
            return auto_buy_chapter;
        }

        public void setAuto_buy_chapter(int auto_buy_chapter) {
            this.auto_buy_chapter = auto_buy_chapter;
        }

        public String getBook_id() {
            return book_id;
        }

        public void setBook_id(String book_id) {
            this.book_id = book_id;
        }

        public int getRetetaion_day() {
            return retetaion_day;
        }

        public void setRetetaion_day(int retetaion_day) {
            this.retetaion_day = retetaion_day;
        }

        public int getPop_center_task_show() {
            return pop_center_task_show;
        }

        public void setPop_center_task_show(int pop_center_task_show) {
            this.pop_center_task_show = pop_center_task_show;
        }

        /**
         * True only for 1, so with the default 0 the task popup is not shown.
         */
        public boolean isShowPopTaskOnOrderDismiss() {
            return pop_center_task_show == SERVER_VALUE_TRUE;
        }

        public String getUser_level() {
            return user_level;
        }

        public void setUser_level(String user_level) {
            this.user_level = user_level;
        }

        public int getFb_buy_event_show() {
            return fb_buy_event_show;
        }

        public void setFb_buy_event_show(int fb_buy_event_show) {
            this.fb_buy_event_show = fb_buy_event_show;
        }

        public int getAd_show_count() {
            return ad_show_count;
        }

        public void setAd_show_count(int ad_show_count) {
            this.ad_show_count = ad_show_count;
        }

        public int getCatalog_show_book_info() {
            return catalog_show_book_info;
        }

        public void setCatalog_show_book_info(int catalog_show_book_info) {
            this.catalog_show_book_info = catalog_show_book_info;
        }

        public int getAd_jlsp_count() {
            return ad_jlsp_count;
        }

        public void setAd_jlsp_count(int ad_jlsp_count) {
            this.ad_jlsp_count = ad_jlsp_count;
        }

        public int getAd_cp_count() {
            return ad_cp_count;
        }

        public void setAd_cp_count(int ad_cp_count) {
            this.ad_cp_count = ad_cp_count;
        }

        public int getAd_cache_switch() {
            return ad_cache_switch;
        }

        public void setAd_cache_switch(int ad_cache_switch) {
            this.ad_cache_switch = ad_cache_switch;
        }

        private String like_our_page;

        private int click_btn_to_page;

        public String getLike_our_page() {
            return like_our_page;
        }

        public void setLike_our_page(String like_our_page) {
            this.like_our_page = like_our_page;
        }

        public int getClick_btn_to_page() {
            return click_btn_to_page;
        }

        public void setClick_btn_to_page(int click_btn_to_page) {
            this.click_btn_to_page = click_btn_to_page;
        }

        private int user_vip;


        public int getUser_vip() {
            return user_vip;
        }

        public void setUser_vip(int user_vip) {
            this.user_vip = user_vip;
        }
        public int getUserGuide2taskCenter() {
            return userGuide2taskCenter;
        }

        public void setUserGuide2taskCenter(int userGuide2taskCenter) {
            this.userGuide2taskCenter = userGuide2taskCenter;
        }

        public int getUserGuide2PaySuccess() {
            return userGuide2PaySuccess;
        }

        public void setUserGuide2PaySuccess(int userGuide2PaySuccess) {
            this.userGuide2PaySuccess = userGuide2PaySuccess;
        }


        public int getShow_task() {
            return show_task;
        }

        public void setShow_task(int show_task) {
            this.show_task = show_task;
        }


        public void setShow_pop_task(int show_pop_task) {
            this.show_pop_task = show_pop_task;
        }

        public int getShow_pop_task() {
            return show_pop_task;
        }

        private int sign_pop_show;

        private int sign_original_ads;

        private int sign_open_app_ads;

        private int sign_banner_ads;

        /**
         * Defaults to 3 when not set otherwise.
         */
        private int no_ad_reward_number = 3;

        public int getNo_ad_reward_number() {
            return no_ad_reward_number;
        }

        public void setNo_ad_reward_number(int no_ad_reward_number) {
            this.no_ad_reward_number = no_ad_reward_number;
        }

        public int getSign_pop_show() {
            return sign_pop_show;
        }

        public void setSign_pop_show(int sign_pop_show) {
            this.sign_pop_show = sign_pop_show;
        }


        public int getSign_original_ads() {
            return sign_original_ads;
        }

        public void setSign_original_ads(int sign_original_ads) {
            this.sign_original_ads = sign_original_ads;
        }

        public int getSign_open_app_ads() {
            return sign_open_app_ads;
        }

        public void setSign_open_app_ads(int sign_open_app_ads) {
            this.sign_open_app_ads = sign_open_app_ads;
        }

        public int getSign_banner_ads() {
            return sign_banner_ads;
        }

        public void setSign_banner_ads(int sign_banner_ads) {
            this.sign_banner_ads = sign_banner_ads;
        }
    }

    public SystemSetting getSystemSettings() {
        return systemSettings;
    }

    /**
     * Swaps the whole object rather than merging. A field the new object never had set keeps that
     * object's own default, not the value the previous object held.
     */
    public void setSystemSettings(SystemSetting systemSettings) {
        this.systemSettings = systemSettings;
    }

    /**
     * 是否上报 Facebook 购买事件
     */
    public boolean isFBReportPurchaseEvent() {
        // With the default fb_buy_event_show of 1 this returns true. Only a setting other than 1
        // turns reporting off.
        return getInstance().getSystemSettings().getFb_buy_event_show() == SERVER_VALUE_TRUE;
    }


}
