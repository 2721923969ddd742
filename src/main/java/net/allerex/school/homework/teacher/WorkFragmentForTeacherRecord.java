/*
 * Shows the teacher's homework records as a paged list that can be filtered by date and by class.
 * onViewCreated wires the views and listeners. loadData then builds a JSON query from
 * mCurrentPage, PAGE_SIZE and the optional filters and sends it through WorkBiz. Its callback
 * replaces or extends mDatas, the list the adapter was built on, and passes the outcome to
 * setTips. Pull-to-refresh, the class and date menus, the tips retry and a successful return from
 * the detail screen all restart at page 1, while load-more asks for the next page. When the
 * fragment becomes visible it also reloads if the host WorkActivity has flagged a refresh request.
 */
package net.allerex.school.homework.teacher;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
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
import net.allerex.school.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.school.compoent_basic.data.db.service.ClassService;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicDropDownMenu;
import net.allerex.school.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.homework.R;
import net.allerex.school.homework.WorkActivity;
import net.allerex.school.homework.adapter.WorkRecordAdapter;
import net.allerex.school.homework.bean.TeacherWorkInfo;
import net.allerex.school.homework.bean.response.TeacherWorkListResponse;
import net.allerex.school.homework.data.WorkBiz;

public class WorkFragmentForTeacherRecord extends BaseFragment {
    /**
     * Number of records asked for per request, sent as the size field of the query.
     */
    private static final int PAGE_SIZE = 8;
    /**
     * Request code for the detail screen; onActivityResult reloads only for results that carry
     * this code.
     */
    private final int REQUEST_CODE_DETAILS=0xB;
    private BasicSwipeRefreshView mRefreshView;
    private BasicDropDownMenu dmDate, dmClass;  //选择日期，班级
    private RecyclerView mRecyclerView;
    private BasicTipsView mTipsView;
    private WorkRecordAdapter mAdapter;
    /**
     * Backing list handed to mAdapter, so it is changed in place with clear and addAll and never
     * replaced by a new list.
     */
    private List<TeacherWorkInfo> mDatas = new ArrayList<>();

    private WorkBiz biz;
    /**
     * Set in onViewCreated. setUserVisibleHint can run before the view exists, and loading then
     * would use the still-null biz and views.
     */
    private boolean isCreate = false;
    /**
     * Next page to request. It is reset to 1 on refresh and set to the server's current page plus
     * one after a non-empty page, so a reply with current 3 makes the next load-more ask for page
     * 4. It stays unchanged after an empty or failed page.
     */
    private int mCurrentPage = 1;

    /**
     * Zero-padded year-month-day string set by the date picker, null when all dates are shown;
     * while empty no inputtime is sent.
     */
    private String mSelectedDate;   //选择的日期

    /**
     * After setClassData this list starts with an added All entry whose id is 0.
     */
    private List<ClassesEntity> mClassesEntities;  //班级列表
    /**
     * Null until the user picks from the class menu, so the first queries carry no classId;
     * picking All sends classId 0.
     */
    private ClassesEntity mClassesEntity;  //选择的班级

    public WorkFragmentForTeacherRecord() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads on becoming visible only once the view is created and the host has asked for it.
        // The cast requires the host to be a WorkActivity, and clearing the flag keeps later
        // visibility changes from reloading again.
        if (isVisibleToUser && isCreate) {
            WorkActivity mActivity = (WorkActivity) this.mActivity;
            if (mActivity.getRequestRefresh()) {
                loadData(true, false);
                mActivity.setRequestRefresh(false);
            }
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.homework_fragment_teacher_record, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isCreate = true;
        biz = new WorkBiz();
        findView(view);
        setListener();
        // Must run after setListener, which is where mAdapter is created.
        mRefreshView.setAdapter(mAdapter, mRecyclerView);  //设置adapter
        setTipsView(mTipsView, 2, mRefreshView);  //显示正在加载提示,并隐藏刷新控件
        loadData(true, false);  //加载数据
    }

