/*
 * Shows one catalog either as a web page, when the catalog has a link, or as a paged,
 * pull-to-refresh list of its articles. The catalog comes from the arguments under the key
 * "CATALOG". init picks the mode when the view is built, and loadData repeats the choice when the
 * tab is selected. The paging state is shared by the refresh listener, getArticelParam and
 * showArticleList: the current page, whether a next page exists, and whether the request came from
 * a swipe.
 */
package net.allerex.school.module.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.billy.cc.core.component.CC;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.R;
import net.allerex.school.compoent_basic.base.BaseFragment;
import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.school.compoent_basic.tbs.X5WebView;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.BasicRecyclerView;
import net.allerex.school.compoent_basic.view.BasicRvItemClickListener;
import net.allerex.school.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.school.compoent_basic.view.BasicTipsView;

public class HomeTabFragment extends BaseFragment<IHomeView,HomePresenter> implements IHomeView {

    @BindView(R.id.home_rv)
    BasicRecyclerView recyclerView;
    @BindView(R.id.home_swipe_refresh)
    BasicSwipeRefreshView swipeRefreshView;
    @BindView(R.id.home_webview)
    X5WebView mWebView;
    @BindView(R.id.home_tipsview)
    BasicTipsView mTipsView;

    private List<HomeArticleEntity> articleEntities;
    private HomeArticleAdapter mAdapter;
    /**
     * The page number sent with the next article request, starting at 1. Each non-empty reply sets
     * it to the page the server returned.
     */
    private int current =1;
    /**
     * canNext records whether the last page reported a next one. isPage is set by a refresh or a
     * load more, and it keeps loading from putting the tips view over the list.
     */
    private boolean canNext,isPage;

