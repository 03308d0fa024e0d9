/*
 * Shows one payment method's packs as a vertical column of RechargeItemView rows inside a
 * ScrollView. Before binding its item, each row gets the shared TopUpPresenter and the method's
 * pay id. getiniturl puts the chosen PayInfo into the arguments and sets the presenter directly on
 * the instance.
 */
package com.ixderen.read.noveltells.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.ixderen.read.noveltells.bean.PurchaseDialogBean;
import com.ixderen.read.noveltells.presenter.TopUpPresenter;
import com.ixderen.read.noveltells.view.common.RechargeItemView;

import java.util.ArrayList;

/**
 * One payment method's packs on the top-up screen; a tap on a pack pays through the presenter.
 */
public class TopUpFragment extends Fragment {
    private TopUpPresenter presenter;

    public static Fragment getiniturl(int position, ArrayList<PurchaseDialogBean.PayInfo> payInfos, int packBuy, TopUpPresenter presenter) {
        TopUpFragment fragment = new TopUpFragment();
        Bundle bundle = new Bundle();
        // position indexes payInfos directly; the PayInfo must be Serializable to go into the
        // bundle.
        bundle.putSerializable("payInfo", payInfos.get(position));
        fragment.setArguments(bundle);
        // The presenter lives only on this instance, not in the arguments, so only a fragment
        // built by getiniturl has it.
        fragment.presenter = presenter;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireArguments throws IllegalStateException when no arguments were set.
        PurchaseDialogBean.PayInfo payInfo = (PurchaseDialogBean.PayInfo) requireArguments().getSerializable("payInfo");
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        // Rows follow the order of getItems; an empty item list gives an empty scroll view.
        for (PurchaseDialogBean.PayInfo.Items items : payInfo.getItems()) {
            RechargeItemView itemView = new RechargeItemView(getContext());
            itemView.setPresenter(presenter);
            itemView.setPayID(payInfo.getPay_id());
            itemView.bindData(items);
            list.addView(itemView);
        }
        // A ScrollView takes a single direct child, which is why the rows are gathered in the
        // LinearLayout first.
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.addView(list);
        return scrollView;
    }
}
