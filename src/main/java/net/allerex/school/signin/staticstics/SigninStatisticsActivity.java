/*
 * Hosts the sign-in statistics screen. It reads a sign-in right entity and a teacher flag from the
 * launching intent, titles the toolbar, and builds a tab set whose fragments read that entity back
 * through the public bean field. Teachers get three tabs (today, history, my sign-in) and a right
 * toolbar title that opens the own-record screen; everyone else gets the first two tabs. Selecting
 * the history or my-sign-in tab asks that fragment to reload.
 */
package net.allerex.school.signin.staticstics;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.compoent_basic.view.TabLayoutView;
import net.allerex.school.signin.R;
import net.allerex.school.signin.R2;
import net.allerex.school.signin.SignMyRecordActivity;
import net.allerex.school.signin.data.entity.SigninRightEntity;

public class SigninStatisticsActivity extends BaseActivity {
    @BindView(R2.id.signin_statis_tb)
    BasicToolBar mToolbar;
    @BindView(R2.id.signin_statis_tabview)
    TabLayoutView mTabView;

    /**
     * Filled from the "rightBean" extra in init before any tab fragment is created.
     * TodaySignTabFragment reads it directly through this field.
     */
    public SigninRightEntity bean;
    private String[] tabs;
    private List<Fragment> fragmentList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_statistics_activity);
        // Binding must follow setContentView so the toolbar and tab view can be found, and must
        // precede init, which uses both.
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        init();
    }

    private void init() {
        mToolbar.setAppToolBarListener(toolBarListener);
        bean = (SigninRightEntity) getIntent().getSerializableExtra("rightBean");
        boolean isTeacher = getIntent().getBooleanExtra("isTeacher", false);
        fragmentList = new ArrayList<>();

        if (isTeacher) {
            mToolbar.setTitle("老师" + bean.getName());
            // Tab titles and fragmentList are kept at matching indices. The tab listener below
            // relies on index 1 being the history fragment and index 2 the my-sign-in fragment.
            tabs = new String[]{getString(R.string.signin_today), getString(R.string.signin_history), getString(R.string.signin_my_sigin)};

            fragmentList.add(TodaySignTabFragment.newInstance(true));
            fragmentList.add(HistorySignTabFragment.newInstance(true));
            fragmentList.add(MySignTabFragment.newInstance());

            // The right toolbar title is set only in the teacher branch; onRightClick opens the
            // record screen.
            mToolbar.setRightTitle(R.string.signin_record);
        } else {
            mToolbar.setTitle("学生" + bean.getName());
            tabs = new String[]{getString(R.string.signin_today), getString(R.string.signin_history)};
            fragmentList.add(TodaySignTabFragment.newInstance(false));
            fragmentList.add(HistorySignTabFragment.newInstance(false));
        }

        mTabView.setTabView(tabs, fragmentList);
        mTabView.initTabLayoutView();
        mTabView.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // the first tab loads its data itself; the others refresh on selection
                if (tab.getPosition() == 1) {
                    HistorySignTabFragment fragment = (HistorySignTabFragment) fragmentList.get(tab.getPosition());
                    fragment.init();
                } else if (tab.getPosition() == 2) {
                    MySignTabFragment fragment = (MySignTabFragment) fragmentList.get(tab.getPosition());
                    fragment.init();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    BasicToolBar.AppToolBarListener toolBarListener = new BasicToolBar.AppToolBarListener() {
        @Override
        public void onLeftClick(View v) {
            finish();
        }

        @Override
        public void onRightClick(View v) {
            Intent intent = new Intent(SigninStatisticsActivity.this, SignMyRecordActivity.class);
            // The type is sent as a string, so type 2 becomes "2". The teacher flag is passed as
            // true unconditionally.
            intent.putExtra("sconfig_flag", bean.getType() + "");
            intent.putExtra("key_of_isteacher", true);
            startActivity(intent);
        }

        @Override
        public void onMiddClick(View v) {

        }
    };


    @Override
    protected BasePresenter createPresenter() {
        // The activity creates no presenter of its own.
        return null;
    }
}
