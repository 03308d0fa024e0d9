/*
 * Hosts a WebView that loads a payment or web page given by the launching intent, along with the
 * price and order id. Once navigation starts, the WebViewClient watches for payment-return pages.
 * On such a page it posts EventBus messages that close the recharge screen and refresh the user
 * balance, and it logs the purchase in USD. The page is reloaded on resume, on pull-to-refresh, on
 * RefreshWebEvent and on balance-refresh messages from other senders. ownAmountMessage is shared
 * between the client and the subscriber so that this activity ignores its own balance-refresh
 * message.
 */
package com.ixderen.read.noveltells.activity

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import android.widget.ZoomButtonsController

import com.blankj.utilcode.util.BarUtils
import com.facebook.appevents.AppEventsLogger
import com.huntmobi.web2app.hm
import com.huntmobi.web2app.utils.OutNetCallback
import com.ixderen.read.noveltells.R
import com.ixderen.read.noveltells.activity.view.LollipopFixedWebView
import com.ixderen.read.noveltells.eventbus.MineMessage
import com.ixderen.read.noveltells.eventbus.ReaderMessgae
import com.ixderen.read.noveltells.eventbus.RefreshWebEvent
import com.ixderen.read.noveltells.http.WebviewJSInterface
import com.ixderen.read.noveltells.newreader.manager.ChapterManager
import com.ixderen.read.noveltells.utils.CustomerSchemeUtils
import com.ixderen.read.noveltells.utils.Utils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import java.math.BigDecimal
import java.util.ArrayList
import java.util.Currency

