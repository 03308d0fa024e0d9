/*
 * Builds an end-of-book screen from one server request and links the pieces it returns. initViews
 * reads bookId from the intent, and initDatas sends it with type "chaptertail"; the JSON reply
 * goes to initInfos. initInfos fills two ViewPager2s from the recommended books (covers on top,
 * BookEndFragment pages below), shows a row of fan avatars and a row of the author's other works.
 * The two pagers follow each other's drags through scroll listeners and fake drags. The read
 * button opens the first recommended book through the shared companion mBaseBook, which initInfos
 * rebuilds from the local LitePal row when one exists.
 */
package com.ixderen.read.noveltells.book

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import butterknife.BindView
import butterknife.OnClick
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.google.android.material.appbar.AppBarLayout
import com.ixderen.read.noveltells.R
import com.ixderen.read.noveltells.activity.BaseActivity
import com.ixderen.read.noveltells.activity.FanListActivity
import com.ixderen.read.noveltells.bean.BookEndAuthorBean
import com.ixderen.read.noveltells.book.adapter.EndBookAuthor
import com.ixderen.read.noveltells.book.adapter.FansHeadApdapter
import com.ixderen.read.noveltells.book.been.BaseBook
import com.ixderen.read.noveltells.book.been.StroreBookcLable
import com.ixderen.read.noveltells.book.bookinfo.BookEndImagAdapter
import com.ixderen.read.noveltells.book.bookinfo.NewBookInfoActivity
import com.ixderen.read.noveltells.book.bookinfo.ScaleAlphaPageTransformer
import com.ixderen.read.noveltells.book.bookinfo.ScaleInTransformer
import com.ixderen.read.noveltells.eventbus.AddBookSelf
import com.ixderen.read.noveltells.fragment.BookEndFragment
import com.ixderen.read.noveltells.http.ReaderParams
import com.ixderen.read.noveltells.lister.AppBarStateChangeListener
import com.ixderen.read.noveltells.newreader.dialog.GiftsDialog
import com.ixderen.read.noveltells.newreader.eventbus.BookEndRecommendRefresh
import com.ixderen.read.noveltells.newreader.manager.ChapterManager
import com.ixderen.read.noveltells.utils.HttpUtils
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils
import com.ixderen.read.noveltells.utils.ShareLinkContentUtis
import com.ixderen.read.noveltells.utils.StringUtil
import com.ixderen.read.noveltells.utils.Utils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

class BookEndRecommendActivity : BaseActivity() {
    /**
     * Local database copy of the first recommended book, or null when that book has never been
     * saved. Its reading state is copied into mBaseBook.
     */
    private var basebooks: BaseBook? = null
    private var giftsDialog: GiftsDialog? = null
    private var bookId: String? = null
    /**
     * Id of the first recommended book, kept for the share link. It stays null until a response
     * with at least one recommendation arrives.
     */
    private var firstBookId: String? = null
    /**
     * Set in initViews. The requests, adapters and intents all use it as their context, so reading
     * it before initViews runs throws an uninitialized-property error.
     */
    lateinit var activity: Activity
    /**
     * Assigned only inside getfragment, one slot per recommended book.
     */
    private lateinit var fragments: Array<Fragment?>
    private lateinit var recommendBooks: ArrayList<BookEndAuthorBean.RecommendBooks>
    /**
     * True only while the user is dragging the cover pager (RecyclerView state 1); contentDragging
     * works the same way for the content pager. Each pager's listener forwards movement only while
     * its own flag is set.
     */
    private var coverDragging = false
    private var contentDragging = false
    override fun initContentView(): Int {
        return R.layout.activity_bookinfo
    }

