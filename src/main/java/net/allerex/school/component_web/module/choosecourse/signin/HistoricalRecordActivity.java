/*
 * Shows the teacher sign-in and student attendance history fragments as two tabs under a toolbar
 * with a fixed title; it keeps no other state and has no presenter.
 */
package net.allerex.school.component_web.module.choosecourse.signin;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.compoent_basic.view.TabLayoutView;
import net.allerex.school.component_web.R;

/**
 * 描述     历史记录
 */
public class HistoricalRecordActivity extends BaseActivity {
    /**
     * Tab titles, in the same order as the two fragments added in init.
     */
    private static final String[] TABS = {"老师签到", "学生考勤"};
    private BasicToolBar mToolbar;
    private TabLayoutView mTabView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_historical_record_activity);
        init();
    }

    private void init() {
        mToolbar = findViewById(R.id.web_record_tb);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        mTabView = findViewById(R.id.web_record_tabview);
        mToolbar.setTitle("历史记录");
        // A new list and new fragments are built on every onCreate and handed to the tab view,
        // which owns them from then on.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(TeacherHistoryFragment.newInstance());
        fragmentList.add(StuHistoryFragment.newInstance());
        mTabView.setTabView(TABS, fragmentList);
        mTabView.initTabLayoutView();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
