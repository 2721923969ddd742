/*
 * Shows growth records in two tabs, submitted and not submitted, each backed by its own
 * GrowthCommitFragment. The tab labels start from the KEY_COMMIT and KEY_UNCOMMIT counts in the
 * intent. The fragments later overwrite them with server totals through setCommitCount and
 * setUncommitCount. The toolbar shows KEY_TITLE or a default, and a fragment with class selection
 * renames it through setClassesEntity.
 */
package net.allerex.school.growth;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.compoent_basic.view.CommentFragmentPagerAdapter;

public class GrowthCommitActivity extends BaseActivity {
    public static final String KEY_COMMIT="key_commit";
    public static final String KEY_UNCOMMIT="key_uncommit";
    public static final String KEY_TYPE="key_type";
    public static final String KEY_TITLE="key_title";
    public static final String KEY_SELECT_CLASS="Key_select_class";
    private BasicToolBar mToolBar;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private List<Fragment> mFragments=new ArrayList<>();
    private List<String> tabList=new ArrayList<>();
    private CommentFragmentPagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.growth_commit_activity);
        String title = getIntent().getStringExtra(KEY_TITLE);
        mToolBar = (BasicToolBar) findViewById(R.id.growth_commit_activity_toolBar);
        setOrChangeTranslucentColor(mToolBar.getMyToolBar(), null);
        if (title!=null) {
            mToolBar.setTitle(title);
        }else {
            mToolBar.setTitle(getString(R.string.growth_submit_deitals));
        }

        mTabLayout = (TabLayout) findViewById(R.id.growth_commit_activity_tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.growth_commit_activity_viewPager);
        // Both lists must be filled before the adapter is built from them.
        init();
        mAdapter = new CommentFragmentPagerAdapter(getSupportFragmentManager(),mFragments,tabList);
        mViewPager.setAdapter(mAdapter);
        // This creates the tabs from the adapter titles, and the count setters rewrite those tabs
        // by position afterward.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    private void init() {
        int commitCount = getIntent().getIntExtra(KEY_COMMIT, 0);
        int uncommitCount = getIntent().getIntExtra(KEY_UNCOMMIT, 0);

        GrowthCommitFragment fragment1 = new GrowthCommitFragment();
        GrowthCommitFragment fragment2 = new GrowthCommitFragment();
        Bundle bundle1 = new Bundle();
        Bundle bundle2 = new Bundle();
        // KEY_TYPE 0 marks the submitted list and 1 the unsubmitted list; the fragment sends it as
        // the "label" filter.
        bundle1.putInt(KEY_TYPE, 0);
        bundle2.putInt(KEY_TYPE, 1);
        fragment1.setArguments(bundle1);
        fragment2.setArguments(bundle2);
        mFragments.add(0, fragment1);
        mFragments.add(1, fragment2);
        // "%s" is replaced as plain text rather than formatted; for example, a count of 12 puts
        // "12" where "%s" stood.
        tabList.add(0, getString(R.string.growth_wb_work_submit).replace("%s", commitCount + ""));
        tabList.add(1, getString(R.string.growth_wb_work_unsubmit).replace("%s", uncommitCount + ""));


    }
    /**
     * Tab 0 is the submitted tab; this only works after setupWithViewPager in onCreate.
     */
    public void setCommitCount(int count){
        mTabLayout.getTabAt(0).setText(getString(R.string.growth_wb_work_submit).replace("%s", count + ""));
    }

    /**
     * Tab 1 is the unsubmitted tab.
     */
    public void setUncommitCount(int count){
        mTabLayout.getTabAt(1).setText(getString(R.string.growth_wb_work_unsubmit).replace("%s", count + ""));
    }

    public void setClassesEntity(ClassesEntity entity) {
        mToolBar.setTitle(entity.getClassname());
    }
}
