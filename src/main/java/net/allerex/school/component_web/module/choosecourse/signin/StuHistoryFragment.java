/*
 * Shows a paged history of attendance sign-ins, filtered by club, by date and by the classes the
 * logged-in user covers, and opens a student's own record from a name search. onCreate reads the
 * course-right flag, then init builds the views and the club dropdown and asks the presenter for
 * page 1. The presenter builds each request from getParam and hands the result to showRecord,
 * which fills the shared records list behind the adapter. Pull-to-refresh, load-more, club choice
 * and date choice all change the shared fields current, date and publishCourseId and then request
 * again, so those fields must be set before presenter.getStuHistory() is called.
 */
package net.allerex.school.component_web.module.choosecourse.signin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseFragment;
import net.allerex.school.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.school.compoent_basic.data.db.entity.GroupEntity;
import net.allerex.school.compoent_basic.data.db.entity.LoginUserEntity;
import net.allerex.school.compoent_basic.data.db.service.ClassService;
import net.allerex.school.compoent_basic.data.db.service.GroupService;
import net.allerex.school.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.school.compoent_basic.media.video.util.LogUtil;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.utils.ResourceUtils;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.BasicDateDialog;
import net.allerex.school.compoent_basic.view.BasicDropDownMenu;
import net.allerex.school.compoent_basic.view.BasicRecyclerView;
import net.allerex.school.compoent_basic.view.BasicRvItemClickListener;
import net.allerex.school.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.component_web.R;
import net.allerex.school.component_web.module.choosecourse.ChooseRightServer;
import net.allerex.school.component_web.module.choosecourse.adapter.StudentAttendanceAdapter;
import net.allerex.school.component_web.module.choosecourse.presenter.StuHistoryPresenter;
import net.allerex.school.component_web.module.choosecourse.view.IStuHistoryView;
import net.allerex.school.component_web.module.data.entity.SigninEntity;
import net.allerex.school.component_web.module.data.param.GetHistroySignParam;
import net.allerex.school.component_web.module.data.response.SigninResponse;

/**
 * describe : 签到历史记录页面
 */
public class StuHistoryFragment extends BaseFragment<IStuHistoryView, StuHistoryPresenter> implements IStuHistoryView, View.OnClickListener {


    /**
     * Used only by the log line in the item click listener.
     */
    private static final String TAG = "HisRecStudentAttendanceFragment";

