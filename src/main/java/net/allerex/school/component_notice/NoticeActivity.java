/*
 * Hosts the notice screen. The WorkBeachEntity under "open_flag" supplies the toolbar title, and
 * either a teacher fragment or a list of the user's own notices is put into notice_activity_fl.
 * Users with the TZFB right who are teachers or managers get a publish button that opens
 * NoticePublishActivity2 with request code 8. A RESULT_OK from that screen calls
 * setCurrentItemToPublish on the teacher fragment. teacherFragment exists only for teachers, so a
 * manager who is not a teacher sees the publish button but gets no fragment switch.
 */
package net.allerex.school.component_notice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.constant.RightConstants;
import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.school.compoent_basic.data.db.service.RightService;
import net.allerex.school.compoent_basic.utils.Utils;
import net.allerex.school.compoent_basic.view.BasicToolBar;

/**
 * @desc 公告 activity
 */
public class NoticeActivity extends BaseActivity {
    /**
     * Extra key for a NoticeInfo; ComponentNotice also uses it when it opens
     * NoticeDetailsActivity.
     */
    public static final String KEY_NOTICE_INFO = "key_notice_info";
    public static final int MAX_IMAGE_COUNT = 3;
    /**
     * Argument key for the notice category, holding one of the four codes below; this activity
     * only sends NOTICE_TYPE_MINE.
     */
    public static final String KEY_NOTICE_TYPE = "KEY_NOTICE_TYPE";
    public static final int NOTICE_TYPE_MINE = 1;//我的公告
    public static final int NOTICE_TYPE_MY_PUBLISH = 2;//我发布的
    public static final int NOTICE_TYPE_OTHER = 3;//老师家长/园长
    public static final int NOTICE_TYPE_SYSTEM = 4;//系统

    /**
     * Set only in getFragment's teacher branch and null otherwise, which the null checks in
     * onMiddClick and onActivityResult rely on.
     */
    private NoticeFragmentTeacher teacherFragment;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_activity);

//       初始化tool bar
        BasicToolBar toolBar = (BasicToolBar) findViewById(R.id.notice_activity_toolbar);
        // The title comes from the name of the entity that ComponentNotice put under "open_flag".
        WorkBeachEntity bean = (WorkBeachEntity) getIntent().getSerializableExtra("open_flag");

        toolBar.setTitle(bean.getName());
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
        //发布公告权限 ,老师、主任（班长）可见发布按钮
        if (RightService.getInstance().hasRight(RightConstants.Common.TZFB.toString())
                && (Utils.isTeacher() || Utils.isManager())) {
            toolBar.setRightTitle(getString(R.string.notice_publish));
            // The left button closes the screen, the right one opens the publisher, and the middle
            // one moves the teacher fragment to its publish page when that fragment exists.
            toolBar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
                @Override
                public void onLeftClick(View v) {
                    finish();
                }

                @Override
                public void onRightClick(View v) {
                    // Request code 8 is the value onActivityResult matches.
                    startActivityForResult(new Intent(mActivity, NoticePublishActivity2.class), 8);
                }

                @Override
                public void onMiddClick(View v) {
                    if (teacherFragment != null) {
                        teacherFragment.setCurrentItemToPublish();
                    }
                }
            });
        }
//      公告fragment
        getSupportFragmentManager().beginTransaction().replace(R.id.notice_activity_fl, getFragment()).commit();//添加fragment
    }

    /**
     * 选择公告fragment
     */
    private Fragment getFragment() {
//        老师
        if (Utils.isTeacher()) {
            // Teachers get NoticeFragmentTeacher, kept in teacherFragment; everyone else gets a
            // NoticeFragmentList fixed to NOTICE_TYPE_MINE.
            teacherFragment = new NoticeFragmentTeacher();
            return teacherFragment;
        } else {
//            家长
            NoticeFragmentList listFragment = new NoticeFragmentList();//公告列表fragment
            Bundle bundle = new Bundle();
            bundle.putInt(KEY_NOTICE_TYPE, NOTICE_TYPE_MINE);
            listFragment.setArguments(bundle);
            return listFragment;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Repeats the right and role check of the publish button, and adds a null check because
        // only teachers have a teacherFragment.
        if (requestCode == 8 && resultCode == RESULT_OK) {

            if (RightService.getInstance().hasRight(RightConstants.Common.TZFB.toString()) && (Utils.isTeacher() || Utils.isManager()) && teacherFragment != null) {
                teacherFragment.setCurrentItemToPublish();
            }
        }
    }
}
