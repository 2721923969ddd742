/*
 * Screen listing class score rankings for one grade, with a date filter and a grade drop-down. As
 * the IRankListView of RankListPresenter, it starts every reload with presenter.getRankList.
 * getRankparam builds the request from the current gradeId, the optional date and the user's sid.
 * The callbacks loading, showRankList and tips update the tips view and the list. Without the
 * RIGHT permission extra, the filters are hidden and a no-permission message is shown instead of
 * loading. Leaders (ISLD) can tap a row to open that class's detail screen.
 */
package net.allerex.school.classscore;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.classscore.adapter.RankAdapter;
import net.allerex.school.classscore.date.entity.RankEntity;
import net.allerex.school.classscore.persenter.RankListPresenter;
import net.allerex.school.classscore.view.IRankListView;
import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.constant.RightConstants;
import net.allerex.school.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.school.compoent_basic.data.db.entity.GradeEntity;
import net.allerex.school.compoent_basic.data.db.entity.LoginUserEntity;
import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.school.compoent_basic.data.db.service.ClassService;
import net.allerex.school.compoent_basic.data.db.service.GradeService;
import net.allerex.school.compoent_basic.data.db.service.RightService;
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
import net.allerex.school.compoent_basic.view.BasicToolBar;

public class ClassScoreActivity extends BaseActivity<IRankListView, RankListPresenter> implements IRankListView {

