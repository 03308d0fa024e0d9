package com.ixderen.read.noveltells.fragment;

import android.widget.TextView;

import butterknife.BindView;

import com.ixderen.read.noveltells.R;

/**
 * Older form of UserRecommendFragment: a book's name and first chapter. Nothing shows it.
 */
public class RecommendFragment extends BaseButterKnifeFragment {
    @BindView(R.id.rec_book_name_te)
    TextView recBookNameTe;
    @BindView(R.id.rec_book_title)
    TextView recBookTitle;
    @BindView(R.id.rec_book_content)
    TextView recBookContent;

    @Override
    public int initContentView() {
        return R.layout.fragment_recommend;
    }
}