    /**
     * 找到控件
     */
    private void findView(View view) {
        mRefreshView = (BasicSwipeRefreshView) view.findViewById(R.id.work_fragment_teacher_record_SwipeRefreshView);
        dmDate = (BasicDropDownMenu) view.findViewById(R.id.work_fragment_teacher_record_dmDate);
        dmClass = (BasicDropDownMenu) view.findViewById(R.id.work_fragment_teacher_record_dmClass);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.work_fragment_teacher_record_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mTipsView = (BasicTipsView) view.findViewById(R.id.work_fragment_teacher_record_tipsView);
    }

    /**
     * 设置监听
     */
    private void setListener() {
        //选择班级
        setClassData();

        //列表刷新监听
        mRefreshView.setMyRefreshListener(new BasicSwipeRefreshView.MyRefreshListener() {
            @Override
            public void onRefresh() {
                // Swipe refresh passes isRequestRefresh true, so the loading tips view is not
                // shown on top of the swipe indicator.
                loadData(true, true);
            }

            @Override
            public void OnLoadMore() {
                // Load-more keeps mCurrentPage, which already points at the next page.
                loadData(false, false);
            }
        });

        //选择日期
        dmDate.setOnMenuClickListen(new BasicDropDownMenu.OnMenuClickListen() {
            @Override
            public void onClick(View v) {
                chooseDate();
            }
        });

        mAdapter = new WorkRecordAdapter(mActivity, mDatas, new View.OnClickListener() {
            @Override
            public void onClick(View v) {  //点击某一项
                // The row's tag is read as its index in mDatas. The item is sent as a Parcelable
                // under EXTRA_WORK_INFO, and the result comes back with REQUEST_CODE_DETAILS.
                int position = (Integer) v.getTag();
                Intent intent = new Intent(mActivity, WorkDetailForTeacherActivity.class);
                intent.putExtra("EXTRA_WORK_INFO", (Parcelable) mDatas.get(position));
                startActivityForResult(intent,REQUEST_CODE_DETAILS);
            }
        });
    }

    /**
     * 加载数据
     *
     * @param isRefresh 是否是刷新
     * @param isRequestRefresh 是否主动请求刷新
     */
    private void loadData(boolean isRefresh, final boolean isRequestRefresh) {
        if (isRefresh) {
            // A refresh always restarts paging from the first page.
            mCurrentPage = 1;

            if (!isRequestRefresh) {
                setTipsView(mTipsView, 2, mRefreshView);  //显示正在加载提示,并隐藏刷新控件
            }
        }

        // The query always has current and size; inputtime and classId are added only when the
        // matching filter is set.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("current", mCurrentPage);
        jsonObject.addProperty("size", PAGE_SIZE);

        if (!StringUtils.isEmpty(mSelectedDate)) {  //选择日期之后
            jsonObject.addProperty("inputtime", mSelectedDate);
        }
        if (mClassesEntity != null) {  //班级
            jsonObject.addProperty("classId", mClassesEntity.getId());
        }

        biz.getRecordForTeacher(jsonObject, new ResultCallback<TeacherWorkListResponse>() {
            @Override
            public void onSuccess(TeacherWorkListResponse response) {
                // Drops the reply when the host activity is finishing, so no views of a closing
                // screen are touched.
                if (mActivity.isFinishing()) {
                    return;
                }

                // Only code 0 with data counts as success; anything else shows the load-error
                // message.
                if (0 == response.getCode() && response.getData() != null) {
                    if (response.getData().records != null && response.getData().records.size() > 0) {
                        mCurrentPage = response.getData().current + 1;
                        // next false marks the last page, so the list footer shows its last-page
                        // text.
                        if (!response.getData().next) {
                            mRefreshView.setTextInLastPage();
                        }

                        // A refresh replaces the list, while a load-more appends the new page to
                        // it.
                        if (isRefresh) {
                            mDatas.clear();
                        }

                        mDatas.addAll(response.getData().records);
                        mRefreshView.notifyDataSetChanged();
                        // State 3 with no message; for a load-more this shows no toast.
                        setTips(isRefresh, 3, "");
                    } else {
                        // Empty page: after a refresh the tips view shows the no-more text with
                        // state 0; after a load-more the same text is shown as a toast.
                        setTips(isRefresh, 0, getString(R.string.basic_data_no_more));
                    }
                } else {
                    setTips(isRefresh, 0, getString(R.string.basic_loaded_error));
                }
            }

            @Override
            public void onError(String message) {
                if (!mActivity.isFinishing()) {
                    setTips(isRefresh, 0, getString(R.string.basic_loaded_error));
                }
            }
        });
    }

