/*
 * Shows the logged-in student's homework as a paged list, loaded through WorkBiz and filtered by
 * class, work type and, outside the "today" mode, by date and course. Each loadData call builds a
 * JSON query from the page counter and the active filters. The response goes through the one
 * shared mResultCallback, which either replaces or appends to mList, and a request counter lets
 * only the newest request's response reach it. Tapping an item opens a detail screen, and a
 * RESULT_OK return patches that item and reloads. A "read all" button is shown while any item is
 * unread, and a PushWorkEvent on EventBus forces a refresh.
 */
package net.allerex.school.homework.student;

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
import net.allerex.school.homework.R;
import net.allerex.school.homework.WorkActivity;
import net.allerex.school.homework.adapter.WorkStudentAdapter;
import net.allerex.school.homework.bean.TeacherWorkInfo;
import net.allerex.school.homework.bean.response.TeacherWorkListResponse;
import net.allerex.school.homework.data.WorkBiz;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkFragmentForStudentRecord extends BaseFragment {

    /**
     * Sent as "size" in every list request.
     */
    private static final int PAGE_SIZE = 8;
    /**
     * onActivityResult acts only on results carrying this request code.
     */
    private static final int REQUEST_CODE_DETAILS=12;

    private LinearLayout llOption;
    private BasicDropDownMenu dmDate,dmClass;
    private TextView tvRead;

    /**
     * The next page to request. It is reset to 1 on refresh and set to the server's current + 1
     * after a non-empty page, so a reply with current 2 makes the next load-more ask for page 3.
     */
    private int mCurrentPage = 1;
    private BasicTipsView mTipsView;
    private BasicSwipeRefreshView mRefreshView;
    private RecyclerView mRecyclerView;
    /**
     * Shared with mAdapter, so every change here is followed by a notify call on mRefreshView.
     */
    private List<TeacherWorkInfo> mList = new ArrayList<>();
    private WorkStudentAdapter mAdapter;
    /**
     * When null, or when its id is 0, no courseId is sent, so the list is not filtered by course.
     */
    private CourseEntity currentCourseEntity;
    /**
     * Holds a "yyyy-MM-dd" date. Null means all dates, and then no inputtime is sent.
     */
    private String mSelectedDate;
    private WorkBiz biz;

    private int mWorkType=WorkActivity.WORK_TYPE_TODAY;
    /**
     * Holds the mode of the latest loadData call. mResultCallback reads it to choose between
     * replacing and appending.
     */
    private boolean isRefresh = true;
    /**
     * Goes up by one on each loadData call. Responses tagged with an older value are discarded.
     */
    private int mRequestId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.homework_fragment_student_today, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets updatePushNotice receive PushWorkEvent. The matching unregister is
        // in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        biz = new WorkBiz();
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments Bundle.
        mWorkType = getArguments().getInt("work_type", WorkActivity.WORK_TYPE_TODAY);
        initView(view);
        setTipsView(mTipsView, 2, mRefreshView);
        loadData(true);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    private void initView(@NonNull View view) {
        llOption=view.findViewById(R.id.work_fragment_student_today_llOption);
        dmDate=view.findViewById(R.id.work_fragment_student_today_dmDate);
        dmClass=view.findViewById(R.id.work_fragment_student_today_dmClass);
        tvRead=view.findViewById(R.id.work_fragment_student_today_tvRead);
        mRefreshView = view.findViewById(R.id.work_fragment_student_today_SwipeRefreshView);
        mRecyclerView = view.findViewById(R.id.work_fragment_student_today_recyclerView);
        mTipsView = view.findViewById(R.id.work_fragment_student_today_tipsView);

        // The item listener reads the row position from the clicked view's tag. The adapter must
        // therefore set an Integer position there, or the cast fails.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new WorkStudentAdapter(mList, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position= (int) view.getTag();
                Intent intent=new Intent(mActivity,WorkDetailForStudentActivity.class);
                // TeacherWorkInfo must be Parcelable for this cast. The detail screen returns the
                // item under the same key, which onActivityResult reads.
                intent.putExtra("EXTRA_WORK_INFO",(Parcelable) mList.get(position));
                startActivityForResult(intent,REQUEST_CODE_DETAILS);
            }
        });
        // Pull-to-refresh starts again from page 1. Load-more requests mCurrentPage as advanced by
        // the last successful page.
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

        tvRead.setOnClickListener(l->this.submitRead());
        mRefreshView.setAdapter(mAdapter, mRecyclerView);


        // In today mode the filter row is hidden and no course list is set up. currentCourseEntity
        // then stays null and no courseId is ever sent.
        if (mWorkType ==WorkActivity.WORK_TYPE_TODAY ){
            llOption.setVisibility(View.GONE);
        }else {
            llOption.setVisibility(View.VISIBLE);
            setCourseData();
        }

        dmDate.setOnMenuClickListen(l-> this.chooseDate());
    }

    private void setCourseData() {
        List<CourseEntity> courseList = CourseService.getInstance().getDataList();
        if (courseList != null && courseList.size() > 0) {
            // Leading entry with id 0 stands for "all courses"
            CourseEntity allCourseEntity=new CourseEntity();
            allCourseEntity.setId(0L);
            allCourseEntity.setCourse(getString(R.string.homework_text_6));
            // The "all courses" entry is inserted at index 0 so that menu positions index straight
            // into courseList. Picking it clears the course filter, because loadData sends
            // courseId only when the id is above 0.
            courseList.add(0,allCourseEntity);

            dmClass.setLists(courseList, o -> o.getCourse(), (view, v, position, id) -> {
                currentCourseEntity = courseList.get(position);
                dmClass.setMenuHint(currentCourseEntity.getCourse());
                setTipsView(mTipsView, 2, mRefreshView);
                loadData(true);
            });

        } else {
            // With no cached courses, tapping the menu only shows a toast and offers no choices.
            dmClass.setOnMenuClickListen(v -> AppToast.showToast(getString(R.string.homework_text_7)));
        }
    }

    private void chooseDate() {
        // Date.getYear() counts from 1900, hence the +1900. getMonth() is 0-based, which is the
        // same convention DatePickerDialog uses, so it is passed unchanged.
        Date date = new Date();
        DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // The picker's month is 0-based, so 1 is added, and both parts are zero-padded.
                // Month index 0 with day 7 yields "-01-07".
                String sTime = year + "-" + String.format("%02d",(month + 1)) + "-" + String.format("%02d",day);
                // Picking the date that is already selected does not trigger a reload.
                if (!sTime.equals(mSelectedDate)) {
                    mSelectedDate = sTime;
                    dmDate.setMenuHint(mSelectedDate);
                    setTipsView(mTipsView, 2, mRefreshView);
                    loadData(true);
                }
            }
        }, date.getYear() + 1900, date.getMonth(), date.getDate());
        // The neutral "all dates" button is added only on Lollipop and later. On older versions, a
        // chosen date cannot be cleared from this dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            datePickerDialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.basic_all_date), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Clearing and reloading happen only when a date is actually set, which avoids
                    // a needless refresh.
                    if (!StringUtils.isEmpty(mSelectedDate)) {
                        mSelectedDate = null;
                        dmDate.setMenuHint(getString(R.string.basic_all_date));
                        setTipsView(mTipsView, 2, mRefreshView);
                        loadData(true);
                    }
                }
            });
        }
        datePickerDialog.setTitle(getString(R.string.basic_choose_date));
        datePickerDialog.show();
    }

    private void loadData(boolean isRefresh) {
        // Stored in a field because the single shared callback reads it to decide between
        // replacing and appending; only the latest call's response is handled, so an earlier
        // overlapping one is dropped.
        this.isRefresh = isRefresh;
        if (isRefresh) {
            mCurrentPage = 1;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("current", mCurrentPage);
        jsonObject.addProperty("size", PAGE_SIZE);
        if (!StringUtils.isEmpty(mSelectedDate)) {
            jsonObject.addProperty("inputtime", mSelectedDate);
        }
        // classId is sent on every request, so getLoginUser() must return a user here.
        jsonObject.addProperty("classId", getLoginUser().getClassId());

        if (currentCourseEntity!=null&&currentCourseEntity.getId() > 0) {
            jsonObject.addProperty("courseId", currentCourseEntity.getId());
        }

        // Today mode maps to type 1 and WORK_TYPE_OTHER to type 2. Any other work type sends no
        // type at all.
        if (mWorkType == WorkActivity.WORK_TYPE_TODAY) {
            jsonObject.addProperty("type", 1);
        }else if (mWorkType==WorkActivity.WORK_TYPE_OTHER){
            jsonObject.addProperty("type", 2);
        }
        // The new id is captured per call. A response from an earlier call no longer matches
        // mRequestId and is dropped before reaching mResultCallback.
        final int requestId = ++mRequestId;
        biz.getRecordForTeacher(jsonObject, new ResultCallback<TeacherWorkListResponse>() {
            @Override
            public void onSuccess(TeacherWorkListResponse result) {
                if (requestId == mRequestId) mResultCallback.onSuccess(result);
            }

            @Override
            public void onError(String s) {
                if (requestId == mRequestId) mResultCallback.onError(s);
            }
        });
    }

    ResultCallback<TeacherWorkListResponse> mResultCallback = new ResultCallback<TeacherWorkListResponse>() {
        @Override
        public void onSuccess(TeacherWorkListResponse result) {
            // Results that arrive after the host activity starts finishing are ignored, so the
            // views are not touched.
            if (mActivity.isFinishing()) return;

            if (result.getCode() == Code.SUCCESS) {
                if (result.getData() != null && result.getData().records != null && result.getData().records.size() > 0) {
                    // The next page comes from the server's own current field, not from the local
                    // counter.
                    mCurrentPage = result.getData().current + 1;
                    if (!result.getData().next) {
                        mRefreshView.setTextInLastPage();
                    }
                    // The list is cleared only for a refresh, so load-more appends the new page
                    // after the existing rows.
                    if (isRefresh) mList.clear();
                    mList.addAll(result.getData().records);
                    mRefreshView.notifyDataSetChanged();
                    setTips(isRefresh, 3, "");
                    checkRead();
                } else {
                    // An empty page leaves mList and mCurrentPage unchanged. On refresh the
                    // message appears in the tips view; on load-more it appears as a toast.
                    setTips(isRefresh, 0, getString(R.string.basic_data_empty_msg));
                }
            } else {
                setTips(isRefresh, 0, getString(R.string.basic_loaded_error));
            }
        }

        @Override
        public void onError(String s) {
            if (mActivity.isFinishing()) return;
            setTips(isRefresh, 0, getString(R.string.basic_loaded_error));
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and non-OK results are ignored entirely.
        if (requestCode==REQUEST_CODE_DETAILS&&resultCode== Activity.RESULT_OK){
            if (data!=null){
                TeacherWorkInfo workInfo =  data.getParcelableExtra("EXTRA_WORK_INFO");
                if (workInfo!=null){
                    // indexOf locates the entry with TeacherWorkInfo's equals. A result of -1
                    // leaves the list untouched, but the read button is still re-checked.
                    int index=mList.indexOf(workInfo);
                    if (index!=-1){
                        mList.set(index,workInfo);
                        mRefreshView.notifyItemChanged(index);
                    }
                    checkRead();
                }

            }

            // The list is reloaded from page 1 after every OK result, even when no data came back.
            this.loadData(true);
        }

    }

    private void checkRead(){
        // The button is hidden first, then shown as soon as one item has read status 0. An empty
        // list leaves it hidden.
        tvRead.setVisibility(View.GONE);
        for (TeacherWorkInfo workInfo:mList){
            if (workInfo.getReadStatus()==0){
                tvRead.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    private void setTips(boolean isRefresh, int state, String msg) {
        // The refresh or load-more indicator is stopped in both modes, before any message is
        // shown.
        mRefreshView.onRefreshComplete();
        if (isRefresh) {
            mTipsView.setErrorMsg(msg);
            setTipsView(mTipsView, state, mRefreshView);
            // The retry listener is installed again on every refresh outcome, and it always
            // reloads from page 1.
            mTipsView.setOnTipsClickListener(() -> {
                setTipsView(mTipsView, 2, mRefreshView);
                loadData(true);
            });
        } else {
            // Load-more outcomes appear only as toasts, and the success state 3 produces none.
            if (state != 3) AppToast.showToast(msg);
        }
    }

    private void submitRead(){
        // On success the items are marked read locally instead of being reloaded, and the message
        // count is refreshed through MessageManager.
        biz.readAll(getLoginUser().getClassId(), new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean result) {
                if (result.getCode()==Code.SUCCESS){
                    MessageManager.getInstance().updateMessageNum();
                    tvRead.setVisibility(View.GONE);
                    for (TeacherWorkInfo workInfo:mList){
                        workInfo.setReadStatus(1);
                    }
                    mRefreshView.notifyDataSetChanged();
                }else {
                    AppToast.showToast(R.string.homework_text_8);
                }
            }

            @Override
            public void onError(String s) {
                AppToast.showToast(R.string.homework_text_8);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updatePushNotice(PushWorkEvent event) {
        // Runs on the main thread, so the full reload can touch views directly.
        loadData(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Carries no data. Posting it to the default EventBus refreshes every registered instance of
     * this fragment.
     */
    public static class PushWorkEvent {

    }

}
