/*
 * Shows a paged list of performance records, filtered by date and, for teachers, by class or
 * group. loadData builds a JSON query from the page counter, PAGE_SIZE and the current filters,
 * then replaces or extends mList, which the adapter shares. Pull-to-refresh, retry, filter
 * changes, an accepted edit result and a posted PushPerforEvent all reload from page 1, while
 * load-more asks for the next page. Tapping an item opens PerformanceEditActivity, but only for
 * teachers holding the edit right.
 */
package net.allerex.school.performance;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseFragment;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.bean.ListItemObject;
import net.allerex.school.compoent_basic.constant.RightConstants;
import net.allerex.school.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.school.compoent_basic.data.db.entity.GroupEntity;
import net.allerex.school.compoent_basic.data.db.service.ClassService;
import net.allerex.school.compoent_basic.data.db.service.GroupService;
import net.allerex.school.compoent_basic.data.db.service.RightService;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.utils.Utils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicDropDownMenu;
import net.allerex.school.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.performance.adapter.PerformanceAdapter;
import net.allerex.school.performance.bean.PerformanceInfo;
import net.allerex.school.performance.bean.PerformanceResponse;
import net.allerex.school.performance.data.PerformanceBiz;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 表现
 */

public class PerformanceFragment extends BaseFragment implements View.OnClickListener, BasicSwipeRefreshView.MyRefreshListener {
    /**
     * Request code for the editor; a matching RESULT_OK reloads the list.
     */
    private static final int REQUEST_CODE = 11;
    /**
     * Records per request, sent as "size".
     */
    private static final int PAGE_SIZE = 16;

    private BasicTipsView mTipsView;
    private BasicDropDownMenu dmDate;
    private BasicDropDownMenu dmClass;
    private RecyclerView mRecyclerView;
    private BasicSwipeRefreshView mRefreshView;
    private PerformanceAdapter mAdapter;

    /**
     * Next page to request: reset to 1 on refresh and set to the server's current page plus one
     * after each non-empty reply.
     */
    private int mCurrentPage = 1;
    private PerformanceResponse lastResult;
    /**
     * Shared with the adapter and changed in place so notifyDataSetChanged shows new rows; onClick
     * indexes it by the item view's tag.
     */
    private List<PerformanceInfo> mList = new ArrayList<>();

    /**
     * Filters where 0 or null means none, and the field is then left out of the query. Class and
     * community exclude each other: picking one resets the other to 0.
     */
    private int mClassId = 0;
    private int mCommunityId = 0;
    private String mSelectedDate = null;

