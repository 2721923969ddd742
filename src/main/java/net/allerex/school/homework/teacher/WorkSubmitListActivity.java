/*
 * Shows a homework's submission list as two swipeable tabs, each backed by a WorkSubmitFragment
 * that receives the same TeacherWorkInfo and a type flag: type 1 on tab 0 and type 0 on tab 1. Tab
 * titles start with a count of 0 and are rewritten through setTabCount, which callers invoke with
 * the matching type and a count. The toolbar's right text toggles a selection mode on the tab-0
 * fragment. That text is shown only while tab 0 is the current page.
 */
package net.allerex.school.homework.teacher;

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
import net.allerex.school.homework.R;
import net.allerex.school.homework.bean.TeacherWorkInfo;

public class WorkSubmitListActivity extends BaseActivity implements BasicToolBar.AppToolBarListener {
    private TeacherWorkInfo workInfo;
    private BasicToolBar toolBar;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private List<Fragment> mFragments = new ArrayList<>();
    private CommentFragmentPagerAdapter mAdapter;
    private List<String> tabList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homework_activity_submit_list);
        // Read before init() because both fragment bundles carry this object.
        workInfo = getIntent().getParcelableExtra("EXTRA_WORK_INFO");
        toolBar = (BasicToolBar) findViewById(R.id.work_activity_submit_detail_toolBar);
        toolBar.setTitle(getString(R.string.homework_wb_work_detail_title));
        toolBar.setRightTitle("批量评价");
        toolBar.setAppToolBarListener(this);
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);

        mTabLayout = (TabLayout) findViewById(R.id.work_activity_submit_detail_tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.work_activity_submit_detail_viewPager);

        // Fills mFragments and tabList first, because the adapter is built from these lists on the
        // next line. Their order fixes which fragment and title belong to each position.
        init();
        mAdapter = new CommentFragmentPagerAdapter(getSupportFragmentManager(), mFragments, tabList);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Batch toggling only acts on the tab-0 fragment, so the right text is hidden on
                // any other page; for example, position 1 gives GONE.
                toolBar.getMyToolBar().getRightTextView().setVisibility(position == 0 ? View.VISIBLE : View.GONE);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void init() {
        WorkSubmitFragment f1 = new WorkSubmitFragment();
        WorkSubmitFragment f2 = new WorkSubmitFragment();
        Bundle b1 = new Bundle();
        Bundle b2 = new Bundle();
        b1.putInt("type", 1);
        b1.putParcelable("EXTRA_WORK_INFO", workInfo);
        b2.putInt("type", 0);
        b2.putParcelable("EXTRA_WORK_INFO", workInfo);
        f1.setArguments(b1);
        f2.setArguments(b2);
        mFragments.add(0, f1);
        mFragments.add(1, f2);
        // The string resource's %s placeholder is filled by plain text replacement, so each title
        // shows a count of 0 until setTabCount replaces it.
        tabList.add(0, getString(R.string.homework_wb_work_submit).replace("%s", "0"));
        tabList.add(1, getString(R.string.homework_wb_work_unsubmit).replace("%s", "0"));
    }

    /**
     * Maps type 1 to tab 0 and any other type to tab 1, matching the type values given to the
     * fragments in init(). For example, setTabCount(0, 5) rewrites tab 1 with 5 in place of %s.
     */
    public void setTabCount(int type, int count) {
        if (type == 1)
            mTabLayout.getTabAt(0).setText(getString(R.string.homework_wb_work_submit).replace("%s", "" + count));
        else
            mTabLayout.getTabAt(1).setText(getString(R.string.homework_wb_work_unsubmit).replace("%s", "" + count));
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onMiddClick(View v) {
    }

    @Override
    public void onRightClick(View v) {
        // The view tag holds the toggle state. A null tag (the first click) or true enters
        // selection mode and stores false; a stored false leaves it and stores true, so clicks
        // alternate, starting with entering.
        WorkSubmitFragment f = (WorkSubmitFragment) mFragments.get(0);
        if (v.getTag() != null && !((boolean) v.getTag())) {
            toolBar.setRightTitle("批量评价");
            f.setSelectable(false);
            v.setTag(true);
        } else {
            toolBar.setRightTitle("取消批量");
            f.setSelectable(true);
            v.setTag(false);
        }
    }
}
