/*
 * Shows a student's paged homework list, fetched either as today's work (type 1) or past work
 * (type 2) according to the "work_type" argument. Past work can be filtered by a picked date and
 * by a course from the local course list. loadData builds a JSON query from shared fields (page,
 * date, course, class id) and tags each call with an increasing id, so only the newest reply
 * reaches mResultCallback, which replaces or appends mList and updates the tips view. The read
 * button, the detail screen's result and EventBus push events all reload or update this same list.
 */
package net.allerex.school.component_work.student;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseFragment;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.db.entity.CourseEntity;
import net.allerex.school.compoent_basic.data.db.service.CourseService;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.message.MessageManager;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicDropDownMenu;
import net.allerex.school.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.component_work.R;
import net.allerex.school.component_work.adapter.WorkStudentAdapter;
import net.allerex.school.component_work.bean.WorkInfo;
import net.allerex.school.component_work.bean.response.WorkRecordResponse;
import net.allerex.school.component_work.data.WorkForTeacherBiz;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 学生作业记录 fragment
 */
public class WorkFragmentForStudentRecord extends BaseFragment {

    /**
     * Request code for the detail screen; onActivityResult only handles results carrying it.
     */
    private static final int REQUEST_CODE_DETAILS = 12;

    private LinearLayout llOption;
    private BasicDropDownMenu dmDate, dmClass;
    private TextView tvRead;
    private BasicSwipeRefreshView mRefreshView;
    private RecyclerView mRecyclerView;
    private BasicTipsView mTipsView;
    private WorkStudentAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<WorkInfo> mList = new ArrayList<>();

