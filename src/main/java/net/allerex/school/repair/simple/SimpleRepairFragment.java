/*
 * Shows the repair orders for one status as a pull-to-refresh list that loads page by page through
 * SimpleListPresenter, and lets the user open an order or act on it. The presenter reads its
 * request body from getListParam and sends results back through loading, showRepairList and tips.
 * The refresh listener, update and showRepairList share current, ispage and canNext to track which
 * page is asked for and whether another exists. Tapping a row opens SimpleRepairDetailActivity.
 * The adapter's repair button stores choosePos and calls presenter.wxAction; that request reads
 * getWxParam, and its outcome arrives in showWxResult.
 */
package net.allerex.school.repair.simple;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseFragment;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicRecyclerView;
import net.allerex.school.compoent_basic.view.BasicRvItemClickListener;
import net.allerex.school.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.repair.R;
import net.allerex.school.repair.R2;
import net.allerex.school.repair.RepairService;
import net.allerex.school.repair.data.entity.SimpleRepairEntity;
import net.allerex.school.repair.data.response.SimpleRepairListResponse;
import net.allerex.school.repair.simple.presenter.SimpleListPresenter;
import net.allerex.school.repair.simple.view.ISimpleListView;

public class SimpleRepairFragment extends BaseFragment<ISimpleListView, SimpleListPresenter> implements ISimpleListView {
    @BindView(R2.id.simple_repair_srv)
    BasicSwipeRefreshView mBasicSwipeRefreshView;
    @BindView(R2.id.simple_repair_lv)
    BasicRecyclerView mRecyclerView;
    @BindView(R2.id.simple_repair_tipsview)
    BasicTipsView mTipsView;
    /**
     * Built when the first non-empty page arrives and reused after that. It is given
     * repairEntityList, and later changes to that list reach the screen through notify calls on
     * mBasicSwipeRefreshView.
     */
    private SimpleRepairAdapter mAdapter;
    private List<SimpleRepairEntity> repairEntityList;
    /**
     * Index of the row whose repair button was tapped. getWxParam and showWxResult both read it,
     * so it has to stay the same until the wx request has finished.
     */
    private int choosePos;
    /**
     * Page number, starting at 1, sent as "current". showRepairList overwrites it with the page
     * number the server reports.
     */
    private int current = 1;
    /**
     * While false, loading shows the full-screen loading tip. The first request from init runs
     * with it false; onRefresh, OnLoadMore and update set it to true, so those reloads keep the
     * list on screen.
     */
    private boolean ispage;
    /**
     * The isNext flag from the last non-empty page. OnLoadMore does nothing while it is false.
     */
    private boolean canNext;

