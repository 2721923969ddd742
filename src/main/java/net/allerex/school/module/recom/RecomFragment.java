package net.allerex.school.module.recom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.allerex.school.R;
import net.allerex.school.compoent_basic.base.BaseFragment;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.view.BasicTipsView;

/**
 * Recommendation tab of the main screen. It holds no articles yet, so loading shows the empty
 * tips.
 */
public class RecomFragment extends BaseFragment {
    private BasicTipsView mTipsView;

    public static RecomFragment newInstance() {
        RecomFragment fragment = new RecomFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_recom_fragment, container, false);
        mTipsView = view.findViewById(R.id.recom_tipsview);
        loadData();
        return view;
    }

    public void loadData() {
        if (mTipsView != null) mTipsView.showEmptyTips();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