    /**
     * Null or empty means no date filter; otherwise it holds the "yyyy-MM-dd" text built in
     * chooseDate.
     */
    private String mSelectedDate;
    private int mWorkType = 1;     //作业类型，1当天作业，2往日作业
    /**
     * 1-based page for the next request; reset to 1 on refresh and set to the server's current
     * page plus one after a non-empty reply.
     */
    private int mCurrentPage = 1;
    private static final int PAGE_SIZE = 8;
    /**
     * Mode of the latest request, read by mResultCallback and setTips to choose between replacing
     * and appending; each loadData call overwrites it.
     */
    private boolean isRefresh = true;
    /**
     * Incremented by every loadData call; each callback keeps its own copy and compares it with
     * this field.
     */
    private int mRequestId;
    private WorkForTeacherBiz biz;
    /**
     * Stays null until a course is picked; the "全部" entry has id 0, so picking it still sends a
     * courseid.
     */
    private CourseEntity currentCourseEntity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.work_fragment_student_today, null);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        biz = new WorkForTeacherBiz();
        // getArguments() must not be null here; a missing key falls back to today's work.
        mWorkType = getArguments().getInt("work_type", 1);
        initView(view);
        // Sets the tips view to the same state (type 2) that every reload path sets before calling
        // loadData.
        setTipsView(mTipsView, 2, mRefreshView);
        loadData(true);
    }

    /**
     * 初始化界面
     */
    private void initView(@NonNull View view) {
        llOption = view.findViewById(R.id.work_fragment_student_today_llOption);
        dmDate = view.findViewById(R.id.work_fragment_student_today_dmDate);
        dmClass = view.findViewById(R.id.work_fragment_student_today_dmClass);
        tvRead = view.findViewById(R.id.work_fragment_student_today_tvRead);
        mRefreshView = view.findViewById(R.id.work_fragment_student_today_SwipeRefreshView);
        mRecyclerView = view.findViewById(R.id.work_fragment_student_today_recyclerView);
        mTipsView = view.findViewById(R.id.work_fragment_student_today_tipsView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        // The clicked item view carries its list position as an Integer tag, and the WorkInfo is
        // cast to Parcelable for the intent; the edited item comes back through onActivityResult.
        mAdapter = new WorkStudentAdapter(mList, view2 -> {
            //查看作业详情
            int pos = (int) view2.getTag();
            Intent intent = new Intent(mActivity, WorkDetailForStudentActivity.class);
            intent.putExtra("EXTRA_WORK_INFO", (Parcelable) mList.get(pos));
            startActivityForResult(intent, REQUEST_CODE_DETAILS);
        });
        mRefreshView.setMyRefreshListener(new BasicSwipeRefreshView.MyRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }

            @Override
            public void OnLoadMore() {
                loadData(false);
            }
        });
        tvRead.setOnClickListener(v -> submitRead());
        mRefreshView.setAdapter(mAdapter, mRecyclerView);
        // Today's work hides the filter bar, so mSelectedDate and currentCourseEntity stay null
        // and neither filter is sent.
        if (mWorkType == 1) {
            llOption.setVisibility(View.GONE);
        } else {
            llOption.setVisibility(View.VISIBLE);
            //获取当前拥有的学科
            setCourseData();
        }
        dmDate.setOnMenuClickListen(v -> chooseDate());
    }

    /**
     * 加载学科选择框
     */
    private void setCourseData() {
        List<CourseEntity> list = CourseService.getInstance().getDataList();
        if (list != null && list.size() > 0) {
            //添加一个类似全部的
            CourseEntity defaultEntity = new CourseEntity();
            defaultEntity.setId(0L);
            defaultEntity.setCourse("全部");
            // The extra entry sits at index 0, so the menu position passed to the click listener
            // indexes this same list directly.
            list.add(0, defaultEntity);
            dmClass.setLists(list, item -> ((CourseEntity) item).getCourse(), (parent, itemView, position, id) -> {
                currentCourseEntity = list.get(position);
                dmClass.setMenuHint(currentCourseEntity.getCourse());
                setTipsView(mTipsView, 2, mRefreshView);
                loadData(true);
            });
        } else {
            // With no courses the menu only shows a toast, and currentCourseEntity stays null.
            dmClass.setOnMenuClickListen(v -> AppToast.showToast("没有学科"));
        }
    }

    /**
     * 选择作业发布日期
     */
    @SuppressWarnings("all")
    private void chooseDate() {
        // The dialog opens on today: getYear() counts years from 1900 and getMonth() is 0-based,
        // matching DatePickerDialog's arguments.
        Date date = new Date();
        DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // month is 0-based, so year Y, month 2, day 5 becomes "Y-03-05".
                        String selectedDate = year + "-" + String.format("%02d", (month + 1)) + "-" + String.format("%02d", dayOfMonth);
                        // Picking the already selected date does nothing, which avoids a duplicate
                        // reload.
                        if (!selectedDate.equals(mSelectedDate)) {
                            mSelectedDate = selectedDate;
                            dmDate.setMenuHint(mSelectedDate);
                            setTipsView(mTipsView, 2, mRefreshView);
                            loadData(true);
                        }
                    }
                }, date.getYear() + 1900, date.getMonth(), date.getDate());
        // The "所有日期" button is added only on API 21 and later; on older devices a chosen date
        // cannot be cleared from this dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            datePickerDialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, "所有日期", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Clearing reloads only when a date filter was actually set.
                    if (!StringUtils.isEmpty(mSelectedDate)) {
                        mSelectedDate = null;
                        dmDate.setMenuHint("所有日期");
                        setTipsView(mTipsView, 2, mRefreshView);
                        loadData(true);
                    }
                }
            });
        }
        datePickerDialog.setTitle("选择日期");
        datePickerDialog.show();
    }

    /**
     * 获取列表数据
     */
    private void loadData(boolean isRefresh) {
        this.isRefresh = isRefresh;
        // A refresh always asks for page 1; a load-more reuses the page advanced by the last
        // reply.
        if (isRefresh) mCurrentPage = 1;
        JsonObject jsonObject = new JsonObject();
        // With PAGE_SIZE 8, page 3 asks the server for items 17 to 24.
        jsonObject.addProperty("current", mCurrentPage);
        jsonObject.addProperty("size", PAGE_SIZE);
        if (!StringUtils.isEmpty(mSelectedDate)) {
            jsonObject.addProperty("inputtime", mSelectedDate);
        }
        // The class id of the logged-in user is always sent; the date and course are added only
        // when set.
        jsonObject.addProperty("classid", getLoginUser().getClassId());
        if (currentCourseEntity != null) {
            jsonObject.addProperty("courseid", currentCourseEntity.getId());
        }

        // Only the latest request's response is handled; earlier ones are dropped.
        final int requestId = ++mRequestId;
        ResultCallback<WorkRecordResponse> callback = new ResultCallback<WorkRecordResponse>() {
            @Override
            public void onSuccess(WorkRecordResponse response) {
                if (requestId != mRequestId) return;
                mResultCallback.onSuccess(response);
            }

            @Override
            public void onError(String errorMsg) {
                if (requestId != mRequestId) return;
                mResultCallback.onError(errorMsg);
            }
        };
        // Any other work type sends nothing, but mRequestId has already advanced, so replies to
        // earlier requests are still dropped.
        if (mWorkType == 1) {
            biz.getRecordForTeacher(jsonObject, callback);
        } else if (mWorkType == 2) {
            biz.getRecordForBygone(jsonObject, callback);
        }
    }

    /**
     * Shared result handler; whether it replaces or appends depends on the isRefresh field set by
     * the latest loadData.
     */
    ResultCallback<WorkRecordResponse> mResultCallback = new ResultCallback<WorkRecordResponse>() {
        @Override
        public void onSuccess(WorkRecordResponse response) {
            // Replies that arrive after the activity started finishing are ignored.
            if (mActivity.isFinishing()) return;
            if (response.getCode() == Code.SUCCESS) {
                // An empty page counts as no data: during a load-more the existing list is kept
                // and only a toast is shown.
                if (response.getData() != null && response.getData().records != null && response.getData().records.size() > 0) {
                    //设置当前页数
                    mCurrentPage = response.getData().current + 1;
                    // When the server reports no next page, the footer shows its last-page text.
                    if (!response.getData().next) mRefreshView.setTextInLastPage();
                    if (isRefresh) {
                        mList.clear();
                    }
                    mList.addAll(response.getData().records);
                    mRefreshView.notifyDataSetChanged();
                    // Type 3 marks success; during a load-more setTips shows no toast for it.
                    setTips(isRefresh, 3, "");
                    // Re-evaluated after every list change so the read button matches the newly
                    // loaded items.
                    checkRead();
                } else {
                    setTips(isRefresh, 0, "暂无数据");
                }
            } else {
                setTips(isRefresh, 0, "无法获取数据");
            }
        }

        @Override
        public void onError(String errorMsg) {
            if (!mActivity.isFinishing()) {
                setTips(isRefresh, 0, "无法获取数据");
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_DETAILS && resultCode == Activity.RESULT_OK && data != null) {
            WorkInfo workInfo = data.getParcelableExtra("EXTRA_WORK_INFO");
            if (workInfo != null) {
                // indexOf relies on WorkInfo equality; if no element matches, the list is left
                // unchanged.
                int pos = mList.indexOf(workInfo);
                if (pos >= 0) {
                    mList.set(pos, workInfo);
                }
                checkRead();
                mRefreshView.notifyDataSetChanged();
                // After the local update, page 1 is reloaded, and the reply replaces the whole
                // list.
                loadData(true);
            }
        }
    }

    /**
     * 检测是否有未读作业
     */
    private void checkRead() {
        // Hidden first, then shown as soon as any item has readstatus 0; an empty list leaves it
        // hidden.
        tvRead.setVisibility(View.GONE);
        for (WorkInfo workInfo : mList) {
            if (workInfo.getReadstatus() == 0) {
                tvRead.setVisibility(View.VISIBLE);
                return;
            }
        }
    }

    /**
     * 设置提示
     */
    private void setTips(boolean isRefresh, int type, String tips) {
        // Ends the refresh or load-more indicator on every outcome.
        mRefreshView.onRefreshComplete();
        if (isRefresh) {
            mTipsView.setErrorMsg(tips);
            setTipsView(mTipsView, type, mRefreshView);
            // Each refresh result re-installs the retry action, which restarts from page 1.
            mTipsView.setOnTipsClickListener(() -> {
                setTipsView(mTipsView, 2, mRefreshView);
                loadData(true);
            });
        } else if (type != 3) {
            AppToast.showToast(tips);
        }
    }

    /**
     * 通知服务器设置全部为已读
     */
    private void submitRead() {
        // The request carries only mWorkType, not the date or course filter; on success every
        // local item is marked read without reloading.
        biz.readAll(mWorkType, new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response) {
                if (response.getCode() == Code.SUCCESS) {
                    // Updates the shared message count so other screens reflect the read state.
                    MessageManager.getInstance().updateMessageNum();
                    tvRead.setVisibility(View.GONE);
                    for (WorkInfo workInfo : mList) {
                        workInfo.setReadstatus(1);
                    }
                    mRefreshView.notifyDataSetChanged();
                } else {
                    AppToast.showToast("设置已读失败");
                }
            }

            @Override
            public void onError(String errorMsg) {
                AppToast.showToast("设置为已读失败");
            }
        });
    }

    /**
     * Any posted PushWorkEvent reloads page 1, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updatePushNotice(PushWorkEvent pushNoticeEvent) {
        loadData(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Empty marker event; posting an instance to the default EventBus triggers updatePushNotice.
     */
    public static class PushWorkEvent {

    }
}
