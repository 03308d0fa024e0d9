/*
 * Shows a full-width, centered retention dialog whose read, coupon and close controls report to an
 * OnListener. Read and coupon call their listener method and then dismiss, which also fires
 * onDismiss through the dismiss listener. Close only calls onDismiss and does not dismiss the
 * dialog itself.
 */
package com.ixderen.read.noveltells.newreader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixderen.read.noveltells.R;

public class UserRetentionDialog extends Dialog {
    /**
     * Must be non-null, since every control and the dismiss listener call it without a check.
     */
    private OnListener mListener;
    TextView readRetentionView;
    TextView gainRetentionView;
    ImageView closeRetentionView;
    private Context mContext;

    public UserRetentionDialog(Context context, OnListener listener) {
        super(context, R.style.BaseDialogStyle);
        mContext = context;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_retention);
        // 居中，全屏，
        getWindow().setGravity(Gravity.CENTER);
        // Stretches the window to the display width.
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();
        getWindow().setAttributes(p);

        readRetentionView = (TextView) findViewById(R.id.rean_retention_dialog);
        gainRetentionView = (TextView) findViewById(R.id.gain_retention_dialog);
        closeRetentionView = (ImageView) findViewById(R.id.close_retention_dialog);

        readRetentionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onReadBook();
                UserRetentionDialog.this.dismiss();
            }
        });

        gainRetentionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onGainCoupons();
                UserRetentionDialog.this.dismiss();
            }
        });

        closeRetentionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onDismiss();
            }
        });

        // Fires on every dismissal, including those from the read and coupon buttons, so onDismiss
        // follows onReadBook or onGainCoupons.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mListener.onDismiss();
            }
        });
    }

    public interface OnListener{
        void onReadBook();
        void onGainCoupons();
        void onDismiss();
    }
}
