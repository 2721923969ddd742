/*
 * Hosts a two-tab screen for teacher sign-in and student attendance, and picks its pages from a
 * boolean Intent extra. When the extra is set, the tabs are built at once from the two history
 * fragments. Otherwise a teacher sign-in request runs first, and the tab view is only built inside
 * its success callback. There, a "已签到" status replaces the default pages with a summary of that
 * sign-in and a student page created with true. The fragment list is shared between init, that
 * callback and callFragmentMethod, which reaches the student page at index 1.
 */
package net.allerex.school.component_web.module.choosecourse.signin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.NetworkUtils;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.compoent_basic.view.TabLayoutView;
import net.allerex.school.component_web.R;
import net.allerex.school.component_web.module.choosecourse.model.SigninModel;
import net.allerex.school.component_web.module.data.response.SiginTeacherDataResponse;

/**
 * 描述     考勤签到
 */
public class AttendanceSignActivity extends BaseActivity {
    /**
     * Tab titles; their order must match the two-entry fragment list built in init and in the
     * success callback.
     */
    private static final String[] TABS = {"老师签到", "学生考勤"};

    private BasicToolBar mToolbar;
    private TabLayoutView mTabView;
    private List<Fragment> mFragmentList;
    private FragmentPagerAdapter mFragmentPagerAdapter;
    private FragmentManager mSupportFragmentManager;
    private BasicTipsView mTipsView;
    /**
     * Intent extra read in init; when it is absent it defaults to false, so the sign-in request
     * flow is used.
     */
    public static final String KEY_IS_GLY = "key_is_gly";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_choose_sign);
        init();
    }

    private void init() {
        mToolbar = findViewById(R.id.signin_toolbar);
        mTabView = findViewById(R.id.signin_tabview);
        mTipsView = findViewById(R.id.signin_tipsview);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        mFragmentList = new ArrayList<>();
        Intent intent = getIntent();
        boolean is_gly = intent.getBooleanExtra(KEY_IS_GLY, false);
        mToolbar.setAppToolBarListener(toolbarListener);

        // The admin branch builds the tabs immediately and sets no right toolbar title.
        if (is_gly) {
            //管理员
            mFragmentList.add(TeacherHistoryFragment.newInstance());
            mFragmentList.add(StuHistoryFragment.newInstance());
            mTabView.setTabView(TABS, mFragmentList);
            mTabView.initTabLayoutView();
        } else {
            // The request is only started here and its callback runs later, after the two default
            // fragments below are added; the callback decides whether they are kept or replaced.
            // Until then the tip view sits in state 2 over the tab view.
            getSiginInfo();
            setTipsView(mTipsView, 2, mTabView);
            mFragmentList.add(TeacherSignFragment.newInstance());
            mFragmentList.add(StudentAttendanceFragment.newInstance(false));
            mToolbar.setRightTitle(R.string.web_sigin_historical_record);
        }
    }

    /**
     * 调用考勤页面的添加考勤
     */
    public void callFragmentMethod(String time) {
        ((StudentAttendanceFragment) mFragmentList.get(1)).addStudentSignByTeacher(time);
    }

    /**
     * Toolbar callbacks: left closes this screen, right opens HistoricalRecordActivity, and middle
     * does nothing.
     */
    BasicToolBar.AppToolBarListener toolbarListener = new BasicToolBar.AppToolBarListener() {
        @Override
        public void onLeftClick(View view) {
            AttendanceSignActivity.this.finish();
        }

        @Override
        public void onRightClick(View view) {
            //历史记录
            Intent intent = new Intent(AttendanceSignActivity.this, HistoricalRecordActivity.class);
            startActivity(intent);
        }

        @Override
        public void onMiddClick(View view) {

        }
    };

    /**
     * 请求接口查看是否已经签到
     */
    private void getSiginInfo() {
        // Without a connection only a toast is shown, so the tab view is never set up and the tip
        // view stays in the state set by init.
        if (NetworkUtils.isConnected()) {

            new SigninModel(this).getTeacherSiginInfo(new ResultCallback<SiginTeacherDataResponse>() {

                @Override
                public void onSuccess(SiginTeacherDataResponse response) {
                    // A non-success code is handled like onError: it shows the same fixed message
                    // in tip state 0 and never builds the tabs.
                    if (response.getCode() == Code.SUCCESS) {
                        // Tip state 3 is set first. The null-data branch then overrides it with
                        // state 0 and the message, yet still falls through to build the tabs from
                        // the default fragments.
                        setTipsView(mTipsView, 3, mTabView);
                        if (response.data == null) {
                            mTipsView.setErrorMsg("当前时段暂无签到信息");
                            setTipsView(mTipsView, 0, mTabView);
                        } else {
                            // The emptiness check runs first so that equals is never called on a
                            // null status.
                            if (!StringUtils.isNull(response.data.getStatus())
                                    && response.data.getStatus().equals("已签到")) {
                                // Clearing before adding keeps exactly two pages to match TABS.
                                // The student page is created with true here instead of the false
                                // used in init.
                                mFragmentList.clear();
                                mFragmentList.add(SignSuccessFragment.newInstance(response.data));
                                mFragmentList.add(StudentAttendanceFragment.newInstance(true));
                            }
                        }
                        // In the non-admin flow this is the only place the tabs are built, so they
                        // use whichever two fragments the list holds at this point.
                        mTabView.setTabView(TABS, mFragmentList);
                        mTabView.initTabLayoutView();
                    } else {
                        mTipsView.setErrorMsg("当前时段暂无签到信息");
                        setTipsView(mTipsView, 0, mTabView);
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    mTipsView.setErrorMsg("当前时段暂无签到信息");
                    setTipsView(mTipsView, 0, mTabView);
                }
            });
        } else {
            AppToast.showToast(R.string.basic_no_net);
        }
    }

    /**
     * 重新刷新的方法
     */
    public void notifyDataSetChanged() {
        // Restarts the screen with a fresh Intent that carries no extras, so KEY_IS_GLY reads
        // false and the sign-in request runs again even if the screen was first opened in admin
        // mode.
        finish();
        startActivity(new Intent(this, AttendanceSignActivity.class));
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
