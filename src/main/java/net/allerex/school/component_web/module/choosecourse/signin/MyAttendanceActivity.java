/*
 * Shows a paged, pull-to-refresh list of attendance records for one course group, optionally
 * narrowed to a date and to one student. The filters live in fields: communityid comes from the
 * group menu or the Intent, date from the date dialog or the Intent, and studentName from the
 * Intent. The presenter reads them back through getParam whenever getAttrList is called. A filter
 * change or a refresh resets current to 1, load-more advances it, and showMyAttr then replaces or
 * appends to the shared records list that the adapter shows.
 */
package net.allerex.school.component_web.module.choosecourse.signin;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.data.db.entity.GroupEntity;
import net.allerex.school.compoent_basic.data.db.service.GroupService;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.BasicDateDialog;
import net.allerex.school.compoent_basic.view.BasicDropDownMenu;
import net.allerex.school.compoent_basic.view.BasicRecyclerView;
import net.allerex.school.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_web.R;
import net.allerex.school.component_web.module.choosecourse.adapter.StuMyAttenAdapter;
import net.allerex.school.component_web.module.choosecourse.presenter.StuMyAttrPresenter;
import net.allerex.school.component_web.module.choosecourse.view.IStuMyAttrView;
import net.allerex.school.component_web.module.data.entity.SigninEntity;
import net.allerex.school.component_web.module.data.response.SigninResponse;

