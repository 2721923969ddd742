/*
 * Hosts the homework screen: a ViewPager with two tabs whose fragments depend on the user's role.
 * It reads the "open_flag" entity for the toolbar title. It also reads the optional
 * "push_data_flag" map to decide whether leaving should first call the app component. The
 * toolbar's back button, the hardware back key and the confirmation dialog all end in goback().
 * The back key detours through the dialog while the teacher publish fragment reports an upload in
 * progress. Fragments can share a refresh request through setRequestRefresh and getRequestRefresh.
 */
package net.allerex.school.homework;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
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
import net.allerex.school.homework.student.WorkFragmentForStudentRecord;
import net.allerex.school.homework.teacher.WorkFragmentForTeacherPublish;
import net.allerex.school.homework.teacher.WorkFragmentForTeacherRecord;

import org.greenrobot.eventbus.EventBus;

//作业模块
public class WorkActivity extends BaseActivity {
    /**
     * Argument key and values that tell the two student record fragments apart: 1 for today's
     * homework, 2 for earlier records.
     */
    public static final String INTENT_EXTRA_WORK_TYPE = "work_type";
    public static final String INTENT_EXTRA_WORK_INFO = "EXTRA_WORK_INFO";
    public static final int WORK_TYPE_TODAY = 1;//今日作业
    public static final int WORK_TYPE_OTHER = 2;//以往记录
    private ViewPager mViewPager;
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> tabList = new ArrayList<>();
    private CommentFragmentPagerAdapter mAdapter;
    private WorkFragmentForTeacherPublish teacherPublishFragment;
    /**
     * Flag the hosted fragments set and read through the public accessors; this class only stores
     * it.
     */
    boolean requestRefresh = false;
    //是否配置语音走flp通道，还是走ali通道
    public static final boolean CONFIG_USE_AUDIO_UPLOAD_FTP=false;
    public static final boolean CONFIG_AUDIO_UPLOAD_PRIORITY =true;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homework_activity);
        BasicToolBar toolbar = findViewById(R.id.work_activity_toolBar);
        TabLayout tabs = findViewById(R.id.work_activity_tabLayout);
        mViewPager =  findViewById(R.id.work_activity_viewPager);
        setOrChangeTranslucentColor(toolbar.getMyToolBar(),null);
        // init() must fill mFragments and tabList before the adapter is built from those same
        // lists.
        init();
        mAdapter = new CommentFragmentPagerAdapter(getSupportFragmentManager(),mFragments,tabList);
        mViewPager.setAdapter(mAdapter);
        tabs.setupWithViewPager(mViewPager);
        // Requires the "open_flag" extra, which ComponentHomework puts on every launch.
        WorkBeachEntity entity = (WorkBeachEntity) getIntent().getSerializableExtra("open_flag");
        toolbar.setTitle(entity.getName());
        toolbar.setAppToolBarListener(mToolbarListener);
        // Present only when opened through the push path; its "push_back_home" entry drives
        // goback().
        Map map = (Map)getIntent().getSerializableExtra("push_data_flag");
        if(map!=null){
            backHome = (Boolean)map.get("push_back_home");
        }
    }

    /**
     * Teachers get a publish tab and a record tab. Everyone else gets two
     * WorkFragmentForStudentRecord instances that differ only in their work type argument.
     * Fragment index i pairs with tab title index i.
     */
    private void init(){
        if(Utils.isTeacher()){
            // Kept in a field so onKeyDown can ask whether an upload is running; it stays null for
            // students.
            teacherPublishFragment = new WorkFragmentForTeacherPublish();
            WorkFragmentForTeacherRecord teacherRecordFragment =  new WorkFragmentForTeacherRecord();
            mFragments.add(0, teacherPublishFragment);
            mFragments.add(1, teacherRecordFragment);

            tabList.add(0,getString(R.string.homework_title_teacher_publish));
            tabList.add(1,getString(R.string.homework_title_teacher_record));

        }else{
            WorkFragmentForStudentRecord studentRecordFragment1 =  new WorkFragmentForStudentRecord();
            WorkFragmentForStudentRecord studentRecordFragment2 =  new WorkFragmentForStudentRecord();
            Bundle bundle = new Bundle();
            Bundle bundle2 = new Bundle();

            bundle.putInt(INTENT_EXTRA_WORK_TYPE,WORK_TYPE_TODAY);
            bundle2.putInt(INTENT_EXTRA_WORK_TYPE,WORK_TYPE_OTHER);

            studentRecordFragment1.setArguments(bundle);
            studentRecordFragment2.setArguments(bundle2);

            mFragments.add(0, studentRecordFragment1);
            mFragments.add(1, studentRecordFragment2);

            tabList.add(0,getString(R.string.homework_title_student_today));
            tabList.add(1,getString(R.string.homework_title_student_before));

        }
    }

    BasicToolBar.AppToolBarListener mToolbarListener = new BasicToolBar.AppToolBarListener() {
        @Override
        public void onLeftClick(View v) {
            goback();
        }

        @Override
        public void onRightClick(View v) {

        }

        @Override
        public void onMiddClick(View v) {

        }
    };

    /**
     * 设置tab当前项
     * @param item
     */
    public void setCurrentItem(int item){
        // Out-of-range items are ignored; with two tabs, setCurrentItem(2) does nothing.
        if(item<mAdapter.getCount())
            mViewPager.setCurrentItem(item);
    }

    public void setRequestRefresh(boolean flag){
        requestRefresh = flag;
    }

    public boolean getRequestRefresh(){
        return requestRefresh;
    }

    /**
     * False unless a push call set "push_back_home" to true.
     */
    private boolean backHome;//是否要返回首页
    private void goback(){
        // Asks the app component to show its home/login flow before this screen closes.
        if(backHome)
            CC.obtainBuilder("ComponentApp").setActionName("to_login_action").build().call();//发首页调用
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here (returns true), so the default finish never runs and
        // goback() decides instead.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            if(teacherPublishFragment!=null && teacherPublishFragment.isUploading()){
                if(teacherPublishFragment.isUploading()){
                    //如果有语音在上传，弹出确认框
                    confirmFinish();
                    return true;
                }
            }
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
    protected void onResume() {
        super.onResume();
        // Analytics page start/end are paired across onResume and onPause under the same page
        // name.
        MobclickAgent.onPageStart("WorkActivity");
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WorkActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Cancel only dismisses the dialog; OK runs the same goback() as a normal back, so the upload
     * is abandoned.
     */
    private void confirmFinish(){
        new  AlertDialog.Builder(mActivity)
                .setMessage(getString(R.string.homework_text_17))
                .setNegativeButton(getString(R.string.basic_cancel),null)
                .setPositiveButton(getString(R.string.basic_ok), (dialogInterface, i) -> goback()).create().show();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
