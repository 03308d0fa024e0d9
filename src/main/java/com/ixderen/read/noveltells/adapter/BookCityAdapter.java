/*
 * Binds each store shelf row: a title, an optional sale countdown and one child RecyclerView whose
 * adapter and layout depend on the row's style (1 to 7). convert picks the visible child views,
 * builds a fresh child adapter from item.list and wires clicks that open book detail, more-list or
 * category screens and log store_item_click or store_more_click with the row's label and
 * recommend_id as JSON. Each countdown timer sits in both the countdown view's tag and the timers
 * list, so a recycled row can stop its old timer and onDetachedFromRecyclerView can stop them all.
 * setData appends books to the latest bound style-1 list.
 */
package com.ixderen.read.noveltells.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.activity.StoreCategoryListActivity;
import com.ixderen.read.noveltells.activity.StoreMoreActivity;
import com.ixderen.read.noveltells.book.adapter.BookHengxiangRecyclerViewAdapter;
import com.ixderen.read.noveltells.book.adapter.BookHorizontaStories;
import com.ixderen.read.noveltells.book.adapter.BookHorizontalRollRecyclerViewAdapter;
import com.ixderen.read.noveltells.book.adapter.BookHorizontalRollRecyclerViewAdapter2;
import com.ixderen.read.noveltells.book.adapter.BookHorizontalRollRecyclerViewAdapter6;
import com.ixderen.read.noveltells.book.adapter.BookHorizontalViewAdapter;
import com.ixderen.read.noveltells.book.adapter.BookVertcalRollRecyclerViewAdapter;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.book.bookinfo.NewBookInfoActivity;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.ImageUtil;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;
import com.ixderen.read.noveltells.view.BaseRyAdapter;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.ixderen.read.noveltells.view.HorizontalItemDecoration;
import com.ixderen.read.noveltells.view.MyContentLinearLayoutManager;
import com.ixderen.read.noveltells.view.MySnapHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Row items are StroreBookcLable shelves; every row view comes from item_book_city_title and is
 * reused for rows of any style, so each style case in convert sets the visibility of the optional
 * parts and a new child adapter.
 */
public class BookCityAdapter extends BaseRyAdapter<StroreBookcLable> {

    /**
     * Context used to start activities, build layout managers and convert dp for item spacing.
     */
    Context context;
    /**
     * Last list passed to setData; it is stored even when no style-1 row has been bound yet, and
     * in that case it is not appended to any list.
     */
    List<StroreBookcLable.Book> books;
    /**
     * Adapter of the most recently bound style-1 row; replaced on each style-1 bind, so setData
     * only reaches that one list. Null until a style-1 row is bound.
     */
    BookVertcalRollRecyclerViewAdapter verticalAdapter;
    /**
     * Countdown timers started by bound rows, cancelled when the adapter leaves its RecyclerView.
     */
    private final List<CountDownTimer> timers = new ArrayList<>();

    /**
     * Passes the shared row layout to the base adapter; data is the shelf list, one row per label.
     */
    public BookCityAdapter(Context context, List<StroreBookcLable> data) {
        super(R.layout.item_book_city_title, data);
        this.context = context;
    }

    /**
     * Stops the row's running countdown, if any, and forgets it.
     */
    private void cancelCountDown(LinearLayout countdown) {
        // The tag is the only link from a recycled row view to its timer; cancelling and clearing
        // it keeps an old row's timer from writing over the new row's hours, minutes and seconds.
        if (countdown.getTag() instanceof CountDownTimer) {
            ((CountDownTimer) countdown.getTag()).cancel();
            timers.remove(countdown.getTag());
            countdown.setTag(null);
        }
    }

