/*
 * Builds the recommendation tabs from the types returned for the login user's role ids. loadData
 * asks the presenter, which shows loading. showRecomType then makes one RecomListFragment per
 * type, titled with the type's name, and hands them to the TabLayoutView through the child
 * fragment manager. Selecting a tab calls that fragment's loadData, which asks for its first page
 * only while its list is empty. Loading, empty and error states go to the tips view, whose reload
 * asks for the types again.
 */
package allerex.school.net.component_recommend;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import allerex.school.net.component_recommend.presenter.RecomTypePresenter;
import allerex.school.net.component_recommend.view.IRecomTypeView;

import net.allerex.school.compoent_basic.base.BaseFragment;
import net.allerex.school.compoent_basic.data.db.entity.RecomTypeEntity;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.TabLayoutView;

/**
 * description:校园精选, the recommendation tab: one tab per type of the user's roles, each a
 * RecomListFragment. The types are asked for until they are shown.
 */
public class RecomTypeFragment extends BaseFragment<IRecomTypeView, RecomTypePresenter> implements IRecomTypeView {

    private TabLayoutView mTabView;
    private BasicTipsView mTipsView;
    /**
     * Null until types are shown. loadData and showRecomType test it, so types are fetched and the
     * tabs are built only once.
     */
    private List<Fragment> fragments;
    /**
     * The root view is kept and returned again on later onCreateView calls.
     */
    private View mView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept when the main pager lets the tab go: the type lists stay in the child
        // fragment manager and want their pager (whose id is made at run time) back.
        if (mView != null) return mView;
        View view = mView = inflater.inflate(R.layout.recom_type_fragment, container, false);
        mTabView = (TabLayoutView) view.findViewById(R.id.recom_tab_layout);
        mTipsView = (BasicTipsView) view.findViewById(R.id.recom_type_tipsview);
        mTipsView.setOnTipsClickListener(new BasicTipsView.OnTipsClickListener() {
            @Override
            public void reload() {
                loadData();
            }
        });
        loadData();
        return view;
    }

    public void loadData() {
        // Does nothing before the view exists (mTipsView is null) or once the tabs are built.
        if (mTipsView != null && CollUtils.isNull(fragments)) {
            presenter.getRecomType(getLoginUser().getRoleId());
        }
    }

    @Override
    public void showRecomType(RecomTypeEntity.RecomBean recomBean) {
        // A second answer (loadData called again while the first was on its way) keeps the tabs.
        if (!CollUtils.isNull(fragments)) return;
        List<RecomTypeEntity> types = recomBean == null ? null : recomBean.getTypes();
        // With no bean or no types, no fragments are made and fragments stays null, so a later
        // loadData asks again.
        if (CollUtils.isNull(types)) {
            setTipsView(mTipsView, 1, mTabView);
            return;
        }
        setTipsView(mTipsView, 3, mTabView);
        fragments = new ArrayList<>();
        // Titles and fragments share indexes, so tab i shows the name and list of types[i].
        String[] titles = new String[types.size()];
        for (int i = 0; i < types.size(); i++) {
            fragments.add(RecomListFragment.newInstance(types.get(i).getId()));
            titles[i] = types.get(i).getName();
        }
        // The type lists live in this fragment's child fragment manager.
        mTabView.setFragmentManager(getChildFragmentManager());
        mTabView.setTabView(titles, fragments);
        mTabView.initTabLayoutView();
        mTabView.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // tab.getPosition() indexes fragments, which were added in tab order.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ((RecomListFragment) fragments.get(tab.getPosition())).loadData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void loading() {
        setTipsView(mTipsView, 2, mTabView);
    }

    @Override
    public void tips(String msg) {
        AppToast.showToast(msg);
        // A failed request leaves fragments null, so the tips view's reload can ask for the types
        // again.
        setTipsView(mTipsView, 0, mTabView);
    }

    @Override
    protected RecomTypePresenter createPresenter() {
        return new RecomTypePresenter(getActivity());
    }
}
