/*
 * Shows a share card with a passage and its book's cover, title and author. The layout is picked
 * by theme number, and bindViews finds the four views in it. Callers then fill them through
 * setTextViewData for the passage and setBookData for the book; both setters need bindViews to
 * have run first.
 */
package com.ixderen.read.noveltells.view.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.view.GlideImageLoader;

import ixderen.read.lib_common.activity.BaseViewGroup;

public class ReaderShareView extends BaseViewGroup {

    private TextView textView;
    private TextView textViewName;
    private TextView textViewAuthor;

    private ImageView imageView;
    public ReaderShareView(@NonNull Context context) {
        this(context,null);
    }

    public ReaderShareView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ReaderShareView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getThemeLayoutRes(int theme) {
        // Themes 1, 0, 3 and 4 each have their own layout, and any other value, 2 included, gets
        // view_reader_share. Every variant must contain the four ids looked up in bindViews.
        if (theme== 1){
            return R.layout.view_reader_share_fornovel;
        }else if (theme== 0){
            return R.layout.view_reader_share_noveltells;
        }else if (theme== 3){
            return R.layout.view_reader_share_bounovel;
        }else if (theme== 4){

            return R.layout.view_reader_share_readfun;
        }else{

            return R.layout.view_reader_share;
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void bindViews(View parentView) {
        textView = parentView.findViewById(R.id.textview_content);
        textViewName = parentView.findViewById(R.id.textview_name);
        textViewAuthor = parentView.findViewById(R.id.textview_author);
        imageView = parentView.findViewById(R.id.book_ima);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void onViewClick2(View v) {

    }

    public void  setTextViewData(String data){
        // Shows the passage text as given; the view must already be bound.
        textView.setText(data);
    }

    public  void  setBookData(BaseBook data){
        // data must be non-null. The cover URL is loaded through GlideImageLoader with a radius
        // argument of 4 into book_ima, and the name and author are set directly.
        GlideImageLoader.setRadiusCacheImage(context,4,data.getCover(),imageView);
        textViewName.setText(data.getName());
        textViewAuthor.setText(data.getAuthor());
    }
}
