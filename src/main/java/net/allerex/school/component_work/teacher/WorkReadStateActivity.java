package net.allerex.school.component_work.teacher;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.compoent_basic.view.CommentFragmentPagerAdapter;
import net.allerex.school.component_work.R;
import net.allerex.school.component_work.bean.WorkInfo;

/**
 * 描述：作业阅读状态，有已读和未读两个Fragment
 */
public class WorkReadStateActivity extends BaseActivity {
    public static final String KEY_OF_READ = "key_of_read";
    //tabLayout
    private TabLayout tabLayout;
    private ViewPager mViewPager;
    private CommentFragmentPagerAdapter mAdapter;
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> tabList = new ArrayList<>();
    private boolean isReadTab = true;
     //顺便携带数据
    private WorkInfo workInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_activity_read_state);
        isReadTab = getIntent().getBooleanExtra(WorkReadStateActivity.KEY_OF_READ, true);
        workInfo = getIntent().getParcelableExtra("EXTRA_WORK_INFO");
        initView();
        if (isReadTab) {
            mViewPager.setCurrentItem(0);
        } else {
            mViewPager.setCurrentItem(1);
        }
    }
    private void initView() {
        BasicToolBar toolBar = findViewById(R.id.work_activity_read_state_toolBar);
        toolBar.setTitle(getString(R.string.work_read_details));
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
        tabLayout = findViewById(R.id.work_activity_read_state_tabLayout);
        mViewPager = findViewById(R.id.work_activity_read_state_viewPager);
        toolBar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onMiddClick(View view) {

            }
            @Override
            public void onRightClick(View view) {
            }
        });
        init();
        mAdapter = new CommentFragmentPagerAdapter(getSupportFragmentManager(), mFragments, tabList);
        mViewPager.setAdapter(mAdapter);
        tabLayout.setupWithViewPager(mViewPager);
    }

    private void init() {
        WorkFragmentReadState workFragmentReadState1 = new WorkFragmentReadState();
        WorkFragmentReadState workFragmentReadState2 = new WorkFragmentReadState();
        Bundle bundle1 = new Bundle();
        Bundle bundle2 = new Bundle();
        bundle1.putBoolean("isRead", true);
        bundle1.putParcelable("EXTRA_WORK_INFO", workInfo);
        bundle2.putBoolean("isRead", false);
        bundle2.putParcelable("EXTRA_WORK_INFO", workInfo);     //这里已经传递了携带的的值了
        workFragmentReadState1.setArguments(bundle1);
        workFragmentReadState2.setArguments(bundle2);
        mFragments.add(0, workFragmentReadState1);
        mFragments.add(1, workFragmentReadState2);
        tabList.add(0, getString(R.string.work_wb_work_readed).replace("%s", workInfo.getBak4()));
        tabList.add(1, getString(R.string.work_wb_work_noread).replace("%s", workInfo.getBak5()));
    }
    public void setTabCount(int isRead, int count) {
        if (isRead == 1) {
            tabLayout.getTabAt(0).setText(getString(R.string.work_wb_work_readed).replace("%s", count + ""));
        } else {
            tabLayout.getTabAt(1).setText(getString(R.string.work_wb_work_noread).replace("%s", count + ""));
        }
    }
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