    /**
     * Ends the refresh or load indicator in every case. A refresh result goes to the tips view,
     * whose click retries from page 1. A load-more result becomes a toast unless it is the success
     * state 3.
     */
    private void setTips(boolean isRefresh,int tipsState,String msg){
        mRefreshView.onRefreshComplete();
        if (isRefresh) {
            mTipsView.setErrorMsg(msg);
            setTipsView(mTipsView, tipsState, mRefreshView);
            mTipsView.setOnTipsClickListener(()->loadData(true, false));
        } else if(tipsState != 3){
            AppToast.showToast(msg);
        }
    }

    /**
     * 选择班级
     */
    private void setClassData() {
        // An All entry with id 0 is inserted at index 0 of the list from ClassService, so menu
        // position 0 means every class and later positions line up with the list.
        mClassesEntities = ClassService.getInstance().getCourseClass();
        if (mClassesEntities != null && mClassesEntities.size() >= 1) { //有班级时才显示
            ClassesEntity defaultClassesEntity = new ClassesEntity();   //添加默认值
            defaultClassesEntity.setId(0L);
            defaultClassesEntity.setClassname(getString(R.string.basic_all));
            mClassesEntities.add(0, defaultClassesEntity);

            dmClass.setLists(mClassesEntities, new BasicDropDownMenu.GetItemText() {    //设置班级
                @Override
                public String getText(Object o) {
                    return ((ClassesEntity) o).getClassname();
                }
            }, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The menu position indexes mClassesEntities directly, which works because the
                    // same list, with All at index 0, was handed to the menu.
                    ClassesEntity classesEntity = mClassesEntities.get(position);

                    if (mClassesEntity == null || mClassesEntity.getId() != classesEntity.getId()) {    //没有选择过 或 选择过但两次选择的班级不同
                        mClassesEntity = classesEntity;

                        loadData(true, false);  //加载数据
                    }
                }
            });
        } else {    //无班级
            // With no classes the menu only shows a toast and mClassesEntity stays null, so
            // queries never carry classId.
            dmClass.setOnMenuClickListen(new BasicDropDownMenu.OnMenuClickListen() {
                @Override
                public void onClick(View v) {
                    AppToast.showToast(R.string.basic_no_class);
                }
            });
        }
    }

    /**
     * 选择日期
     */
    private void chooseDate() {
        // The picker opens on today. Date.getYear counts years since 1900, and getMonth is
        // zero-based, matching the zero-based month the dialog expects.
        final Date date = new Date();
        DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {    //选择日期
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Month arrives zero-based and is padded to two digits, as is the day, so month 0
                // and day 5 give -01-05 after the year.
                String selectedDate = year + "-" + String.format("%02d", month + 1) + "-" + String.format("%02d", dayOfMonth);
                // Picking the date that is already selected does nothing, which avoids a duplicate
                // reload.
                if (!selectedDate.equals(mSelectedDate)) {
                    mSelectedDate = selectedDate;
                    dmDate.setMenuHint(mSelectedDate);

                    loadData(true, false);  //加载数据
                }
            }

        }, 1900 + date.getYear(), date.getMonth(), date.getDate());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The neutral All-dates button is added only on API 21 and above.
            datePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.basic_all_date), new DialogInterface.OnClickListener() {    //所有日期
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The hint is reset on every press, but the list reloads only if a date filter
                    // was actually set.
                    dmDate.setMenuHint(getString(R.string.basic_all_date));

                    if (!StringUtils.isEmpty(mSelectedDate)) {
                        mSelectedDate = null;
                        loadData(true, false);  //加载数据
                    }
                }
            });
        }

        datePickerDialog.setTitle(getString(R.string.basic_pick_date));
        datePickerDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from page 1 only when the detail screen returns RESULT_OK together with a result
        // Intent.
        if(requestCode==REQUEST_CODE_DETAILS&&resultCode==Activity.RESULT_OK){
            if (data !=null){
                loadData(true,false);
            }
        }
    }

}