    private BasicSwipeRefreshView mSwipeRefreshView;
    private BasicRecyclerView mRecyclerView;
    private RankAdapter mAdapter;
    private List<RankEntity> rankEntities;
    /**
     * True only for a reload started by swipe-to-refresh; filter changes set it false so that
     * loading shows its own tip.
     */
    private boolean isRefresh;
    /**
     * Either null or the value from DateUtil.parseToString; null leaves scoretime out of the
     * request and is passed as cur_date to the detail screen.
     */
    private String date;
    private BasicToolBar mClassScoreToobar;
    private BasicTipsView tipsView;
    private BasicDropDownMenu mDateSelMenu, mGradeMenu;
    /**
     * Selected grade id; it stays 0 when no grades are stored, because init returns before
     * assigning it.
     */
    private long gradeId;
    private WorkBeachEntity workBeachEntity;
    private boolean isLD; //是否是领导角色


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.classscore_activity);
        // init must run first, since it looks up the toolbar and menus used on the following
        // lines.
        init();
        setOrChangeTranslucentColor(mClassScoreToobar.getMyToolBar(), null);
        workBeachEntity = (WorkBeachEntity) getIntent().getSerializableExtra("open_flag");
        isLD = getIntent().getBooleanExtra("ISLD", false);
        // The "open_flag" extra must be present, because its name becomes the title.
        mClassScoreToobar.setTitle(workBeachEntity.getName());
        // RIGHT defaults to true, so only an explicit false blocks loading.
        if (!getIntent().getBooleanExtra("RIGHT", true)){
            mDateSelMenu.setVisibility(View.GONE);
            mGradeMenu.setVisibility(View.GONE);
            tipsView.setErrorMsg(getString(R.string.basic_no_permission_module));
            setTipsView(tipsView, 0, mSwipeRefreshView);
        }else {
            presenter.getRankList();
        }
    }

    private void init() {
        mClassScoreToobar = (BasicToolBar) findViewById(R.id.class_score_tb);
        mSwipeRefreshView = (BasicSwipeRefreshView) findViewById(R.id.classscore_sfv);
        mRecyclerView = (BasicRecyclerView) findViewById(R.id.classscore_rv);
        tipsView = (BasicTipsView) findViewById(R.id.classscore_tipsview);
        mDateSelMenu = (BasicDropDownMenu) findViewById(R.id.classscore_date_sel);
        mGradeMenu = (BasicDropDownMenu) findViewById(R.id.classscore_grade_sel);

        // The right-hand toolbar action is labelled only for users who hold this right.
        if (RightService.getInstance().hasRight(RightConstants.Common.BJPFDYZR.toString())){
            mClassScoreToobar.setRightTitle(R.string.classscore_bzy_bjpf);
        }
        mClassScoreToobar.setAppToolBarListener(onToolbarListener);
        rankEntities = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSwipeRefreshView.setMyRefreshListener(myRefreshListener);
        mSwipeRefreshView.setMode(3);
        mDateSelMenu.setMenuText(getString(R.string.basic_choose_date));
        mDateSelMenu.setOnMenuClickListen(new BasicDropDownMenu.OnMenuClickListen() {
            @Override
            public void onClick(View menu) {
                new BasicDateDialog(ClassScoreActivity.this,
                        new BasicDateDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                // A year of 0 resets the menu label and clears the date field,
                                // so the reload is sent without a date.
                                if (year == 0){
                                    date = null;
                                    mDateSelMenu.setMenuText(getString(R.string.basic_choose_date));
                                }else {
                                    // The parts are joined without zero padding, then passed to
                                    // DateUtil.parseToString with the "yyyy-MM-dd" pattern.
                                    String parseTime = year + "-" + month + "-" + dayOfMonth;
                                    date = DateUtil.parseToString(parseTime, "yyyy-MM-dd");
                                    mDateSelMenu.setMenuText(date);
                                }
                                // A filter change is not a swipe refresh, so loading should show
                                // its tip.
                                isRefresh = false;
                                presenter.getRankList();
                            }
                        }).showDateDialog();
            }
        });

        mDateSelMenu.setPadding(ResourceUtils.dp2px(8), ResourceUtils.dp2px(5), ResourceUtils.dp2px(8), ResourceUtils.dp2px(5));
        mGradeMenu.setPadding(ResourceUtils.dp2px(8), ResourceUtils.dp2px(6.3f), ResourceUtils.dp2px(8), ResourceUtils.dp2px(6.3f));
        // With no stored grades, the menu gets a placeholder label but no list or listener, and
        // setup simply ends there.
        final List<GradeEntity> gradeEntities = GradeService.getInstance().getDataList();
        if (CollUtils.isNull(gradeEntities)) {
            mGradeMenu.setMenuText(getString(R.string.classscore_no_grade));
            return;
        }
        // The first grade is selected by default.
        gradeId = gradeEntities.get(0).getId();
        mGradeMenu.setMenuText(gradeEntities.get(0).getName());
        mGradeMenu.setLists(gradeEntities, new GetItemText());
        mGradeMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i indexes gradeEntities directly, which relies on the menu listing the grades in
                // the same order.
                gradeId = gradeEntities.get(i).getId();
                mGradeMenu.setMenuText(gradeEntities.get(i).getName());
                isRefresh = false;
                presenter.getRankList();
            }
        });
    }

    /**
     * Swipe-to-refresh reloads with the current grade and date; load-more is a no-op.
     */
    BasicSwipeRefreshView.MyRefreshListener myRefreshListener = new BasicSwipeRefreshView.MyRefreshListener() {
        @Override
        public void onRefresh() {
            isRefresh = true;
            presenter.getRankList();
        }

        @Override
        public void OnLoadMore() {

        }
    };

    class GetItemText implements BasicDropDownMenu.GetItemText {

        @Override
        public String getText(Object entity) {
            GradeEntity gradeEntity = (GradeEntity) entity;
            return gradeEntity.getName();
        }
    }


    @Override
    public void showRankList(List<RankEntity> rankes) {
        // A null or empty result shows tip code 1 and returns before rankEntities is touched, so
        // the previous rows stay.
        if (CollUtils.isNull(rankes)) {
            setTipsView(tipsView, 1, mSwipeRefreshView);
            return;
        }
        // The adapter holds this same list, so it is refilled in place rather than replaced.
        rankEntities.clear();
        rankEntities.addAll(rankes);
        mSwipeRefreshView.onRefreshComplete();
        setTipsView(tipsView, 3, mSwipeRefreshView);
        // The adapter is created on the first non-empty result, and the row click listener is
        // attached only then and only for leaders.
        if (mAdapter == null) {
            mAdapter = new RankAdapter(this, rankEntities);
            mSwipeRefreshView.setAdapter(mAdapter, mRecyclerView);
            if (isLD){
                mAdapter.setOnItemClickListener(onItemClickListener);
            }
        } else {
            mSwipeRefreshView.notifyDataSetChanged();
        }
    }

    BasicRvItemClickListener onItemClickListener = new BasicRvItemClickListener() {
        @Override
        public void OnItemClickListener(View view, int position) {
            RankEntity rankEntity = rankEntities.get(position);
            // Rows are matched to classes of the selected grade by class name; the first match
            // opens ClassScoreBzrActivity with that class and the current date, which may be null.
            List<ClassesEntity> classes = ClassService.getInstance().getClass4Gid((int)gradeId);
            if (CollUtils.isNull(classes)){
                return;
            }
            for (ClassesEntity clas : classes){
                if (clas.getClassname().equals(rankEntity.getClassname())){
                    Intent intent = new Intent(ClassScoreActivity.this, ClassScoreBzrActivity.class);
                    intent.putExtra("class_id", clas);
                    intent.putExtra("cur_date", date);
                    startActivity(intent);
                    break;
                }
            }
        }
    };

    @Override
    public JsonObject getRankparam() {
        LoginUserEntity loginUserEntity = getLoginUser();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("gradeId", gradeId);
        // scoretime is sent only when a date has been chosen.
        if (!StringUtils.isNull(date)) jsonObject.addProperty("scoretime", date);
        jsonObject.addProperty("sid", loginUserEntity.getSid());
        return jsonObject;
    }

    @Override
    public void loading() {
        // During a swipe refresh the swipe indicator already shows progress, so the tip is not
        // switched.
        if (!isRefresh){
            setTipsView(tipsView, 2, mSwipeRefreshView);
        }
    }

    @Override
    public void tips(String msg) {
        tipsView.setErrorMsg(msg);
        setTipsView(tipsView, 0, mSwipeRefreshView);
    }

    @Override
    protected RankListPresenter createPresenter() {
        return new RankListPresenter(this);
    }

    BasicToolBar.AppToolBarListener onToolbarListener = new BasicToolBar.AppToolBarListener() {
        @Override
        public void onLeftClick(View v) {
            finish();
        }

        @Override
        public void onMiddClick(View v) {

        }

        @Override
        public void onRightClick(View v) {
            // Opens ClassScoreZrActivity for a result with request code 1.
            Intent intent = new Intent(ClassScoreActivity.this, ClassScoreZrActivity.class);
            startActivityForResult(intent, 1);
        }
    };
}
