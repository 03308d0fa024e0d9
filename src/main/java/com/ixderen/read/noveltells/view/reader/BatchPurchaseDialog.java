/*
 * Shows a bottom-anchored, non-cancelable sheet that lets a reader buy several chapters at once
 * from a chosen price tier, or top up when their coins and coupons fall short. getLayoutResId
 * picks the layout and caches the theme, bindViews finds the views, and initWindowData then paints
 * the night or day palette, which needs both to have run. bindData fills the tier grid and the
 * balance and selects the first tier; tapping a tier updates chapterPrice and chapterNums.
 * onDialogClicked compares these with the balance to either report a purchase through ClickAction
 * or send the user to top up.
 */
package com.ixderen.read.noveltells.view.reader;

import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lihang.ShadowLayout;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.activity.NewTaskCenterActivity;
import com.ixderen.read.noveltells.activity.TopUpActivity;
import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.newreader.adapter.BulkPurchaseAdapter;
import com.ixderen.read.noveltells.newreader.bean.BulkPurchaseBean;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.ixderen.read.noveltells.newreader.page.PageLoader;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;

import java.util.List;

import ixderen.read.lib_common.activity.BaseDialog;
import ixderen.read.lib_common.utils.AppThemesUtils;

/**
 *  批量购买弹窗
 */
public class BatchPurchaseDialog extends BaseDialog {

    /**
     * Theme number cached by getLayoutResId; operNightMode picks its palette from it.
     */
    private int appTheme;

    private ImageView closeImg;
    private RelativeLayout containBg;
    private ShadowLayout shadowLayout;
    private LinearLayout purchasePageBg;
    private TextView priceTip, priceText;
    private TextView balanceTip, balanceText;
    private TextView begainChapterText;
    private RecyclerView bulkPurchaseRe;
    private BulkPurchaseAdapter adapter;
    private LinearLayout taskLayout;
    private View taskRightLine;
    private TextView bulkPurchaseButton;
    /**
     * When null, an affordable purchase or a small shortfall just closes the dialog without
     * reporting anything.
     */
    private ClickAction clickAction;
    private ImageView earnCoupons;

    private ChapterItem chapterItem;
    /**
     * Gold and silver balance; onDialogClicked treats their sum as spendable, and a null value
     * makes the purchase button only dismiss.
     */
    private BulkPurchaseBean.UserRemain userRemain;
    private List<BulkPurchaseBean.PriceData> priceDataList;
    /**
     * chapterPrice and chapterNums hold the selected tier: set from index 0 by bindData and from
     * the tapped row by the item listener; chapterPrice stays 0 until bindData finds a balance and
     * at least one tier.
     */
    private int chapterPrice;      //章节价格
    private String chapterNums;    //章节数量
    private PageLoader pageLoader;

    private boolean isNightMode;

    @Override
    protected int getLayoutResId() {
        // Cached here for operNightMode: themes 2, 3 and 4 get the alternate layout, any other
        // value gets the default one.
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        if ((appTheme == 2) || (appTheme == 3) || (appTheme == 4)) {
            return R.layout.dialog_bulk_purchase_heynovel;
        }

        return R.layout.dialog_bulk_purchase;
    }

    @Override
    protected void initWindowData() {
        // Back press and outside taps don't close it, so only the close button, the purchase
        // button or the task entry dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // operNightMode reads appTheme and the bound views, so getLayoutResId and bindViews must
        // already have run.
        isNightMode = ReadSettingManager.getInstance().isNightMode();
        operNightMode();

        showEarnCoupons();
    }

    private void setAppTheme() {
        int theme = AppThemesUtils.getInstance().getAppTheme();
        // Only themes 1, 3 and 4 restyle the button; theme 2 and any other value keep the layout's
        // own background.
        if (theme == 1) {
            bulkPurchaseButton.setBackgroundResource(R.drawable.bg_fa7199_24);
        } else if (theme == 3) {
            bulkPurchaseButton.setBackgroundResource(R.drawable.bg_b348fe_4);
        } else if (theme == 4) {
            bulkPurchaseButton.setBackgroundResource(R.drawable.bg_9300ff_4);
        }
    }

