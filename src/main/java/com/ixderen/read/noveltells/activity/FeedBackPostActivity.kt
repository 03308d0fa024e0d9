/*
 * Lets the user write a feedback message with up to six gallery images and post it, and shows a
 * paged list of earlier feedback under the form. The form is inflated as a header view of
 * feedbackAdapter, so the text box, the image grid and the send button scroll with the list in
 * feedbackRe. Chosen image paths go into stringList, which the grid adapter displays and
 * addFeedback reads when sending. The refresh layout drives paging: refresh resets current_page to
 * 1, load-more increments it, and both call initData, whose reply handData uses to replace or
 * append rows and to decide when load-more is turned off.
 */
package com.ixderen.read.noveltells.activity

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.ixderen.read.noveltells.R
import com.ixderen.read.noveltells.activity.adapter.FeedbackAdapter
import com.ixderen.read.noveltells.activity.adapter.FeedbackImageAdapter
import com.ixderen.read.noveltells.bean.FeedbackListBean
import com.ixderen.read.noveltells.bean.LocalMediaBean
import com.ixderen.read.noveltells.http.ReaderParams
import com.ixderen.read.noveltells.utils.GlideEngine
import com.ixderen.read.noveltells.utils.HttpUtils
import com.ixderen.read.noveltells.utils.ImageUtil
import com.ixderen.read.noveltells.utils.LanguageUtil
import com.ixderen.read.noveltells.utils.StringUtil
import com.ixderen.read.noveltells.utils.ToastUtil
import com.ixderen.read.noveltells.utils.Utils
import com.ixderen.read.noveltells.view.FullyGridLayoutManager
import com.ixderen.read.noveltells.view.MyContentLinearLayoutManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yalantis.ucrop.util.MimeType
import java.io.File
import java.util.TimeZone
import kotlin.jvm.JvmField
import org.json.JSONException

/**
 * 问题反馈
 */
class FeedBackPostActivity : BaseActivity() {

    /**
     * Only this view is bound by annotation; the other view fields are looked up in initViews and
     * stay null until it has run.
     */
    @JvmField
    @BindView(R.id.titlebar_back)
    var titlebarBack: ImageView? = null
    var activityFeedbackContent: EditText? = null
    var activityFeedbackPercentage: TextView? = null
    var grisNum: TextView? = null
    var gridView: RecyclerView? = null
    private var adapter: FeedbackImageAdapter? = null

    /**
     * Paths of the chosen images in selection order; created in initViews and refilled as a whole
     * on each gallery result.
     */
    var stringList: MutableList<String>? = null
    var commentTitlebarAddFeedback: TextView? = null

    var feedbackLogSmr: SmartRefreshLayout? = null
    var feedbackRe: RecyclerView? = null
    /**
     * Page that initData asks for: 1 after a refresh, raised by load-more and lowered again if
     * that request fails.
     */
    var current_page = 1
    /**
     * Starts with no rows; the form header is added to it in initViews.
     */
    var feedbackAdapter: FeedbackAdapter = FeedbackAdapter(null)


    override fun initContentView(): Int {
        return R.layout.activity_feedbackpost
    }

    /**
     * Invoked by the image grid adapter when its add tile is tapped.
     */
    private val onAddPicClickListener = object : FeedbackImageAdapter.OnAddPicClickListener {
        override fun onAddPicClick() {
            showPop()
        }
    }

    /**
     * 图片选择器
     */
    private fun showPop() {
        // The limit of 6 here matches setSelectMax(6) on the grid adapter, so the picker and the
        // grid agree on the maximum.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage()) //全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .maxSelectNum(6) // 最大图片选择数量
            .isCompress(true) // 是否压缩
            .minimumCompressSize(100) // 小于100kb的图片不压缩
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 横屏 或 竖屏
            .isPreviewVideo(false) // 预览视频
            .imageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎，必传项
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: MutableList<LocalMedia>) {
                    // Clearing first makes a new pick replace the earlier set instead of adding to
                    // it.
                    stringList?.clear()
                    for (media in result) {
                        val bean = LocalMediaBean()
                        // For images the compressed path wins, then the real path, then the plain
                        // path; the chosen path is what later gets read and encoded.
                        if (MimeType.isHasImage(media.mimeType)) {
                            if (StringUtil.isNotEmpty(media.compressPath)) {
                                bean.image = media.compressPath
                            } else if (StringUtil.isNotEmpty(media.realPath)) {
                                bean.image = media.realPath
                            } else {
                                bean.image = media.path
                            }
                        }
                        stringList?.add(bean.image)
                    }
                    adapter!!.setList(stringList)
                    // The counter shows how many images are now in the list.
                    grisNum!!.text = stringList!!.size.toString()
                    adapter!!.notifyDataSetChanged()
                }