    /**
     * Menu entries with "All" at index 0, so menu position p maps straight to get(p).
     */
    private List<ListItemObject> itemObjectList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.performance_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView(view);
        setListener();
        // The tips view goes to state 2 before the first request; setTips uses the same state on
        // retry.
        setTipsView(mTipsView, 2, mRefreshView);
        loadData(true);
    }

    private void findView(@NonNull View view) {
        mTipsView = view.findViewById(R.id.performance_fragment_tipsView);
        dmDate = view.findViewById(R.id.performance_fragment_dmDate);
        dmClass = view.findViewById(R.id.performance_fragment_dmClass);
        mRefreshView = view.findViewById(R.id.performance_fragment_SwipeRefreshView);
        mRecyclerView = view.findViewById(R.id.performance_fragment_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new PerformanceAdapter(mActivity, mList, this);
        mRefreshView.setAdapter(mAdapter, mRecyclerView);
        mRefreshView.setMyRefreshListener(this);
    }

    private void setListener() {
        setClassData();
        mTipsView.setOnTipsClickListener(new BasicTipsView.OnTipsClickListener() {
            @Override
            public void reload() {
                loadData(true);
            }
        });
        dmDate.setOnMenuClickListen(new BasicDropDownMenu.OnMenuClickListen() {
            @Override
            public void onClick(View v) {
                chooseDate();
            }
        });
    }

    private void setClassData(){
        // Non-teachers get no class menu, so mClassId and mCommunityId stay 0.
        if(!Utils.isTeacher()){
            dmClass.setVisibility(View.GONE);
            return;
        }
        List<ClassesEntity> courseClass = ClassService.getInstance().getCourseClass();
        List<GroupEntity> groupEntities = GroupService.getInstance().getGroupByLoginId(getLoginUser().getId());
        int sizeClass = 0, sizeGroup = 0;
        if(courseClass!=null)
            sizeClass = courseClass.size();
        if(groupEntities!=null)
            sizeGroup = groupEntities.size();
        // Classes come first, then groups: with 2 classes and 1 group, size is 3 and the list is
        // [All, class0, class1, group0].
        int size = sizeClass + sizeGroup;
        itemObjectList = new ArrayList<>(1 + size);
        itemObjectList.add(0,new ListItemObject(0,getString(R.string.basic_all),null));
        for(int i=0;i<size;i++){
            ListItemObject item = i < sizeClass ? new ListItemObject(i,courseClass.get(i).getClassname(),courseClass.get(i))
                            : new ListItemObject(i,groupEntities.get(i-sizeClass).getName(),groupEntities.get(i-sizeClass));
            itemObjectList.add(item);
        }
        // Selection lists are installed only when at least one class or group exists; otherwise
        // tapping the menu just shows tips7.
        if(size>0){
            dmClass.setMenuHint(itemObjectList.get(0).value);
            dmClass.setLists(itemObjectList, new BasicDropDownMenu.GetItemText() {
                @Override
                public String getText(Object item) {
                    return ((ListItemObject)item).value;
                }
            }, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // "All" clears both filters and reloads only if one was set.
                    if(position==0){
                        if(mCommunityId != 0 || mClassId != 0) {
                            mCommunityId = 0;
                            mClassId = 0;
                            loadData(true);
                        }
                    }else{
                        ListItemObject item = itemObjectList.get(position);
                        if(item.object instanceof ClassesEntity){
                            // The class id is narrowed to int; reload only when it changes, and
                            // the community filter is cleared.
                            if(mClassId != (int) ((ClassesEntity)item.object).getId()) {
                                mClassId = (int) ((ClassesEntity)item.object).getId();
                                mCommunityId = 0;
                                loadData(true);
                            }
                        }else if(item.object instanceof GroupEntity){
                            // Groups filter by community id and clear the class filter.
                            if(mCommunityId != ((GroupEntity)item.object).getCommunityId()){
                                mCommunityId = ((GroupEntity)item.object).getCommunityId();
                                mClassId = 0;
                                loadData(true);
                            }
                        }
                    }
                }
            });
        }else{//no data tips
            dmClass.setOnMenuClickListen(new BasicDropDownMenu.OnMenuClickListen() {
                @Override
                public void onClick(View v) {
                    AppToast.showToast(R.string.performance_tips7);
                }
            });
        }
    }

    /**
     * select date
     * */
    private void chooseDate(){
        // Date's getYear counts from 1900, hence the added 1900; getMonth is zero-based, as the
        // picker expects.
        Date now = new Date();
        DatePickerDialog picker = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month is zero-based, so one is added, and both parts are
                // zero-padded: month index 2 and day 7 give "03" and "07".
                String date = year+"-"+String.format("%02d",month+1)+"-"+String.format("%02d",dayOfMonth);
                // Picking the date already selected does nothing.
                if(!StringUtils.isNull(mSelectedDate) && date.equals(mSelectedDate))
                    return;
                mSelectedDate = date;
                dmDate.setMenuHint(date);
                loadData(true);
            }
        },1900 + now.getYear(),now.getMonth(),now.getDate());
        // The neutral "all dates" button is added only on API 21 and above.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            picker.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.basic_all_date), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Clears the date filter and reloads only if a date was set.
                    if(!StringUtils.isNull(mSelectedDate)){
                        mSelectedDate=null;
                        dmDate.setMenuHint(getString(R.string.basic_all_date));
                        loadData(true);
                    }
                }
            });
        }
        picker.setTitle(getString(R.string.basic_pick_date));
        picker.show();
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing unless the user is a teacher with the BXXG right; the view tag holds the
        // row's list position.
        if(RightService.getInstance().hasRight(RightConstants.Common.BXXG.toString()) && Utils.isTeacher()) {
            int pos = (int) v.getTag();
            PerformanceInfo info = mList.get(pos);
            Intent intent = new Intent(mActivity, PerformanceEditActivity.class);
            intent.putExtra("EXTRA_KEY_PER", info);
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The editor always sets an intent on success, so an accepted edit reloads from page 1.
        if(requestCode==REQUEST_CODE && resultCode== Activity.RESULT_OK && data!=null){
            refreshList();
        }
    }

    /**
     * Public entry point for a full reload from page 1.
     */
    public void refreshList() {
        loadData(true);
    }

    /**
     * isRefresh true restarts at page 1 and, on a non-empty reply, replaces the list; false
     * appends the page named by mCurrentPage.
     */
    private void loadData(final boolean isRefresh) {
        if (isRefresh) {
            mCurrentPage = 1;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("size",PAGE_SIZE);
        jsonObject.addProperty("current",mCurrentPage);
        if(mClassId!=0)
            jsonObject.addProperty("classId",mClassId);
        if(mCommunityId!=0)
            jsonObject.addProperty("communityId",mCommunityId);
        if(!StringUtils.isNull(mSelectedDate))
            jsonObject.addProperty("sendTime",mSelectedDate);
        PerformanceBiz biz = new PerformanceBiz();
        biz.getPerformances(jsonObject, new ResultCallback<PerformanceResponse>() {
            @Override
            public void onSuccess(PerformanceResponse data) {
                // Replies are dropped once the host is finishing or the fragment is detached.
                if(mActivity.isFinishing()||!isAdded())return;
                if (data.getCode() == Code.SUCCESS) {
                    if (data.data != null && data.data.records!=null && data.data.records.size()>0) {
                        // Taken from the server's current page, so the next load-more asks for the
                        // page after it.
                        mCurrentPage = data.data.current + 1;
                        // A reply with next false marks the last page in the footer.
                        if(!data.data.next){
                            mRefreshView.setTextInLastPage();
                        }
                        // The list is cleared only after a non-empty refresh, so old rows stay
                        // visible when a refresh fails or comes back empty.
                        if(isRefresh)
                            mList.clear();
                        mList.addAll(data.data.records);
                        mRefreshView.notifyDataSetChanged();
                        setTips(isRefresh, 3, "");
                    } else {//无更多数据
                        // An empty page shows the no-more message: in the tips view on refresh
                        // (code 0), or as a toast on load-more.
                        setTips(isRefresh, 0, getString(R.string.basic_data_no_more));
                    }
                } else {//请求错误
                    setTips(isRefresh, 0, getString(R.string.basic_loaded_error));
                }
            }

            @Override
            public void onError(String msg) {
                if(!mActivity.isFinishing()&&isAdded())
                    setTips(isRefresh, 0, getString(R.string.basic_loaded_error));
            }
        });
    }

    /**
     * 设置状态view(refresh or loadmore)
     *
     * @param isRefresh
     * @param code      3: success; 0: error
     * @param msg
     */
    private void setTips(boolean isRefresh, int code, String msg) {
        // Ends the refresh or load-more spinner in every case.
        mRefreshView.onRefreshComplete();
        if (isRefresh) {
            mTipsView.setErrorMsg(msg);
            setTipsView(mTipsView, code, mRefreshView);
            // Reinstalls the retry action: it shows state 2 and reloads page 1.
            mTipsView.setOnTipsClickListener(() -> {
                setTipsView(mTipsView, 2, mRefreshView);
                loadData(true);
            });
        } else {
            // Successful load-more stays silent; failures and empty pages show msg as a toast.
            if (code == 3)
                return;
            AppToast.showToast(msg);
        }
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    public void OnLoadMore() {
        loadData(false);
    }

    /**
     * Delivered on the main thread; any posted PushPerforEvent reloads page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushPerfor(PushPerforEvent event){
        loadData(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events only arrive while the fragment
        // exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Empty marker event; posting one tells this fragment to reload.
     */
    public static class PushPerforEvent{}
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

}
