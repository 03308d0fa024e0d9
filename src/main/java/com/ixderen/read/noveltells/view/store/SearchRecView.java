/*
 * Builds the search screen's idle panel, which has three sections: recommended books, hot keywords
 * and search history. History is loaded from the DbDao store in initViews and kept in step with
 * SearchHisAdapter as keywords are added or removed. The history section is hidden whenever the
 * adapter count is zero. Hot words and recommended books arrive later through bindHotData and
 * bindNovelData. Deleting all history or a single keyword goes through one shared confirmation
 * dialog, and the pending action is stored in isDeleteAll and deleteKeyWord before the dialog is
 * shown.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.activity.adapter.SearchHisAdapter;
import com.ixderen.read.noveltells.activity.adapter.SearchHotAdapter;
import com.ixderen.read.noveltells.activity.adapter.SearchNovelAdapter;
import com.ixderen.read.noveltells.activity.db.DbDao;
import com.ixderen.read.noveltells.bean.SearchItem;
import com.ixderen.read.noveltells.bean.SerachItem;
import com.ixderen.read.noveltells.presenter.SearchPresenter;
import com.ixderen.read.noveltells.utils.ImageUtil;
import com.ixderen.read.noveltells.view.HorizontalItemDecoration;
import com.ixderen.read.noveltells.view.MyContentLinearLayoutManager;
import com.ixderen.read.noveltells.view.MyLayoutManager;
import com.ixderen.read.noveltells.view.common.BaseAlertDialog;

import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class SearchRecView extends BaseViewGroup {

    private int appTheme;
    private SearchHisAdapter hisAdapter;
    private DbDao mDbDao;
    private SearchHotAdapter hotAdapter;
    private SearchNovelAdapter novelAdapter;
    private ConstraintLayout layoutRec;
    private ConstraintLayout layoutHot;
    private ConstraintLayout layoutHistory;
    private ImageView imageViewHot;
    private RecyclerView recyclerViewHot;
    private ImageView imageViewNovel;
    private RecyclerView recyclerViewNovel;
    private ImageView imageViewHistory;
    private RecyclerView recyclerViewHistory;
    private View imageViewDelete;
    private TextView textViewHot;
    private TextView textViewNovel;
    private TextView textViewHistory;
    private SearchPresenter presenter;
    /**
     * Created once in bindViews and reused for both delete-all and single-keyword requests.
     */
    private BaseAlertDialog alertDialog;
    /**
     * Chooses what onConfirm deletes. deleteAllHistory sets it and deleteHistoryItem clears it,
     * each just before showing the dialog.
     */
    private boolean isDeleteAll = false;
    /**
     * Keyword that onConfirm removes when isDeleteAll is false.
     */
    private String deleteKeyWord;

    public SearchRecView(@NonNull Context context) {
        // Both shorter constructors funnel into the three-argument one, passing a null attribute
        // set and a default style of 0.
        this(context, null);
    }

    public SearchRecView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchRecView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        // Themes 2 and 3 share the heynovel layout and theme 4 has its own. Theme 1 and any other
        // value get the default layout.
        if (appTheme == 2 || appTheme == 3) {
            return R.layout.view_search_rec_heynovel;
        } else if (appTheme == 4) {
            return R.layout.view_search_rec_readfun;
        } else {
            return R.layout.view_search_rec;
        }
    }

    @Override
    protected void initViews() {
        // Needs recyclerViewHistory from bindViews. The adapter receives whatever presenter is set
        // now, which may be null, and setPresenter passes on a later one.
        mDbDao = new DbDao(context);
        List<String> dbList = mDbDao.queryData("");
        hisAdapter = new SearchHisAdapter(dbList, presenter);
        recyclerViewHistory.setAdapter(hisAdapter);
        // The history section is shown only when the store returned at least one keyword.
        if (dbList.size() > 0) {
            setHistoryViewStatus(true);
        } else {
            setHistoryViewStatus(false);
        }
    }

    @Override
    protected void bindViews(View rootView) {
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.MATCH_PARENT);
        // The panel fills its parent, with a 21dp gap above it.
        params.topMargin = (int) DimensionPixelUtil.dip2px(context, 21);
        setLayoutParams(params);
        layoutRec = rootView.findViewById(R.id.layout_recbook);
        layoutHot = rootView.findViewById(R.id.layout_hotword);
        layoutHistory = rootView.findViewById(R.id.layout_history);
        imageViewHot = rootView.findViewById(R.id.imageview_hot_word);
        recyclerViewHot = rootView.findViewById(R.id.activity_search_hotwords_grid);
        imageViewNovel = rootView.findViewById(R.id.imageview_novel);
        recyclerViewNovel = rootView.findViewById(R.id.activity_search_book_grid);
        imageViewHistory = rootView.findViewById(R.id.imageview_history);
        recyclerViewHistory = rootView.findViewById(R.id.search_history_re);
        imageViewDelete = rootView.findViewById(R.id.delete_img);
        textViewHot = rootView.findViewById(R.id.textview_hot_word);
        textViewNovel = rootView.findViewById(R.id.textview_novel);
        textViewHistory = rootView.findViewById(R.id.textview_history);
        RecyclerView.LayoutManager managerHot = new MyLayoutManager();
        // Hot keywords use the custom MyLayoutManager with auto-measure on and 12dp gaps between
        // items.
        managerHot.setAutoMeasureEnabled(true);
        recyclerViewHot.addItemDecoration(new HorizontalItemDecoration(ImageUtil.dp2px(context, 12)));
        recyclerViewHot.setLayoutManager(managerHot);
        LinearLayoutManager managerNovel = new MyContentLinearLayoutManager(context);
        // Recommended books scroll horizontally with 10dp gaps, and history uses a plain vertical
        // list.
        managerNovel.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewNovel.addItemDecoration(new HorizontalItemDecoration(ImageUtil.dp2px(context, 10)));
        recyclerViewNovel.setLayoutManager(managerNovel);
        LinearLayoutManager managerHis = new LinearLayoutManager(context);
        recyclerViewHistory.setLayoutManager(managerHis);

        alertDialog = new BaseAlertDialog(context, 1, "", "Are you sure to delete it?", new BaseAlertDialog.OnListener() {
            @Override
            public void onConfirm() {
                // Deletes from the store first and then from the adapter so both hold the same
                // keywords. For example, confirming a single delete of the only keyword leaves a
                // count of 0, which hides the section.
                if (isDeleteAll) {
                    mDbDao.deleteData();
                    hisAdapter.clearAll();
                } else {
                    mDbDao.delete(deleteKeyWord);
                    hisAdapter.deleteHistoryItem(deleteKeyWord);
                }
                if (hisAdapter.getItemCount() > 0) {
                    setHistoryViewStatus(true);
                } else {
                    setHistoryViewStatus(false);
                }
            }

            // Cancelling leaves isDeleteAll and deleteKeyWord as they were, and the next delete
            // request overwrites them.
            @Override
            public void onCacel() {

            }
        }
        );

        // Runs after all view lookups because it writes to the section header images.
        setAppTheme();
    }

    @Override
    protected void setListeners() {
        imageViewDelete.setOnClickListener(this);
    }

    private void setAppTheme() {
        // Reads the theme from AppThemesUtils, replacing the value stored by getThemeLayoutRes.
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        // Only theme 1 changes the three section header images, and it sets all three to the same
        // drawable.
        if (appTheme == 1) {
            imageViewHot.setImageResource(R.mipmap.zhixian_fornovel);
            imageViewNovel.setImageResource(R.mipmap.zhixian_fornovel);
            imageViewHistory.setImageResource(R.mipmap.zhixian_fornovel);
        }
    }

    public ArrayList<SearchItem> getRecBooks() {
        // Returns a new empty list until bindNovelData has created the adapter.
        return novelAdapter == null ? new ArrayList<SearchItem>() : novelAdapter.getDatas();
    }

    @Override
    protected void onViewClick2(View view) {
        if (presenter == null) {
            return;
        }
        // The delete icon asks the presenter to delete all history instead of opening the dialog
        // directly.
        if(view.getId()==R.id.delete_img){
            presenter.deleteAllHistory();
        }
    }

    public void setPresenter(SearchPresenter presenter) {
        this.presenter = presenter;
        // hisAdapter exists only after initViews, so a presenter set earlier reaches the adapter
        // when initViews creates it.
        if (hisAdapter != null) {
            hisAdapter.setPresenter(presenter);
        }
    }

    public void addKeyWordToHistory(String keyWord) {
        //数据库中不存在，添加进数据库并更新适配器
        if (!mDbDao.hasData(keyWord)) {
            if (hisAdapter != null) {
                hisAdapter.addItem(keyWord);
            }
            mDbDao.insertData(keyWord);
        } else {
            //存在，刷新数据库。并刷新适配器
            mDbDao.delete(keyWord);
            mDbDao.insertData(keyWord);
            // Because the store row is deleted and reinserted, the adapter repositions its
            // existing entry instead of adding a second one.
            hisAdapter.adjustKeyPosition(keyWord);
        }
        // Recomputes the history section's visibility from the adapter count after either branch.
        if (hisAdapter.getItemCount() > 0) {
            setHistoryViewStatus(true);
        } else {
            setHistoryViewStatus(false);
        }
    }

    public void bindHotData(ArrayList<SerachItem.HotWord> hotWords) {
        // The adapter is built from the first list only. Later calls reattach that same adapter
        // without passing it the new list, and it keeps the presenter that was set when it was
        // created.
        if (hotAdapter == null) {
            hotAdapter = new SearchHotAdapter(hotWords, presenter);
        }
        recyclerViewHot.setAdapter(hotAdapter);
    }

    public void bindNovelData(ArrayList<SearchItem> novelDatas) {
        // Adapter creation happens only once, as in bindHotData, and this adapter also backs
        // getRecBooks.
        if (novelAdapter == null) {
            novelAdapter = new SearchNovelAdapter(novelDatas, presenter);
        }
        recyclerViewNovel.setAdapter(novelAdapter);
    }

    public void setHistoryViewStatus(boolean isShow) {
        // layoutHistory is null until bindViews has run, so calls before that do nothing.
        if (layoutHistory != null) {
            if (isShow) {
                layoutHistory.setVisibility(VISIBLE);
            } else {
                layoutHistory.setVisibility(GONE);
            }
        }
    }

    public void setCheckMode(boolean isCheck) {
        // Hides the hot-word and recommended sections. Passing false leaves visibility unchanged,
        // so it does not bring them back.
        if (isCheck) {
            layoutHot.setVisibility(GONE);
            layoutRec.setVisibility(GONE);
        }
    }

    public void deleteAllHistory() {
        // Only records the pending action and shows the dialog, and the deletion itself happens in
        // onConfirm. Nothing is shown if bindViews has not yet created the dialog.
        isDeleteAll = true;
        if (alertDialog != null) {
            alertDialog.show();
        }
    }

    public void deleteHistoryItem(String keyWord) {
        // Clears isDeleteAll so that confirming after an earlier delete-all request removes only
        // this keyword.
        isDeleteAll = false;
        deleteKeyWord = keyWord;
        if (alertDialog != null) {
            alertDialog.show();
        }
    }
}
