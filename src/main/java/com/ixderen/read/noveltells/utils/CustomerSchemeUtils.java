/*
 * Routes in-app links to screens and actions. SchemeTo takes a URI, uses its host as the operation
 * name matched against the SCHEME_ constants, and reads optional query parameters such as id,
 * google_id, goods_id, price, content, active_id and reload. Each case then opens an activity,
 * starts a purchase, shares a link, shows a toast or opens a book. Book links that need server
 * data go through BookInfo, which fetches the book asynchronously and opens the reader or the
 * detail page once the response arrives.
 */
package com.ixderen.read.noveltells.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.ixderen.read.noveltells.book.bookinfo.NewBookInfoActivity;
import com.ixderen.read.noveltells.activity.FeedBackActivity;
import com.ixderen.read.noveltells.activity.NewTaskCenterActivity;
import com.ixderen.read.noveltells.activity.StoreMoreActivity;
import com.ixderen.read.noveltells.activity.TopUpActivity;
import com.ixderen.read.noveltells.activity.WebViewActivity;
import com.ixderen.read.noveltells.bean.InfoBookItem;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.eventbus.RefreshWebEvent;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.pay.GooglePayUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

public class CustomerSchemeUtils {
    //scheme
    public static final String SCHEME_TASK = "task";// 跳转任务中心
    public static final String SCHEME_FEEDBACK = "feedback";// 跳转feedback
    public static final String SCHEME_LAST_READ = "lastread";// 上次阅读
    public static final String SCHEME_BOOK_LIST = "booklist";
    public static final String SCHEME_BOOK_READ = "bookread";// 书籍阅读
    public static final String SCHEME_BOOK_DETAIL = "bookdetail";//书籍详情
    public static final String SCHEME_RECHARGE = "recharge";// 充值
    public static final String SCHEME_ACTIVITY_WEB = "activity";// 活动详情
    public static final String SCHEME_SHARE = "share";// 分享
    public static final String SCHEME_SETTING = "setting";
    public static final String SCHEME_TOAST = "toast";// 弹出 Toast
    public static final String SCHEME_ACTIVITY = "activity_recharge";// 活动充值
    public static final String SCHEME_VIP = "vip";


