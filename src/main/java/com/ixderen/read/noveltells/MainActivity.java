package com.ixderen.read.noveltells;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixderen.read.noveltells.config.ReaderApplication;
import com.ixderen.read.noveltells.eventbus.SelectedTab;
import com.ixderen.read.noveltells.eventbus.ToActivity;
import com.ixderen.read.noveltells.fragment.MineNewFragment;
import com.ixderen.read.noveltells.fragment.NovelFragmentNew;
import com.ixderen.read.noveltells.fragment.StroeNewFragment;
import com.ixderen.read.noveltells.utils.AppPrefs;
import com.ixderen.read.noveltells.utils.CustomerSchemeUtils;
import com.ixderen.read.noveltells.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen: shelf (tab 0), store (tab 1) and mine (tab 2) behind a bottom navigation.
 * Extras: "setTab" (tab index) and "openBook" (false when a deep link opens a book itself).
 */
public class MainActivity extends AppCompatActivity {
    private BottomNavigationView navigationView;
    private Fragment[] fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs are built anew each time (the shelf takes this screen's delete bar), so no
        // fragment state is restored.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        navigationView = findViewById(R.id.navigation);
        fragments = new Fragment[]{new NovelFragmentNew(null, (LinearLayout) findViewById(R.id.shelf_book_delete_btn)),
                new StroeNewFragment(), new MineNewFragment()};
        navigationView.setOnItemSelectedListener(item -> {
            showTab(item.getOrder());
            return true;
        });
        SetTab(getIntent().getIntExtra("setTab", 0));
        EventBus.getDefault().register(this);
        // On the first launch, a book the server names for this install is opened, unless a deep
        // link opens one.
        String bookId = AppPrefs.getSharedString(this, "ad_cache_bookid");
        if (getIntent().getBooleanExtra("openBook", true) && ReaderApplication.isFirstLaunch && StringUtil.isNotEmpty(bookId)) {
            CustomerSchemeUtils.SchemeTo(this, Uri.parse("nt://" + CustomerSchemeUtils.SCHEME_BOOK_READ + "?id=" + bookId));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra("setTab")) {
            SetTab(intent.getIntExtra("setTab", 0));
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public BottomNavigationView getNavigationView() {
        return navigationView;
    }

    public void SetTab(int tab) {
        navigationView.setSelectedItemId(navigationView.getMenu().getItem(tab).getItemId());
    }

    private void showTab(int tab) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == tab) {
                if (!fragments[i].isAdded()) {
                    transaction.add(R.id.main_container, fragments[i]);
                }
                transaction.show(fragments[i]);
            } else if (fragments[i].isAdded()) {
                transaction.hide(fragments[i]);
            }
        }
        transaction.commitNowAllowingStateLoss();
        // The tab fragments record the last tab entered when they become visible; posted so that
        // a tab shown from onCreate has its view by then.
        navigationView.post(() -> fragments[tab].setUserVisibleHint(true));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toActivity(ToActivity event) {
        CustomerSchemeUtils.SchemeTo(this, event.uri);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectedTab(SelectedTab event) {
        SetTab(event.position);
    }
}
