/*
 * Turns taps on store screens into navigation from the held activity. Book and banner taps go
 * through SystemSettingUtis.jumpToBookinfoOrRead with a book list and an index into it. Section,
 * category, search and task taps start their own activities, carrying ids as intent extras.
 */
package com.ixderen.read.noveltells.presenter;

import android.app.Activity;
import android.content.Intent;

import com.ixderen.read.noveltells.activity.NewTaskCenterActivity;
import com.ixderen.read.noveltells.activity.SearchActivity;
import com.ixderen.read.noveltells.activity.StoreCategoryListActivity;
import com.ixderen.read.noveltells.activity.StoreMoreActivity;
import com.ixderen.read.noveltells.bean.BannerItemStore;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.utils.SystemSettingUtis;

import java.util.ArrayList;

/**
 * Where the store's banner, section and title-bar taps lead.
 */
public class StorePresenter {
    /**
     * Serves both as the Context for each Intent and as the component that starts it.
     */
    private final Activity activity;

    public StorePresenter(Activity activity) {
        this.activity = activity;
    }

    public void skipToInfoOrReaderPage(int position, StroreBookcLable lable) {
        // Hands over the section's whole book list with the tapped index, rather than a single
        // book.
        SystemSettingUtis.getInstance().jumpToBookinfoOrRead(activity, position, lable.list);
    }

    /**
     * A banner opens its book.
     */
    public void operBannerAction(BannerItemStore banner) {
        // A banner carries no book list, so this builds a one-book list from its id, title and
        // image. That lets it reuse the same jump as a section tap, with index 0 pointing at the
        // only book.
        StroreBookcLable.Book book = new StroreBookcLable.Book();
        book.setBook_id(banner.getBook_id());
        book.setName(banner.getTitle());
        book.setCover(banner.getImage());
        ArrayList<StroreBookcLable.Book> books = new ArrayList<>();
        books.add(book);
        SystemSettingUtis.getInstance().jumpToBookinfoOrRead(activity, 0, books);
    }

    public void skipToCategoryListPage(StroreBookcLable lable) {
        // The section's recommend_id and label go out under the extra keys recommend_id and
        // labelint.
        activity.startActivity(new Intent(activity, StoreMoreActivity.class).putExtra("recommend_id", lable.recommend_id).putExtra("labelint", lable.label));
    }

    public void skipToStoriesCategoryList(StroreBookcLable.Book item, StroreBookcLable lable) {
        // The category is identified by the item's cid, with its title sent as name.
        activity.startActivity(new Intent(activity, StoreCategoryListActivity.class).putExtra("cid", item.getCid()).putExtra("name", item.getTitle()));
    }

    public void skipToSearchPage() {
        activity.startActivity(new Intent(activity, SearchActivity.class));
    }

    public void skipToTaskPage() {
        activity.startActivity(new Intent(activity, NewTaskCenterActivity.class));
    }
}