    override fun initViews() {
        activity = this
        setImmersiveUi()
        bookEndTop.visibility=View.VISIBLE
        shareImg.visibility=View.GONE
        // May be null when the intent carries no "bookId" extra; it is then sent as-is in the
        // special, gifts and fans-list requests.
        bookId = intent.getStringExtra("bookId")
        appbar.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarStateChangeListener.State) {
                // Only the fully expanded and fully collapsed states change the read button. Any
                // state in between leaves it as it was, so the button appears once the header
                // collapses.
                if (state === AppBarStateChangeListener.State.EXPANDED) {
                    activity_book_info_start_read.visibility = View.GONE
                } else if (state === AppBarStateChangeListener.State.COLLAPSED) {
                    activity_book_info_start_read.visibility = View.VISIBLE
                }
            }
        })
    }

    override fun initDatas() {
        val params = ReaderParams(activity)
        params.putExtraParams("book_id", bookId)
        params.putExtraParams("type", "chaptertail")
        val data = params.generateParamsJson()
        // On success the raw body goes to initInfos. On error the loading dialog is only hidden
        // and the page stays empty.
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.bookapp.example/book/special", data, false, object : HttpUtils.ResponseListener {
                    override fun onErrorResponse(error: String) {
                        Utils.hideLoadingDialog()
                    }

                    override fun onResponse(response: String) {
                        initInfos(response)
                    }
                })
    }

    /**
     * Does nothing for an empty or null response. Otherwise it parses BookEndAuthorBean, sets
     * recommendBooks, prepares mBaseBook for the first recommendation, then wires the pagers, the
     * fans row and the author row in that order.
     */
    fun initInfos(response: String?) {
        if (StringUtil.isNotEmpty(response)) {
            val bean = HttpUtils.getGson().fromJson(response, BookEndAuthorBean::class.java)
            recommendBooks = bean.recommend_books
            // An empty recommend_books list leaves the page unfilled.
            if (recommendBooks.isEmpty()) return
            // Replaces the shared companion book, so earlier state held in mBaseBook is dropped
            // and only book_id comes from the recommendation.
            mBaseBook = BaseBook()
            mBaseBook.book_id = recommendBooks[0].book_id
            firstBookId =recommendBooks[0].book_id
            // Looks up a saved BaseBook whose book_id matches the first recommendation; findFirst
            // gives null when no row matches.
            basebooks = LitePal.where("book_id = ?", recommendBooks[0].book_id).findFirst(BaseBook::class.java)
            // A saved row supplies shelf status, current chapter, chapter text, database id and
            // flags, so reading resumes where it was left.
            if (basebooks != null) {
                mBaseBook.setAddBookSelf(basebooks!!.isAddBookSelf())
                mBaseBook.current_chapter_id = basebooks!!.current_chapter_id
                mBaseBook.setChapter_text(basebooks!!.Chapter_text)
                mBaseBook.id = basebooks!!.id
                mBaseBook.flag = basebooks!!.flag
                mBaseBook.flag_type = basebooks!!.flag_type
            } else {
                mBaseBook.setAddBookSelf(0)
                mBaseBook.flag = recommendBooks[0].flag
                mBaseBook.flag_type = recommendBooks[0].flag_type
            }
            mCoverViewPager.adapter = BookEndImagAdapter(this, recommendBooks)
            // Keeps every cover page alive: with 5 recommendations, all 5 stay attached.
            mCoverViewPager.offscreenPageLimit = recommendBooks.size
            mCoverViewPager.setPageTransformer(ScaleAlphaPageTransformer())
            mCoverViewPager.setCurrentItem(0)
            val compositePageTransformer = CompositePageTransformer()
            // MarginPageTransformer spaces neighbouring covers 140 px apart, and
            // ScaleInTransformer scales them as they move.
            compositePageTransformer.addTransformer(MarginPageTransformer(140))
            compositePageTransformer.addTransformer(ScaleInTransformer())
            mCoverViewPager.setPageTransformer(compositePageTransformer)
            // The adapter's item count reads recommendBooks, so it is attached only after that
            // list has been set above.
            val adapter = Myadapter(supportFragmentManager, lifecycle)
            mContentViewPage.adapter = adapter
            mContentViewPage.currentItem = 0
            // Dragging the cover pager fake-drags the content pager along with it
            (mCoverViewPager.getChildAt(0) as RecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (coverDragging) {
                        // Converts cover pixels into content pixels. With a 1080 px content pager
                        // and a 540 px cover pager the ratio is 2.0, so a 10 px cover scroll
                        // becomes fakeDragBy(-20). The sign is flipped because a drag offset runs
                        // opposite to the scroll delta.
                        val ratio: Float = (mContentViewPage.width.toFloat() / mCoverViewPager.width.toFloat())
                        mContentViewPage.beginFakeDrag()
                        mContentViewPage.fakeDragBy(-dx * ratio)
                    }
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // State 1 is RecyclerView's dragging state and 0 is idle. Settling (2) changes
                    // nothing, so forwarding continues while the cover flings.
                    if (newState == 1) {
                        coverDragging = true
                    } else if (newState == 0) {
                        coverDragging = false
                        mContentViewPage.endFakeDrag()
                        // After the fake drag ends, the content pager's current item is set again
                        // to its own value.
                        mContentViewPage.currentItem = mContentViewPage.currentItem
                    }
                }
            })
            // And dragging the content pager fake-drags the cover pager
            (mContentViewPage.getChildAt(0) as RecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (contentDragging) {
                        val ratio: Float = (mCoverViewPager.width.toFloat() / mContentViewPage.width.toFloat())
                        mCoverViewPager.beginFakeDrag()
                        mCoverViewPager.fakeDragBy(-dx * ratio)
                    }
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == 1) {
                        contentDragging = true
                    } else if (newState == 0) {
                        contentDragging = false
                        mCoverViewPager.endFakeDrag()
                        mCoverViewPager.currentItem = mCoverViewPager.currentItem
                    }
                }
            })
            // Only is_show equal to 1 shows the fans block. Any other value hides it, although the
            // avatar row below is still filled.
            if (1 == bean.fans.is_show) {
                endFansLin.visibility = View.VISIBLE
            } else {
                endFansLin.visibility = View.GONE
            }
            if (bean.fans.list != null && bean.fans.list.size > 0) {
                val fansHeadAdapter = FansHeadApdapter(activity, bean.fans.list)
                // reverseLayout is true, so the fan avatars are laid out from the right-hand end.
                val manager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, true)
                endBookFansHeadRe.setLayoutManager(manager)
                endBookFansHeadRe.setAdapter(fansHeadAdapter)
                endBookFansHeadRe.addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                        super.getItemOffsets(outRect, view, parent, state)
                        // A negative left offset of 20 px pulls each avatar over its neighbour,
                        // giving an overlapping row.
                        outRect.left = -20
                    }
                })
            }
            // A null or empty author_books list hides the whole author section.
            if (bean.author_books != null && bean.author_books.size > 0) {
                authorWorksLl.visibility = View.VISIBLE
                val authorAdapter = EndBookAuthor(activity, bean.author_books)
                endAuthorWorksRe.setLayoutManager(LinearLayoutManager(this@BookEndRecommendActivity, LinearLayoutManager.HORIZONTAL, false))
                endAuthorWorksRe.setAdapter(authorAdapter)
                authorAdapter.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
                    val data: List<BookEndAuthorBean.AuthorBooks> = authorAdapter.data
                    // Copies the author's books into a list of StroreBookcLable.Book.
                    // NewBookInfoActivity gets the full list, the tapped position and that book's
                    // id.
                    val freebookList: MutableList<StroreBookcLable.Book> = ArrayList()
                    for (book in data) {
                        freebookList.add(book)
                    }
                    val intent = Intent(activity, NewBookInfoActivity::class.java)
                    intent.putExtra("position", position)
                    intent.putExtra("bean", freebookList as ArrayList<StroreBookcLable.Book?>)
                    intent.putExtra("bookId", data.get(position).book_id)
                    activity.startActivity(intent)
                })
            } else {
                authorWorksLl.visibility = View.GONE
            }
        }
    }

    @BindView(R.id.end_book_fans_head_re)
    lateinit var endBookFansHeadRe: RecyclerView

    @BindView(R.id.end_fans_lin)
    lateinit var endFansLin: LinearLayout

    @BindView(R.id.end_author_works_re)
    lateinit var endAuthorWorksRe: RecyclerView

    @BindView(R.id.back)
    lateinit var back: RelativeLayout

    @BindView(R.id.vp_header)
    lateinit var mCoverViewPager: ViewPager2

    @BindView(R.id.content_re)
    lateinit var mContentViewPage: ViewPager2

    @BindView(R.id.appbar)
    lateinit var appbar: AppBarLayout

    @BindView(R.id.activity_book_info_start_read)
    lateinit var activity_book_info_start_read: LinearLayout

    @BindView(R.id.book_end_top)
    lateinit var bookEndTop: LinearLayout

    @BindView(R.id.share_img)
    lateinit var shareImg: RelativeLayout

    @BindView(R.id.author_works_ll)
    lateinit var authorWorksLl: LinearLayout

    @BindView(R.id.to_fans_list)
    lateinit var toFansList: RelativeLayout

    @OnClick(R.id.back, R.id.activity_book_info_start_read, R.id.to_gifts, R.id.to_fans_list, R.id.share_img)
    fun onClick(view: View) {
        when (view.id) {
            R.id.back -> finish()
            R.id.activity_book_info_start_read -> {
                // When the book is not yet on the shelf (0), saveIsexist(1) is called first. The
                // AddBookSelf event is then posted and the book is opened with the state mBaseBook
                // holds at that point.
                if (mBaseBook.isAddBookSelf() == 0) {
                    mBaseBook.saveIsexist(1)
                }
                EventBus.getDefault().post(AddBookSelf(mBaseBook))
                // If no response has been handled yet, mBaseBook is whatever the companion last
                // held, not a book from this page.
                ChapterManager.getInstance().openBook(mBaseBook)
                LocalDataUploadUtils.uploadDeeplink(activity,"last_book_read_click","")
            }
            R.id.to_fans_list -> {
                //粉丝列表
                startActivity(Intent(activity, FanListActivity::class.java).putExtra("bookId", bookId))
            }
            R.id.to_gifts -> {
                showGiftsDialog()
            }
            R.id.share_img -> {
                // The share link uses the first recommended book, not the bookId this screen was
                // opened with.
                ShareLinkContentUtis.getInstance().shareUrl(activity, "https://cp.bookapp.example/share/book?id=$firstBookId", object : FacebookCallback<Sharer.Result> {
                    override fun onSuccess(result: Sharer.Result) {
                        // Success and error both report task "7". A cancelled share reports
                        // nothing.
                        taskFinish("7")
                    }

                    override fun onCancel() {}
                    override fun onError(error: FacebookException) {
                        taskFinish("7")
                    }
                })
            }
            else -> {
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEndRecommend(event: BookEndRecommendRefresh) {
        if (event.isFinish) {
            finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back key presses are consumed here: the screen finishes and true stops the default
        // handling. Other keys and key-up events go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    protected fun setImmersiveUi() {
        // 先判断版本(4.4以下无法使用沉浸式)
        val version = Build.VERSION.SDK_INT
        if (version > 11 && version < 19) {
            window.decorView.systemUiVisibility = View.GONE
        } else if (version >= 19) { // 4.4以上设置
            val window = window
            val params = window.attributes
            // Hides the navigation bar in immersive mode, so it comes back only while the user
            // swipes from the edge.
            params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE
            window.attributes = params
        }
    }

    override fun onPause() {
        super.onPause()
        // Dismisses an open gifts dialog whenever the screen pauses, so it does not stay up over a
        // paused activity.
        if (giftsDialog != null && giftsDialog!!.isShowing) {
            giftsDialog!!.dismiss()
        }
    }

    fun showGiftsDialog() {
        // The loading dialog is hidden on both the error and success paths of the gifts request.
        // Gifts go to the finished book, whose fans this page shows.
        Utils.showLoadingDialog(activity)
        val params = ReaderParams(activity)
        params.putExtraParams("book_id", bookId)
        val data = params.generateParamsJson()
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.bookapp.example/fans/gift", data, false, object : HttpUtils.ResponseListener {
                    override fun onErrorResponse(error: String) {
                        Utils.hideLoadingDialog()
                    }

                    override fun onResponse(response: String) {
                        Utils.hideLoadingDialog()
                        // The dialog is built from the raw gifts response and this screen's
                        // bookId. A new dialog replaces the stored one on each successful request.
                        giftsDialog = GiftsDialog(activity, false, response, false, bookId, false, object : GiftsDialog.OnListener {
                            override fun onConfirm() {
                            }
                        })
                        giftsDialog!!.show()
                    }
                })
    }

    /**
     * Returns the page for one position, creating it with BookEndFragment.getiniturl from that
     * recommendation. The position must lie within recommendBooks.
     */
    fun getfragment(position: Int): Fragment? {
        fragments = arrayOfNulls(recommendBooks.size)
        var mFragment = fragments[position]
        if (mFragment == null) {
            mFragment = BookEndFragment.getiniturl(recommendBooks[position])
            fragments[position] = mFragment
        }
        return mFragment
    }


    /**
     * Feeds the content pager. It has one page per recommended book and gets each page from
     * getfragment.
     */
    private inner class Myadapter(fm: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(fm, lifecycle) {
        override fun createFragment(position: Int): Fragment {
            return getfragment(position)!!
        }

        override fun getItemCount(): Int {
            return recommendBooks.size
        }

    }

    /**
     * Reports a finished task by id. Both the reply and any error are ignored.
     */
    fun taskFinish(taskId: String) {
        val params = ReaderParams(activity)
        params.putExtraParams("task_id", taskId)
        val data = params.generateParamsJson()
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.bookapp.example/user/task-finish", data, true, object : HttpUtils.ResponseListener {
            override fun onErrorResponse(error: String) {}
            override fun onResponse(response: String) {}
        })
    }

    companion object {
        @JvmField
        var mBaseBook = BaseBook()
        @JvmField
        var expendedtag = 2
    }
}
