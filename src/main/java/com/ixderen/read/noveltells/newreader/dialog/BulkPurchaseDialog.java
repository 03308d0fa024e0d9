/*
 * Shows a bottom sheet over the reader that offers chapter bundles priced from a JSON string and
 * shows the user's balance. It then either buys the chosen bundle or sends the user to top up.
 * onCreate finds the views, colours them for night or day mode and then calls handData, which
 * fills the grid and preselects the first bundle. Taps on the grid and on the button share
 * chapterPrice, userRemainAmount and selectedNum. A successful buy reloads the chapter through the
 * ReadActivity's page loader, so the context passed in has to be a ReadActivity.
 */
package com.ixderen.read.noveltells.newreader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.activity.RechargeActivity;
import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.newreader.ReadActivity;
import com.ixderen.read.noveltells.newreader.adapter.BulkPurchaseAdapter;
import com.ixderen.read.noveltells.newreader.bean.BulkPurchaseBean;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.ixderen.read.noveltells.newreader.utils.BitmapCache;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.ToastUtil;
import com.ixderen.read.noveltells.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BulkPurchaseDialog extends Dialog {

    /**
     * Cast from the constructor's Context; passing any other kind of context throws
     * ClassCastException at construction.
     */
    private ReadActivity mContext;
    private ChapterItem mChapterItem;
    /**
     * Read in onCreate and handData to pick colours, and passed on to the adapter.
     */
    boolean isNightMode;
    RecyclerView recyclerView;
    TextView purchaseChapterText;
    TextView discountPriceText;
    TextView userCoinsText;
    TextView bulkPurchaseButton;
    ImageView headImage;
    TextView dialogTitle;
    TextView priceText;
    TextView balanceText;
    LinearLayout dialogBackground;
    //用户余额
    float userRemainAmount;
    //章节价格
    float chapterPrice;
    //批量购买章节数
    String selectedNum = "";
    /**
     * Raw JSON holding a priceData array of bundle entries and a user_remain object; parsed in
     * handData during onCreate.
     */
    String priceJson;
    /**
     * Filled by handData in array order; position 0 is the default selection and grid positions
     * index into it.
     */
    List<BulkPurchaseBean.PriceData> priceDataList=new ArrayList<>();

    public BulkPurchaseDialog(Context context, ChapterItem chapterItem, boolean isNightMode, String priceData) {
        super(context, R.style.BaseDialogStyle);
        this.mContext = (ReadActivity) context;
        this.mChapterItem = chapterItem;
        this.isNightMode = isNightMode;
        this.priceJson = priceData;
    }

    /**
     *  批量购买章节
     *  @param num
     * */
    public void bulkPurchaseChapterBuy(String num) {
        // The request names the book and chapter of the item the dialog was opened for, plus the
        // number of chapters to buy.
        ReaderParams params = new ReaderParams(mContext);
        params.putExtraParams("book_id", mChapterItem.getBook_id());
        params.putExtraParams("chapter_id", mChapterItem.getChapter_id());
        params.putExtraParams("num", num);
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader.example/chapter/buy", params.generateParamsJson(), false, new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String error) {
                // On failure the dialog stays open and only the error text is toasted.
                ToastUtil.showToast(mContext, error);

            }

            @Override
            public void onResponse(String json) {
                // Dismissing first also fires the dismiss listener that hides the system bars
                // again.
                dismiss();
                //购买后先清除本地章节
                ChapterManager.getInstance().clearPriviewChapters();
                //购买成功刷新缓存
                if (mContext.purchaseClickItem != null) {
                    BitmapCache.getInstance().clearCache();
                    //章节自动解锁
                    if (1 == ReadSettingManager.getInstance().getAutoChecked()) {
                        ChapterManager.getInstance().loadChapterWithPurchause(false, mContext.purchaseClickItem, mContext.mPageLoader);
                    } else {//非自动解锁
                        ChapterManager.getInstance().loadPreviewChapter(false, mContext.purchaseClickItem, mContext.mPageLoader);
                    }
                } else {//等于空的就是预览
                    ChapterManager.getInstance().loadPreviewChapter(false, mContext.mPageLoader.bookChapter, mContext.mPageLoader);
                }

                //预加载下一章
                mContext.mPageLoader.preLoadNextChapter();
                // Reset so that a later purchase with no tapped chapter takes the bookChapter
                // branch.
                mContext.purchaseClickItem = null;
            }
        });
    }

    /**
     * 数据处理
     */
    public void handData(String priceData) {

        try {
            // A missing priceData or user_remain key throws JSONException, caught below; the views
            // then keep only what was set before the failure.
            JSONObject jsonObject = new JSONObject(priceData);
            JSONArray priceList = jsonObject.getJSONArray("priceData");;
            for (int i = 0; i < priceList.length(); i++) {
                // Each array entry is read back as a string and mapped by Gson to a PriceData.
                BulkPurchaseBean.PriceData priceData1 = HttpUtils.getGson().fromJson(
                        priceList.getString(i), BulkPurchaseBean.PriceData.class);
                priceDataList.add(priceData1);
            }

            BulkPurchaseAdapter adapter = new BulkPurchaseAdapter(mContext, priceDataList, isNightMode);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(adapter);
            BulkPurchaseBean.UserRemain userRemain = HttpUtils.getGson().fromJson(jsonObject.getString("user_remain"), BulkPurchaseBean.UserRemain.class);
            // all_remain is the combined balance compared against prices; a non-numeric value
            // throws NumberFormatException, which the JSONException catch does not handle.
            userRemainAmount=Float.parseFloat(userRemain.getAll_remain());
            userCoinsText.setText(userRemain.getGold_remain() + " Coins+" + userRemain.getSilver_remain() + " Coupons");
            // With an empty priceData array no bundle is preselected and the button keeps its
            // layout text.
            if (priceDataList != null && priceDataList.size() > 0) {
                discountPriceText.setText(priceDataList.get(0).getDiscount_price() + " Coins");
                //默认章节价格
                chapterPrice=Float.parseFloat(priceDataList.get(0).getDiscount_price());
                selectedNum = priceDataList.get(0).getNum();
                // Example: all_remain 120 and a first discount_price of 150 gives 120 < 150, so
                // the button reads Top up; with all_remain 200 it reads Continue Reading.
                if (userRemainAmount >= chapterPrice) {
                    bulkPurchaseButton.setText("Continue Reading");
                } else {
                    bulkPurchaseButton.setText("Top up");
                }
            }
            adapter.setOnItemListener(new BulkPurchaseAdapter.OnItemListener() {
                @Override
                public void onClick(View v, int position, String num) {
                    adapter.setDefSelect(position);
                    discountPriceText.setText(num + " Coins");
                    //章节价格
                    chapterPrice=Float.parseFloat(num);
                    selectedNum = priceDataList.get(position).getNum();
                    if (userRemainAmount >= chapterPrice) {
                        bulkPurchaseButton.setText("Continue Reading");
                    } else {
                        bulkPurchaseButton.setText("Top up");
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window w = getWindow();
        w.setGravity(Gravity.BOTTOM);
        setCancelable(true);
        setContentView(R.layout.dialog_bulk_purchase);
        Display display = this.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        // Stretches the window to the display width so the bottom-gravity dialog spans the screen.
        layoutParams.width = display.getWidth();
        this.getWindow().setAttributes(layoutParams);
        recyclerView = (RecyclerView) findViewById(R.id.bulk_purchase_re);
        purchaseChapterText = findViewById(R.id.purchase_chapter);
        discountPriceText = findViewById(R.id.discount_price);
        userCoinsText = findViewById(R.id.user_coins);
        bulkPurchaseButton = findViewById(R.id.bulk_purchase_button);
        dialogBackground = findViewById(R.id.dialog_background);
        dialogTitle = findViewById(R.id.dialog_title);
        priceText = findViewById(R.id.price_text);
        balanceText = findViewById(R.id.balance_text);
        purchaseChapterText.setText("Purchase from " + mChapterItem.getChapter_title());
        dialogBackground.setBackgroundColor(isNightMode ? mContext.getResources().getColor(R.color.black) : mContext.getResources().getColor(R.color.mainBgColor));
        dialogTitle.setTextColor(isNightMode ? mContext.getResources().getColor(R.color.color_D4CFCF) : mContext.getResources().getColor(R.color.black));
        purchaseChapterText.setTextColor(isNightMode ? mContext.getResources().getColor(R.color.color_D4CFCF) : mContext.getResources().getColor(R.color.black));
        priceText.setTextColor(isNightMode ? mContext.getResources().getColor(R.color.color_D4CFCF) : mContext.getResources().getColor(R.color.black));
        discountPriceText.setTextColor(isNightMode ? mContext.getResources().getColor(R.color.color_D4CFCF) : mContext.getResources().getColor(R.color.color_FF0000));
        balanceText.setTextColor(isNightMode ? mContext.getResources().getColor(R.color.color_D4CFCF) : mContext.getResources().getColor(R.color.black));

        //章节价格
        handData(priceJson);

        bulkPurchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same comparison that chose the button label, so the label and the
                // action agree for the current selection.
                if(userRemainAmount>=chapterPrice){
                    bulkPurchaseChapterBuy(selectedNum);

                }else {//充值
                    // Example of the top-up path: price 1500 and balance 300 leave a 1200
                    // shortfall, above 1000, so RechargeActivity opens with isRead 1; price 500
                    // and balance 300 leave 200, so the activity's recharge() is called instead.
                    BulkPurchaseDialog.this.dismiss();
                    Utils.showLoadingDialog(mContext);
                    if((chapterPrice-userRemainAmount)>1000){
                        mContext.startActivity(new Intent(mContext, RechargeActivity.class).putExtra("isRead",1));
                    }else {
                        mContext.recharge();
                    }
                }
            }
        });

        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // After the dialog closes, the system bars are hidden again with dark icons, and
                // then the ImmersionBar state kept for this dialog is released.
                ImmersionBar.with(mContext)
                        .hideBar(BarHide.FLAG_HIDE_BAR)
                        .statusBarDarkFont(true)
                        .navigationBarDarkIcon(true)
                        .init();
                ImmersionBar.destroy(mContext,BulkPurchaseDialog.this);
            }
        });
    }
}