    @Override
    protected void bindViews(View view) {
        containBg          = view.findViewById(R.id.dialog_background);
        shadowLayout       = view.findViewById(R.id.bulk_dialog_page_container);
        closeImg           = view.findViewById(R.id.bulk_dialog_close);
        taskLayout         = view.findViewById(R.id.bulk_dialog_task);
        bulkPurchaseButton = view.findViewById(R.id.bulk_purchase_button);
        priceTip           = view.findViewById(R.id.bulk_dialog_price_tip);
        priceText          = view.findViewById(R.id.bulk_dialog_price_text);
        balanceTip         = view.findViewById(R.id.bulk_dialog_balance_tip);
        balanceText        = view.findViewById(R.id.bulk_dialog_balance_tip_text);
        begainChapterText  = view.findViewById(R.id.purchase_chapter);
        purchasePageBg     = view.findViewById(R.id.bulk_dialog_page_bg);
        taskRightLine      = view.findViewById(R.id.bulk_dialog_task_line);
        earnCoupons        = view.findViewById(R.id.earn_coupon);

        bulkPurchaseRe     = view.findViewById(R.id.bulk_purchase_re);
        // Tiers are laid out three per row.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        bulkPurchaseRe.setLayoutManager(layoutManager);

        setAppTheme();
    }

    @Override
    protected void initListeners() {
        closeImg.setOnClickListener(this);
        taskLayout.setOnClickListener(this);
        bulkPurchaseButton.setOnClickListener(this);
    }

    public void bindData(ChapterItem chapterItem, BulkPurchaseBean bulkPurchaseBean, PageLoader pageLoader) {

        // With either argument null nothing is stored, so the dialog keeps its earlier data or its
        // defaults.
        if ((chapterItem == null) || (bulkPurchaseBean == null)) return;

        this.pageLoader = pageLoader;
        this.chapterItem = chapterItem;
        userRemain = bulkPurchaseBean.getUser_remain();

        priceDataList = bulkPurchaseBean.getPriceData();
        // The adapter is made on the first call only; later calls pass the new list to addItems
        // instead of creating another.
        if (adapter == null) {
            adapter = new BulkPurchaseAdapter(mContext, priceDataList);
            bulkPurchaseRe.setAdapter(adapter);
        } else {
            adapter.addItems(priceDataList);
        }

        begainChapterText.setText("Purchase from " + chapterItem.getChapter_title());

        // Balance, price and button label are filled only when a balance exists and there is at
        // least one tier; otherwise they keep their earlier text.
        if ((userRemain != null) && (priceDataList.size() > 0)) {
            balanceText.setText(userRemain.getGold_remain() + mContext.getResources().getString(R.string.purchase_dialog_coins_right) + "+" + userRemain.getSilver_remain() + mContext.getResources().getString(R.string.purchase_dialog_coupons_right));
            // The first tier is the default selection, so an untouched dialog buys the tier at
            // index 0.
            chapterPrice = priceDataList.get(0).getDiscount_price();
            chapterNums  = priceDataList.get(0).getNum();
            priceText.setText(chapterPrice + " Coins");
            // Coins and coupons count together: gold 50 plus silver 30 is 80, so a tier priced 100
            // shows the top-up label and one priced 80 shows continue reading.
            if ((userRemain != null) && ((userRemain.getGold_remain() + userRemain.getSilver_remain()) >= chapterPrice)) {
                bulkPurchaseButton.setText(mContext.getResources().getString(R.string.purchase_dialog_continue_reading));
            } else {
                bulkPurchaseButton.setText(mContext.getResources().getString(R.string.purchase_dialog_top_up));
            }
        }

        adapter.setOnItemListener(new BulkPurchaseAdapter.OnItemListener() {
            @Override
            public void onClick(View view, int position, int type) {
                // position indexes priceDataList as it is at tap time, which bindData replaces on
                // each call.
                adapter.setDefSelect(position);
                chapterPrice = priceDataList.get(position).getDiscount_price();
                chapterNums  = priceDataList.get(position).getNum();
                priceText.setText(chapterPrice + mContext.getResources().getString(R.string.purchase_dialog_coins_right));
                if ((userRemain != null) && ((userRemain.getGold_remain() + userRemain.getSilver_remain()) >= chapterPrice)) {
                    bulkPurchaseButton.setText(mContext.getResources().getString(R.string.purchase_dialog_continue_reading));
                } else {
                    bulkPurchaseButton.setText(mContext.getResources().getString(R.string.purchase_dialog_top_up));
                }
            }
        });
    }

