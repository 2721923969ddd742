/*
 * Hosts the leave list, choosing the teacher or student fragment by the current user's role, and
 * takes the toolbar title from the WorkBeachEntity passed as open_flag. The toolbar's right button
 * opens the add-leave screen for that role with request code 0. When that screen returns
 * RESULT_OK, the student fragment is refreshed. Leaving by the toolbar or the back key goes
 * through goback, which first calls ComponentApp's to_login_action when a push opened the screen
 * and set push_back_home.
 */
package net.allerex.school.leave;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.billy.cc.core.component.CC;

import java.util.Map;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.school.compoent_basic.utils.Utils;
import net.allerex.school.compoent_basic.view.BasicToolBar;

public class LeaveActivity extends BaseActivity {
    private LeaveStudentFragment mStudentFragment;
    private LeaveTeacherFragment mTeacherFragment;
    public static final String LEAVE_INFO = "leave_Info";
    public static final int TYPE_MATTER = 1;
    public static final int TYPE_DISEASE = 2;
    public static final int TYPE_OTHER = 3;
    public static final int TYPE_BUSINESS = 4;

    public static final int STATUS_PENDING = 0;
    public static final int STATUS_ACCEPT = 1;
    public static final int STATUS_REJECT = 2;
    /**
     * Set only from a push's parameter map; it stays false when the activity was opened without
     * push_data_flag.
     */
    private boolean backHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_activity);

        BasicToolBar toolBar = findViewById(R.id.leave_activity_toolBar);
        // push_data_flag is present only when ComponentLeave handled a push call; its
        // push_back_home entry must then exist, since it is unboxed into a boolean.
        Map<String, Object> params = (Map<String, Object>) getIntent().getSerializableExtra("push_data_flag");
        if (params != null){
            backHome = (Boolean) params.get("push_back_home");
        }
        toolBar.setAppToolBarListener(toolBarListener);
        // The caller must supply open_flag; ComponentLeave puts it on the intent before every
        // start of this activity.
        toolBar.setTitle(((WorkBeachEntity) getIntent().getSerializableExtra("open_flag")).getName());
        toolBar.setRightTitle(getString(R.string.leave_leave));
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);

        // This listener is set after toolBarListener, so it is the one that handles toolbar
        // clicks. Its left click goes back through goback().
        toolBar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
            @Override
            public void onLeftClick(View view) {
                goback();
            }

            @Override
            public void onRightClick(View view) {
                if (Utils.isTeacher()) {
                    // Request code 0 is what onActivityResult matches on.
                    startActivityForResult(new Intent(mActivity, LeaveTeacherAddActivity.class), 0);
                } else {
                    startActivityForResult(new Intent(mActivity, LeaveStudentAddActivity.class), 0);
                }
            }

            @Override
            public void onMiddClick(View view) {

            }
        });

        // getFragment also stores the new fragment in its field, and onActivityResult later relies
        // on that field.
        getSupportFragmentManager().beginTransaction().replace(R.id.leave_activity_fl, getFragment()).commit();
    }

    private Fragment getFragment() {
        if (Utils.isTeacher()) {
            mTeacherFragment = new LeaveTeacherFragment();
            return mTeacherFragment;
        }
        mStudentFragment = new LeaveStudentFragment();
        return mStudentFragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    // mStudentFragment is assigned only for non-teachers, so this role check keeps
                    // the refresh from reaching a null field; teachers get no refresh here.
                    if (!Utils.isTeacher()) {
                        mStudentFragment.refresh();
                    }
                }
                break;
        }
    }

    BasicToolBar.AppToolBarListener toolBarListener = new BasicToolBar.AppToolBarListener() {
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

    private void goback() {
        // For screens opened from a push with push_back_home set, the app component's
        // to_login_action is called before this activity finishes.
        if (backHome) {
            CC.obtainBuilder("ComponentApp").setActionName("to_login_action").build().call();
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so that it takes the same path as the toolbar's left button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goback();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