    /// 根据book_id 获取book 信息
    public static void BookInfo(final Context context, String book_id, final String type) {
        // Shows a loading dialog on the current activity before the request, and both callbacks
        // hide it, so it stays up for the whole round trip. After a successful response, type must
        // be SCHEME_BOOK_READ or SCHEME_BOOK_DETAIL for anything further to happen.
        Utils.showLoadingDialog(AppManager.getCurrentActivity());
        ReaderParams mReaderParams = new ReaderParams(context);
        mReaderParams.putExtraParams("book_id", book_id);
        String json = mReaderParams.generateParamsJson();

        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader-service.example/book/info", json, false, new HttpUtils.ResponseListener() {

            @Override
            public void onResponse(String result) {
                Utils.hideLoadingDialog();
                // The raw body is parsed with the shared Gson. A null result or missing book ends
                // silently, while a book with an empty id gets a toast instead.
                InfoBookItem infoBookItem = HttpUtils.getGson().fromJson(result, InfoBookItem.class);
                if (infoBookItem != null && infoBookItem.book != null) {
                    StroreBookcLable.Book book = infoBookItem.book;
                    if (TextUtils.isEmpty(book.getBook_id())) {
                        ToastUtil.showToast(context, "The novel is not exsited or has been removed.");
                        return;
                    }
                    // For reading, a fresh BaseBook is built from the server data with id 0 and
                    // the current user's UID, and chapter_count fills both the total and the
                    // recent chapter. It goes to openBook without a local lookup.
                    if (type.equals(SCHEME_BOOK_READ)) {
                        BaseBook book1 = new BaseBook();
                        book1.setBook_id(infoBookItem.book.getBook_id());
                        book1.setName(infoBookItem.book.name);
                        book1.setCover(infoBookItem.book.cover);
                        book1.setAuthor(infoBookItem.book.author);
                        book1.setDescription(infoBookItem.book.description);
                        book1.setTotal_Chapter(infoBookItem.book.chapter_count);
                        book1.setRecentChapter(infoBookItem.book.chapter_count);
                        book1.setId(0);
                        book1.setUid(Utils.getUID(context));
                        ChapterManager.getInstance().openBook(book1);
                    } else if (type.equals(SCHEME_BOOK_DETAIL)) {
                        // The detail screen takes a list plus a position, so the single book is
                        // wrapped in a one-element list at index 0.
                        ArrayList<StroreBookcLable.Book> book_list = new ArrayList<>();
                        book_list.add(infoBookItem.book);
                        // 跳转书籍详情
                        Intent intent = new Intent(context, NewBookInfoActivity.class);
                        intent.putExtra("position", 0);
                        intent.putExtra("bean", book_list);
                        context.startActivity(intent);
                    }

                }
            }

            @Override
            public void onErrorResponse(String error) {
                Utils.hideLoadingDialog();
            }
        });
    }

    /// operate 操作类型    其他参数根据不同的类型单独处理
    public static void SchemeTo(final Context context, Uri data) {

        // For example, a URI whose host is "bookdetail" with query id=42 gives operate
        // "bookdetail" and book_id "42", which leads to BookInfo(context, "42",
        // SCHEME_BOOK_DETAIL). Any parameter the URI lacks is null, and a URI without a host
        // returns below.
        if (data == null) return;
        String operate = data.getHost();
        String book_id = data.getQueryParameter("id");
        /// activity_recharge
        String google_id = data.getQueryParameter("google_id");
        String goods_id = data.getQueryParameter("goods_id");
        String price = data.getQueryParameter("price");
        /// toast
        String content = data.getQueryParameter("content");
        /// activity
        String active_id = data.getQueryParameter("active_id");

        String reload = data.getQueryParameter("reload");

        if (TextUtils.isEmpty(operate)) {
            return;
        }
        switch (operate) {
            // A book already stored locally opens at once, and otherwise its data is fetched first
            // through BookInfo. An empty id does nothing.
            case SCHEME_BOOK_READ: {
                if (StringUtil.isNotEmpty(book_id)) {
                    BaseBook baseBook = LitePal.where("book_id = ?", book_id).findFirst(BaseBook.class);
                    if (baseBook != null) {
                        ChapterManager.getInstance().openBook(baseBook);
                    } else {
                        BookInfo(context, book_id, SCHEME_BOOK_READ);
                    }
                }
            }
            break;
            case SCHEME_BOOK_DETAIL: {
                if (StringUtil.isNotEmpty(book_id)) {
                    BookInfo(context, book_id, SCHEME_BOOK_DETAIL);
                }
            }
            break;
            case SCHEME_RECHARGE: {
                context.startActivity(new Intent(context, TopUpActivity.class));
            }
            break;
            case SCHEME_FEEDBACK: {
                context.startActivity(new Intent(context, FeedBackActivity.class));
            }
            break;
            // context is cast to Activity here and in the share case, so these operations need an
            // Activity context. The purchase receives google_id, goods_id and price straight from
            // the query.
            case SCHEME_ACTIVITY: {
                Utils.showRechargeDialog(context);
                GooglePayUtil.getInstance().start((Activity) context, google_id, goods_id, price);
            }
            break;
            case SCHEME_BOOK_LIST: {
                // The id query parameter is passed on as the recommend_id extra, concatenated with
                // an empty string so that the extra is a String.
                context.startActivity(new Intent(context, StoreMoreActivity.class).putExtra("recommend_id", "" + book_id));
            }
            break;
            case SCHEME_ACTIVITY_WEB: {
                // The page URL carries the id query parameter as active_id, followed by device,
                // app and user parameters. The time is given in whole seconds, as milliseconds
                // divided by 1000.
                String url = "https://api.reader-service.example/site-web/active-info" + "?active_id=" + book_id + "&osType=" + Utils.getOsType() +
                        "&sysVer=" + Utils.getSystemVersion() + "&product=" + Utils.getProduct(context) + "&time=" + (System.currentTimeMillis() / 1000) +
                        "&token=" + Utils.getToken(context) + "&udid=" + DeviceIdUtil.getDeviceId(context) + "&ver=" + Utils.getAppVersionName(context) +
                        "&device=" + Utils.getSystemModel() + "&packageName=" + context.getPackageName() + "&marketChannel=" +
                        Utils.getChannelName(context) + "&is_app=1" + "&uid=" + Utils.getUID(context);
                context.startActivity(new Intent(context, WebViewActivity.class).putExtra("result", url));
            }
            break;

            case SCHEME_SHARE: {
                Utils.hideLoadingDialog();

                // Unlike the activity page, the shared link takes the active_id query parameter
                // and is_app=0, with only the product added alongside them.
                ShareLinkContent content2 = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse("https://api.reader-service.example/site-web/active-info?active_id=" + active_id + "&product=" + Utils.getProduct(context) + "&is_app=" + 0))
                        .build();

                CallbackManager callbackManager;
                callbackManager = CallbackManager.Factory.create();
                ShareDialog shareDialog = new ShareDialog((Activity) context);
                // All share outcome callbacks are empty, so the dialog's result changes nothing
                // here.
                shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(@NonNull FacebookException e) {
                    }

                });
                shareDialog.show(content2);
            }
            break;
            case SCHEME_LAST_READ: {
                // Only books flagged as added to the shelf are considered. They are sorted by
                // BaseBook's own ordering and the first one opens, while an empty shelf opens
                // nothing.
                List<BaseBook> all = LitePal.where("isAddBookSelf = ?", "1").find(BaseBook.class);
                Collections.sort(all);
                if (all.size() > 0) {
                    BaseBook baseBook = all.get(0);
                    ChapterManager.getInstance().openBook(baseBook);
                }
            }
            break;

            case SCHEME_TASK: {
                context.startActivity(new Intent(context, NewTaskCenterActivity.class));
            }
            break;

            // content is null when the URI has no content parameter. A reload value of "1" also
            // posts RefreshWebEvent.
            case SCHEME_TOAST: {
                Utils.hideLoadingDialog();
                ToastUtil.showToast(context, content);
                // 刷新 本页面
                if ("1".equals(reload)) {
                    EventBus.getDefault().post(new RefreshWebEvent());
                }
            }
            break;
            // Any other host is ignored.
            default: {
                break;
            }
        }
    }
}
