package net.allerex.school.module.recom;

import android.os.Bundle;

import allerex.school.net.component_recommend.RecomTypeFragment;

/**
 * Recommendation tab of the main screen: the recommendation types of the user's roles, each a
 * paged list (component_recommend's RecomTypeFragment). loadData asks for the types until they
 * are shown.
 */
public class RecomFragment extends RecomTypeFragment {

    public static RecomFragment newInstance() {
        RecomFragment fragment = new RecomFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }
}