                override fun onCancel() {}
            })
    }

    fun addFeedback() {
        // The loading dialog appears before the text is checked, so the empty-text return must
        // hide it again.
        Utils.showLoadingDialog(activity)
        if (TextUtils.isEmpty(activityFeedbackContent!!.text)) {
            ToastUtil.showToast(activity, LanguageUtil.getString(this@FeedBackPostActivity, R.string.FeedBackActivity_some))
            Utils.hideLoadingDialog()
            return
        }
        val b = StringBuilder()
        val c= ReaderParams(this)

        c.putExtraParams("content", "" + activityFeedbackContent!!.text.toString())


        // With images, reading and encoding the files runs on a new thread, and the request is
        // then sent from the UI thread with the finished params JSON.
        if (!stringList!!.isEmpty()) {
            val thread =Thread(object :Runnable{
                override fun run() {
                    for (s in stringList!!) {
                        // Images are joined with "||"; two images give
                        // "data:image/jpeg;base64,<A>||data:image/jpeg;base64,<B>".
                        if (b.isNotEmpty()) {
                            b.append("||")
                        }
                        // Each image gets the jpeg prefix, whatever the file's actual format.
                        b.append("data:image/jpeg;base64," + ImageUtil.imageToBase64(File(s)))
                    }
                    // The imgs parameter is added only after every file is encoded, so the JSON
                    // built on the next line holds all images.
                    c.putExtraParams("imgs", b.toString())
                    val s = c.generateParamsJson()
                    activity?.runOnUiThread(object :Runnable{
                        override fun run() {
                            HttpUtils.getInstance().sendRequestRequestParams3("https://api.service.example/user/post-feedback", s, true, object :
                                HttpUtils.ResponseListener{
                                override fun onErrorResponse(ex: String) {
                                    Utils.hideLoadingDialog()
                                }

                                @SuppressLint("HandlerLeak")
                                override fun onResponse(result: String) {
                                    Utils.hideLoadingDialog()
                                    ToastUtil.showToast(activity, "Feedback success")
                                    // Closing the screen one second after the toast lets the
                                    // success message show first.
                                    object : Handler() {
                                        override fun handleMessage(msg: Message) {
                                            super.handleMessage(msg)
                                            finish()
                                        }
                                    }.sendEmptyMessageDelayed(0, 1000)
                                }

                            }
                            )
                        }

                    })

                }

            })
            thread.start()
        } else {
            // Without images there is nothing to encode, so the request is sent at once from the
            // current thread.
            val s = c.generateParamsJson()
            HttpUtils.getInstance().sendRequestRequestParams3("https://api.service.example/user/post-feedback", s, true, object :
                HttpUtils.ResponseListener{
                @SuppressLint("HandlerLeak")
                override fun onResponse(result: String) {
                    Utils.hideLoadingDialog()
                    ToastUtil.showToast(activity, "Feedback success")
                    object : Handler() {
                        override fun handleMessage(msg: Message) {
                            super.handleMessage(msg)
                            finish()
                        }
                    }.sendEmptyMessageDelayed(0, 1000)
                }

                // On failure only the dialog is hidden; the screen stays open and the typed text
                // is kept.
                override fun onErrorResponse(ex: String) {
                    Utils.hideLoadingDialog()
                }

            }

            )

        }
    }



    override fun initViews() {
        // The list must exist before the grid adapter gets it and before any gallery result
        // arrives.
        stringList = ArrayList()
        val headView = LayoutInflater.from(this).inflate(R.layout.feeddback_head, null)
        activityFeedbackContent = headView.findViewById(R.id.activity_feedback_content)
        activityFeedbackPercentage = headView.findViewById(R.id.activity_feedback_percentage)
        grisNum = headView.findViewById(R.id.gris_num)
        gridView = headView.findViewById<RecyclerView>(R.id.grid_view)
        commentTitlebarAddFeedback = headView.findViewById(R.id.comment_titlebar_add_feedback)
        // Making the form a header keeps it above the feedback rows inside the same scrolling
        // list.
        feedbackAdapter.addHeaderView(headView)
        titlebarBack!!.setOnClickListener {
            finish()
        }
        commentTitlebarAddFeedback!!.setOnClickListener {
            addFeedback()
        }
        activityFeedbackContent!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // The counter shows characters left, e.g. 120 typed gives "2880/3000"; nothing
                // here caps the length, so it can go below zero.
                val i = 3000 - s.length
                activityFeedbackPercentage!!.text = String.format("%s/3000", "" + i.toString())
            }
        })
        //九宫格相关设置
        val manager = FullyGridLayoutManager(this,4,GridLayoutManager.VERTICAL, false)
        gridView!!.setLayoutManager(manager)
        // The adapter hands back the current list, e.g. after an image is removed, and the count
        // and grid are refreshed from it.
        adapter = FeedbackImageAdapter(this, onAddPicClickListener) {
            grisNum!!.text = it.size.toString()
            adapter!!.notifyDataSetChanged()
        }
        adapter!!.setList(stringList)
        adapter!!.setSelectMax(6)
        gridView!!.setAdapter(adapter)

        activityFeedbackContent!!.clearFocus()
        // Returning false leaves the editor action to its default handling after the keyboard is
        // hidden.
        activityFeedbackContent!!.setOnEditorActionListener { textView, i, keyEvent ->
            hideSoftInput()
            false
        }
        feedbackLogSmr = findViewById(R.id.feedback_log_smr)
        feedbackRe = findViewById(R.id.feedback_re)
        // Starts a refresh, which loads page 1 of the feedback log through the listener below.
        feedbackLogSmr!!.autoRefresh()

        val manager1 =   MyContentLinearLayoutManager(this)
        manager1.orientation = LinearLayoutManager.VERTICAL
        feedbackRe!!.layoutManager = manager1
        feedbackRe!!.adapter = feedbackAdapter

        feedbackLogSmr!!.setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more asks for the next page; if the request fails, initData's error path
                // steps the page back.
                current_page ++
                initData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                current_page = 1
                // Load-more may have been turned off on the last page, so a refresh turns it back
                // on.
                feedbackLogSmr!!.setEnableLoadMore(true)
                initData()
            }


        })

    }

    /**
     * Left empty; the feedback list is loaded by the refresh started in initViews.
     */
    override fun initDatas() {

    }


    /**
     * Parses the reply and picks a case: with total_page 3, page 1 replaces the rows, page 2
     * appends, and page 3 appends and turns load-more off. An empty or missing list turns
     * load-more off on any page, and on page 1 the old rows stay.
     */
    fun handData(result: String?){
        val dto = HttpUtils.getGson().fromJson(result, FeedbackListBean.DataDTO::class.java)


        if(dto.list != null && dto.list.size> 0){
            if(dto.current_page ==1){
                feedbackAdapter!!.setDatas(dto.list)
                if(dto.current_page ==dto!!.total_page){
                    feedbackLogSmr!!.setEnableLoadMore(false)
                }
            }else{
                if(dto.current_page ==dto!!.total_page){
                    feedbackAdapter!!.addData(dto.list)
                    feedbackLogSmr!!.setEnableLoadMore(false)

                }else{


                    feedbackAdapter!!.addData(dto.list)

                }
            }


        }else{
            feedbackLogSmr!!.setEnableLoadMore(false)
        }

    }
    fun initData() {
        val reaParams = ReaderParams(this)

        reaParams.putExtraParams("page",""+current_page.toString())
        val tz = TimeZone.getDefault()
        // Sends the device time zone ID alongside the page number.
        reaParams.putExtraParams("time_zone",tz.getID())

        val re = reaParams.generateParamsJson()
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.service.example/user/feedback-log", re, false, object :
            HttpUtils.ResponseListener{
            @Throws(JSONException::class)
            override fun onResponse(response: String) {
                handData(response)
                // Both are finished because the same reply can end either a refresh or a
                // load-more.
                feedbackLogSmr!!.finishRefresh()
                feedbackLogSmr!!.finishLoadMore()

            }

            override fun onErrorResponse(ex: String) {
                // Stepping back means the next load-more asks again for the page that failed; page
                // 1 is never lowered.
                if (current_page > 1) {
                    current_page--
                }
                feedbackLogSmr!!.finishRefresh()
                feedbackLogSmr!!.finishLoadMore()
            }

        })

    }
}
