/*
 * Lets the reader report an error in a chapter's text. The intent supplies a ReaderCorrectBean
 * holding the selected text, the book and chapter ids and the tag choices. The tags are shown in a
 * three-column grid through ReaderCorrectAdapter. send then reads each tag's selected flag, posts
 * the chosen names with the text and ids, and closes the page only when the request succeeds.
 */
package com.ixderen.read.noveltells.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.activity.adapter.ReaderCorrectAdapter;
import com.ixderen.read.noveltells.bean.BookFinishTipBean;
import com.ixderen.read.noveltells.bean.ReaderCorrectBean;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.activity.BaseActivity;

/**
 * Reporting a text error: the selected text and the tags that describe the error, sent with the
 * book and chapter it is in.
 */
public class ReaderCorrectActivity extends BaseActivity {

    /**
     * Set from the readercorrectbean extra in initData. send reads the selections back from this
     * bean's tags list.
     */
    private ReaderCorrectBean bean;

    @Override
    protected int resolveLayout(int appTheme) {
        return R.layout.activity_reader_correct;
    }

    @Override
    protected void initView() {
        findViewById(R.id.reader_correct_back).setOnClickListener(this);
        findViewById(R.id.reader_correct_send).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The extra must be present, because showText and tags are read from it right away.
        bean = (ReaderCorrectBean) getIntent().getSerializableExtra("readercorrectbean");
        ((TextView) findViewById(R.id.reader_correct_text)).setText(bean.showText);
        RecyclerView tagsView = findViewById(R.id.reader_correct_tags);
        // Three tags per row.
        tagsView.setLayoutManager(new GridLayoutManager(this, 3));
        tagsView.setAdapter(new ReaderCorrectAdapter(bean.tags));
    }

    @Override
    protected void onViewClicked(View view) {
        // Any other registered click, here only the back button, closes the page without sending.
        if (view.getId() == R.id.reader_correct_send) {
            send();
        } else {
            finish();
        }
    }

    /** Sends the report with the chosen tags' names; with none chosen, only asks for one. */
    private void send() {
        List<String> names = new ArrayList<>();
        for (BookFinishTipBean.RecoverTag tag : bean.tags) {
            if (tag.isSelected()) {
                names.add(tag.getTag_name());
            }
        }
        if (names.isEmpty()) {
            showToastMsg(getString(R.string.str_comment_prompt));
            return;
        }
        ReaderParams params = new ReaderParams(this);
        params.putExtraParams("book_id", bean.book_id);
        params.putExtraParams("chapter_id", bean.chapter_id);
        params.putExtraParams("content", bean.showText);
        // Selected names are joined with commas, so the tags "typo" and "missing text" are sent as
        // "typo,missing text".
        params.putExtraParams("tags", TextUtils.join(",", names));
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.bookapp.example/chapter/recover", params.generateParamsJson(), false, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                // The page closes only after success. On failure it stays open with the selections
                // intact, so the reader can send again.
                showToastMsg(getString(R.string.str_correct_success));
                finish();
            }

            @Override
            public void onErrorResponse(String error) {
                showToastMsg(getString(R.string.str_correct_failed));
            }
        });
    }
}
