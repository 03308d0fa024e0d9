/*
 * Shows the recharge screen, with one payment page per pay option and a tab strip above them.
 * preCreate and resolveLayout pick the style and layout from the app theme code, and
 * onThemeChanged recolours the views for theme 1. initData creates TopUpPresenter and asks it for
 * recharge info. The TopUpUI callback setRechargeInfo then builds the pager and tabs, and tab or
 * page changes report the chosen position back to the presenter. The screen closes itself when an
 * EventBus message signals that recharge is finished.
 */
package com.ixderen.read.noveltells.activity

import android.view.KeyEvent
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager.widget.ViewPager

import com.ixderen.read.noveltells.R
import com.ixderen.read.noveltells.activity.adapter.MainPageAdapter
import com.ixderen.read.noveltells.bean.PurchaseDialogBean
import com.ixderen.read.noveltells.eventbus.MineMessage
import com.ixderen.read.noveltells.fragment.TopUpFragment
import com.ixderen.read.noveltells.presenter.TopUpPresenter
import com.ixderen.read.noveltells.presenter.ui.TopUpUI
import com.ixderen.read.noveltells.view.MyViewPager
import com.ixderen.read.noveltells.view.OnTabSelectListener
import com.ixderen.read.noveltells.view.SlidingTabLayout
import com.ixderen.read.noveltells.view.common.RechargeDialog
import com.ixderen.read.noveltells.view.common.TitleViewStyle2

import java.util.ArrayList

import ixderen.read.lib_common.activity.BaseActivity
import ixderen.read.lib_common.utils.AppThemesUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 充值页面
 */
class TopUpActivity: BaseActivity(), TopUpUI {

    /**
     * Theme code read from AppThemesUtils in preCreate and replaced in onThemeChanged; 2, 3 and 4
     * select other styles and layouts, and any other value keeps the defaults.
     */
    private var appTheme = 0
    private lateinit var titleView: TitleViewStyle2
    private lateinit var tabLayout: SlidingTabLayout
    private lateinit var viewPager: MyViewPager
    private lateinit var presenter: TopUpPresenter

    /**
     * Created in initView; the show and hide callbacks do nothing while it is still null.
     */
    private var dialog: RechargeDialog? = null

    /**
     * Only theme 1 changes colours: the title action, the tab indicator and the selected tab text.
     * The views must already be bound, because the lateinit access throws otherwise.
     */
    override fun onThemeChanged(appTheme: Int) {
        super.onThemeChanged(appTheme)
        this.appTheme = appTheme
        if (appTheme == 1) {
            val themeColor = getColor(R.color.color_FA7199)
            titleView.setTextOperColor(themeColor)
            tabLayout.setIndicatorColor(themeColor)
            tabLayout.setTextSelectColor(themeColor)
        }


    }

    override fun hideRechargeDialog() {
        dialog?.hideDialog()
    }

    /**
     * The right-side title action made visible here opens the feedback page through the click
     * action set in afterInitData.
     */
    override fun initAdditional() {
        super.initAdditional()
        if (titleView != null) {
            titleView.showRightOper(View.VISIBLE)
        }
    }

    override fun onViewClicked(view: View) {}

    /**
     * Themes 2 and 3 share one style here, although resolveLayout gives them different layouts.
     */
    override fun preCreate() {
        super.preCreate()
        appTheme = AppThemesUtils.getInstance().appTheme
        if (appTheme == 2 || appTheme == 3) {
            setTheme(R.style.AppTheme_common_heynovel)
        } else if (appTheme == 4) {
            setTheme(R.style.AppTheme_common_readfun)
        }
    }

    /**
     * The presenter is created here, so setRechargeInfo and the tab and page listeners can only
     * use it after this point; tabLayout must already be bound by initView.
     */
    override fun initData() {
        tabLayout.setSnapOnTabClick(true)
        presenter = TopUpPresenter(this)
        presenter.requestRechargeInfo()
    }

    override fun initView() {
        titleView = findViewById(R.id.title_view)
        tabLayout = findViewById(R.id.all_tab)
        viewPager = findViewById(R.id.all_viewpager)
        dialog = RechargeDialog(this)
    }

    /**
     * Finishes the screen on "mine_message_closed_recharge", which WebViewActivity posts when a
     * payment return page starts loading; a null message or any other text is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(message: MineMessage?) {
        if (message != null) {
            when (message.message) {
                "mine_message_closed_recharge" -> {
                    finish()
                }
            }
        }
    }

    override fun getLifecycleOwner(): LifecycleOwner {
        return this
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Back finishes the activity and still passes the key to super, returning its result.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * Does nothing when pay_info is null or empty. Otherwise each non-null entry at index i adds a
     * fragment and fills slot i of the title, recommend flag and recommend text arrays that feed
     * the tab strip.
     */
    override fun setRechargeInfo(bean: PurchaseDialogBean) {
        val payInfo = bean.pay_info
        if (payInfo != null && payInfo.size > 0) {
            val size = payInfo.size
            val fragments = ArrayList<Fragment>()
            val titles = arrayOfNulls<String>(size)
            val recommens = IntArray(size)
            val recommendData = arrayOfNulls<String>(size)
            for (i in 0 until size) {
                val info = payInfo!![i]
                if (info != null) {
                    TopUpFragment()
                    // Each fragment gets its index, the whole pay list, the pack_buy data and the
                    // shared presenter.
                    fragments.add(TopUpFragment.getiniturl(i, payInfo, bean.getPack_buy(), presenter))
                    titles[i] = info.getPay_title()
                    recommens[i] = info.getRecommend()
                    recommendData[i] = info.getRecommend_text()
                }
            }

            val mainPageAdapter = MainPageAdapter(supportFragmentManager, fragments)
            viewPager.adapter = mainPageAdapter
            viewPager.setScanScroll(true)
            tabLayout.setViewPager(viewPager, titles, recommens, recommendData)

            // For example, three pay options show the tab strip, while a single option hides it
            // and leaves one full-width page.
            if (size > 1) {
                tabLayout.visibility = View.VISIBLE
            } else {
                tabLayout.visibility = View.GONE
            }
        }
    }

    /**
     * The three themed layouts also clear autoInitThemes; the default layout leaves that flag as
     * it was.
     */
    override fun resolveLayout(appTheme: Int): Int {
        if (appTheme == 2) {
            autoInitThemes = false
            return R.layout.activity_topup_heynovel
        } else if (appTheme == 3) {
            autoInitThemes = false
            return R.layout.activity_topup_bounovel
        }else if (appTheme == 4) {
            autoInitThemes = false
            return R.layout.activity_topup_readfun
        } else {
            return R.layout.activity_topup
        }

    }

    override fun showRechargeDialog() {
        dialog?.showDialog(false)
    }

    /**
     * A tap on a tab and a swipe between pages both report the selected position through
     * uploadPayTypeEvent.
     */
    override fun afterInitData() {
        super.afterInitData()
        titleView.setClickAction(object : TitleViewStyle2.ClickAction {
            override fun onImageViewClick(v: View) {

            }

            override fun onTextViewClick(v: View) {
                presenter.skipToFeedBackPage()
            }
        })

        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                presenter.uploadPayTypeEvent(position)
            }

            override fun onTabReselect(position: Int) {

            }
        })

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                presenter.uploadPayTypeEvent(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }
}
