/*
 * A non-cancelable dialog that lists recommended books when reading is closed, with a close icon.
 * bindViews sets up a vertical RecyclerView and styles the panel for the current theme and night
 * mode. bindData fills or refreshes the list through ReadBookFinishDialogAdapter. The host
 * receives events through ClickAction: onBookSkipAction with the tapped item, and onClosedAction
 * after the close icon or the back key dismisses the dialog. modifyNightMode restyles the panel
 * and redraws the rows if the mode changes while the dialog is open.
 */
package com.ixderen.read.noveltells.view.reader;

import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.adapter.ReadBookFinishDialogAdapter;
import com.ixderen.read.noveltells.bean.BookFinishTipBean;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;

import java.util.List;

import ixderen.read.lib_common.activity.BaseDialog;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class ReaderClosedRecommendBookDialog extends BaseDialog {

    private ClickAction clickAction;
    private RecyclerView bookItemRe;
    private ImageView imageView;
    private ReadBookFinishDialogAdapter dialogAdapter;
    private List<BookFinishTipBean.BookItems> bookItems;
    private LinearLayout layoutRoot;
    private TextView textView;

    public ReaderClosedRecommendBookDialog(@NonNull Context context) {
        super(context, R.style.BaseDialogStyle);
    }

    @Override
    protected void initWindowData() {
        // Touches outside the dialog do not dismiss it. The back key is handled in onKeyDown, so
        // closing by back still reports onClosedAction.
        setCancelable(false);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_readbookfinish;
    }

    @Override
    protected void bindViews(View rootView) {
        layoutRoot = rootView.findViewById(R.id.layout_root);
        textView = rootView.findViewById(R.id.textview_title);
        bookItemRe = rootView.findViewById(R.id.book_item_re);
        imageView = rootView.findViewById(R.id.dialog_finish);
        bookItemRe.setLayoutManager(new LinearLayoutManager(mContext,RecyclerView.VERTICAL,false));

        // Styling runs right after the lookups, since operNightMode writes to layoutRoot and
        // textView.
        operNightMode();
    }

    /**
     * Needs bindViews to have run, because it sets the adapter on bookItemRe.
     */
    public void bindData(List<BookFinishTipBean.BookItems> bookItems){
        this.bookItems = bookItems;
        // The adapter is built on the first call only. Later calls hand it the new list and
        // re-attach it and its listener.
        if( dialogAdapter == null){
            dialogAdapter = new ReadBookFinishDialogAdapter(mContext, this.bookItems);
        }else{
            dialogAdapter.setList(this.bookItems);
        }
        bookItemRe.setAdapter(dialogAdapter);
        // Each call replaces the previous listener. The listener reads the item from the adapter's
        // current data, so a position maps into the latest list passed in.
        dialogAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                List<BookFinishTipBean.BookItems> data = dialogAdapter.getData();
                if(clickAction!=null)
                    clickAction.onBookSkipAction(data.get(position));
            }
        });
    }

    @Override
    protected void initListeners() {
        imageView.setOnClickListener(this);
    }


    public void setClickAction(ClickAction clickAction) {
        this.clickAction = clickAction;
    }

    @Override
    protected void onDialogClicked(View v) {
        switch(v.getId()){
            case R.id.dialog_finish:
                // The dialog is dismissed before the host is told, so the callback can open
                // something else without this dialog still showing.
                dismiss();
                if(clickAction!=null)
                    clickAction.onClosedAction();
                break;
        }
    }

    @Override
    protected void initDialogData() {
        getWindow().setGravity(Gravity.CENTER);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width is set to the full display width so the dialog spans the screen horizontally.
        // Height keeps whatever the window attributes already held.
        lp.width  = display.getWidth();
        getWindow().setAttributes(lp);
    }

    private void operNightMode(){
        boolean isNightMode = ReadSettingManager.getInstance().isNightMode();

        int appTheme = AppThemesUtils.getInstance().getAppTheme();
        // Only themes 2, 3 and 4 restyle the panel. For any other theme the inflated background
        // and title colour stay as they are.
        if (appTheme == 2 || appTheme == 3) {

            if(isNightMode){
                layoutRoot.setBackgroundResource(R.drawable.bg_21272e_8);
                textView.setTextColor(Color.WHITE);
            }else{
                layoutRoot.setBackgroundResource(R.drawable.bg_white_8);
                textView.setTextColor(Color.BLACK);
            }

        }else if (appTheme == 4) {
            if(isNightMode){
                layoutRoot.setBackgroundResource(R.drawable.bg_1e1033_8);
                textView.setTextColor(Color.WHITE);
            }else{
                layoutRoot.setBackgroundResource(R.drawable.bg_white_8);
                textView.setTextColor(Color.BLACK);
            }
        }
    }

    public void modifyNightMode(){
          operNightMode();
        // Forces every row to rebind after the panel is restyled, so rows are drawn again under
        // the new mode.
        if(dialogAdapter!=null)
            dialogAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back dismisses the dialog and reports the close, then still passes the event on to the
        // superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            dismiss();
            if(clickAction!=null)
                clickAction.onClosedAction();
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface ClickAction {

        void onClosedAction();

        void onBookSkipAction(BookFinishTipBean.BookItems bookItem);
    }
}
