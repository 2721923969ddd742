/*
 * Shows one tab per catalog returned for the logged-in user's role ids. loadData asks the
 * presenter for catalogs only while none are held. showCatalog then builds one HomeTabFragment and
 * one title per catalog and hands them to the tab view. Selecting a tab makes that tab load its
 * own content. The article methods of the shared view interface do nothing here.
 */
package net.allerex.school.module.home;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.R;
import net.allerex.school.compoent_basic.base.BaseFragment;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.TabLayoutView;

public class HomeFragment extends BaseFragment<IHomeView, HomePresenter> implements IHomeView {

    @BindView(R.id.home_tabview)
    TabLayoutView mTabView;
    @BindView(R.id.home_tipsview)
    BasicTipsView mHomeTipsView;

    private List<Fragment> fragments;
    private List<HomeCatalogResponse.CatalogBean> catalogs;
    private String[] titles;
    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept when the main pager lets the tab go: showCatalog builds its tabs once.
        if (mView != null) return mView;
        View view = mView = inflater.inflate(R.layout.main_home_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Meant to be called from outside. The presenter is created on demand when the field is still
     * null. Once a catalog list is held, later calls send nothing.
     */
    public void loadData() {
        if (CollUtils.isNull(catalogs)) {
            if (presenter == null) {
                presenter = new HomePresenter(getActivity());
            }
            presenter.getCatalog();
        }
    }

    @Override
    public HomeGetCatalogParam getParam() {
        // The logged-in user's role ids become the body of the catalog request.
        List<Integer> roleIds = getLoginUser().getRoleId();
        return new HomeGetCatalogParam(roleIds);
    }

    @Override
    public void showCatalog(List<HomeCatalogResponse.CatalogBean> catalogs) {
        // Kept before the empty check so that loadData can tell whether a result is already held.
        this.catalogs = catalogs;
        if (CollUtils.isNull(catalogs)) {
            // The tips view gets mode 1 when there are no catalogs and mode 3 when there are some;
            // the tab view is passed along with it.
            setTipsView(mHomeTipsView, 1, mTabView);
            return;
        } else {
            setTipsView(mHomeTipsView, 3, mTabView);
        }
        int size = catalogs.size();
        // Fragments and titles are filled in the same order, so index i of each belongs to catalog
        // i. The tab listener relies on this to map a tab position back to its fragment. For
        // example, three catalogs give titles 0 to 2 and fragments 0 to 2.
        fragments = new ArrayList<>();
        titles = new String[size];
        for (int i = 0; i < size; i++) {
            HomeCatalogResponse.CatalogBean catalogBean = catalogs.get(i);
            fragments.add(HomeTabFragment.newInstance(catalogBean));
            titles[i] = catalogBean.getName();
        }
        mTabView.setMode(0);
        mTabView.setTabView(titles, fragments);
        mTabView.initTabLayoutView();
        // Only selection loads content, and reselecting a tab does nothing. The cast holds because
        // every fragment in the list is a HomeTabFragment.
        mTabView.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                HomeTabFragment tabFragment= (HomeTabFragment) fragments.get(tab.getPosition());
                tabFragment.loadData();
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
    public JsonObject getArticelParam() {
        return null;
    }

    @Override
    public void showArticleList(HomeArticleResponse.ArticlePageBean articlePageBean) {

    }

    @Override
    public void loading() {
        // Mode 2 is shown while the catalog request runs.
        setTipsView(mHomeTipsView, 2, mTabView);
    }

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter(getActivity());
    }

    @Override
    public void tips(String msg) {

    }
}
