/*
 * Base for fragments that only name a layout: onCreateView caches the host activity, inflates the
 * layout and binds the annotated fields. Only then does it call initView.
 */
package com.ixderen.read.noveltells.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

/**
 * Fragment base: inflates initContentView, binds the ButterKnife fields to the root view and
 * hands the root to initView.
 */
public abstract class BaseButterKnifeFragment extends Fragment {

    public FragmentActivity activity;

    public abstract int initContentView();

    protected void initView(View rootView) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        // Passing false uses the container only for layout params; the FragmentManager attaches
        // the returned view itself.
        View view = inflater.inflate(initContentView(), container, false);
        // Binding must come before initView so subclasses can use their @BindView fields there.
        // The returned unbinder is not kept.
        ButterKnife.bind(this, view);
        initView(view);
        return view;
    }
}