    public static HomeTabFragment newInstance(HomeCatalogResponse.CatalogBean catalogBean) {
        Bundle bundle=new Bundle();
        bundle.putSerializable("CATALOG",catalogBean);
        HomeTabFragment homeTabFragment =new HomeTabFragment();
        homeTabFragment.setArguments(bundle);
        return homeTabFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made once per fragment instance and given to the adapter by reference, so it outlives a
        // rebuilt view.
        articleEntities=new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.main_home_tab_fragment,container,false);
        ButterKnife.bind(this,view);
        init();
        return view;
    }

    /**
     * Called by the host when this tab is selected. For a list catalog, articles are requested
     * only when none are held and a presenter exists, so switching back to a loaded tab does not
     * reload it.
     */
    public void loadData() {
        HomeCatalogResponse.CatalogBean catalog= (HomeCatalogResponse.CatalogBean) getArguments().getSerializable("CATALOG");
        String linkUrl=catalog.getUrl();
        if(!StringUtils.isNull(linkUrl)) {
            if(mWebView!=null) {
                mWebView.loadUrl(linkUrl);
                mWebView.setVisibility(View.VISIBLE);
            }
            swipeRefreshView.setVisibility(View.GONE);
            mTipsView.setVisibility(View.GONE);
        }else if(CollUtils.isNull(articleEntities)&&presenter!=null) {
            presenter.getArticleList();
        }
    }

    /**
     * Runs on each view creation, after binding and before the view is returned.
     */
    private void init() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        swipeRefreshView.setMyRefreshListener(myRefreshListener);
        swipeRefreshView.setMode(3);
        swipeRefreshView.showDirivderDecoration(true);
        HomeCatalogResponse.CatalogBean catalog= (HomeCatalogResponse.CatalogBean) getArguments().getSerializable("CATALOG");
        String linkUrl=catalog.getUrl();
        // A catalog with its own link is shown as a web page instead of an article list
        if(!StringUtils.isNull(linkUrl)) {
            mWebView.loadUrl(linkUrl);
            mWebView.setVisibility(View.VISIBLE);
            swipeRefreshView.setVisibility(View.GONE);
            mTipsView.setVisibility(View.GONE);
        }else {
            swipeRefreshView.setVisibility(View.VISIBLE);
            mTipsView.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
            // The first page is requested as soon as the view is built, whether or not the tab is
            // selected.
            presenter.getArticleList();
        }
    }

    @Override
    public JsonObject getArticelParam() {
        HomeCatalogResponse.CatalogBean catalog= (HomeCatalogResponse.CatalogBean) getArguments().getSerializable("CATALOG");
        JsonObject params=new JsonObject();
        params.addProperty("size",20);
        params.addProperty("current",current);
        params.addProperty("articleColumn",catalog.getId());
        return params;
    }

    @Override
    public void showArticleList(HomeArticleResponse.ArticlePageBean articlePageBean) {
        // An empty or missing page ends paging. The tips view replaces the list only when this was
        // the first page, so a load more past the end keeps the rows already shown.
        if(articlePageBean==null||CollUtils.isNull(articlePageBean.getRecords())) {
            if(current==1) setTipsView(mTipsView,1,swipeRefreshView,mWebView);
            canNext=false;
            swipeRefreshView.onRefreshComplete();
            return;
        }
        // The page number from the server replaces the local one, so the next load more asks for
        // the page after the one actually received.
        current =articlePageBean.getCurrent();
        canNext=articlePageBean.isNext();
        swipeRefreshView.onRefreshComplete();
        if(!canNext) swipeRefreshView.setTextInLastPage();
        // Page 1, from a refresh or the first load, replaces the list; later pages are appended.
        if(current ==1) articleEntities.clear();
        setTipsView(mTipsView,3,swipeRefreshView);
        articleEntities.addAll(articlePageBean.getRecords());
        // The adapter is made on the first non-empty reply and keeps the same list, so later
        // replies only need a change notice.
        if(mAdapter==null) {
            mAdapter=new HomeArticleAdapter(getActivity());
            mAdapter.setList(articleEntities);
            mAdapter.setOnItemClickListener(onItemClickListener);
            swipeRefreshView.setAdapter(mAdapter,recyclerView);
        }else {
            swipeRefreshView.notifyDataSetChanged();
        }
    }

    BasicSwipeRefreshView.MyRefreshListener myRefreshListener=new BasicSwipeRefreshView.MyRefreshListener() {
        @Override
        public void onRefresh() {
            // A refresh goes back to page 1, and isPage keeps the full-screen loading tips from
            // covering the list.
            isPage=true;
            current =1;
            presenter.getArticleList();
        }

        @Override
        public void OnLoadMore() {
            // Load more is ignored once the last reply said there is no next page.
            if(canNext) {
                isPage=true;
                current++;
                presenter.getArticleList();
            }
        }
    };

    @Override
    public void loading() {
        // Mode 2 shows only until a swipe has set isPage; no code here clears it, so later
        // requests from this fragment show no loading tips.
        if(!isPage) setTipsView(mTipsView,2,swipeRefreshView,mWebView);
    }

    BasicRvItemClickListener onItemClickListener=new BasicRvItemClickListener() {
        @Override
        public void OnItemClickListener(View v, int position) {
            // The position captured at bind time indexes the shared article list.
            HomeArticleEntity articleEntity=articleEntities.get(position);
            if(articleEntity==null) return;
            // The page address is the host from the system property "school.portal.host", or a
            // fixed default when that is unset, followed by the page path with the article id as a
            // query parameter.
            String url=System.getProperty("school.portal.host", "https://admin.school-portal.example")+"/h5/appWebPage/schoolPage.html?flag=BXLN&id="+articleEntity.getId();
            WorkBeachEntity workBeachEntity=new WorkBeachEntity();
            workBeachEntity.setName(articleEntity.getTitle());
            workBeachEntity.setFlag("SCHOOL");
            workBeachEntity.setUrl(url);
            // The entity goes in as the "open_model" parameter, with the "open_web" action on
            // "ComponentWeb".
            CC.obtainBuilder("ComponentWeb").setActionName("open_web").addParam("open_model",workBeachEntity).build().call();
        }
    };

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter(getActivity());
    }

    /**
     * The catalog methods of the shared view interface do nothing here, and tips messages are not
     * shown either.
     */
    @Override
    public HomeGetCatalogParam getParam() {
        return null;
    }

    @Override
    public void showCatalog(List<HomeCatalogResponse.CatalogBean> catalogs) {

    }

    @Override
    public void tips(String msg) {

    }
}
