/*
 * Lets the user switch between a teacher identity and the parent (student) identities stored on
 * the device, then reports to the caller whether a switch happened. onCreate reads the stored
 * roles once and splits them into one teacher role and a list of parent users. Each onResume shows
 * the teacher list, the student list or both, and sets a matching title. A tap records the chosen
 * user's role ids and login id and checks the user's status before asking the presenter to switch;
 * the presenter reads those values back through getRoleId and getLoginId. onDestroy sends the
 * success flag back through CC to the component call named by the "call_id" extra.
 */
package net.allerex.school.component_user.module.login;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.constant.RightConstants;
import net.allerex.school.compoent_basic.data.db.entity.RoleEntity;
import net.allerex.school.compoent_basic.data.db.entity.RoleUserEntity;
import net.allerex.school.compoent_basic.data.db.service.RoleSer;
import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicConstantListView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_user.R;
import net.allerex.school.component_user.R2;
import net.allerex.school.component_user.adapter.SwitchIdAdapter;
import net.allerex.school.component_user.adapter.SwitchStuAdapter;
import net.allerex.school.component_user.common.UserContants;
import net.allerex.school.component_user.data.response.LoginResponse;
import net.allerex.school.component_user.presenter.SwitchRolePresenter;
import net.allerex.school.component_user.view.ISwitchView;

/**
 * 简述：切换老师身份和切换学生Activity
 */
public class SwitchRoleActivity extends BaseActivity<ISwitchView, SwitchRolePresenter> implements ISwitchView {
    private static final String TAG = SwitchRoleActivity.class.getSimpleName();