public class MyAttendanceActivity extends BaseActivity<IStuMyAttrView, StuMyAttrPresenter> implements IStuMyAttrView {
    private StuMyAttenAdapter mAdapter;
    private BasicSwipeRefreshView swipeRefreshView;
    /**
     * Set to true by the first pull-to-refresh or load-more and never cleared, so after that
     * loading() no longer puts the tip view over the list.
     */
    private boolean isPage;
    /**
     * 1-based page number sent as "current"; it is overwritten by the page number the server
     * returns.
     */
    private int current = 1;
    private BasicRecyclerView recyclerView;
    private BasicToolBar mToolbar;
    private BasicDropDownMenu mChooseCommunity;
    private BasicDropDownMenu mChooseDate;
    private BasicTipsView mTipsView;
    /**
     * Empty means no date filter, and getParam then leaves out "signDate".
     */
    private String date = "";
    /**
     * publishCourseId of the selected group; it stays 0 if the user has no groups and no id is
     * passed in.
     */
    private int communityid;
    private List<SigninEntity> records;
    private static String TAG = MyAttendanceActivity.class.getSimpleName();
    /**
     * Whether the server reported a further page; load-more does nothing while this is false.
     */
    private boolean canNext;
    /**
     * Read from the Intent at the end of init; a non-empty name switches the screen to
     * single-student mode in onCreate.
     */
    private String studentName;
    public static final String KEY_ID = "key_id";
    public static final String KEY_DATE = "key_date";
    public static final String ACTIONBAR_TITLE = "actionbar_title";
    public static final String KEY_NAME = "key_name";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_signin_my_attendance);
        init();
        // This check must come after init, because init is where studentName is read. For a named
        // student the group menu is hidden and the group id comes from the Intent, replacing the
        // first-group default set in init; a missing extra gives 0.
        if (!TextUtils.isEmpty(studentName)) {
            mChooseCommunity.setVisibility(View.GONE);
            communityid = getIntent().getIntExtra("key_id", 0);
        } else {
            mChooseCommunity.setVisibility(View.VISIBLE);
        }
        // First request, for page 1 with the filters set above.
        presenter.getAttrList();
    }

    private void init() {
        //初始化选取日期菜单
        mChooseDate = findViewById(R.id.my_attr_date);
        mChooseCommunity = findViewById(R.id.my_attr_group);
        mChooseDate.setMenuText(getString(R.string.basic_choose_date));
        mChooseDate.setOnMenuClickListen(new BasicDropDownMenu.OnMenuClickListen() {

            @Override
            public void onClick(View view) {
                new BasicDateDialog(MyAttendanceActivity.this, new BasicDateDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // A year of 0 from the dialog clears the date filter and restores the menu
                        // prompt.
                        if (year == 0) {
                            date = "";
                            mChooseDate.setMenuText(getString(R.string.basic_choose_date));
                        } else {
                            // The parts are joined as year-month-day with no padding and passed to
                            // DateUtil.parseToString with the yyyy-MM-dd pattern; the result
                            // becomes both the filter and the menu text.
                            date = DateUtil.parseToString(year + "-" + month + "-" + dayOfMonth, "yyyy-MM-dd");
                            mChooseDate.setMenuText(date);
                        }
                        // Any filter change restarts from page 1 so that showMyAttr replaces the
                        // list rather than appending to it.
                        current = 1;
                        presenter.getAttrList();
                    }
                }).showDateDialog();
            }
        });

        //初始化社团菜单 ——数据库
        final List<GroupEntity> groupEntities = GroupService.getInstance().getMyCourseGroupByLoginId(getLoginUser().getId());
        // Groups come from the local database for the logged-in user; the first one is preselected
        // so a request can be made without a tap.
        if (!CollUtils.isNull(groupEntities)) {
            mChooseCommunity.setMenuText(groupEntities.get(0).getName());//默认第一个
            //默认第一个社团的主键
            communityid = groupEntities.get(0).getPublishCourseId();

            mChooseCommunity.setLists(groupEntities, new GetMyItemText(), new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    communityid = groupEntities.get(i).getPublishCourseId();
                    mChooseCommunity.setMenuText(groupEntities.get(i).getName());
                    //请求数据
                    current = 1;
                    presenter.getAttrList();
                }
            });
        } else {
            mChooseCommunity.setMenuText("暂无社团");
        }
        swipeRefreshView = (BasicSwipeRefreshView) findViewById(R.id.my_attr_srf);
        recyclerView = (BasicRecyclerView) findViewById(R.id.my_attr_rv);
        mTipsView = (BasicTipsView) findViewById(R.id.my_attr_tipsview);
        records = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeRefreshView.setMyRefreshListener(myRefreshListener);
        swipeRefreshView.setMode(3);
        swipeRefreshView.showDirivderDecoration(true);

        //初始化toolBar
        mToolbar = (BasicToolBar) findViewById(R.id.signin_my_att);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);

        String strActionBarTitle = getIntent().getStringExtra(ACTIONBAR_TITLE);
        // A date from the Intent replaces the empty default and preselects the filter; a missing
        // extra leaves it empty.
        date = getIntent().getStringExtra(KEY_DATE);
        if (date == null) {
            date = "";
        }
        studentName = getIntent().getStringExtra(KEY_NAME);

        // Without an explicit title, the toolbar shows the student name plus a fixed suffix.
        if (strActionBarTitle == null) {
            strActionBarTitle = studentName + "的考勤";
        }
        mToolbar.setTitle(strActionBarTitle);

    }

    @Override
    public JsonObject getParam() {
        JsonObject param = new JsonObject();
        param.addProperty("publishCourseId", communityid);
        if (!StringUtils.isNull(date))
            param.addProperty("signDate", date);
        param.addProperty("current", current);
        // Page size is fixed at 20 records; Gson adds a null student name as a JSON null.
        param.addProperty("size", 20);
        param.addProperty("stuName", studentName);
        return param;
    }

    @Override
    public void showMyAttr(SigninResponse.SigninPageBean dataBeans) {
        // An empty or missing page only changes the view on page 1. For a later page the method
        // returns without touching the list, the page counters or the refresh indicator.
        if (dataBeans == null || CollUtils.isNull(dataBeans.getRecords())) {
            if (current == 1) {
                setTipsView(mTipsView, 1, swipeRefreshView);
            }
            return;
        }

        // Page state follows the server's reply, not the request, so current and canNext match
        // what was actually returned.
        this.current = dataBeans.getCurrent();
        this.canNext = dataBeans.isNext();

        swipeRefreshView.onRefreshComplete();
        if (!canNext) {
            swipeRefreshView.setTextInLastPage();
        }
        // Page 1 replaces the records and later pages append to them; two full pages of 20 give 40
        // rows.
        if (current == 1) {
            records.clear();
        }
        setTipsView(mTipsView, 3, swipeRefreshView);
        records.addAll(dataBeans.getRecords());
        // The adapter is created once and holds the records list itself, so later pages only need
        // a change notification.
        if (mAdapter == null) {
            mAdapter = new StuMyAttenAdapter(this);
            mAdapter.setRecords(records);
            swipeRefreshView.setAdapter(mAdapter, recyclerView);
        } else {
            swipeRefreshView.notifyDataSetChanged();
        }
    }


    @Override
    public void loading() {
        // Only loads before the first refresh or load-more show tip state 2; later ones skip it.
        if (!isPage) {
            setTipsView(mTipsView, 2, swipeRefreshView);
        }
    }

    @Override
    public void tips(String message) {
        // An error shows its message in tip state 0 in place of the list.
        mTipsView.setErrorMsg(message);
        setTipsView(mTipsView, 0, swipeRefreshView);
    }

    BasicSwipeRefreshView.MyRefreshListener myRefreshListener = new BasicSwipeRefreshView.MyRefreshListener() {

        @Override
        public void onRefresh() {
            isPage = true;
            current = 1;
            presenter.getAttrList();
        }

        @Override
        public void OnLoadMore() {
            // Ignored when the last reply had no next page, so current never goes past the
            // server's last page.
            if (canNext) {
                isPage = true;
                current++;
                presenter.getAttrList();
            }
        }
    };


    /**
     * Supplies each group's name to the drop-down menu; any object that is not a GroupEntity
     * yields null.
     */
    class GetMyItemText implements BasicDropDownMenu.GetItemText {

        @Override
        public String getText(Object bean) {
            String text = null;
            if (bean instanceof GroupEntity) {
                text = ((GroupEntity) bean).getName();
            }
            return text;
        }
    }

    @Override
    protected StuMyAttrPresenter createPresenter() {
        return new StuMyAttrPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
