/*
 * Shows a given bitmap in a dialog as wide as the screen. Tapping the image calls the listener's
 * onConfirm and then dismisses; the close icon only dismisses.
 */
package com.ixderen.read.noveltells.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ixderen.read.noveltells.R;

public class ShowImageDialog extends Dialog {

    private Context mContext;

    private OnListener mListener;

    /**
     * Set once by the constructor and displayed in onCreate; this class never creates or recycles
     * it.
     */
    Bitmap image;

    public ShowImageDialog(Context context, Bitmap bitmap, OnListener listener) {

        super(context, R.style.BaseDialogStyle);
        this.mContext = context;
        this.mListener = listener;
        this.image = bitmap;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_img);

        //获取屏幕的宽度
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth());   //宽度设置为屏幕大小

        getWindow().setAttributes(p);   //设置生效



        ImageView img = (ImageView) findViewById(R.id.dialog_img);
        ImageView img_close = (ImageView) findViewById(R.id.dialog_img_close);
        img.setImageBitmap(image);

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so image taps need a non-null
                // listener; it runs before dismiss.
                mListener.onConfirm();
                dismiss();
            }
        });

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Callback for a tap on the image; closing through the icon does not invoke it.
     */
    public interface OnListener {
        void onConfirm();
    }
}