    @Override
    protected void onDialogClicked(View view) {
        // Without a balance nothing can be checked, so the purchase button just closes the dialog.
        if (view.getId() == R.id.bulk_purchase_button && userRemain == null) {
            dismiss();
        } else if (view.getId() == R.id.bulk_purchase_button) {       // 批量购买 充值
            // Same test that chose the button label, so the button does what its text says.
            if ((userRemain.getGold_remain() + userRemain.getSilver_remain()) >= chapterPrice) {
                if (clickAction != null) {
                    // Reported before dismiss; chapterNums is the tier's count string, passed on
                    // as is.
                    clickAction.onBatchPurchaseAction(chapterItem, chapterNums);
                }
                dismiss();
            } else {

                dismiss();

                // Shortfall in price units: a price of 1500 against gold 200 plus silver 100
                // leaves 1200, above 1000, so the full top-up screen opens; a shortfall of 20 goes
                // to onRechargeAction instead.
                long arrears = chapterPrice - userRemain.getGold_remain() - userRemain.getSilver_remain();
                if (arrears > 1000) {

                    mContext.startActivity(new Intent(mContext, TopUpActivity.class));
                    LocalDataUploadUtils.uploadLocalEvent(getContext(), "order_bulk_recharge_pop_show", "");

                } else {  // 充值弹窗
                    if (clickAction != null) {
                        clickAction.onRechargeAction();
                    }
                }
            }
        } else if (view.getId() == R.id.bulk_dialog_close) {
            dismiss();
        } else if (view.getId() == R.id.bulk_dialog_task) {
            // The dialog closes first, then the task center opens and the click is logged.
            dismiss();
            mContext.startActivity(new Intent(mContext, NewTaskCenterActivity.class));
            LocalDataUploadUtils.uploadLocalEvent(getContext(), "order_pop_task_click", "");
        }
    }

    @Override
    protected void initDialogData() {
        // Anchored to the bottom and stretched to the full display width, so the dialog sits as a
        // bottom sheet.
        getWindow().setGravity(Gravity.BOTTOM);
        //获取屏幕信息
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParameter = getWindow().getAttributes();
        layoutParameter.width = d.getWidth();
        getWindow().setAttributes(layoutParameter);
    }

