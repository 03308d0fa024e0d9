/*
 * Shows a full-width, bottom-anchored dialog where the reader picks a gift for a book and then
 * either sends it or goes to top up. onCreate reads the app theme, binds the views, styles them
 * from the theme and the customStyle/darkTheme flags, then passes the constructor's JSON to
 * handData. handData parses that JSON, fills a four-column gift grid and up to three fan avatars,
 * and sets giftId and buttonType from the first gift. Picking a gift resets both fields by
 * comparing the user's coins with its price. The send button then calls mSendGifts, which on
 * success notifies the listener, posts a balance-refresh event and dismisses.
 */
package com.ixderen.read.noveltells.newreader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.activity.FanListActivity;
import com.ixderen.read.noveltells.activity.TopUpActivity;
import com.ixderen.read.noveltells.bean.FansBean;
import com.ixderen.read.noveltells.bean.GiftsListBean;
import com.ixderen.read.noveltells.eventbus.ReaderMessgae;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.newreader.adapter.GiftsListAdapter;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.utils.ToastUtil;
import com.ixderen.read.noveltells.utils.Utils;
import com.ixderen.read.noveltells.view.GlideImageLoader;

import java.util.List;

import ixderen.read.lib_common.eventbus.EventBusUtils;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class GiftsDialog extends Dialog {
    private OnListener mListener;
    private Context mContext;
    LinearLayout giftsLayout;
    RelativeLayout followersLayout;
    RecyclerView giftsRecycler;
    ImageView headImage1, headImage2, headImage3;
    ImageView followersImage;
    LinearLayout sendGiftsLayout;

    TextView followersText, sendGiftsButton;

    boolean darkTheme;
    String giftsJson;
    String bookId;
    /**
     * Null until handData sees at least one gift; it then holds the chosen gift's id as a string,
     * ready to send as gift_id.
     */
    String giftId;//选中的礼物
    /**
     * Starts at 0; the click handler treats any value other than 1 as top-up, so an empty gift
     * list leads to the top-up screen.
     */
    public int buttonType;//1发送,2充值
    /**
     * Set at the start of onCreate; setAvaterData and all theme styling read it, so neither works
     * correctly before onCreate runs.
     */
    private int appTheme;
    boolean customStyle;
    boolean hideFollowers;


    /**
     * Only stores the arguments; no views exist yet, and nothing is parsed until onCreate calls
     * handData.
     */
    public GiftsDialog(Context context, boolean darkTheme, String giftsJson, boolean customStyle, String bookId, boolean hideFollowers, OnListener mListener) {
        super(context, R.style.BaseDialogStyle);
        mContext = context;
        this.darkTheme = darkTheme;
        this.giftsJson = giftsJson;
        this.customStyle = customStyle;
        this.bookId = bookId;
        this.hideFollowers = hideFollowers;
        this.mListener = mListener;

    }

    /**
     * Fallback avatar for a fan with no avatar URL: theme 1 has its own image, themes 2, 3 and 4
     * share one, and every other theme uses the generic head.
     */
    private void setAvaterData(ImageView imageView) {

        if (appTheme == 1) {
            imageView.setImageResource(R.mipmap.icon_def_head_fornovel);
        } else if (appTheme == 2 || appTheme == 3 || appTheme == 4) {
            imageView.setImageResource(R.mipmap.icon_def_head_heynovel);
        } else {
            imageView.setImageResource(R.mipmap.icon_def_head);
        }

    }

    /**
     * Uses the views bound in onCreate, so it must run after them. It expects the JSON to hold a
     * fans object, because fansBean is read below without a null check whenever fans are
     * processed.
     */
    public void handData(String json) {
        GiftsListBean giftsListBean = HttpUtils.getGson().fromJson(json, GiftsListBean.class);
        List<GiftsListBean.Gift> giftList = giftsListBean.getGift();
        FansBean fansBean = giftsListBean.getFans();

        // giftId and the button mirror the first gift. Example: 50 coins and a first gift costing
        // 60 gives "Top up" with buttonType 2.
        if (giftList.size() > 0) {
            giftId = giftList.get(0).getId() + "";
            if (giftsListBean.getCoins() >= giftList.get(0).getCoins()){
                sendGiftsButton.setText("Send Gifts");
                buttonType = 1;
            }else {
                sendGiftsButton.setText("Top up");
                buttonType = 2;
            }
        }

        GiftsListAdapter giftsListAdapter = new GiftsListAdapter(mContext, giftList, darkTheme);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        giftsRecycler.setLayoutManager(gridLayoutManager);
        giftsRecycler.setAdapter(giftsListAdapter);

        // hideFollowers overrides the server's is_show flag; is_show only matters when the caller
        // lets followers show.
        if (hideFollowers) {
            followersLayout.setVisibility(View.GONE);
        } else {
            if (1 == fansBean.getIs_show()) {
                followersLayout.setVisibility(View.VISIBLE);
            } else {
                followersLayout.setVisibility(View.GONE);
            }
        }

        // Only the first three fans fill the three head slots and later ones are ignored. With
        // fewer fans, the unused slots keep whatever the layout gave them.
        if (fansBean.getList() != null && fansBean.getList().size() > 0) {
            for (int i = 0; i < fansBean.getList().size(); i++) {

                if (i == 0) {
                    if (StringUtil.isNotEmpty(fansBean.getList().get(i).getAvatar())) {
                        GlideImageLoader.setHeadImage(mContext, fansBean.getList().get(i).getAvatar(), headImage1);
                    } else {
                        setAvaterData(headImage1);
                    }
                } else if (i == 1) {
                    if (StringUtil.isNotEmpty(fansBean.getList().get(i).getAvatar())) {
                        GlideImageLoader.setHeadImage(mContext, fansBean.getList().get(i).getAvatar(), headImage2);
                    } else {
                        setAvaterData(headImage2);
                    }

                } else if (i == 2) {
                    if (StringUtil.isNotEmpty(fansBean.getList().get(i).getAvatar())) {
                        GlideImageLoader.setHeadImage(mContext, fansBean.getList().get(i).getAvatar(), headImage3);
                    } else {
                        setAvaterData(headImage3);
                    }
                }
            }
        }


        // The coin count comes from the JSON parsed when the dialog opened and is not refreshed
        // here. The check is inclusive: 100 coins and a price of 100 gives "Send Gifts".
        giftsListAdapter.setOnItemListener(new GiftsListAdapter.OnItemListener() {
            @Override
            public void onClick(View view, int pos, int price, int id) {
                giftsListAdapter.setDefSelect(pos);
                giftId = id + "";
                if (giftsListBean.getCoins() >= price){
                    sendGiftsButton.setText("Send Gifts");
                    buttonType = 1;
                }else {
                    sendGiftsButton.setText("Top up");
                    buttonType = 2;
                }
            }
        });


        // Opens the fan list for this book and leaves the dialog open behind it.
        followersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, FanListActivity.class).putExtra("bookId", bookId));
            }
        });

    }

    /**
     * Sends the current bookId and giftId. mListener is called without a null check, so the caller
     * must supply one. On error the dialog stays open and only the shared loading indicator is
     * hidden.
     */
    public void mSendGifts() {
        //发送礼物
        ReaderParams params = new ReaderParams(mContext);
        params.putExtraParams("book_id", bookId);
        params.putExtraParams("gift_id", giftId);
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.novel-reader.example/fans/send-gift", params.generateParamsJson(), false
                , new HttpUtils.ResponseListener() {
                    @Override
                    public void onErrorResponse(String error) {
                        Utils.hideLoadingDialog();
                    }

                    @Override
                    public void onResponse(String response) {
                        ToastUtil.showToast(mContext, "Sent successfully!");
                        mListener.onConfirm();
                        // Tells other screens to reload the user's balance, since sending a gift
                        // spends coins.
                        EventBusUtils.getInstanse().postEvent(new ReaderMessgae("reader_message_user_amount_refresh"));
                        dismiss();

                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any styling and before handData so that button styles and default avatars
        // match the current theme.
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        setCancelable(true);
        setContentView(R.layout.dialog_gifts);
        // Width is set after setContentView so the window spans the full display width, giving a
        // bottom-sheet look together with the BOTTOM gravity.
        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = display.getWidth();    //设置宽度
        getWindow().setAttributes(lp);

        followersText = (TextView) findViewById(R.id.followers_text);
        followersImage = (ImageView) findViewById(R.id.followers_img);
        followersLayout = (RelativeLayout) findViewById(R.id.followers_re);
        headImage1 = (ImageView) findViewById(R.id.head1);
        headImage2 = (ImageView) findViewById(R.id.head2);
        headImage3 = (ImageView) findViewById(R.id.head3);
        sendGiftsButton = (TextView) findViewById(R.id.send_gifts);
        giftsLayout = (LinearLayout) findViewById(R.id.gifts_lin);
        giftsRecycler = (RecyclerView) findViewById(R.id.gifts_re);
        sendGiftsLayout = (LinearLayout) findViewById(R.id.gift_dialog_send_gifts_ll);

        // Themes 2, 3 and 4 add 23dp side margins and their own button background, and theme 1
        // only changes the background. The cast assumes the button's parent in the layout is a
        // LinearLayout.
        if (this.appTheme == 1) {
            sendGiftsButton.setBackgroundResource(R.drawable.bg_fa7199_24);
        } else if (this.appTheme == 2) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sendGiftsButton.getLayoutParams();
            layoutParams.leftMargin = layoutParams.rightMargin = (int) DimensionPixelUtil.dip2px(mContext, 23.0f);
            sendGiftsButton.setLayoutParams(layoutParams);
            sendGiftsButton.setBackgroundResource(R.drawable.bg_fb6894_04);
        } else if (this.appTheme == 3) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sendGiftsButton.getLayoutParams();
            layoutParams.leftMargin = layoutParams.rightMargin = (int) DimensionPixelUtil.dip2px(mContext, 23.0f);
            sendGiftsButton.setLayoutParams(layoutParams);
            sendGiftsButton.setBackgroundResource(R.drawable.bg_b348fe_4);
        } else if (this.appTheme == 4) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sendGiftsButton.getLayoutParams();
            layoutParams.leftMargin = layoutParams.rightMargin = (int) DimensionPixelUtil.dip2px(mContext, 23.0f);
            sendGiftsButton.setLayoutParams(layoutParams);
            sendGiftsButton.setBackgroundResource(R.drawable.bg_9300ff_4);
        }

        // With customStyle the colours follow the reader's day/night setting; otherwise the app
        // theme decides. In the themed branches for 2, 3 and 4, the send area keeps its layout
        // background.
        if (customStyle) {   //个性化阅读样式：区分日间/夜间
            followersLayout.setBackgroundResource(darkTheme ? R.drawable.new_white_bg_2 : R.drawable.new_white_bg_1);
            followersText.setTextColor(!darkTheme ? mContext.getResources().getColor(R.color.color_000000) : mContext.getResources().getColor(R.color.color_D4CFCF));
            followersImage.setImageResource(darkTheme ? R.mipmap.right_img : R.mipmap.right_black);

            giftsLayout.setBackgroundResource(darkTheme ? R.color.color_000000 : R.color.color_ffffff);

            sendGiftsLayout.setBackgroundResource(darkTheme ? R.color.color_1C1C1E : R.drawable.bg_shadow_gift);

        } else {
            if (appTheme == 2 || appTheme == 3) {
                followersLayout.setBackgroundResource(R.drawable.new_white_bg_heynovel);
                followersText.setTextColor(mContext.getResources().getColor(R.color.color_D4CFCF));
                followersImage.setImageResource(R.mipmap.right_img);
                giftsLayout.setBackgroundResource(R.color.color_21272e);
            } else if (appTheme == 4) {
                followersLayout.setBackgroundResource(R.drawable.new_white_bg_readfun);
                followersText.setTextColor(mContext.getResources().getColor(R.color.color_D4CFCF));
                followersImage.setImageResource(R.mipmap.right_img);
                giftsLayout.setBackgroundResource(R.color.color_2a1543);
            } else {
                followersLayout.setBackgroundResource(R.drawable.new_white_bg_1);
                followersText.setTextColor(mContext.getResources().getColor(R.color.color_000000));
                followersImage.setImageResource(R.mipmap.right_black);
                giftsLayout.setBackgroundResource(R.color.color_ffffff);
                sendGiftsLayout.setBackgroundResource(R.drawable.bg_shadow_gift);
            }
        }


        // Called only after the views are bound and styled, because handData writes to the button,
        // grid and follower views.
        handData(giftsJson);


        sendGiftsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // buttonType 1 sends the gift and leaves the dialog open until the response
                // arrives. Any other value opens top-up with isRead set to 1 and closes the dialog
                // at once.
                if (1 == buttonType) {
                    mSendGifts();
                }else {
                    mContext.startActivity(new Intent(mContext, TopUpActivity.class).putExtra("isRead",1));;
                    dismiss();
                }
            }
        });

    }


    /**
     * Called only after a send request succeeds, before the dialog dismisses itself.
     */
    public interface OnListener {
        void onConfirm();
    }


}