import ixderen.read.lib_common.activity.BaseActivity
import ixderen.read.lib_common.eventbus.EventBusUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WebViewActivity : BaseActivity() {
    private lateinit var textViewTitle: TextView
    private lateinit var imageViewBack: ImageView
    private lateinit var webView: LollipopFixedWebView
    private lateinit var webRefreshCon: SmartRefreshLayout

    /**
     * Read from the "result" extra; every reload (resume, pull-to-refresh, both event handlers)
     * loads this same URL again.
     */
    private var weburl: String? = null

    /**
     * USD amount sent with purchase logs; -1 when the extra is missing. The float is widened to
     * double first, so 4.99f is reported as 4.989999771118164.
     */
    private var price: Float = 0.toFloat()

    /**
     * Replaced by an empty string when the extra is missing or empty, then passed along with each
     * purchase report.
     */
    private var mOrderID: String? = null

    /**
     * The balance-refresh message this activity posted. refresh(ReaderMessgae) compares by
     * identity against it, so its own post does not trigger a reload.
     */
    private var ownAmountMessage: ReaderMessgae? = null

    private var zoom_controll: ZoomButtonsController? = null
    private fun getControlls() {
        try {
            val c = Class.forName("android.webkit.WebView")
            val m = c.getMethod("getZoomButtonsController")
            zoom_controll = m.invoke(this, true) as ZoomButtonsController
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Every load bypasses the cache (LOAD_NO_CACHE). layoutAlgorithm is assigned twice, and the
     * later SINGLE_COLUMN value is the one in effect.
     */
    private fun initWebViewSetting() {
        val webSettings = webView.settings
        webSettings.allowFileAccess = true
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        //设置是否支持js脚本执行
        webSettings.javaScriptEnabled = true
        //设置webview推荐使用的窗口
        webSettings.loadWithOverviewMode = true
        //设置webview支持缩放
        webSettings.setSupportZoom(true)
        //声明webview支持定位
        webSettings.setGeolocationEnabled(true)
        webSettings.useWideViewPort = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSettings.mediaPlaybackRequiresUserGesture = false
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.savePassword = true
        webSettings.blockNetworkImage = false
        //允许https页面加载http内容
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW

        // Pinch zoom comes from the built-in controls; the setting below only hides their
        // on-screen buttons.
        webSettings.builtInZoomControls = true
        //隐藏自带的缩放按钮
        webSettings.displayZoomControls = false

    }


    /**
     * The return button reports RESULT_OK with an empty intent, whatever the payment outcome was.
     */
    override fun onViewClicked(view: View) {
        when (view.id) {
            R.id.mReturnView -> {
                setResult(RESULT_OK, Intent())
                finish()
            }
        }
    }

    /**
     * weburl is null if the "result" extra is absent. The order id is normalised before any
     * purchase can be reported from this page.
     */
    override fun initData() {
        weburl = intent.getStringExtra("result")
        price = intent.getFloatExtra("price", -1f)
        mOrderID = intent.getStringExtra("order_id")
        Utils.printLogByE("ReaderParams", "*************************order_id:$mOrderID")
        if (TextUtils.isEmpty(mOrderID))
            mOrderID = ""
        webView.loadUrl(weburl)

    }

    override fun initView() {
        imageViewBack = findViewById(R.id.mReturnView)
        textViewTitle = findViewById(R.id.mTitleTV)
        webView = findViewById(R.id.mWebView)
        webRefreshCon = findViewById(R.id.web_refreshCon)

        // Resizes the layout for the soft keyboard, which starts hidden, so page input fields stay
        // visible.
        this.window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        )
        webView.setWebChromeClient(MyWebChromeClient())
        initWebViewSetting()

        // Page JavaScript reaches WebviewJSInterface through the global name "androidjs".
        webView.addJavascriptInterface(WebviewJSInterface(), "androidjs")

        webView.webViewClient = object : WebViewClient() {
            private var startUrl: String? = null
            // A match anywhere in the starting URL against one of the four payment-return prefixes
            // posts a close-recharge message first, then a balance-refresh message with
            // isCheckLogin set. ownAmountMessage is stored before that post so the subscriber
            // below already sees it when the event arrives.
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                startUrl = url

                if (!TextUtils.isEmpty(startUrl)) {
                    if (startUrl!!.contains("https://cp.bookshop.example/api/paypal-return")
                            || startUrl!!.contains("https://api.bookshop.example/site/pay-success")
                            || startUrl!!.contains("https://apitest.bookshop.example/site/pay-success")
                            || startUrl!!.contains("https://cptest.bookshop.example/api/paypal-return")) {
                        //关闭充值页面
                        EventBusUtils.getInstanse().postEvent(MineMessage("mine_message_closed_recharge"))

                        val message = ReaderMessgae("reader_message_user_amount_refresh")
                        message.isCheckLogin = true
                        ownAmountMessage = message
                        EventBusUtils.getInstanse().postEvent(message)
                    }
                }
            }

            // Before any page has started, default handling applies. After that, every navigation
            // is consumed here (returns true) and is either loaded in this WebView or dispatched
            // by scheme.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (startUrl != null && url === url) {
                    // PayPal return: logs a purchase with recharge_type paypal at the current
                    // price, then loads the URL so the return page still shows.
                    if (url.startsWith("https://cp.bookshop.example/api/paypal-return") || url.startsWith("https://cptest.bookshop.example/api/paypal-return")) {
                        val logger = AppEventsLogger.newLogger(this@WebViewActivity)
                        val params = Bundle()
                        params.putString("fb_content", "[{\"recharge_type\": paypal}]")
                        logger.logPurchase(BigDecimal.valueOf(price.toDouble()), Currency.getInstance("USD"), params)
                        // Holds the current book's id from ChapterManager when a book is set;
                        // otherwise the list stays empty.
                        val bookid = ArrayList<String>()
                        if (ChapterManager.getInstance().mBaseBook != null) {
                            bookid.add(ChapterManager.getInstance().mBaseBook.book_id)
                        }

                        hm.Purchase("Purchase",
                                "USD",
                                BigDecimal.valueOf(price.toDouble()).toString(),
                                "product",
                                bookid,
                                mOrderID,
                                object : OutNetCallback {
                                    override fun UpdateW2aDataEvent(data: String) {

                                    }

                                    override fun callbackDealwith(obj: Any?) {

                                    }
                                })
                        webView.loadUrl(url)
                    } else if (url.startsWith("https://api.bookshop.example/site/pay-success")
                            || url.startsWith("https://apitest.bookshop.example/site/pay-success")) {
                        // The pay_type query parameter sets recharge_type; when it is missing or
                        // empty, "stripe" is used. For example, pay_type=card gives
                        // [{"recharge_type": card}].
                        val uri = Uri.parse(url)
                        val payType = uri.getQueryParameter("pay_type")
                        if (TextUtils.isEmpty(payType)) {
                            val logger = AppEventsLogger.newLogger(this@WebViewActivity)
                            val params = Bundle()
                            params.putString("fb_content", "[{\"recharge_type\": stripe}]")
                            logger.logPurchase(BigDecimal.valueOf(price.toDouble()), Currency.getInstance("USD"), params)
                            webView.loadUrl(url)
                        } else {
                            val logger = AppEventsLogger.newLogger(this@WebViewActivity)
                            val params = Bundle()
                            params.putString("fb_content", "[{\"recharge_type\": $payType}]")
                            logger.logPurchase(BigDecimal.valueOf(price.toDouble()), Currency.getInstance("USD"), params)
                            webView.loadUrl(url)
                        }
                        val bookid = ArrayList<String>()
                        if (ChapterManager.getInstance().mBaseBook != null) {
                            bookid.add(ChapterManager.getInstance().mBaseBook.book_id)
                        }

                        hm.Purchase("Purchase",
                                "USD",
                                BigDecimal.valueOf(price.toDouble()).toString(),
                                "product",
                                bookid,
                                mOrderID,
                                object : OutNetCallback {
                                    override fun UpdateW2aDataEvent(data: String) {

                                    }

                                    override fun callbackDealwith(obj: Any?) {

                                    }
                                })
                    } else if (url.startsWith("tel:")) {
                        val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                        startActivity(intent)
                    } else if (url.startsWith("nt://")) {
                        CustomerSchemeUtils.SchemeTo(getActivity(), Uri.parse(url))
                    } else if (webView != null && !TextUtils.isEmpty(url)) {
                        // Any other non-empty URL loads in this same WebView.
                        webView.loadUrl(url)
                    }
                    return true
                }
                return super.shouldOverrideUrlLoading(view, url)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
            }
        }
    }

    private inner class MyWebChromeClient : WebChromeClient() {

        //设置定位权限
        override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
            AlertDialog.Builder(this@WebViewActivity)
                    .setMessage("Allow location access for $origin?")
                    .setPositiveButton(android.R.string.ok) { _, _ -> callback.invoke(origin, true, false) }
                    .setNegativeButton(android.R.string.cancel) { _, _ -> callback.invoke(origin, false, false) }
                    .setOnCancelListener { callback.invoke(origin, false, false) }
                    .show()
            super.onGeolocationPermissionsShowPrompt(origin, callback)
        }

        /**
         * Mirrors the page title into the header and shows an empty string when the page has no
         * title.
         */
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            if (textViewTitle != null) {
                if (TextUtils.isEmpty(title)) {
                    textViewTitle?.setText("")
                } else {
                    textViewTitle?.setText(title)
                }
            }
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
        }

        fun openFileChooser(uploadMsg: ValueCallback<Uri>) {
        }

        fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String) {
        }

        override fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String, capture: String) {
        }

        /**
         * Returns true without ever invoking filePathCallback.
         */
        override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
            return true
        }
    }


    /**
     * Back closes the screen instead of stepping back through the WebView history.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }

        return super.onKeyDown(keyCode, event)
    }

    /**
     * Reloads the page each time the activity resumes, for example after returning from the dialer
     * or a scheme target.
     */
    override fun onResume() {

        super.onResume()
        webView.loadUrl(weburl)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refresh(event: RefreshWebEvent) {
        webView.loadUrl(weburl)
    }

    /**
     * Pull-to-refresh reloads weburl and ends the refresh animation at once, without waiting for
     * the page to finish.
     */
    override fun afterInitData() {
        super.afterInitData()
        imageViewBack.setOnClickListener(this)
        webRefreshCon.setEnableLoadMore(false)
        webRefreshCon.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refresh : RefreshLayout) {
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                webView.loadUrl(weburl)
                webRefreshCon.finishRefresh()
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refresh(event: ReaderMessgae) {
        // Only balance-refresh messages from other senders reload the page; the one this activity
        // posted is skipped by identity.
        if (event.message.equals("reader_message_user_amount_refresh") && event !== ownAmountMessage) {
            webView.loadUrl(weburl)
        }
    }

    override fun isEventBusEnabled(): Boolean = true

    /**
     * Themes 2 and 3 get dark status-bar icons; every theme uses the same layout.
     */
    override fun resolveLayout(appTheme: Int): Int {
        if (appTheme == 2 || appTheme == 3) {
            BarUtils.setStatusBarLightMode(window, true)
        }
        return R.layout.activity_webview
    }
}