    @BindView(R2.id.user_switch_role_tb)
    BasicToolBar mToolBar;
    @BindView(R2.id.user_my_id_lv)
    BasicConstantListView mIdLv;
    @BindView(R2.id.user_my_students_lv)
    BasicConstantListView mStudentsLv;
    @BindView(R2.id.user_switch_student_layout)
    LinearLayout mSwitchStuLayout;
    //当前教师角色
    private RoleEntity curTeacherRole;
    //父母
    private List<RoleUserEntity> parents = new ArrayList<>();
    private RoleUserEntity curRoleUser;
    //切换的角色ID
    private List<Integer> curRoleIds;
    //切换后的登录ID
    private String switchLoginId;
    private SwitchStuAdapter mAdapter;
    private SwitchIdAdapter mIdAdapter;
    /**
     * Component call id from the launching intent, used in onDestroy to address the result.
     */
    private String callId;
    /**
     * Stays false unless switchSuccess runs, so closing the screen any other way reports no
     * switch.
     */
    private boolean swithcSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_switch_role_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolBar.getMyToolBar(), null);
        // Roles are loaded once here and must be loaded before onResume calls initSwitch, which
        // decides from them whether the screen stays open.
        getRoleAndParents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        callId = getIntent().getStringExtra("call_id");
        initSwitch();
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);
    }

    public void initSwitch() {
        // With neither a teacher role nor any parent there is nothing to offer, so the screen
        // closes at once; onDestroy still reports false to the caller.
        if (curTeacherRole == null && CollUtils.isNull(parents)) {
            finish();
            return;
        }
        if (curTeacherRole != null) {
            mIdLv.setVisibility(View.VISIBLE);
            initSwitchID();
        }
        if (!CollUtils.isNull(parents)) {
            mSwitchStuLayout.setVisibility(View.VISIBLE);
            initSwitchStu();
        }
        setTitle();
    }

    private void setTitle() {//切换老师和家长
        // Title by case: teacher plus 2 or more parents gives user_switch_id_stu, teacher plus
        // exactly 1 parent gives user_switch_id, parents without a teacher give user_switch_stu; a
        // teacher with no parents keeps the layout's title.
        if (curTeacherRole != null && !CollUtils.isNull(parents) && parents.size() > 1) {
            mToolBar.setTitle(R.string.user_switch_id_stu);
        }
        //切换老师和一个家长
        else if (curTeacherRole != null && !CollUtils.isNull(parents) && parents.size() == 1) {
            mToolBar.setTitle(R.string.user_switch_id);
        }
        //只切换家长
        else if (curTeacherRole == null && !CollUtils.isNull(parents)) {
            mToolBar.setTitle(R.string.user_switch_stu);
        }
    }

    //初始化老师身份列表
    private void initSwitchID() {
        // The teacher list always holds exactly one entry, so the tapped position is not used for
        // type 1.
        List<RoleEntity> roles = new ArrayList<>();
        roles.add(curTeacherRole);
        mIdAdapter = new SwitchIdAdapter(roles, this);
        mIdLv.setAdapter(mIdAdapter);
        mIdLv.setOnItemClickListener((adapterView, view, i, l) -> onItemClickListener(i, 1));
    }

    /**
     * type 1 comes from the teacher list and type 2 from the student list; the chosen user's ids
     * are stored before checkRoleStatus decides whether to send the request.
     */
    private void onItemClickListener(int position, int type) {
        //选择了老师
        if (type == 1) {
            AppLog.i(TAG, "切换到老师,姓名：" + curTeacherRole.getUsers().get(0).getName() + "->login:" + curTeacherRole.isLogin());
            // Picking the identity that is already logged in just closes the screen without a
            // request.
            if (curTeacherRole.isLogin()) {
                finish();
                return;
            }
            if (!CollUtils.isNull(curTeacherRole.getUsers())) {
                // The teacher's first user supplies the role ids, and its id, turned into a
                // string, becomes the login id.
                curRoleIds = (curTeacherRole.getUsers().get(0)).getRoleId();
                switchLoginId = curTeacherRole.getUsers().get(0).getId() + "";
            }
        }
        //选择了家长
        else if (type == 2) {
            if (position < parents.size()) {
                curRoleUser = parents.get(position);
                AppLog.i(TAG, "切换到学生，姓名：" + curRoleUser.getName() + " -> login:" + curRoleUser.isLogin());
                if (curRoleUser.isLogin()) {
                    finish();
                    return;
                }
            }
            curRoleIds = curRoleUser.getRoleId();
            switchLoginId = curRoleUser.getId() + "";
        }
        checkRoleStatus(type);
    }

    //切换学生选项
    private void initSwitchStu() {
        mAdapter = new SwitchStuAdapter(parents, this);
        mStudentsLv.setAdapter(mAdapter);
        mStudentsLv.setOnItemClickListener((adapterView, view, i, l) -> onItemClickListener(i, 2));
    }

    /**
     * A switch is requested only when the chosen user's status equals USER_STATUS_NORMAL;
     * otherwise a failure toast is shown. An empty role id list sends nothing and shows nothing.
     */
    private void checkRoleStatus(int type) {
        if (type == 1) {
            if (curTeacherRole == null || curTeacherRole.getUsers().get(0).getStatus() != UserContants.USER_STATUS_NORMAL) {
                tips(getString(R.string.user_login_user_status_error));
                return;
            }
            if (!CollUtils.isNull(curRoleIds)) {
                presenter.switchRole();
            }
        } else if (type == 2) {
            if (curRoleUser == null || curRoleUser.getStatus() != UserContants.USER_STATUS_NORMAL) {
                tips(getString(R.string.user_login_user_status_error));
                return;
            }
            if (!CollUtils.isNull(curRoleIds)) {
                presenter.switchRole();
            }
        }
    }

    private void getRoleAndParents() {
        List<RoleEntity> roles = RoleSer.getInstance().getRoles();
        if (!CollUtils.isNull(roles)) {
            for (RoleEntity role : roles) {
                // Roles whose type is the parent constant P supply the parent users; every other
                // role is taken as the teacher role.
                if (role.getRoleType().equals(RightConstants.Role.P.toString())) {
                    parents = role.getUsers();
                } else {
                    curTeacherRole = role;
                }
            }
        }
    }

    @Override
    public List<Integer> getRoleId() {
        return curRoleIds;
    }

    @Override
    public String getLoginId() {
        return switchLoginId;
    }

    /**
     * The flag is set before finish so that onDestroy, which runs after it, reports true.
     */
    @Override
    public void switchSuccess(LoginResponse response) {
        dismissDialog();
        refreshData();
        AppLog.d(TAG, "切换成功！");
        swithcSuccess = true;
        finish();
    }

    @Override
    public void loading() {
        tipsProgressDialog(getString(R.string.user_switch_loading));
    }

    @Override
    public void tips(String error) {
        dismissDialog();
        AppToast.showToast(getString(R.string.user_switch_fail, error));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, so the caller always gets a result under
        // "to_switch_action_result", true only after a successful switch.
        CC.sendCCResult(callId, CCResult.success("to_switch_action_result", swithcSuccess));
    }

    @Override
    protected SwitchRolePresenter createPresenter() {
        return new SwitchRolePresenter(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the same page name that onResume started, keeping the analytics start and end calls
        // paired.
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }
}
