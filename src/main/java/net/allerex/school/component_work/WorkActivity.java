/*
 * Shows the homework screen as a toolbar over two tabbed pages whose fragments depend on the role.
 * Teachers get publish and record pages. Others get two WorkFragmentForStudentRecord pages told
 * apart by the work_type argument. init fills mFragments and tabList before the pager adapter is
 * built from them. The toolbar title comes from the WorkBeachEntity in the open_flag extra. When a
 * push_data_flag map is present, it sets backHome, which decides whether leaving the screen also
 * calls the app component's to_login_action.
 */
package net.allerex.school.component_work;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.billy.cc.core.component.CC;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.school.compoent_basic.utils.Utils;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.compoent_basic.view.CommentFragmentPagerAdapter;
import net.allerex.school.component_work.student.WorkFragmentForStudentRecord;
import net.allerex.school.component_work.teacher.WorkFragmentForTeacherPublish;
import net.allerex.school.component_work.teacher.WorkFragmentForTeacherRecord;

import org.greenrobot.eventbus.EventBus;

public class WorkActivity extends BaseActivity {
    public static final String INTENT_EXTRA_WORK_INFO = "EXTRA_WORK_INFO";
    /**
     * Argument key put into each parent-side fragment's Bundle: WORK_TYPE_TODAY (1) marks the
     * today page and WORK_TYPE_OTHER (2) the earlier-work page.
     */
    public static final String INTENT_EXTRA_WORK_TYPE = "work_type";
    public static final int WORK_TYPE_TODAY = 1;
    public static final int WORK_TYPE_OTHER = 2;

    private ViewPager mViewPager;
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> tabList = new ArrayList<>();
    private CommentFragmentPagerAdapter mAdapter;
    /**
     * Only stored and returned through setRequestRefresh and getRequestRefresh; nothing in this
     * class acts on it.
     */
    boolean requestRefresh = false;

    /**
     * 语音是否优先用事务方式上传。
     */
    public static final boolean CONFIG_AUDIO_UPLOAD_PRIORITY = true;
    /**
     * 是否使用ftp上传语音。
     */
    public static final boolean CONFIG_USE_AUDIO_UPLOAD_FTP = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_activity);
        BasicToolBar toolBar = (BasicToolBar) findViewById(R.id.work_activity_toolBar);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.work_activity_tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.work_activity_viewPager);

        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);

        // init must run first, because it fills mFragments and tabList before both are handed to
        // the adapter below.
        init();

        //初始化ViewPager
        mAdapter = new CommentFragmentPagerAdapter(getSupportFragmentManager(), mFragments, tabList);
        mViewPager.setAdapter(mAdapter);
        tabLayout.setupWithViewPager(mViewPager);

        //设置toolBar标题
        WorkBeachEntity entity = (WorkBeachEntity) getIntent().getSerializableExtra("open_flag");
        // The open_flag extra is required: if it is missing, entity is null and getName throws.
        toolBar.setTitle(entity.getName());
        toolBar.setAppToolBarListener(mToolbarListener);
        // In this code only the push_flag path of ComponentWork adds push_data_flag; on other
        // launches map is null and backHome stays false.
        Map<String, Object> map = (Map<String, Object>) getIntent().getSerializableExtra("push_data_flag");
        if(map != null){
            backHome = (Boolean) map.get("push_back_home");
        }
    }

    private void init() {
        // Both branches add a fragment and its title at the same indexes 0 and 1, so each list
        // holds exactly two entries in matching order.
        if (Utils.isTeacher()) {//老师端，两个页面(发布、记录)
            WorkFragmentForTeacherPublish tabPublishedFragment = new WorkFragmentForTeacherPublish();
            WorkFragmentForTeacherRecord tabUndistributedFragment = new WorkFragmentForTeacherRecord();
            mFragments.add(0, tabPublishedFragment);
            mFragments.add(1, tabUndistributedFragment);
            tabList.add(0, getString(R.string.work_title_teacher_publish));
            tabList.add(1, getString(R.string.work_title_teacher_record));
        } else {//家长端，两个ViewPager(今日作业，往期作业)
            WorkFragmentForStudentRecord todayFragment = new WorkFragmentForStudentRecord();
            WorkFragmentForStudentRecord beforeFragment = new WorkFragmentForStudentRecord();
            Bundle todayBundle = new Bundle();
            Bundle beforeBundle = new Bundle();
            // Both parent-side pages use the same fragment class; only the work_type argument, 1
            // for today and 2 for earlier work, separates them.
            todayBundle.putInt(INTENT_EXTRA_WORK_TYPE, WORK_TYPE_TODAY);
            beforeBundle.putInt(INTENT_EXTRA_WORK_TYPE, WORK_TYPE_OTHER);
            todayFragment.setArguments(todayBundle);
            beforeFragment.setArguments(beforeBundle);
            mFragments.add(0, todayFragment);
            mFragments.add(1, beforeFragment);
            tabList.add(0, getString(R.string.work_title_student_today));
            tabList.add(1, getString(R.string.work_title_student_before));
        }
    }

    BasicToolBar.AppToolBarListener mToolbarListener = new BasicToolBar.AppToolBarListener() {
        @Override
        public void onLeftClick(View view) {
            goback();
        }

        @Override
        public void onMiddClick(View view) {

        }

        @Override
        public void onRightClick(View view) {
        }
    };

    public void setCurrentItem(int index){
        // Indexes at or past the page count are ignored; with two pages, setCurrentItem(2) does
        // nothing, while 0 or 1 switches tabs.
        if(index < mAdapter.getCount()){
            mViewPager.setCurrentItem(index);
        }
    }

    public void setRequestRefresh(boolean requestRefresh) {
        this.requestRefresh = requestRefresh;
    }

    public boolean getRequestRefresh(){
        return this.requestRefresh;
    }

    private boolean backHome;
    /**
     * After a push launch with push_back_home true, leaving first calls ComponentApp's
     * to_login_action and then finishes; otherwise it only finishes.
     */
    private void goback(){
        if(backHome){
            CC.obtainBuilder("ComponentApp")
                    .setActionName("to_login_action")
                    .build()
                    .call();
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always goes through goback and consumes the event, so the toolbar button
        // and the key take the same exit path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goback();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing starts here under the fixed name SplashScreen and ends in onPause, paired
        // with session tracking.
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }

}
