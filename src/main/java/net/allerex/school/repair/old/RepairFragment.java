/*
 * Shows the repair requests of one status as a paged, filterable list. The presenter builds each
 * request from getListParam, which reads the filter fields and the page number kept here. It
 * reports back through loading, showRepairList and tips. A filter change resets to page 1 with
 * ispage false. Pull-to-refresh also resets to page 1 but with ispage true. Load-more moves to the
 * next page only while the last response allowed it. The host activity must be a RepairActivity,
 * and the arguments must come from newInstance.
 */
package net.allerex.school.repair.old;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseFragment;
import net.allerex.school.compoent_basic.constant.RightConstants;
import net.allerex.school.compoent_basic.data.db.service.RightService;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.BasicRecyclerView;
import net.allerex.school.compoent_basic.view.BasicRvItemClickListener;
import net.allerex.school.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.repair.R;
import net.allerex.school.repair.R2;
import net.allerex.school.repair.RepairService;
import net.allerex.school.repair.data.entity.RepairEntity;
import net.allerex.school.repair.data.response.RepairBaseTypeResponse;
import net.allerex.school.repair.data.response.RepairListResponse;
import net.allerex.school.repair.old.adapter.RepairAdapter;
import net.allerex.school.repair.old.presenter.RepairListPresenter;
import net.allerex.school.repair.old.ui.RepairSearchView;
import net.allerex.school.repair.old.view.IRepairListView;

/**
 * 维修状态分类列表
 */
public class RepairFragment extends BaseFragment<IRepairListView, RepairListPresenter> implements IRepairListView {
    @BindView(R2.id.repair_old_srv)
    BasicSwipeRefreshView basicSwipeRefreshView;
    @BindView(R2.id.repair_old_lv)
    BasicRecyclerView basicRecyclerView;
    @BindView(R2.id.repair_old_tipsview)
    BasicTipsView basicTipsView;
    @BindView(R2.id.repair_old_search_view)
    RepairSearchView repairSearchView;
    @BindView(R2.id.repair_to_publish_btn)
    Button mButton;
    private RepairAdapter mAdapter;//列表适配器
    private List<RepairEntity> repairEntityList;//报修列表
    /**
     * Starts at 0 and is sent in every request, even before a priority is chosen.
     */
    private int curPriority ;    //当前优先级
    private String curDate;      //当前日期
    private List<RepairBaseTypeResponse.RepairTypeBean> deviceTypes;//设备类别
    private List<RepairBaseTypeResponse.RepairTypeBean> placeTypes;//报修地点类别
    /**
     * Decides only whether loading() covers the list with the full-screen loading tip.
     */
    private boolean ispage;  //是否是分页	true 加载更多，false 筛选
    /**
     * Sent as the requested page, then replaced by the page number the server returns.
     */
    private int current = 1;//当前页
    private boolean canNext; //是否能翻页
    /**
     * Zero means no filter, and then getListParam leaves the key out; the same holds for placeid
     * and placetypeid.
     */
    private int classid;//设备
    private int placeid;//位置
    private int placetypeid;//位置所属类型的id

    /**
     * getListParam, the adapter and the item click read STATUS and STATUS_NAME from getArguments,
     * so the fragment must be created through this method.
     */
    public static RepairFragment newInstance(String status,String statusName){
        Bundle bundle = new Bundle();
        bundle.putString("STATUS",status);
        bundle.putString("STATUS_NAME",statusName);
        RepairFragment fragment = new RepairFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private void init() {
        repairEntityList = new ArrayList<>();
        // The cast throws ClassCastException unless the host is a RepairActivity.
        deviceTypes = ((RepairActivity)getActivity()).getDeviceTypes();
        placeTypes = ((RepairActivity)getActivity()).getPlaceTypes();
        //是否有发布报修的权限
        boolean hasRight = RightService.getInstance().hasRight(RightConstants.Repair.GZFB.toString());
        // The publish button is shown only when the GZFB repair right is held.
        mButton.setVisibility(hasRight ? View.VISIBLE : View.GONE);
        //筛选搜索条件选择器
        repairSearchView.setPlaceTypeBean(placeTypes);
        repairSearchView.setOnSearchListener(onSearchListener);
        //列表加载方式
        basicRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //下拉刷新控件监听
        basicSwipeRefreshView.setMyRefreshListener(myRefreshListener);
        // showDirivderDecoration runs after setMode, once the refresh listener is set.
        basicSwipeRefreshView.setMode(3);
        basicSwipeRefreshView.showDirivderDecoration(true);
        //网络请求
        presenter.getRepairList();
    }

    /**
     * 搜索
     */
    private void search() {
        // With ispage false the loading tip covers the list, and with page 1 the response replaces
        // the old rows instead of appending to them.
        ispage = false;
        current = 1;
        presenter.getRepairList();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.repair_old_status_tab_fragment,container,false);
        // The views are bound before init, because init uses all five bound views.
        ButterKnife.bind(this,view);
        init();
        return view;
    }
    /**
     * 报修列表的request
     *
     */
    @Override
    public JsonObject getListParam() {
        JsonObject json = new JsonObject();
        // The all flag is sent on every request, whatever the filters are.
        json.addProperty("all", RepairService.isOldShowAll());
        if (classid != 0) json.addProperty("classid", classid);
        if (placeid != 0) json.addProperty("placeid", placeid);
        if (placetypeid != 0) json.addProperty("placetypeid", placetypeid);
        json.addProperty("priority", curPriority);
        // A null or empty date, or the value "0-0-0", counts as no date, so repairtime is omitted.
        if (!StringUtils.isNull(curDate) && !curDate.equals("0-0-0")) json.addProperty("repairtime", curDate);
        //状态
        json.addProperty("status",getArguments().getString("STATUS"));
        // Page number plus a fixed page size of 20.
        json.addProperty("current", current);
        json.addProperty("size", 20);
        return json;
    }