    //判断用户是否选择课程权利
    public boolean mHasRight;
    BasicRecyclerView recyclerView;//社团考勤签到
    BasicSwipeRefreshView swipeRefreshView;
    BasicTipsView tipsView;
    BasicDropDownMenu mChooseDate;
    BasicDropDownMenu mChooseCommunity;
    EditText mNameEt;
    ImageView mSearchIv;
    RelativeLayout mSearchLayout;
    private Context mContext;
    /**
     * The same list object is given to the adapter through setRecords, so appending here and
     * notifying is enough to update the screen; it is cleared whenever page 1 arrives.
     */
    private List<SigninEntity> records;
    private StudentAttendanceAdapter mAdapter;
    /**
     * An empty string means no date filter, and getParam then leaves signDate unset.
     */
    private String date = "";
    /**
     * Zero stands for the added "all clubs" entry, and getParam then sends no course id.
     */
    private int publishCourseId;
    /**
     * One-based page index: raised before a load-more, rolled back when that page comes back
     * empty, and otherwise replaced by the page number the server returns.
     */
    private int current = 1;
    /**
     * Copied from the server's next flag in showRecord; OnLoadMore sends no request while it is
     * false.
     */
    private boolean canNext;
    /**
     * Set only by the refresh listener and is never cleared in this class, so after the first pull
     * or load-more, loading() stops showing the loading tip for later filter reloads too.
     */
    private boolean isPage;
    private String stuName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Read once per fragment creation; it picks which club query init uses and the showAll
        // value sent by getParam.
        mHasRight = ChooseRightServer.hasSYKQRight();
        records = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params do not come from the container.
        View view = View.inflate(mContext, R.layout.web_signin_history_fragment, null);
        init(view);
        return view;
    }

    private void init(View view) {
        // Recreated for each new view, so a rebuilt view starts with an empty list.
        records = new ArrayList<>();
        mChooseDate = view.findViewById(R.id.signin_date_select);
        mChooseCommunity = view.findViewById(R.id.signin_choose_community);
        // Eight dp of horizontal padding and five dp of vertical padding, converted to pixels for
        // both dropdowns.
        mChooseDate.setPadding(ResourceUtils.dp2px(8), ResourceUtils.dp2px(5), ResourceUtils.dp2px(8), ResourceUtils.dp2px(5));
        mChooseCommunity.setPadding(ResourceUtils.dp2px(8), ResourceUtils.dp2px(5), ResourceUtils.dp2px(8), ResourceUtils.dp2px(5));
        mNameEt = view.findViewById(R.id.et_search_name);
        mSearchIv = view.findViewById(R.id.iv_search);
        mSearchLayout = view.findViewById(R.id.signin_search_name);
        mSearchLayout.setVisibility(View.VISIBLE);
        mSearchIv.setOnClickListener(this);
        recyclerView = view.findViewById(R.id.signin_stu_rv);
        swipeRefreshView = view.findViewById(R.id.signin_stu_sfv);
        tipsView = view.findViewById(R.id.signin_tipsview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        swipeRefreshView.setMyRefreshListener(myRefreshListener);
        swipeRefreshView.setMode(3);
        //设置分割线
        swipeRefreshView.showDirivderDecoration(true);

        //管理员进入，查询所有课程，其他教师，查询自己的课程
        List<GroupEntity> groupEntities;
        // With the right, every course group for the login id is listed; without it, only the
        // user's own course groups are listed.
        if (mHasRight) {
            groupEntities = GroupService.getInstance().getCourseGroupByLoginId(getLoginUser().getId());
        } else {
            groupEntities = GroupService.getInstance().getMyCourseGroupByLoginId(getLoginUser().getId());
        }

        //筛选社团
        mChooseCommunity.setMenuText("全部社团");
        // When no groups come back, the dropdown keeps the "all clubs" text with no items, and
        // publishCourseId stays 0.
        if (!CollUtils.isNull(groupEntities)) {
            GroupEntity entity = new GroupEntity();
            entity.setName("全部社团");
            entity.setPublishCourseId(0);
            // The synthetic entry at index 0 keeps dropdown positions equal to list indexes. It is
            // added to the list the service returned.
            groupEntities.add(0, entity);
            publishCourseId = groupEntities.get(0).getPublishCourseId();
            mChooseCommunity.setMenuText(groupEntities.get(0).getName());
            // A final reference is needed so the anonymous listener can read the list.
            final List<GroupEntity> groups = groupEntities;
            mChooseCommunity.setLists(groupEntities, new GetMyItemText(), new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //选择社团
                    publishCourseId = groups.get(position).getPublishCourseId();
                    mChooseCommunity.setMenuText(groups.get(position).getName());
                    current = 1;
                    presenter.getStuHistory();
                }
            });
        }

        mChooseDate.setMenuText(getActivity().getString(R.string.basic_choose_date));
        mChooseDate.setOnMenuClickListen(onMenuClickListen);
        // The first request is made while the view is being created, so the presenter must already
        // exist by this point.
        presenter.getStuHistory();
    }

    @Override
    protected StuHistoryPresenter createPresenter() {
        return new StuHistoryPresenter(getActivity());
    }

    public static StuHistoryFragment newInstance() {
        Bundle bundle = new Bundle();
        StuHistoryFragment fragment = new StuHistoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void showRecord(SigninResponse.SigninPageBean data) {
        // An empty first page shows the empty tip. An empty later page undoes the increment: for
        // example, a load-more from page 3 asks for 4, gets nothing, and current goes back to 3.
        if (data == null || CollUtils.isNull(data.getRecords())) {
            if (current == 1) {
                setTipsView(tipsView, 1, swipeRefreshView);
            } else {
                current--;
            }
            swipeRefreshView.onRefreshComplete();
            return;
        }
        // The server's page number and next flag replace the local values before the append or
        // replace decision below.
        this.current = data.getCurrent();
        this.canNext = data.isNext();
        swipeRefreshView.onRefreshComplete();
        if (!canNext) {
            swipeRefreshView.setTextInLastPage();
        }

        // Page 1 replaces the list; later pages are appended to it.
        if (current == 1) {
            records.clear();
        }
        setTipsView(tipsView, 3, swipeRefreshView);
        records.addAll(data.getRecords());
        // The adapter is built on the first non-empty page and shares records; later pages only
        // trigger a notify.
        if (mAdapter == null) {
            mAdapter = new StudentAttendanceAdapter(getActivity());
            mAdapter.setOnItemClick(onItemClickListener);
            mAdapter.setRecords(records);
            swipeRefreshView.setAdapter(mAdapter, recyclerView);
        } else {
            swipeRefreshView.notifyDataSetChanged();
        }
    }

    @Override
    public GetHistroySignParam getParam() {
        LoginUserEntity entity = LoginUserSer.getInstance().get();
        GetHistroySignParam param = new GetHistroySignParam();

        if (!StringUtils.isNull(date)) {
            param.setSignDate(date);
        }
        if (publishCourseId != 0) {

            param.setPublishCourseId(publishCourseId);
        }
        // Sends "1" to ask for every club's records when the user has the right, and "0"
        // otherwise.
        param.setShowAll(mHasRight ? "1" : "0");
        param.setCurrent(current);
        // Fixed page size of 20 records.
        param.setSize(20);

        // Grade leaders get every class of each grade id in the comma list plus their own class.
        // For example, "3,5" queries grade 3 and then grade 5. A token that is not a plain
        // integer, such as " 5", makes Integer.parseInt throw NumberFormatException.
        List<Integer> classIds = new ArrayList<>();
        if (entity.isGradeLeader()) {
            //年级组长
            String gradeids = entity.getGradeIds();
            if (!StringUtils.isNull(gradeids) && gradeids.contains(",")) {
                String[] split = gradeids.split(",");
                for (String s : split) {
                    List<ClassesEntity> mClass = ClassService.getInstance().getClass4Gid(Integer.parseInt(s));
                    if (!CollUtils.isNull(mClass)) {
                        for (ClassesEntity e : mClass) {
                            classIds.add((int) e.getId());
                        }
                    }
                }
            } else if (!StringUtils.isNull(gradeids)) {
                List<ClassesEntity> mClass = ClassService.getInstance().getClass4Gid(Integer.parseInt(gradeids));
                if (!CollUtils.isNull(mClass)) {
                    for (ClassesEntity e : mClass) {
                        classIds.add((int) e.getId());
                    }
                }
            }
            //判断是否是班主任
            if (entity.getClassId() != -1 && !classIds.contains(entity.getClassId())) {
                classIds.add(entity.getClassId());
            }
            param.setClassIds(classIds);
        } else {
            //班主任
            if (entity.getClassId() != -1) {
                classIds.add(getLoginUser().getClassId());
                param.setClassIds(classIds);
            }
        }
        return param;
    }

    /**
     * item点击监听
     */
    BasicRvItemClickListener onItemClickListener = new BasicRvItemClickListener() {
        @Override
        public void OnItemClickListener(View view, int position) {
            LogUtil.i(TAG, "newPosition:" + position);
            // The position indexes records, the same list the adapter shows.
            SigninEntity entity = records.get(position);
            Intent intent = new Intent(mContext, StudentAttendanceHistoryActivity.class);
            intent.putExtra("key_data", entity);
            startActivity(intent);
        }
    };
    /**
     * 刷新监听
     */
    BasicSwipeRefreshView.MyRefreshListener myRefreshListener = new BasicSwipeRefreshView.MyRefreshListener() {
        @Override
        public void onRefresh() {
            // A pull resets to page 1; isPage keeps loading() from covering the list.
            isPage = true;
            current = 1;
            presenter.getStuHistory();
        }

        @Override
        public void OnLoadMore() {
            // Load-more sends a request only when the last page reported a next page.
            if (canNext) {
                isPage = true;
                current ++;
                presenter.getStuHistory();
            }
        }
    };
    private BasicDropDownMenu.OnMenuClickListen onMenuClickListen = new BasicDropDownMenu.OnMenuClickListen() {
        @Override
        public void onClick(View view) {
            // A new date dialog is built on each tap of the date menu.
            new BasicDateDialog(getActivity(), onDateSetListener).showDateDialog();
        }
    };
    /**
     * 日期选择器回调
     */
    private BasicDateDialog.OnDateSetListener onDateSetListener = new BasicDateDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // A year of 0 clears the date filter and restores the placeholder text.
            if (year == 0) {
                date = "";
                mChooseDate.setMenuText(getActivity().getString(R.string.basic_choose_date));
            } else {
                // Joins the picked parts as year-month-day and reformats the result to the
                // yyyy-MM-dd pattern, which is then used as both the filter and the menu label.
                date = DateUtil.parseToString(year + "-" + month + "-" + dayOfMonth, "yyyy-MM-dd");
                mChooseDate.setMenuText(date);
            }
            // Any date change restarts at page 1.
            current = 1;
            presenter.getStuHistory();
        }
    };

    @Override
    public void onClick(View v) {
        // Only the search icon is wired to this listener, so the view is not checked. Blank input
        // does nothing.
        stuName = mNameEt.getText().toString().trim();
        if (StringUtils.isNull(stuName)) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(getActivity(), MyAttendanceActivity.class);
        // Passes the typed name and the current club id, where 0 means all clubs.
        intent.putExtra("key_name", stuName);
        intent.putExtra("key_id", publishCourseId);
        startActivity(intent);
    }

    /**
     * 社团名称
     */
    class GetMyItemText implements BasicDropDownMenu.GetItemText {

        @Override
        public String getText(Object obj) {
            if (obj instanceof GroupEntity) {
                return ((GroupEntity) obj).getName();
            }
            // Any item that is not a GroupEntity gets no label.
            return null;
        }
    }

    @Override
    public void loading() {
        // Shows the loading tip only for loads made before any pull or load-more.
        if (!isPage) {
            setTipsView(tipsView, 2, swipeRefreshView);
        }
    }

    /**
     * Messages from the presenter are ignored here.
     */
    @Override
    public void tips(String msg) {

    }
}