    /**
     * getListParam sends the status stored here under "STATUS" as the list filter.
     */
    public static SimpleRepairFragment newInstance(String status) {
        Bundle args = new Bundle();
        args.putString("STATUS", status);
        SimpleRepairFragment fragment = new SimpleRepairFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Uses the bound views, so it has to run after ButterKnife.bind. Mode 3 and the divider are
     * passed to BasicSwipeRefreshView as they stand, and then the first page is requested.
     */
    private void init() {
        repairEntityList = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBasicSwipeRefreshView.setMyRefreshListener(myRefreshListener);
        mBasicSwipeRefreshView.setMode(3);
        mBasicSwipeRefreshView.showDirivderDecoration(true);
        presenter.getList();
    }

    BasicRvItemClickListener onItemClickListener = new BasicRvItemClickListener() {

        @Override
        public void OnItemClickListener(View itemView, int position) {
            // The position indexes repairEntityList directly, which is the same list the adapter
            // was given.
            SimpleRepairEntity repairEntity = repairEntityList.get(position);
            Intent intent = new Intent(getActivity(), SimpleRepairDetailActivity.class);
            intent.putExtra("key_of_bean", repairEntity);
            startActivityForResult(intent, 0);
        }
    };

    /**
     * onRefresh goes back to page 1 so that showRepairList clears the old rows. OnLoadMore asks
     * for the next page only when canNext is true; for example, after page 2 reported another
     * page, it requests page 3.
     */
    BasicSwipeRefreshView.MyRefreshListener myRefreshListener = new BasicSwipeRefreshView.MyRefreshListener() {
        @Override
        public void onRefresh() {
            ispage = true;
            current = 1;
            presenter.getList();
        }

        @Override
        public void OnLoadMore() {
            if (canNext) {
                ispage = true;
                current++;
                presenter.getList();
            }
        }
    };
    SimpleRepairAdapter.OnRepairClickListener onRepairClickListener = new SimpleRepairAdapter.OnRepairClickListener() {
        @Override
        public void choosePos(int position) {
            // Does nothing when the list is empty. Otherwise it opens a progress dialog that
            // showWxResult closes.
            if (!CollUtils.isNull(repairEntityList)) {
                tipsProgressDialog(getString(R.string.repair_info_submit_tips));
                choosePos = position;
                presenter.wxAction();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.repair_simple_fragment_list, container, false);
        // Binding has to come before init, which reads mRecyclerView and mBasicSwipeRefreshView.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    @Override
    public void loading() {
        // Only the first load replaces the content with the loading tip.
        if (!ispage) {
            setTipsView(mTipsView, 2, mBasicSwipeRefreshView);
        }
    }

    @Override
    public void tips(String msg) {
        AppToast.showToast(msg);
    }

    @Override
    public void showWxResult(boolean isSuc) {
        dismissDialog();
        if (isSuc) {
            repairEntityList.remove(choosePos);
            mBasicSwipeRefreshView.notifyItemRemoved(choosePos);

        } else {
            AppToast.showToast(R.string.repair_wx_failed);
        }
    }

    @Override
    public JsonObject getWxParam() {
        JsonObject param = new JsonObject();
        // With an empty list or an out-of-range choosePos this returns an empty object, so get is
        // never called with a stale index.
        if (!CollUtils.isNull(repairEntityList) && choosePos < repairEntityList.size()) {
            param.addProperty("num", repairEntityList.get(choosePos).getNum());
            param.addProperty("status", "2");
            param.addProperty("repairServicemanId", repairEntityList.get(choosePos).getRepairServicemanId());
        }
        return param;
    }

    @Override
    public JsonObject getListParam() {
        JsonObject param = new JsonObject();
        param.addProperty("all", RepairService.isShowAll());
        param.addProperty("current", current);
        param.addProperty("size", 20);
        param.addProperty("status", getArguments().getString("STATUS"));
        return param;
    }

    @Override
    public void showRepairList(SimpleRepairListResponse.RepairPageBean data) {
        if (data != null && !CollUtils.isNull(data.getRecords())) {
            // Page and next flag are taken from the response, so they match the page that actually
            // came back.
            current = data.getCurrent();
            canNext = data.isNext();
            mBasicSwipeRefreshView.onRefreshComplete();
            if (!canNext) {
                mBasicSwipeRefreshView.setTextInLastPage();
            }
            // Page 1 replaces the old rows, so a refresh does not add duplicates; later pages are
            // appended.
            if (current == 1) repairEntityList.clear();
            setTipsView(mTipsView, 3, mBasicSwipeRefreshView);
            repairEntityList.addAll(data.getRecords());
            // The adapter is wired up on the first non-empty page only; after that a data-set
            // notify is enough.
            if (mAdapter == null) {
                mAdapter = new SimpleRepairAdapter(getActivity());
                mAdapter.setRepairList(repairEntityList);
                mAdapter.setOnItemClickListener(onItemClickListener);
                mAdapter.setOnRepairClickListener(onRepairClickListener);
                mBasicSwipeRefreshView.setAdapter(mAdapter, mRecyclerView);
            } else {
                mBasicSwipeRefreshView.notifyDataSetChanged();
            }
        }else {
            // A null or empty response ends the refresh or load-more. On page 1 it clears the rows
            // and shows the empty tip; an empty later page keeps the rows already shown.
            mBasicSwipeRefreshView.onRefreshComplete();
            if (current == 1) {
                repairEntityList.clear();
                if (mAdapter != null) mBasicSwipeRefreshView.notifyDataSetChanged();
                setTipsView(mTipsView, 1, mBasicSwipeRefreshView);
            }
        }
    }

    /**
     * Reloads page 1 the same way a pull-to-refresh does, without the loading tip.
     */
    public void update(){
        ispage=true;
        current=1;
        presenter.getList();
    }
    @Override
    protected SimpleListPresenter createPresenter() {
        return new SimpleListPresenter(getActivity());
    }
}