    /**
     * 显示报修列表
     *
     * @param bean
     */
    @Override
    public void showRepairList(RepairListResponse.RepairPageBean bean) {
        // Only a non-empty page changes current and canNext. An empty or null page ends the
        // refresh or load-more, and on page 1 also clears the rows and shows the empty tip.
        if (bean != null && !CollUtils.isNull(bean.getRecords())) {
            current = bean.getCurrent();//当前页
            canNext = bean.isNext();//是否能翻页
            basicSwipeRefreshView.onRefreshComplete();//关闭下拉显示
            if (!canNext)
                basicSwipeRefreshView.setTextInLastPage();//到达最底端
            // Page 1 replaces the rows and later pages append. For example, a refresh sends
            // current 1, the page 1 reply clears the list, and then its records are added.
            if (current == 1)
                repairEntityList.clear();
            setTipsView(basicTipsView, 3, basicSwipeRefreshView);
            repairEntityList.addAll(bean.getRecords());
            // The adapter is created on the first non-empty page; later pages only notify the
            // swipe view.
            if (null == mAdapter) {
                mAdapter = new RepairAdapter(getActivity());
                mAdapter.setRepariInfo(repairEntityList);
                mAdapter.setStatusName(getArguments().getString("STATUS_NAME"));//状态名
                mAdapter.setOnItemClickListener(onItemClickListener);
                basicSwipeRefreshView.setAdapter(mAdapter,basicRecyclerView);
            } else {
                basicSwipeRefreshView.notifyDataSetChanged();
            }
            return;
        }
        //第一页无数据,显示空页面
        basicSwipeRefreshView.onRefreshComplete();
        // An empty later page leaves the rows already shown in place.
        if (current == 1) {
            repairEntityList.clear();
            basicSwipeRefreshView.notifyDataSetChanged();
            setTipsView(basicTipsView, 1, basicSwipeRefreshView);
        }
    }

    /**
     * 报修列表加载中
     */
    @Override
    public void loading() {
        // Refresh and load-more set ispage to true, so they skip the full-screen tip.
        if (!ispage)
            setTipsView(basicTipsView, 2, basicSwipeRefreshView);
    }

    /**
     * 报修列表的错误提示
     *
     * @param msg
     */
    @Override
    public void tips(String msg) {
        // The message is set before the tip view switches to state 0, so the error text is shown.
        basicTipsView.setErrorMsg(msg);
        setTipsView(basicTipsView, 0, basicSwipeRefreshView);
    }
    /**
     * 到发布报修界面
     *
     */
    @OnClick(R2.id.repair_to_publish_btn)
    public void toRepairClick(View view) {
        Intent intent = new Intent(getActivity(), RepairPublishActivity.class);
        // Each cast throws ClassCastException if the runtime list type is not Serializable.
        intent.putExtra("device_flag", (Serializable) deviceTypes);
        intent.putExtra("place_flag", (Serializable) placeTypes);
        startActivity(intent);
    }

    /**
     * 筛选搜索条件选择器的监听
     */
    RepairSearchView.OnSearchListener onSearchListener = new RepairSearchView.OnSearchListener() {
        @Override
        public void onSearchPriority(int priority) {
            // Only the priority changes; the place, class and date filters stay as they were.
            curPriority = priority;
            search();
        }

        @Override
        public void onSearchPlace(long placeTypeId,long placeId) {
            // Place and class filters exclude each other, so choosing a place clears the class.
            // The long ids are cast to int.
            classid = 0;
            placetypeid = (int)placeTypeId;
            placeid = (int)placeId;
            search();
        }

        @Override
        public void onSearchDate(String date) {
            curDate = date;
            search();
        }

        @Override
        public void onSearchClass(int classId) {
            // Choosing a class clears both place ids.
            placetypeid = 0;
            placeid = 0;
            classid = classId;
            search();
        }
    };
    /**
     * 列表的点击监听
     */
    BasicRvItemClickListener onItemClickListener = new BasicRvItemClickListener() {
        @Override
        public void OnItemClickListener(View view, int position) {
            Intent intent = new Intent(getActivity(), RepairDetailActivity.class);
            // position indexes repairEntityList, so the adapter rows must follow this list's
            // order. Only the entity id is passed, under the key "repair_bean".
            intent.putExtra("repair_bean", repairEntityList.get(position).getId());
            intent.putExtra("repair_status", getArguments().getString("STATUS_NAME"));
            intent.putExtra("device_flag", (Serializable) deviceTypes);
            intent.putExtra("place_flag", (Serializable) placeTypes);
            startActivity(intent);
        }
    };

    /**
     * 下拉刷新监听
     */
    BasicSwipeRefreshView.MyRefreshListener myRefreshListener = new BasicSwipeRefreshView.MyRefreshListener() {
        @Override
        public void onRefresh() {
            // Going back to page 1 makes showRepairList replace the rows.
            ispage = true;
            current = 1;
            presenter.getRepairList();
        }

        @Override
        public void OnLoadMore() {
            // When the last page reported no next page, load-more does nothing. Otherwise current
            // goes up before the request, so getListParam sends the next page.
            if (canNext) {
                ispage = true;
                current += 1;
                presenter.getRepairList();
            }
        }
    };
    @Override
    protected RepairListPresenter createPresenter() {
        return new RepairListPresenter(getActivity());
    }

}
