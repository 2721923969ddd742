/*
 * Lets a user page through the classes of one grade, with one ClassScoreFragment tab per class,
 * and switch grade from a popup. init reads the grades stored by GradeService, takes the first as
 * curGrade and builds its tabs. Picking a different grade in the popup replaces curGrade and
 * rebuilds the tabs through setClassScoreView and initClassTab. onClick routes the buttons to the
 * rank and head-teacher screens, passing curGrade's id to the rank screen. The activity has no
 * presenter, as createPresenter returns null.
 */
package net.allerex.school.classscore;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.classscore.adapter.ClassScorePagerAdapter;
import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.constant.RightConstants;
import net.allerex.school.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.school.compoent_basic.data.db.entity.GradeEntity;
import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.school.compoent_basic.data.db.service.ClassService;
import net.allerex.school.compoent_basic.data.db.service.GradeService;
import net.allerex.school.compoent_basic.data.db.service.RightService;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.view.BasicGradeSelView;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.TabLayoutView;

public class ClassScoreZrActivity extends BaseActivity implements View.OnClickListener {
    private BasicTipsView mTipsView;
    private TabLayoutView mTabView;
    private LinearLayout mNextBtn;
    private LinearLayout mBackBtn;
    private TextView mGradeTv;
    private LinearLayout mGradeSelBtn;
    private ImageView mGradeIv;
    private List<GradeEntity> gradeBean;
    private GradeEntity curGrade;
    private ViewGroup layoutCommit;
    private List<ClassesEntity> curClasses;
    private List<Fragment> fragments;
    private String[] titles;
    private ClassScorePagerAdapter pagerAdapter;
    private TextView btnCommit;
    private TextView btnCommit2;
    private WorkBeachEntity workBeachEntity;

