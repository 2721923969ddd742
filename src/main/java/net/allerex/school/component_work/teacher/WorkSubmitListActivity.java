/*
 * Hosts two WorkSubmitFragment tabs for one homework assignment: submitted students in tab 0 (type
 * 1) and not-submitted students in tab 1 (type 0). Both fragments receive the same WorkInfo, read
 * from the intent extra EXTRA_WORK_INFO. Tab titles are built by substituting counts into string
 * resources, and the fragments later call setTabCount with server totals to rewrite them.
 */
package net.allerex.school.component_work.teacher;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.compoent_basic.view.CommentFragmentPagerAdapter;
import net.allerex.school.component_work.R;
import net.allerex.school.component_work.bean.WorkInfo;

public class WorkSubmitListActivity extends BaseActivity {
    private ViewPager mViewPager;

    private TabLayout mTabLayout;
    private CommentFragmentPagerAdapter mAdapter;
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> tabList = new ArrayList<>();
    private WorkInfo workInfo;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_activity_submit_list);
        workInfo = getIntent().getParcelableExtra("EXTRA_WORK_INFO");
        BasicToolBar toolBar = (BasicToolBar) findViewById(R.id.work_activity_submit_detail_toolBar);
        toolBar.setTitle(getString(R.string.work_wb_work_detail_title));
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
        mTabLayout = (TabLayout) findViewById(R.id.work_activity_submit_detail_tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.work_activity_submit_detail_viewPager);
        // init fills mFragments and tabList before the pager adapter is built from them, so the
        // order of these calls matters.
        init();
        mAdapter = new CommentFragmentPagerAdapter(getSupportFragmentManager(), mFragments, tabList);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);

    }

    private void init() {
        WorkSubmitFragment submitFragment = new WorkSubmitFragment();
        WorkSubmitFragment unSubmitFragment = new WorkSubmitFragment();
        Bundle submitBundle = new Bundle();
        Bundle unSubmitBundle = new Bundle();
        submitBundle.putInt("type", 1);
        submitBundle.putParcelable("EXTRA_WORK_INFO", workInfo);
        unSubmitBundle.putInt("type", 0);
        unSubmitBundle.putParcelable("EXTRA_WORK_INFO", workInfo);
        submitFragment.setArguments(submitBundle);
        unSubmitFragment.setArguments(unSubmitBundle);
        mFragments.add(0, submitFragment);
        mFragments.add(1, unSubmitFragment);
        // Initial counts come from getBak4 and getBak5, replacing the %s in the resource text,
        // with "0" used when a value is null.
        if (workInfo.getBak4() != null) {
            tabList.add(0, getString(R.string.work_wb_work_submit).replace("%s", workInfo.getBak4()));
        } else {
            tabList.add(0, getString(R.string.work_wb_work_submit).replace("%s", "0"));
        }
        if (workInfo.getBak5() != null) {
            tabList.add(1, getString(R.string.work_wb_work_unsubmit).replace("%s", workInfo.getBak5()));
        } else {
            tabList.add(1, getString(R.string.work_wb_work_unsubmit).replace("%s", "0"));
        }

    }

    /**
     * Maps a fragment type to its tab: type 1 updates tab 0, and any other type updates tab 1. For
     * example, setTabCount(0, 5) puts 5 into the not-submitted title. The tabs exist only after
     * setupWithViewPager has run in onCreate.
     */
    public void setTabCount(int type, int count) {
        if (type == 1) {
            mTabLayout.getTabAt(0).setText(getString(R.string.work_wb_work_submit).replace("%s", "" + count));
        } else {
            mTabLayout.getTabAt(1).setText(getString(R.string.work_wb_work_unsubmit).replace("%s", "" + count));
        }
    }
}
