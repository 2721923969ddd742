/*
 * Shows a paged list of leave requests for students or teachers, filtered by approval state, class
 * or department, date and leave type. onCreate reads the approval state and person type from the
 * launching intent, builds the views and filter menus, then loads the first page. Each filter
 * change, pull-to-refresh, load-more or retry calls loadData, which builds a JSON request from the
 * shared filter fields and page counter. Its callback replaces or appends records in mList, the
 * list the adapter draws. Tapping a row opens a details screen for result, and an OK result
 * reloads the first page.
 */
package net.allerex.school.leave;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.bean.ListItemObject;
import net.allerex.school.compoent_basic.constant.RightConstants;
import net.allerex.school.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.school.compoent_basic.data.db.entity.DeptEntity;
import net.allerex.school.compoent_basic.data.db.service.ClassService;
import net.allerex.school.compoent_basic.data.db.service.DeptService;
import net.allerex.school.compoent_basic.data.db.service.RightService;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicDropDownMenu;
import net.allerex.school.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.leave.adapter.LeaveListAdapter;
import net.allerex.school.leave.bean.LeaveDetailsStudentPageResponse;
import net.allerex.school.leave.bean.LeaveListItemInfo;
import net.allerex.school.leave.data.LeaveBiz;
import net.allerex.school.leave.utils.LeaveUtil;

/**
 * Description:请假列表
 */
public class LeaveListActivity extends BaseActivity{

    private BasicTipsView mTipsView;
    private BasicSwipeRefreshView mRefreshView;
    private RecyclerView mRecyclerView;
    private BasicDropDownMenu dmClass, dmDate, dmType;

    private LeaveListAdapter mAdapter;
    private State mApproveState;
    private String personType;
    /**
     * mCurrentPage is the 1-based page to request next. For leaveType, classId and departmentId, 0
     * means no filter, and loadData then leaves the field out of the request.
     */
    private int mCurrentPage = 1, leaveType = 0, classId = 0, departmentId = 0;
    /**
     * Null means all dates; otherwise a year-MM-dd string with zero-padded month and day, built in
     * chooseDate and sent as queryDate.
     */
    private String mSelectedDate;
    private LeaveBiz mLeaveBiz;
    /**
     * Records requested per page, sent as "size".
     */
    private static final int PAGE_SIZE = 16;

    //审批状态，名称作为请求参数 state 发送
    public enum State {
        W, E, P, A, M, C, F;
    }

    /**
     * The KEY_PERSON_TYPE extra carries TYPE_TEACHER or TYPE_STUDENT, which is also sent unchanged
     * as the request's "type".
     */
    public static final String KEY_PERSON_TYPE = "key_person_type";
    public static final String TYPE_TEACHER = "T";
    public static final String TYPE_STUDENT = "P";
    public static final String KEY_APPROVE_STATE = "key_approve_state";