    private List<String> tags = new ArrayList<>();
    private BasicGradeSelView scoreGradeSelView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.classscore_dyzr_activity);
        init();
        // Read after init(), so nothing in init can use it. Among the shown callers,
        // ComponentClassscore puts this extra only when it launches from a non-Activity context.
        workBeachEntity = (WorkBeachEntity) getIntent().getSerializableExtra("open_flag");

    }

    private void init() {
        mBackBtn = (LinearLayout) findViewById(R.id.classscore_ationbar_back);
        mGradeTv = (TextView) findViewById(R.id.classscore_grade_text);
        mGradeIv = (ImageView) findViewById(R.id.classscore_grade_icon);
        mGradeSelBtn = (LinearLayout) findViewById(R.id.classscore_grade_layout);
        mNextBtn = (LinearLayout) findViewById(R.id.classscore_ationbar_next);
        mTabView = (TabLayoutView) findViewById(R.id.class_score_tabview);
        mTipsView = (BasicTipsView) findViewById(R.id.class_score_tipview);
        layoutCommit = (ViewGroup) findViewById(R.id.f_classscore_dyzr_layoutCommit);
        btnCommit = (TextView) findViewById(R.id.f_classscore_dyzr_btnCommit);
        btnCommit2 = (TextView) findViewById(R.id.f_classscore_dyzr_btnCommit2);
        mGradeSelBtn.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        btnCommit2.setOnClickListener(this);

        // Grades come from the local GradeService, and the first one starts selected. With no
        // grades the tabs are never built and curGrade stays null.
        gradeBean = GradeService.getInstance().getDataList();
        if (CollUtils.isNull(gradeBean)) {
            setTipsView(mTipsView, 1, layoutCommit, mTabView);
        } else {
            setTipsView(mTipsView, 3, layoutCommit, mTabView);
            curGrade = gradeBean.get(0);
            setClassScoreView(curGrade.getId());
        }

        //根据权限显示提交图标
        boolean haseCommitBzrRight = RightService.getInstance().hasRight(RightConstants.Common.BJPFBZR.toString());
        boolean haseCommitDyzrRight = RightService.getInstance().hasRight(RightConstants.Common.BJPFDYZR.toString());
        // The commit area needs both the BJPFBZR and BJPFDYZR rights and a login classId other
        // than -1; otherwise it is hidden.
        if (haseCommitBzrRight && haseCommitDyzrRight && getLoginUser().getClassId() != -1) {
            layoutCommit.setVisibility(View.VISIBLE);
        } else layoutCommit.setVisibility(View.GONE);
    }

    private void showGradeSelect() {
        // The arrow flips up while the popup shows, and onDismissListener puts it back down, so
        // every way of closing the popup restores it.
        mGradeIv.setBackgroundResource(R.mipmap.basic_grade_up);
        scoreGradeSelView = new BasicGradeSelView(this, gradeBean, curGrade);
        scoreGradeSelView.setOnDismissListener(onDismissListener);
        scoreGradeSelView.setOnItemClickListener(onItemClickListener);
        scoreGradeSelView.showPopupWindow(mGradeTv);
    }

    PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            mGradeIv.setBackgroundResource(R.mipmap.basic_grade_down);

        }
    };

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Picking the grade already shown only closes the popup, so the tabs and their
            // fragments are not rebuilt.
            if (curGrade.getId() != gradeBean.get(position).getId()) {
                curGrade = gradeBean.get(position);
                mGradeTv.setText(curGrade.getName());
                setClassScoreView(curGrade.getId());
            }
            scoreGradeSelView.dismiss();
        }
    };


    private void setClassScoreView(long gradeId) {
        setTipsView(mTipsView, 3, layoutCommit, mTabView);
        // The grade id is narrowed to int for getClass4Gid. A grade with no local classes gets the
        // no-class message instead of tabs.
        curClasses = ClassService.getInstance().getClass4Gid((int) gradeId);
        if (CollUtils.isNull(curClasses)) {
            mTipsView.setEmptyMsg(R.string.classscore_no_class_text);
            setTipsView(mTipsView, 1, layoutCommit, mTabView);
        } else {
            initClassTab();
        }
    }

    /**
     * 初始化班级TAB
     */
    private void initClassTab() {
        // Fragments and titles are rebuilt from curClasses each time with the same index, so tab i
        // shows the class at position i of curClasses.
        fragments = new ArrayList<>();
        titles = new String[curClasses.size()];
        for (int i = 0; i < curClasses.size(); i++) {
            fragments.add(ClassScoreFragment.newInstance(curClasses.get(i)));
            titles[i] = curClasses.get(i).getClassname();
        }

        // One pager adapter lives for the whole activity. Each grade change gives it the new class
        // list and fresh fragments before the tab view is rebuilt around it.
        if (pagerAdapter == null) {
            pagerAdapter = new ClassScorePagerAdapter(getSupportFragmentManager(), this);
        }
        pagerAdapter.setClasses(curClasses);
        pagerAdapter.setNewFragments();
        mTabView.setPageAdapter(pagerAdapter);
        mTabView.setTabView(titles, fragments);
        mTabView.setMode(0);
        mTabView.initTabLayoutView();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.classscore_grade_layout) {
            showGradeSelect();
        } else if (v.getId() == R.id.classscore_ationbar_next) {
            Intent intent = new Intent(this, ClassScoreRankActivity.class);
            if (curGrade != null) intent.putExtra(ClassScoreRankActivity.EXTRA_GRADE_ID, curGrade.getId());
            startActivity(intent);
        } else if (v.getId() == R.id.f_classscore_dyzr_btnCommit) {
            startActivity(new Intent(this, ClassScoreBzrActivity.class));
        } else if (v.getId() == R.id.f_classscore_dyzr_btnCommit2) {
            Intent intent = new Intent(this, ClassScoreRankActivity.class);
            if (curGrade != null) intent.putExtra(ClassScoreRankActivity.EXTRA_GRADE_ID, curGrade.getId());
            startActivity(intent);
        } else if (v.getId() == R.id.classscore_ationbar_back) {
            finish();
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
