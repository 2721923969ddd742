package net.allerex.school.module.contact;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.allerex.school.compoent_basic.view.BasicTipsView;

/**
 * The conversations tab of the contacts screen. It lists no conversations yet and shows the empty
 * tips.
 */
public class ConversationListFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        BasicTipsView tipsView = new BasicTipsView(getActivity());
        tipsView.showEmptyTips();
        return tipsView;
    }
}
