/*
 * Shows the user's subscription entries in a vertical RecyclerView. initData builds a
 * SubscribePresenter around this activity and asks it to show the view. The presenter answers
 * through showSubscribeView, which wraps the entries in a new SubscribAdapter that also holds the
 * presenter. The activity listens for EventBus messages and closes itself when the user-info
 * refresh message arrives.
 */
package com.ixderen.read.noveltells.activity;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.SubscribeInfoBean;
import com.ixderen.read.noveltells.eventbus.MineMessage;
import com.ixderen.read.noveltells.presenter.SubscribePresenter;
import com.ixderen.read.noveltells.presenter.ui.SubscribeUI;
import com.ixderen.read.noveltells.view.mine.SubscribAdapter;

import java.util.List;

import ixderen.read.lib_common.activity.BaseActivity;
import ixderen.read.lib_common.utils.AppThemesUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订阅界面
 */
public class SubscribeActivity extends BaseActivity implements SubscribeUI {

    private RecyclerView recyclerView;

    private SubscribePresenter presenter;

    private SubscribAdapter adapter;

    private int appTheme;

    @Override
    protected int resolveLayout(int appTheme) {
        return R.layout.activity_subscribe;
    }

    @Override
    protected void preCreate() {
        super.preCreate();
        // The theme value is read in preCreate. Only value 4 swaps in the readfun style; every
        // other value keeps the activity's default theme.
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        if (appTheme == 4) {
            setTheme(R.style.AppTheme_common_readfun);
        }
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public boolean isReaderDialog() {
        return false;
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Opts into the base class's EventBus handling, which onEventMessage below relies on to
        // receive MineMessage events.
        return true;
    }

    @Override
    protected void initData() {
        presenter = new SubscribePresenter(this);
        presenter.showSubscribeView();
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.suscribe_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(MineMessage mineMessage) {
        if (mineMessage != null) {
            // Only this exact message string closes the page. Null events and any other message
            // text are ignored.
            if ("mine_message_reference_userinfo".equals(mineMessage.message)) {
                finish();
            }
        }
    }

    @Override
    public void showSubscribeView(List<SubscribeInfoBean.SubscribeDetailInfoBean> subscribeDetailInfoBeans) {
        // Each call builds a fresh adapter that replaces the earlier one. The presenter is handed
        // to the adapter so item actions go back through the same presenter instance.
        adapter = new SubscribAdapter(subscribeDetailInfoBeans);
        adapter.setPresenter(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void closedSubscribeView() {

    }

    @Override
    protected void onViewClicked(View view) {

    }
}