    //================================================================================================
    private void operNightMode() {
        // Night mode has three palettes: themes 2 and 3, theme 4, and any other theme; day mode
        // uses one palette for every theme.
        if (isNightMode) {
            if ((appTheme == 2) || (appTheme == 3)) {
                containBg.setBackgroundColor(getContext().getResources().getColor(R.color.color_2a2c33));
                shadowLayout.setShadowColor(getContext().getResources().getColor(R.color.color_21272e));
                shadowLayout.setStrokeColor(getContext().getResources().getColor(R.color.color_45485b));
                purchasePageBg.setBackgroundColor(getContext().getResources().getColor(R.color.color_21272e));

                priceTip.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
                priceText.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
                balanceTip.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
                balanceText.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
                begainChapterText.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
                closeImg.setImageResource(R.mipmap.purchase_dialog_close_night);
                taskRightLine.setBackgroundColor(getContext().getResources().getColor(R.color.color_1A1A1A));
            } else if (appTheme == 4) {
                containBg.setBackgroundColor(getContext().getResources().getColor(R.color.color_1e1033));
                shadowLayout.setShadowColor(getContext().getResources().getColor(R.color.color_2a1543));
                shadowLayout.setStrokeColor(getContext().getResources().getColor(R.color.color_3C2852));
                purchasePageBg.setBackgroundColor(getContext().getResources().getColor(R.color.color_2a1543));

                priceTip.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
                priceText.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
                balanceTip.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
                balanceText.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
                begainChapterText.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
                closeImg.setImageResource(R.mipmap.purchase_dialog_close_night);
                taskRightLine.setBackgroundColor(getContext().getResources().getColor(R.color.color_1A1A1A));
            } else {
                containBg.setBackgroundColor(getContext().getResources().getColor(R.color.color_000000));
                shadowLayout.setShadowColor(getContext().getResources().getColor(R.color.color_EDEDED));
                shadowLayout.setStrokeColor(getContext().getResources().getColor(R.color.color_1A1A1A));
                purchasePageBg.setBackgroundColor(getContext().getResources().getColor(R.color.color_1A1A1A));

                priceTip.setTextColor(getContext().getResources().getColor(R.color.color_D4CFCF));
                priceText.setTextColor(getContext().getResources().getColor(R.color.color_D4CFCF));
                balanceTip.setTextColor(getContext().getResources().getColor(R.color.color_D4CFCF));
                balanceText.setTextColor(getContext().getResources().getColor(R.color.color_D4CFCF));
                begainChapterText.setTextColor(getContext().getResources().getColor(R.color.color_D4CFCF));
                closeImg.setImageResource(R.mipmap.purchase_dialog_close_night);
                taskRightLine.setBackgroundColor(getContext().getResources().getColor(R.color.color_1A1A1A));
            }
        } else {
            containBg.setBackgroundColor(getContext().getResources().getColor(R.color.color_FAFAFA));
            shadowLayout.setShadowColor(getContext().getResources().getColor(R.color.color_EDEDED));
            shadowLayout.setStrokeColor(getContext().getResources().getColor(R.color.color_ffffff));
            purchasePageBg.setBackgroundColor(getContext().getResources().getColor(R.color.color_ffffff));

            priceTip.setTextColor(getContext().getResources().getColor(R.color.color_343434));
            priceText.setTextColor(getContext().getResources().getColor(R.color.color_343434));
            balanceTip.setTextColor(getContext().getResources().getColor(R.color.color_343434));
            balanceText.setTextColor(getContext().getResources().getColor(R.color.color_343434));
            begainChapterText.setTextColor(getContext().getResources().getColor(R.color.color_343434));
            closeImg.setImageResource(R.mipmap.purchase_dialog_close);
            taskRightLine.setBackgroundColor(getContext().getResources().getColor(R.color.color_EDEDED));
        }
    }

    public void modifyNightMode(boolean isNightMode) {
        this.isNightMode = isNightMode;
        operNightMode();

        // adapter exists only after bindData, so an earlier call recolors the dialog but not the
        // tiers.
        if (adapter != null) {
            adapter.modifyNightMode(isNightMode);
        }
    }
    //================================================================================================

    private void showEarnCoupons() {
        // Loads the animated coupon resource into earnCoupons at high priority, showing the
        // platform error icon if loading fails.
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .error(android.R.drawable.stat_notify_error)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

        Glide.with(getContext())
                .load(R.drawable.gif_earn_coupon)
                .apply(options)
                .into(earnCoupons);
    }

    //================================================================================================
    public void setClickAction(ClickAction clickAction) {
        this.clickAction = clickAction;
    }

    /**
     * onBatchPurchaseAction fires just before the dialog dismisses, onRechargeAction just after.
     */
    public interface ClickAction {

        void onBatchPurchaseAction(ChapterItem chapter, String nums);    // 购买事件

        /**
         * Called for shortfalls of 1000 or less; larger ones open TopUpActivity directly.
         */
        void onRechargeAction();
    }

    //================================================================================================

    public BatchPurchaseDialog(@NonNull Context context) {
        super(context, R.style.BaseDialogStyle);
    }
}
