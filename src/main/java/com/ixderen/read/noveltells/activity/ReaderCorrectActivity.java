package com.ixderen.read.noveltells.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.activity.adapter.ReaderCorrectAdapter;
import com.ixderen.read.noveltells.bean.ReaderCorrectBean;

import ixderen.read.lib_common.activity.BaseActivity;

/**
 * Reporting a text error: the selected text and the tags that describe the error.
 */
public class ReaderCorrectActivity extends BaseActivity {

    @Override
    protected int resolveLayout(int appTheme) {
        return R.layout.activity_reader_correct;
    }

    @Override
    protected void initView() {
        findViewById(R.id.reader_correct_back).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        ReaderCorrectBean bean = (ReaderCorrectBean) getIntent().getSerializableExtra("readercorrectbean");
        ((TextView) findViewById(R.id.reader_correct_text)).setText(bean.showText);
        RecyclerView tagsView = findViewById(R.id.reader_correct_tags);
        tagsView.setLayoutManager(new GridLayoutManager(this, 3));
        tagsView.setAdapter(new ReaderCorrectAdapter(bean.tags));
    }

    @Override
    protected void onViewClicked(View view) {
        finish();
    }
}
