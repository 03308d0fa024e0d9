/*
 * Builds one store tab as a RecyclerView whose adapter starts empty and carries a banner header.
 * It then requests that category's book-city data, and the response fills the banner and replaces
 * the section list. The category id goes from getiniturl into the fragment arguments under "cid",
 * and onViewCreated reads it back for the request. The response is parsed into BookCity, whose
 * banner list decides whether the header shows.
 */
package com.ixderen.read.noveltells.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.adapter.BookCityAdapter;
import com.ixderen.read.noveltells.bean.BannerItemStore;
import com.ixderen.read.noveltells.bean.CategoryBean;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.view.MyContentLinearLayoutManager;
import com.ixderen.read.noveltells.view.store.StoreBannerView;

import java.util.ArrayList;
import java.util.List;

/**
 * One store tab: the banner and the book sections of one category.
 */
public class BookCityFragment extends BaseButterKnifeFragment {

    /**
     * position indexes categories; the page shows that category.
     */
    public static Fragment getiniturl(String position, ArrayList<CategoryBean> categories) {
        BookCityFragment fragment = new BookCityFragment();
        Bundle bundle = new Bundle();
        // position is a decimal index into categories, e.g. "2" picks the third entry. A
        // non-numeric string throws NumberFormatException, and an index past the end throws
        // IndexOutOfBoundsException.
        bundle.putString("cid", categories.get(Integer.parseInt(position)).getId());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int initContentView() {
        return R.layout.fragment_book_city;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.book_city_list);
        recyclerView.setLayoutManager(new MyContentLinearLayoutManager(activity));
        // Starts with an empty list; the response later swaps in the sections through setList.
        BookCityAdapter adapter = new BookCityAdapter(activity, new ArrayList<StroreBookcLable>());
        StoreBannerView bannerView = new StoreBannerView(activity);
        bannerView.setPresenter(new StorePresenter(activity));
        // The header is added before the adapter is attached, so the banner sits above every
        // section.
        adapter.addHeaderView(bannerView);
        recyclerView.setAdapter(adapter);
        ReaderParams params = new ReaderParams(activity);
        // getArguments is non-null only for a fragment built through getiniturl.
        params.putExtraParams("cid", getArguments().getString("cid"));
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader.example/store/book-city", params.generateParamsJson(), false, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                // Gson matches the JSON keys "banner" and "list" to BookCity's field names.
                BookCity bookCity = HttpUtils.getGson().fromJson(response, BookCity.class);
                // An empty banner list hides the header but it is still bound, so stale banners
                // are replaced either way.
                bannerView.setVisibility(bookCity.banner.isEmpty() ? View.GONE : View.VISIBLE);
                bannerView.bindData(bookCity.banner);
                adapter.setList(bookCity.list);
            }

            // On failure the adapter keeps its empty list and the banner stays as created.
            @Override
            public void onErrorResponse(String ex) {
            }
        });
    }

    /**
     * The book-city answer: banner and sections.
     */
    static class BookCity {
        /**
         * The field names must stay equal to the response's keys for the Gson parse to fill them.
         */
        List<BannerItemStore> banner;
        List<StroreBookcLable> list;
    }
}