    /**
     * 倒计时
     */
    private void getCountDownTime(long second, LinearLayout countdown, TextView hour_subtitle, TextView minute_subtitle, TextView second_subtitle) {
        // Cancel first: the same countdown view may still carry a timer from the row it showed
        // before recycling, and two timers would take turns writing the same TextViews.
        cancelCountDown(countdown);
        // second is whole seconds, so the timer runs second * 1000 ms with a one-second tick; for
        // example 3600 gives 3,600,000 ms. The started timer becomes the view's tag so the next
        // bind or cancelCountDown can find it.
        countdown.setTag(new CountDownTimer(second * 1000, 1000) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long l) {
                // Splits the remaining milliseconds into days, hours, minutes and seconds. For l =
                // 90,061,000: days 1 (86,400,000 ms), hours 1, minutes 1, seconds 1.
                long days = l / (24 * 60 * 60 * 1000);
                long hours = (l - days * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
                long minutes = (l - days * 24 * 60 * 60 * 1000 - hours * 60 * 60 * 1000) / (60 * 1000);
                long seconds = (l - days * 24 * 60 * 60 * 1000 - hours * 60 * 60 * 1000 - minutes * 60 * 1000) / 1000;

                // Days fold back into hours, so the display has no day field; the example above
                // shows 25:01:01. Hours are zero-padded only below 10, so 100 or more hours show
                // three digits.
                long h = days * 24 + hours;
                if (h >= 10) {
                    hour_subtitle.setText(h + "");
                } else {
                    hour_subtitle.setText(0 + "" + h);
                }
                minute_subtitle.setText((minutes < 10 ? "0" : "") + minutes);
                second_subtitle.setText((seconds < 10 ? "0" : "") + seconds);

            }

            @Override
            public void onFinish() {
                // When time runs out the whole countdown block is hidden and the timer leaves the
                // list; the view's tag still holds it until cancelCountDown clears it on a later
                // bind.
                countdown.setVisibility(View.GONE);
                timers.remove(this);
            }
        }.start());
        // Reads the timer back from the tag so the list holds the same instance that
        // cancelCountDown later removes.
        timers.add((CountDownTimer) countdown.getTag());

    }


    /**
     * Keeps the list and, if a style-1 row has been bound, appends it with addData to that row's
     * vertical adapter; books passed before any style-1 bind are not added when that row is bound
     * later, since the new adapter is built from item.list.
     */
    public void setData(List<StroreBookcLable.Book> data1) {
        books = data1;
        if (null != books && null != verticalAdapter) {
            verticalAdapter.addData(books);
        }

    }

    /**
     * Stops every row countdown when the adapter is removed from its RecyclerView, so no timer
     * goes on updating detached views.
     */
    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // CountDownTimer.cancel does not call onFinish, so the list is not changed while it is
        // iterated; clearing afterwards drops the references.
        for (CountDownTimer timer : timers) {
            timer.cancel();
        }
        timers.clear();
    }

    /**
     * Runs for each bound row. The title and countdown are set first, then the style switch
     * decides which of the header block, vertical list, horizontal list and indicator bar are
     * visible, and builds a new child adapter on every bind.
     */
    @Override
    protected void convert(BaseViewHolder helper, @NonNull StroreBookcLable item, int pos) {
        helper.setText(R.id.fragment_store_gridview3_text, item.label);
        TextView fragment_store_gridview3_right = helper.getView(R.id.fragment_store_gridview3_right);
        LinearLayout countdown = helper.getView(R.id.countdown_ll);
        TextView hour_subtitle = helper.getView(R.id.hour_subtitle);
        TextView minute_subtitle = helper.getView(R.id.minute_subtitle);
        TextView second_subtitle = helper.getView(R.id.second_subtitle);

        // Sale types 1 and 2 both show the countdown, reading getExpire_time as the number of
        // seconds left.
        if (item.getSale_type() == 1) {
            countdown.setVisibility(View.VISIBLE);
            getCountDownTime(item.getExpire_time(), countdown, hour_subtitle, minute_subtitle, second_subtitle);
        } else if (item.getSale_type() == 2) {
            countdown.setVisibility(View.VISIBLE);
            getCountDownTime(item.getExpire_time(), countdown, hour_subtitle, minute_subtitle, second_subtitle);
        } else {
            // Any other sale type hides the block and also stops a timer left on this recycled
            // view, or it would keep ticking into the hidden TextViews.
            countdown.setVisibility(View.GONE);
            cancelCountDown(countdown);
        }

        RelativeLayout head_re = helper.getView(R.id.head_re);
        ImageView head_book_ima = helper.getView(R.id.head_book_ima);
        TextView head_book_name = helper.getView(R.id.head_book_name);
        TextView head_book_ogawa = helper.getView(R.id.head_book_ogawa);
        TextView head_book_content = helper.getView(R.id.head_book_content);
        TextView head_book_hot = helper.getView(R.id.head_book_hot);
        TextView flag_type = helper.getView(R.id.flag_type);
        RecyclerView fragment_store_HorizontalListView = helper.getView(R.id.fragment_store_HorizontalListView);
        RecyclerView fragment_store_ListView = helper.getView(R.id.fragment_store_ListView);

        RelativeLayout rl_indicator = helper.getView(R.id.rl_indicator);
        View main_line = helper.getView(R.id.main_line);
        // Each case sets all four optional parts: head_re, fragment_store_ListView,
        // fragment_store_HorizontalListView and rl_indicator. A style outside 1 to 7 matches no
        // case, so the recycled row keeps whatever layout, adapters and listeners the previous
        // bind left.
        switch (item.style) {
            case 1:
                fragment_store_ListView.setVisibility(View.VISIBLE);
                fragment_store_HorizontalListView.setVisibility(View.GONE);
                head_re.setVisibility(View.GONE);
                rl_indicator.setVisibility(View.GONE);

                // Style 1: vertical list of all books. The adapter is also kept in verticalAdapter
                // so setData can append to it.
                verticalAdapter = new BookVertcalRollRecyclerViewAdapter(item.list);
                MyContentLinearLayoutManager verticalLayoutManage = new MyContentLinearLayoutManager(context);
                verticalLayoutManage.setOrientation(LinearLayoutManager.VERTICAL);
                fragment_store_ListView.setLayoutManager(verticalLayoutManage);
                fragment_store_ListView.setAdapter(verticalAdapter);
                verticalAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter1, @NonNull View view, int i) {
                        // Position i indexes item.list directly; the detail screen gets the tapped
                        // index, the whole shelf list as bean and the tapped book's id.
                        List<StroreBookcLable.Book> books = item.list;
                        context.startActivity(new Intent(context, NewBookInfoActivity.class)
                                .putExtra("position", i)
                                .putExtra("bean", item.list)
                                .putExtra("bookId", books.get(i).book_id));
                        // Every click handler in this method logs the same JSON of the shelf label
                        // as name and recommend_id as listId, serialized by the shared Gson
                        // instance.
                        HashMap<String, String> map1 = new HashMap<>();
                        map1.put("name", item.label);
                        map1.put("listId", item.recommend_id);
                        LocalDataUploadUtils.uploadDeeplink(context, "store_item_click", HttpUtils.getGson().toJson(map1));
                    }
                });

                fragment_store_gridview3_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The more link opens StoreMoreActivity with the shelf's recommend_id and
                        // label; styles 1, 2, 3, 5 and 6 use this same intent, style 4 adds pai
                        // and style 7 opens the category list instead.
                        context.startActivity(new Intent(context, StoreMoreActivity.class).putExtra("recommend_id", item.recommend_id).putExtra("labelint", item.label));
                        HashMap<String, String> map = new HashMap<>();
                        map.put("name", item.label);
                        map.put("listId", item.recommend_id);
                        LocalDataUploadUtils.uploadDeeplink(context, "store_more_click",
                                HttpUtils.getGson().toJson(map));
                    }
                });
                break;
            case 2:
                fragment_store_HorizontalListView.setVisibility(View.VISIBLE);
                head_re.setVisibility(View.GONE);
                fragment_store_ListView.setVisibility(View.GONE);
                rl_indicator.setVisibility(View.GONE);
                // Style 2: single horizontal strip of all books with its own item adapter.
                BookHorizontalRollRecyclerViewAdapter2 adapter = new BookHorizontalRollRecyclerViewAdapter2(item.list);

                // The decoration below is added only when the RecyclerView has none, because the
                // view is reused across binds and each addItemDecoration would stack another 10 dp
                // gap. Once added it stays on this view even if a later bind gives it a style that
                // adds none, such as 4 or 6.
                MyContentLinearLayoutManager horizontalLayoutManage = new MyContentLinearLayoutManager(context);
                horizontalLayoutManage.setOrientation(LinearLayoutManager.HORIZONTAL);
                //设置横向滚动排列方式
                if (fragment_store_HorizontalListView.getItemDecorationCount() == 0)
                    fragment_store_HorizontalListView.addItemDecoration(new HorizontalItemDecoration(ImageUtil.dp2px(context, 10)));
                fragment_store_HorizontalListView.setLayoutManager(horizontalLayoutManage);
                fragment_store_HorizontalListView.setAdapter(adapter);
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter1, @NonNull View view, int i) {
                        // Unlike style 1, the book id comes from the child adapter's data, while
                        // position and bean still refer to item.list.
                        List<StroreBookcLable.Book> books = adapter.getData();
                        context.startActivity(new Intent(context, NewBookInfoActivity.class)
                                .putExtra("position", i)
                                .putExtra("bean", item.list)
                                .putExtra("bookId", books.get(i).book_id));
                        HashMap<String, String> map1 = new HashMap<>();
                        map1.put("name", item.label);
                        map1.put("listId", item.recommend_id);
                        LocalDataUploadUtils.uploadDeeplink(context, "store_item_click", HttpUtils.getGson().toJson(map1));
                    }
                });

                fragment_store_gridview3_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, StoreMoreActivity.class).putExtra("recommend_id", item.recommend_id).putExtra("labelint", item.label));
                        HashMap<String, String> map = new HashMap<>();
                        map.put("name", item.label);
                        map.put("listId", item.recommend_id);
                        LocalDataUploadUtils.uploadDeeplink(context, "store_more_click",
                                HttpUtils.getGson().toJson(map));
                    }
                });
                break;
            case 3:
                fragment_store_HorizontalListView.setVisibility(View.VISIBLE);
                // Style 3: the first book fills the header block and the rest scroll horizontally
                // below it.
                head_re.setVisibility(View.VISIBLE);
                fragment_store_ListView.setVisibility(View.GONE);
                rl_indicator.setVisibility(View.GONE);

                // Splits item.list: index 0 becomes book, indexes 1 onward go to list2. For a
                // shelf of four books the strip shows three.
                List<StroreBookcLable.Book> list2 = new ArrayList<>();
                StroreBookcLable.Book book = null;
                for (int i = 0; i < item.list.size(); i++) {
                    if (i == 0) {
                        book = item.list.get(i);
                    } else {
                        list2.add(item.list.get(i));
                    }
                }
                // With an empty list book stays null and the case ends here, after the visibility
                // changes above and before any header text, click listener or strip adapter is
                // set.
                if (book == null) break;
                GlideImageLoader.setRadiusCacheImage(getContext(), 4, book.getCover(), head_book_ima);
                head_book_name.setText(book.getName());
                head_book_ogawa.setText(book.getAuthor());
                head_book_content.setText(book.getDescription());
                head_book_hot.setText(book.getHot_num());
                // The flag text is set even when the flag view is hidden below.
                flag_type.setText(book.getFlag());

                // flag_type 1 or 2 shows the flag on the type1_free or type1_off background; any
                // other value hides it.
                int introductionFlage = book.flag_type;
                if (1 == introductionFlage) {
                    flag_type.setVisibility(View.VISIBLE);
                    flag_type.setBackgroundResource(R.mipmap.type1_free);
                } else if (2 == introductionFlage) {
                    flag_type.setVisibility(View.VISIBLE);
                    flag_type.setBackgroundResource(R.mipmap.type1_off);
                } else {
                    flag_type.setVisibility(View.GONE);
                }

                String bookId = book.getBook_id();

                // A header tap sends position 0 because the header is item.list's first book.
                head_re.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, NewBookInfoActivity.class)
                                .putExtra("position", 0)
                                .putExtra("bean", item.list)
                                .putExtra("bookId", bookId));
                        HashMap<String, String> map = new HashMap<>();
                        map.put("name", item.label);
                        map.put("listId", item.recommend_id);
                        LocalDataUploadUtils.uploadDeeplink(context, "store_item_click",
                                HttpUtils.getGson().toJson(map));
                    }
                });
                // The strip adapter holds list2 only, so its indexes are one less than in
                // item.list.
                BookHorizontalRollRecyclerViewAdapter adapter1 = new BookHorizontalRollRecyclerViewAdapter(list2);

                MyContentLinearLayoutManager horizontalLayoutManage1 = new MyContentLinearLayoutManager(context);
                horizontalLayoutManage1.setOrientation(LinearLayoutManager.HORIZONTAL);//设置横向滚动排列方式
                if (fragment_store_HorizontalListView.getItemDecorationCount() == 0)
                    fragment_store_HorizontalListView.addItemDecoration(new HorizontalItemDecoration(ImageUtil.dp2px(context, 10)));
                fragment_store_HorizontalListView.setLayoutManager(horizontalLayoutManage1);
                fragment_store_HorizontalListView.setAdapter(adapter1);

                fragment_store_gridview3_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, StoreMoreActivity.class).putExtra("recommend_id", item.recommend_id).putExtra("labelint", item.label));
                        HashMap<String, String> map = new HashMap<>();
                        map.put("name", item.label);
                        map.put("listId", item.recommend_id);
                        LocalDataUploadUtils.uploadDeeplink(context, "store_more_click",
                                HttpUtils.getGson().toJson(map));
                    }
                });

                adapter1.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int i) {
                        List<StroreBookcLable.Book> books = adapter1.getData();
                        // Adds 1 to map back to item.list: tapping the first strip book (i = 0)
                        // sends position 1, the second book of the shelf.
                        context.startActivity(new Intent(context, NewBookInfoActivity.class)
                                .putExtra("position", i + 1)
                                .putExtra("bean", item.list)
                                .putExtra("bookId", books.get(i).book_id));
                        HashMap<String, String> map1 = new HashMap<>();
                        map1.put("name", item.label);
                        map1.put("listId", item.recommend_id);
                        LocalDataUploadUtils.uploadDeeplink(context, "store_item_click", HttpUtils.getGson().toJson(map1));
                    }
                });
                break;
            case 4:
                head_re.setVisibility(View.GONE);
                fragment_store_ListView.setVisibility(View.GONE);
                rl_indicator.setVisibility(View.GONE);
                fragment_store_HorizontalListView.setVisibility(View.VISIBLE);
                // Style 4: horizontal grid of three rows; items fill each column top to bottom
                // before moving right.
                BookHengxiangRecyclerViewAdapter fragment_storeAdapter = new BookHengxiangRecyclerViewAdapter(item.list);
                fragment_store_HorizontalListView.setLayoutManager(new GridLayoutManager(context, 3, RecyclerView.HORIZONTAL, false));

                fragment_store_HorizontalListView.setAdapter(fragment_storeAdapter);
                fragment_store_HorizontalListView.setHorizontalScrollBarEnabled(true);
                // Clears any fling listener before attaching the snap helper: a recycled view may
                // still carry one from an earlier style-4 bind, and
                // SnapHelper.attachToRecyclerView throws IllegalStateException when a fling
                // listener is already set.
                fragment_store_HorizontalListView.setOnFlingListener(null);
                MySnapHelper snapHelper = new MySnapHelper(2);
                snapHelper.attachToRecyclerView(fragment_store_HorizontalListView);

                fragment_storeAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int i) {
                        List<StroreBookcLable.Book> books = fragment_storeAdapter.getData();
                        context.startActivity(new Intent(context, NewBookInfoActivity.class)
                                .putExtra("position", i)
                                .putExtra("bean", item.list)
                                .putExtra("bookId", books.get(i).book_id));
                        HashMap<String, String> map1 = new HashMap<>();
                        map1.put("name", item.label);
                        map1.put("listId", item.recommend_id);
                        LocalDataUploadUtils.uploadDeeplink(context, "store_item_click", HttpUtils.getGson().toJson(map1));
                    }
                });

                fragment_store_gridview3_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Style 4's more link also passes pai = 1 to StoreMoreActivity.
                        context.startActivity(new Intent(context, StoreMoreActivity.class).putExtra("recommend_id", item.recommend_id).putExtra("labelint", item.label).putExtra("pai", 1));
                        HashMap<String, String> map = new HashMap<>();
                        map.put("name", item.label);
                        map.put("listId", item.recommend_id);
                        LocalDataUploadUtils.uploadDeeplink(context, "store_more_click",
                                HttpUtils.getGson().toJson(map));
                    }
                });
                break;
            case 5:
                rl_indicator.setVisibility(View.GONE);
                fragment_store_ListView.setVisibility(View.GONE);
                fragment_store_HorizontalListView.setVisibility(View.VISIBLE);
                head_re.setVisibility(View.GONE);

                // Style 5: horizontal strip with its own item adapter and the same 10 dp
                // decoration rule as style 2.
                BookHorizontalViewAdapter fragment_storeAdapter1 = new BookHorizontalViewAdapter(item.list);
                MyContentLinearLayoutManager horizontalLayoutManage2 = new MyContentLinearLayoutManager(context);

                if (fragment_store_HorizontalListView.getItemDecorationCount() == 0)
                    fragment_store_HorizontalListView.addItemDecoration(new HorizontalItemDecoration(ImageUtil.dp2px(context, 10)));
                horizontalLayoutManage2.setOrientation(LinearLayoutManager.HORIZONTAL);//设置横向滚动排列方式
                fragment_store_HorizontalListView.setLayoutManager(horizontalLayoutManage2);
                fragment_store_HorizontalListView.setAdapter(fragment_storeAdapter1);

                fragment_storeAdapter1.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int i) {
                        List<StroreBookcLable.Book> books = fragment_storeAdapter1.getData();
                        context.startActivity(new Intent(context, NewBookInfoActivity.class)
                                .putExtra("position", i)
                                .putExtra("bean", item.list)
                                .putExtra("bookId", books.get(i).book_id));
                        HashMap<String, String> map1 = new HashMap<>();
                        map1.put("name", item.label);
                        map1.put("listId", item.recommend_id);
                        LocalDataUploadUtils.uploadDeeplink(context, "store_item_click", HttpUtils.getGson().toJson(map1));
                    }
                });

                fragment_store_gridview3_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, StoreMoreActivity.class).putExtra("recommend_id", item.recommend_id).putExtra("labelint", item.label));
                        HashMap<String, String> map = new HashMap<>();
                        map.put("name", item.label);
                        map.put("listId", item.recommend_id);
                        LocalDataUploadUtils.uploadDeeplink(context, "store_more_click",
                                HttpUtils.getGson().toJson(map));
                    }
                });
                break;
            case 6:
                rl_indicator.setVisibility(View.GONE);
                fragment_store_ListView.setVisibility(View.GONE);
                fragment_store_HorizontalListView.setVisibility(View.VISIBLE);
                head_re.setVisibility(View.GONE);
                BookHorizontalRollRecyclerViewAdapter6 verticalAdapter6 = new BookHorizontalRollRecyclerViewAdapter6(item.list);
                // Style 6: vertical grid of three columns inside the view named as the horizontal
                // list; no item decoration is added here.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
                fragment_store_HorizontalListView.setLayoutManager(gridLayoutManager);
                fragment_store_HorizontalListView.setAdapter(verticalAdapter6);

                fragment_store_gridview3_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, StoreMoreActivity.class).putExtra("recommend_id", item.recommend_id).putExtra("labelint", item.label));
                        HashMap<String, String> map = new HashMap<>();
                        map.put("name", item.label);
                        map.put("listId", item.recommend_id);
                        LocalDataUploadUtils.uploadDeeplink(context, "store_more_click",
                                HttpUtils.getGson().toJson(map));
                    }
                });

                verticalAdapter6.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int i) {
                        List<StroreBookcLable.Book> books = verticalAdapter6.getData();
                        context.startActivity(new Intent(context, NewBookInfoActivity.class)
                                .putExtra("position", i)
                                .putExtra("bean", item.list)
                                .putExtra("bookId", books.get(i).book_id));
                        HashMap<String, String> map1 = new HashMap<>();
                        map1.put("name", item.label);
                        map1.put("listId", item.recommend_id);
                        LocalDataUploadUtils.uploadDeeplink(context, "store_item_click", HttpUtils.getGson().toJson(map1));
                    }
                });
                break;
            case 7:
                fragment_store_ListView.setVisibility(View.GONE);
                fragment_store_HorizontalListView.setVisibility(View.VISIBLE);
                head_re.setVisibility(View.GONE);
                // Style 7: horizontal strip of categories, with rl_indicator shown as a scroll
                // position bar.
                rl_indicator.setVisibility(View.VISIBLE);

                BookHorizontaStories adapter11 = new BookHorizontaStories(item.list);

                MyContentLinearLayoutManager horizontalLayoutManage3 = new MyContentLinearLayoutManager(context);
                horizontalLayoutManage3.setOrientation(LinearLayoutManager.HORIZONTAL);//设置横向滚动排列方式
                if (fragment_store_HorizontalListView.getItemDecorationCount() == 0)
                    fragment_store_HorizontalListView.addItemDecoration(new HorizontalItemDecoration(ImageUtil.dp2px(context, 10)));
                fragment_store_HorizontalListView.setLayoutManager(horizontalLayoutManage3);
                fragment_store_HorizontalListView.setAdapter(adapter11);

                // Removes scroll listeners from earlier binds of this reused view before adding
                // this one, so each scroll runs only the current row's listener.
                fragment_store_HorizontalListView.clearOnScrollListeners();
                fragment_store_HorizontalListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        int scrollXDistance = fragment_store_HorizontalListView.computeHorizontalScrollRange();//返回的是滑动的距离，实际的宽度要-当前屏幕的宽度
                        // A negative range is treated as 0, which then falls into the no-scroll
                        // case below.
                        if (scrollXDistance <= 0) scrollXDistance = 0;
                        int extent = fragment_store_HorizontalListView.computeHorizontalScrollExtent();//滚动范围，滑块的宽度
                        int offset = fragment_store_HorizontalListView.computeHorizontalScrollOffset();//偏移量
                        // Fraction scrolled is offset / (range - extent), or 0 when the content
                        // fits without scrolling. Range 3000, extent 1000, offset 500 gives 0.25;
                        // with rl_indicator 200 px wide and main_line 50 px, the line moves 0.25 *
                        // 150 = 37.5 px.
                        float value = scrollXDistance - extent > 0 ? (float) (offset * 1.0 / (scrollXDistance - extent)) : 0f;
                        float rightMargin = rl_indicator.getWidth() - main_line.getWidth();
                        main_line.setTranslationX(value * rightMargin);

                    }
                });

                fragment_store_gridview3_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Style 7's more link opens the category list screen with no extras.
                        context.startActivity(new Intent(context, StoreCategoryListActivity.class));
                        HashMap<String, String> map = new HashMap<>();
                        map.put("name", item.label);
                        map.put("listId", item.recommend_id);
                        LocalDataUploadUtils.uploadDeeplink(context, "store_more_click",
                                HttpUtils.getGson().toJson(map));
                    }
                });
                adapter11.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int i) {
                        List<StroreBookcLable.Book> books = adapter11.getData();
                        // A category tap opens the category list for that entry, passing its cid
                        // and its title as name, instead of a book detail screen.
                        context.startActivity(new Intent(context, StoreCategoryListActivity.class)
                                .putExtra("cid", books.get(i).getCid())
                                .putExtra("name", books.get(i).getTitle()));
                        HashMap<String, String> map1 = new HashMap<>();
                        map1.put("name", item.label);
                        map1.put("listId", item.recommend_id);
                        LocalDataUploadUtils.uploadDeeplink(context, "store_item_click", HttpUtils.getGson().toJson(map1));
                    }
                });
                break;
        }

    }
}