    /**
     * The adapter is built on this same list object, and loadData clears and fills it in place, so
     * it must not be reassigned.
     */
    private List<LeaveListItemInfo> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_list_activity);
        mLeaveBiz = new LeaveBiz();
        // getSerializableExtra returns null when the extra is absent, so a caller that passes no
        // state gets the A list.
        mApproveState = (State) getIntent().getSerializableExtra(KEY_APPROVE_STATE);
        if (mApproveState == null) {
            mApproveState = State.A;
        }
        personType = getIntent().getStringExtra(KEY_PERSON_TYPE);
        if (personType == null) {
            personType = TYPE_TEACHER;
        }
        // initView must run before initOption, which uses the drop-down menus it finds, and both
        // before loadData, which needs the refresh and tips views.
        initView();
        initOption();
        loadData(true, false);
    }

    private void initView() {
        BasicToolBar toolBar = findViewById(R.id.leave_list_activity_toolBar);
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
        dmClass = findViewById(R.id.leave_list_activity_dmClass);
        dmDate = findViewById(R.id.leave_list_activity_dmDate);
        dmType = findViewById(R.id.leave_list_activity_dmType);
        mTipsView = findViewById(R.id.leave_list_activity_tipsView);
        mRefreshView = findViewById(R.id.leave_list_activity_refreshView);
        mRecyclerView = findViewById(R.id.leave_list_activity_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        // The adapter receives personType and mApproveState, so both defaults must already be
        // resolved here.
        mAdapter = new LeaveListAdapter(mActivity, mList, personType, mApproveState, mItemClickListener, mAvatarClickListener);
        mRefreshView.setAdapter(mAdapter, mRecyclerView);
        mRefreshView.showDirivderDecoration(true);

        dmType.setMenuHint(getString(R.string.leave_leave_type));
        //显示标题
        if (personType.equals(TYPE_STUDENT)) {
            // For students only W, E, P, A and F set a title; A and F share one, and M or C keep
            // the toolbar's default title.
            switch (mApproveState) {
                case W:
                    toolBar.setTitle(getString(R.string.leave_student_pending));
                    break;
                case E:
                    toolBar.setTitle(getString(R.string.leave_student_pending_by_me));
                    break;
                case P:
                    toolBar.setTitle(getString(R.string.leave_student_approved));
                    break;
                case A:
                    toolBar.setTitle(getString(R.string.leave_student_more));
                    break;
                case F:
                    toolBar.setTitle(getString(R.string.leave_student_more));
            }
        } else if (personType.equals(TYPE_TEACHER)) {
            switch (mApproveState) {
                case W:
                    toolBar.setTitle(getString(R.string.leave_teacher_pending));
                    break;
                case E:
                    toolBar.setTitle(getString(R.string.leave_teacher_pending));
                    break;
                case P:
                    toolBar.setTitle(getString(R.string.leave_teacher_approved));
                    break;
                case A:
                    toolBar.setTitle(getString(R.string.leave_teacher_more));
                    break;
                case F:
                    toolBar.setTitle(getString(R.string.leave_teacher_more));
                    break;
                case M:
                    toolBar.setTitle(getString(R.string.leave_my_apply));
                    break;
                case C:
                    toolBar.setTitle(getString(R.string.leave_my_copy));
            }
        }

        // Pull-to-refresh passes isRefreshView true so the full-screen loading tip is not shown
        // over the swipe indicator; load-more passes isRefresh false, keeping the page counter so
        // results are appended.
        mRefreshView.setMyRefreshListener(new BasicSwipeRefreshView.MyRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true, true);
            }

            @Override
            public void OnLoadMore() {
                loadData(false, false);
            }
        });

    }

    private void initOption() {

        dmDate.setOnMenuClickListen(v -> {
            chooseDate();
        });

        // Index 0 means all types; choosing any entry stores its index in leaveType and reloads
        // from page 1.
        final List<ListItemObject> typeList = new ArrayList<>();
        typeList.add(new ListItemObject(0, getString(R.string.basic_all)));
        typeList.add(new ListItemObject(LeaveActivity.TYPE_MATTER, getString(R.string.leave_type_busy)));
        typeList.add(new ListItemObject(LeaveActivity.TYPE_DISEASE, getString(R.string.leave_type_sick_leave)));
        dmType.setLists(typeList, obj -> obj.value, (view, parent, position, id) -> {
            ListItemObject object = typeList.get(position);
            leaveType = object.index;
            // The first entry shows the leave_all string as its hint rather than its own basic_all
            // label.
            if (position == 0) {
                dmType.setMenuHint(getString(R.string.leave_all));
            } else {
                dmType.setMenuHint(object.value);
            }

            loadData(true, false);
        });

        //学生我审批的和教师我发起的请假不加班级
        if (TYPE_STUDENT.equals(personType) && mApproveState == State.E ||
                TYPE_TEACHER.equals(personType) && mApproveState == State.M) {
            // Hidden menus never set classId or departmentId, so both stay 0 and neither filter is
            // sent.
            dmClass.setVisibility(View.GONE);
        } else {
            dmClass.setVisibility(View.VISIBLE);
            if (TYPE_STUDENT.equals(personType)) {
                dmClass.setMenuHint(getString(R.string.basic_all_class));
                final List<ClassesEntity> classList;
                // With the right checked here, every class is offered; without it, only the
                // classes from getAllManageClass.
                if (RightService.getInstance().hasRight(RightConstants.Common.QJSYBJ.toString())) {
                    classList = ClassService.getInstance().getDataList();
                } else {
                    classList = ClassService.getInstance().getAllManageClass();
                }
                if (classList != null && classList.size() > 0) {
                    // A synthetic entry with id 0 is inserted at position 0, so choosing it sets
                    // classId back to 0 and drops the class filter.
                    ClassesEntity entity = new ClassesEntity();
                    entity.setId(0L);
                    entity.setClassname(getString(R.string.basic_all_class));
                    dmClass.setMenuHint(getString(R.string.basic_all_class));
                    classList.add(0, entity);
                    dmClass.setLists(classList, obj -> obj.getClassname(),
                            (view, parent, position, id) -> {
                                ClassesEntity classInfo = classList.get(position);
                                // The entity id is narrowed from long to int before being sent as
                                // classId.
                                classId = (int) classInfo.getId();
                                dmClass.setMenuHint(classInfo.getClassname());
                                loadData(true, false);
                            });
                } else {
                    //无班级操作
                    dmClass.setOnMenuClickListen(v -> AppToast.showToast(R.string.basic_no_class));
                }
            } else if (TYPE_TEACHER.equals(personType)) {
                // For teachers this same menu filters by department and writes departmentId
                // instead of classId.
                dmClass.setMenuHint(getString(R.string.basic_all_department));
                //加载部门
                final List<DeptEntity> deptList;
                if (RightService.getInstance().hasRight(RightConstants.Common.QJSYBM.toString())) {
                    deptList = DeptService.getInstance().getDataList();
                } else {
                    deptList = DeptService.getInstance().getMyDepts();
                }
                if (deptList != null && deptList.size() > 0) {
                    DeptEntity deptEntity = new DeptEntity();
                    deptEntity.setId(0L);
                    deptEntity.setName(getString(R.string.basic_all_department));
                    // The "all departments" entry is appended, so it is the last menu position;
                    // choosing it sets departmentId to 0.
                    deptList.add(deptEntity);
                    dmClass.setLists(deptList, obj -> obj.getName(), (v, g, position, k) -> {
                        DeptEntity entity = deptList.get(position);
                        departmentId = (int) entity.getId();
                        dmClass.setMenuHint(entity.getName());
                        loadData(true, false);
                    });
                }
            }
        }
    }

    private void chooseDate() {

        // The dialog opens on today: Date.getYear counts from 1900 and getMonth is 0-based,
        // matching DatePickerDialog's month argument.
        Date date = new Date();
        DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity, (view, year, month, dayOfMonth) -> {
            // The picker's month is 0-based, so month index 8 and day 3 produce "-09-03".
            String yyyymmdd = year + "-" + String.format("%02d", month + 1) + "-" + String.format("%02d", dayOfMonth);
            // Re-picking the current date changes nothing and sends no request.
            if (!yyyymmdd.equals(mSelectedDate)) {
                mSelectedDate = yyyymmdd;
                dmDate.setMenuHint(mSelectedDate);
                loadData(true, false);
            }
        }, date.getYear() + 1900, date.getMonth(), date.getDate());

        // The neutral "all dates" button is added only on API 21 and later. It always resets the
        // hint but reloads only when a date was actually selected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            datePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.basic_all_date), (dialog, which) -> {
                dmDate.setMenuHint(getString(R.string.basic_all_date));
                if (!StringUtils.isEmpty(mSelectedDate)) {
                    mSelectedDate = null;
                    loadData(true, false);
                }
            });
        }
        datePickerDialog.show();
    }

    /**
     * isRefresh restarts from page 1 and replaces the list; false fetches the next page and
     * appends. isRefreshView only suppresses the loading tip during a swipe refresh.
     */
    private void loadData(final boolean isRefresh, boolean isRefreshView) {

        if (isRefresh) {
            mCurrentPage = 1;
            if (!isRefreshView) {
                //加载中
                setTipsView(mTipsView, 2, mRefreshView);
            }
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("size", PAGE_SIZE);
        jsonObject.addProperty("current", mCurrentPage);

        // Class and department filters are independent fields, and either is sent only when
        // non-zero.
        if (classId != 0) {
            jsonObject.addProperty("classId", classId);
        }

        if (departmentId != 0) {
            jsonObject.addProperty("deptId", departmentId);
        }

        if (leaveType != 0) {
            jsonObject.addProperty("leaveType", leaveType);
        }

        jsonObject.addProperty("type", personType);
        // queryDate and state are added on every request, queryDate even when no date is chosen,
        // unlike the numeric filters.
        jsonObject.addProperty("queryDate", mSelectedDate);
        jsonObject.addProperty("state", mApproveState.toString());
        // showAll is sent only for student lists other than E and only when neither class nor
        // department is chosen; its value is whether the user holds the QJXSSY right.
        if (personType.equals(TYPE_STUDENT) && mApproveState != State.E) {
            if (departmentId == 0 && classId == 0) {
                jsonObject.addProperty("showAll", RightService.getInstance().hasRight(RightConstants.Common.QJXSSY.toString()));
            }
        }

        mLeaveBiz.getLeaveList(jsonObject, new ResultCallback<LeaveDetailsStudentPageResponse>() {
            @Override
            public void onSuccess(LeaveDetailsStudentPageResponse result) {

                // The response can arrive after the screen is closing, so views are not touched
                // then.
                if (mActivity.isFinishing()) {
                    return;
                }

                if (result.getCode() == Code.SUCCESS) {
                    if (result.getData() != null && result.getData().records != null && result.getData().records.size() > 0) {
                        // The next page follows the server's reported current page, not the local
                        // counter: a response with current 2 makes the next load-more request page
                        // 3.
                        mCurrentPage = result.getData().current + 1;
                        if (!result.getData().next) {
                            mRefreshView.setTextInLastPage();
                        }
                        // Clearing waits until a non-empty result arrives, so an empty or failed
                        // refresh leaves the old rows in mList while the tips view shows the empty
                        // or error state.
                        if (isRefresh) {
                            mList.clear();
                        }
                        mList.addAll(result.getData().records);
                        mRefreshView.notifyDataSetChanged();
                        //加载完成
                        setTips(isRefresh, 3, "");
                    } else {
                        //数据为空
                        setTips(isRefresh, 1, getString(R.string.basic_data_empty_msg));
                    }
                } else {
                    //加载失败
                    setTips(isRefresh, 0, getString(R.string.basic_loaded_error_msg));
                }
            }

            @Override
            public void onError(String msg) {
                setTips(isRefresh, 0, getString(R.string.basic_loaded_error_msg));
            }
        });
    }

    /**
     * Stops the refresh or load-more indicator. The state codes follow the comments in loadData: 0
     * failure, 1 empty, 2 loading, 3 loaded. A refresh shows the state in the tips view; a
     * load-more shows only failure or empty, as a toast, so reaching the end of a list toasts the
     * empty message.
     */
    private void setTips(final boolean isRefresh, int state, String msg) {
        mRefreshView.onRefreshComplete();
        if (isRefresh) {
            setTipsView(mTipsView, state, mRefreshView);
            // The retry listener is set again on each refresh result; tapping shows the loading
            // tip and reloads page 1 with the current filters.
            mTipsView.setOnTipsClickListener(() -> {
                setTipsView(mTipsView, 2, mRefreshView);
                loadData(true, false);
            });
        } else if (state != 3) {
            AppToast.showToast(msg);
        }
    }



    /**
     * Avatar taps act only in student lists; the view's tag is read as the row's
     * LeaveListItemInfo, and a null tag is ignored.
     */
    private View.OnClickListener mAvatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (personType.equals(TYPE_STUDENT)) {
                LeaveListItemInfo leaveInfo = (LeaveListItemInfo) v.getTag();
                if (leaveInfo != null) {
                    LeaveUtil.toUserImDetail(leaveInfo.getIdentityId());
                }
            }
        }
    };

    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Student rows open details only in the E list and only when the user holds the LSPJ
            // right; teacher rows always open details and also pass the current approval state.
            if (personType.equals(TYPE_STUDENT)) {
                boolean hasApproveRight = RightService.getInstance().hasRight(RightConstants.Common.LSPJ.toString());
                if (mApproveState == State.E) {
                    if (hasApproveRight) {
                        LeaveListItemInfo leaveInfo = (LeaveListItemInfo) v.getTag();
                        if (leaveInfo != null) {
                            Intent intent = new Intent(mActivity, LeaveStudentDetailsActivity.class);
                            intent.putExtra("leave_Info", leaveInfo);
                            startActivityForResult(intent, 0);
                        }
                    }
                }
            } else if (personType.equals(TYPE_TEACHER)) {

                LeaveListItemInfo leaveInfo = (LeaveListItemInfo) v.getTag();
                if (leaveInfo != null) {
                    Intent intent = new Intent(mActivity, LeaveTeacherDetailsActivity.class);
                    intent.putExtra("leave_Info", leaveInfo);
                    intent.putExtra(KEY_APPROVE_STATE, mApproveState);
                    startActivityForResult(intent, 0);
                }
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, since both detail screens are started with 0; any OK result
        // reloads page 1 and passes OK on to this screen's own caller.
        if (resultCode == Activity.RESULT_OK) {
            loadData(true, false);
            setResult(Activity.RESULT_OK);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; requests go straight through mLeaveBiz.
        return null;
    }

}
