/*
 * Shows the read and unread lists of one homework assignment as two swipeable tabs. onCreate reads
 * the assignment and the KEY_OF_READ flag from the Intent. It builds two WorkFragmentReadState
 * instances with matching arguments and titles, attaches them to the ViewPager and TabLayout, then
 * opens tab 0 for read or tab 1 for unread. The titles start from the counts carried by the
 * assignment and are later replaced through setTabCount as the fragments load.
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

public class WorkReadStateActivity extends BaseActivity {
    /**
     * Intent extra choosing the opening tab; when missing, the read tab opens.
     */
    public static final String KEY_OF_READ="key_of_read";
    private ViewPager mViewPager;
    private TabLayout tabLayout;
    private CommentFragmentPagerAdapter mAdapter;
    /**
     * Parallel with tabList: index 0 is the read list and index 1 the unread list. Both must be
     * filled before the pager adapter is built.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> tabList = new ArrayList<>();
    private TeacherWorkInfo workInfo;
    private boolean isReadTab=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homework_activity_read_state);
        isReadTab=getIntent().getBooleanExtra(KEY_OF_READ,true);
        // Passed on to both fragments. It must be present, since init reads its counts for the tab
        // titles.
        workInfo = getIntent().getParcelableExtra("EXTRA_WORK_INFO");
        initView();
        // Runs after initView, which has already attached the adapter, so the chosen page exists.
        if (isReadTab)
            mViewPager.setCurrentItem(0);
        else
            mViewPager.setCurrentItem(1);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    private void initView() {
        BasicToolBar toolBar = (BasicToolBar) findViewById(R.id.work_activity_read_state_toolBar);
        toolBar.setTitle(getString(R.string.homework_read_details));
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
        tabLayout = (TabLayout) findViewById(R.id.work_activity_read_state_tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.work_activity_read_state_viewPager);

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
        // init fills mFragments and tabList before the adapter below is created from them.
        init();

        mAdapter = new CommentFragmentPagerAdapter(getSupportFragmentManager(), mFragments, tabList);
        mViewPager.setAdapter(mAdapter);
        tabLayout.setupWithViewPager(mViewPager);
    }

    private void init() {
        WorkFragmentReadState fragmentReaded = new WorkFragmentReadState();
        WorkFragmentReadState fragmentUnread = new WorkFragmentReadState();
        Bundle bundle1 = new Bundle();
        Bundle bundle2 = new Bundle();
        bundle1.putBoolean("isRead", true);
        bundle1.putParcelable("EXTRA_WORK_INFO", workInfo);
        bundle2.putBoolean("isRead", false);
        bundle2.putParcelable("EXTRA_WORK_INFO", workInfo);
        fragmentReaded.setArguments(bundle1);
        fragmentUnread.setArguments(bundle2);
        mFragments.add(0, fragmentReaded);
        mFragments.add(1, fragmentUnread);

        // The count is put in by replacing %s in the string resource with plain text, so a readNum
        // of 12 puts 12 where %s stood.
        tabList.add(0, getString(R.string.homework_wb_work_readed).replace("%s",""+workInfo.getReadNum()));

        tabList.add(1, getString(R.string.homework_wb_work_noread).replace("%s",""+workInfo.getUnreadNum()));


    }

    /**
     * Called by the fragments after each non-empty page. forRead 1 updates tab 0 and any other
     * value updates tab 1, using the same %s replacement as init.
     */
    public void setTabCount(int forRead, int count) {
        if (forRead==1)
        tabLayout.getTabAt(0).setText(getString(R.string.homework_wb_work_readed).replace("%s",""+count));
        else
            tabLayout.getTabAt(1).setText(getString(R.string.homework_wb_work_noread).replace("%s",""+count));
    }
}
