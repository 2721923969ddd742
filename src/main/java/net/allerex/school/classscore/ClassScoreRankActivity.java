/*
 * Shows a ranked list of classes for one grade, loaded through RankListPresenter. The launching
 * intent decides which of the date and grade menus stay visible, the starting grade and an
 * optional date. The menus then overwrite the gradeId and date fields and ask the presenter for a
 * new list. getRankparam turns those two fields plus the login sid into the request, and
 * showRankList copies each result into the list the adapter holds. For users with the BJPFLD
 * right, tapping a row opens ClassScoreBzrActivity for the class of that name in the current
 * grade.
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

/**
 * @ClassName: ClassScoreRankActivity
 * @Description: 年级排名
 */
public class ClassScoreRankActivity extends BaseActivity<IRankListView, RankListPresenter> implements IRankListView {

    /**
     * Intent extra keys read in onCreate. Both pick flags default to true, so an intent without
     * them shows both menus. ClassScoreZrActivity fills EXTRA_GRADE_ID with GradeEntity.getId().
     */
    public static final String EXTRA_SHOW_GRADE_PICK = "show_grade_pick";
    public static final String EXTRA_SHOW_TIME_PICK = "show_time_pick";
    public static final String EXTRA_DATE = "extra_date";
    public static final String EXTRA_GRADE_ID = "extra_grade_id";
    private BasicToolBar mClassScoreToobar;
    private BasicSwipeRefreshView mSwipeRefreshView;
    private BasicRecyclerView mRecyclerView;
    private RankAdapter mAdapter;
    /**
     * The one list instance handed to RankAdapter. showRankList refills it in place rather than
     * replacing it, so the adapter keeps seeing the current rows.
     */
    private List<RankEntity> rankEntities;
    /**
     * Only pull-to-refresh sets this to true, and the menu callbacks set it to false, so loading()
     * can skip the tips-view change while the swipe indicator is already showing.
     */
    private boolean isRefresh;
    private BasicTipsView tipsView;
    private BasicDropDownMenu mDateSelMenu;
    private BasicDropDownMenu mGradeMenu;
    /**
     * Current grade and date selection. getRankparam reads both at request time, so they must be
     * updated before presenter.getRankList() is called.
     */
    private long gradeId;
    private String date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.classscore_rank_activity);
        Intent intent = getIntent();
        boolean showTimePick = intent.getBooleanExtra(EXTRA_SHOW_TIME_PICK, true);
        boolean showGradePick = intent.getBooleanExtra(EXTRA_SHOW_GRADE_PICK, true);
        // the grade id may be passed as an int or as a long
        Object gradeExtra = intent.getSerializableExtra(EXTRA_GRADE_ID);
        // A missing extra or anything that is not a Number falls back to 1. The value is sent to
        // the server as gradeId, and init() labels the grade menu with it.
        gradeId = gradeExtra instanceof Number ? ((Number) gradeExtra).longValue() : 1;
        // gradeId must already be set here because init() reads it to label the grade menu. init()
        // must also run before the lines below, since it looks up the menus they hide.
        init();
        if (!showGradePick) mGradeMenu.setVisibility(View.GONE);
        if (!showTimePick) mDateSelMenu.setVisibility(View.GONE);
        setOrChangeTranslucentColor(mClassScoreToobar.getMyToolBar(), null);
        mClassScoreToobar.setTitle(getString(R.string.classscore_ranking_statistics));
        // Read after init(), which sets the placeholder date label, so a passed date replaces that
        // label instead of being overwritten by it.
        date = intent.getStringExtra(EXTRA_DATE);
        if (!StringUtils.isNull(date)) mDateSelMenu.setMenuText(date);
        presenter.getRankList();
    }

    private void init() {
        mClassScoreToobar = (BasicToolBar) findViewById(R.id.class_score_tb);
        mSwipeRefreshView = (BasicSwipeRefreshView) findViewById(R.id.classscore_sfv);
        mRecyclerView = (BasicRecyclerView) findViewById(R.id.classscore_rv);
        tipsView = (BasicTipsView) findViewById(R.id.classscore_tipsview);
        mDateSelMenu = (BasicDropDownMenu) findViewById(R.id.classscore_date_sel);
        mGradeMenu = (BasicDropDownMenu) findViewById(R.id.classscore_grade_sel);
        rankEntities = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSwipeRefreshView.setMyRefreshListener(myRefreshListener);
        mSwipeRefreshView.setMode(3);
        mDateSelMenu.setMenuText(getString(R.string.basic_choose_date));
        mDateSelMenu.setOnMenuClickListen(new BasicDropDownMenu.OnMenuClickListen() {
            @Override
            public void onClick(View menuView) {
                new BasicDateDialog(ClassScoreRankActivity.this, new BasicDateDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // A year of 0 restores the placeholder label but leaves date as it was, so
                        // the reload that follows still sends any earlier date. Otherwise the
                        // picked parts are joined as year-month-day and formatted through
                        // DateUtil.
                        if (year == 0) {
                            mDateSelMenu.setMenuText(getString(R.string.basic_choose_date));
                        } else {
                            date = DateUtil.parseToString(year + "-" + month + "-" + dayOfMonth, "yyyy-MM-dd");
                            mDateSelMenu.setMenuText(date);
                        }
                        // Clearing isRefresh lets loading() update the tips view for this
                        // menu-driven reload.
                        isRefresh = false;
                        presenter.getRankList();
                    }
                }).showDateDialog();
            }
        });

        mDateSelMenu.setPadding(ResourceUtils.dp2px(8), ResourceUtils.dp2px(5), ResourceUtils.dp2px(8), ResourceUtils.dp2px(5));
        mGradeMenu.setPadding(ResourceUtils.dp2px(8), ResourceUtils.dp2px(6.3f), ResourceUtils.dp2px(8), ResourceUtils.dp2px(6.3f));

        final List<GradeEntity> gradeEntities = GradeService.getInstance().getDataList();
        if (CollUtils.isNull(gradeEntities)) {
            mGradeMenu.setMenuText(getString(R.string.classscore_no_grade));
        } else {

            // With the fallback of 1 from onCreate, this branch runs unless the caller passed 0.
            // An id that getGradeById does not find leaves the label unset.
            if (gradeId != 0) {
                GradeEntity grade = GradeService.getInstance().getGradeById(gradeId);
                if (grade != null) {
                    mGradeMenu.setMenuText(grade.getName());
                }
            } else {
                // A gradeId of 0 counts as no choice, so the first local grade becomes the
                // selection.
                gradeId = gradeEntities.get(0).getId();
                mGradeMenu.setMenuText(gradeEntities.get(0).getName());
            }
            // The menu list, GetItemText and the click handler all use the same gradeEntities
            // list, so a clicked position maps straight to a grade.
            mGradeMenu.setLists(gradeEntities, new GetItemText());
            mGradeMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    gradeId = gradeEntities.get(position).getId();
                    mGradeMenu.setMenuText(gradeEntities.get(position).getName());
                    isRefresh = false;
                    presenter.getRankList();
                }
            });

        }
    }


    /**
     * Pull-to-refresh reloads the current selection. OnLoadMore has no body, so only refresh
     * triggers requests here.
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

    @Override
    public void showRankList(List<RankEntity> rankEntityList) {
        // For a null or empty result the previous rows stay in rankEntities and only the tips view
        // changes.
        if (CollUtils.isNull(rankEntityList)) {
            setTipsView(tipsView, 1, mSwipeRefreshView);
        } else {
            rankEntities.clear();
            rankEntities.addAll(rankEntityList);
            mSwipeRefreshView.onRefreshComplete();
            setTipsView(tipsView, 3, mSwipeRefreshView);
            // The adapter is built on the first non-empty result only. The BJPFLD right is checked
            // at that moment, so row clicks are enabled or not once for the activity's life.
            if (mAdapter == null) {
                mAdapter = new RankAdapter(this, rankEntities);
                mSwipeRefreshView.setAdapter(mAdapter, mRecyclerView);

                if (RightService.getInstance().hasRight(RightConstants.Common.BJPFLD.toString()))
                    mAdapter.setOnItemClickListener(onItemClickListener);
            } else {
                mSwipeRefreshView.notifyDataSetChanged();
            }

        }
    }

    BasicRvItemClickListener onItemClickListener = new BasicRvItemClickListener() {

        @Override
        public void OnItemClickListener(View v, int position) {
            // Rows are matched to local classes by class name within the current gradeId, narrowed
            // to int. The first equal name wins, and no match means the tap does nothing. The
            // matched ClassesEntity travels as class_id, and date, possibly null, travels as
            // cur_date.
            RankEntity entity = rankEntities.get(position);
            List<ClassesEntity> classes = ClassService.getInstance().getClass4Gid((int) gradeId);
            if (!CollUtils.isNull(classes)) {
                for (ClassesEntity classEntity : classes) {
                    if (classEntity.getClassname().equals(entity.getClassname())) {
                        Intent intent = new Intent(ClassScoreRankActivity.this, ClassScoreBzrActivity.class);
                        intent.putExtra("class_id", classEntity);
                        intent.putExtra("cur_date", date);
                        startActivity(intent);
                        break;
                    }

                }
            }

        }
    };

    /**
     * Builds the request from the fields at call time: gradeId always, scoretime only when date is
     * non-empty, and the login sid. For example, gradeId 3 with no date gives only gradeId 3 and
     * sid.
     */
    @Override
    public JsonObject getRankparam() {
        LoginUserEntity loginUser = getLoginUser();
        JsonObject sparam = new JsonObject();
        sparam.addProperty("gradeId", gradeId);
        if (!StringUtils.isNull(date)) sparam.addProperty("scoretime", date);
        sparam.addProperty("sid", loginUser.getSid());
        return sparam;
    }

    @Override
    public void loading() {
        if (!isRefresh) setTipsView(tipsView, 2, mSwipeRefreshView);
    }

    @Override
    public void tips(String msg) {
        // The message is set before the tips state changes, so the view shows this text.
        tipsView.setErrorMsg(msg);
        setTipsView(tipsView, 0, mSwipeRefreshView);
    }

    @Override
    protected RankListPresenter createPresenter() {
        return new RankListPresenter(this);
    }

    /**
     * Casts each item to GradeEntity, which holds because setLists is only given gradeEntities.
     */
    class GetItemText implements BasicDropDownMenu.GetItemText {

        @Override
        public String getText(Object item) {
            GradeEntity entity = (GradeEntity) item;
            return entity.getName();
        }
    }
}
