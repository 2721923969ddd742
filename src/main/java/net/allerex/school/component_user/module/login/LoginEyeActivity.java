/*
 * Runs a full-screen login form. It prefills the user name and password from shared preferences
 * and validates input when the login button is pressed. When a different user name is entered, it
 * clears the locally cached data tables before handing the request to LoginPresenter. The
 * presenter's ILoginView callbacks here show progress or error text, or open the main screen and
 * close this one. getPassword decides whether to send the stored password unchanged or an MD5
 * string of the typed text. Focus changes and taps on the fields scroll the form to the bottom
 * after 300 ms.
 */
package net.allerex.school.component_user.module.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.data.db.AppSharPre;
import net.allerex.school.compoent_basic.data.db.service.CacheTimeSer;
import net.allerex.school.compoent_basic.data.db.service.ClassService;
import net.allerex.school.compoent_basic.data.db.service.CourseService;
import net.allerex.school.compoent_basic.data.db.service.DeptService;
import net.allerex.school.compoent_basic.data.db.service.GroupService;
import net.allerex.school.compoent_basic.data.db.service.MenusService;
import net.allerex.school.compoent_basic.data.db.service.RightService;
import net.allerex.school.compoent_basic.data.db.service.RoleSer;
import net.allerex.school.compoent_basic.data.db.service.StudentService;
import net.allerex.school.compoent_basic.data.db.service.TeacherService;
import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.compoent_basic.utils.MD5;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.utils.Utils;
import net.allerex.school.component_user.R;
import net.allerex.school.component_user.R2;
import net.allerex.school.component_user.common.ComponentUtils;
import net.allerex.school.component_user.data.response.LoginResponse;
import net.allerex.school.component_user.data.response.RoleResponse;
import net.allerex.school.component_user.presenter.LoginPresenter;
import net.allerex.school.component_user.view.ILoginView;

/**
 *  登录页面  有监听器
 */

public class LoginEyeActivity extends BaseActivity<ILoginView, LoginPresenter> implements ILoginView, View.OnClickListener {
    /**
     * Used as the log tag and as the page name for MobclickAgent.
     */
    private static final String TAG = LoginEyeActivity.class.getSimpleName();
    @BindView(R2.id.user_eye_login_user_view)
    EditText userView;
    @BindView(R2.id.user_eye_login_pwd_view)
    EditText pwdView;

    @BindView(R2.id.user_eye_login_tips)
    TextView mLoginTips;
    @BindView(R2.id.user_login_scroll)
    ScrollView scroll;
    /**
     * Created with the activity on the main thread; it only posts the delayed scroll.
     */
    private Handler handler=new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is stretched to full size and the status bar hidden before the layout is set.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.user_login_eye_activity);
        // Must follow setContentView, because binding looks views up in the content; init relies
        // on the bound fields.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        //设置hint
        userView.setHint(R.string.user_login_user_hint);
        pwdView.setHint(R.string.user_login_pwd_hint);
        // The password variation makes the field mask what is typed.
        pwdView.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // ButterKnife.bind has already set a click listener on this field, and this call replaces
        // it. Taps on either field therefore reach onClick below rather than OnClick.
        userView.setOnClickListener(this);
        userView.setOnFocusChangeListener(onFocus);
        userView.setOnEditorActionListener(editorAction);
        pwdView.setOnClickListener(this);
        pwdView.setOnFocusChangeListener(onFocus);
        pwdView.setOnEditorActionListener(editorAction);
        //从本地读取信息
        String name = (String) AppSharPre.get(this, "user_username", "");
        String pwd = (String) AppSharPre.get(this, "user_password", "");
        userView.setText(name);
        pwdView.setText(pwd);
        //设置光标
        setCursorPosition(userView);
        setCursorPosition(pwdView);
    }

    /*************************************************************************
     *       ILoginView 接口实现
     **************************************************************************/
    @Override
    public String getUserName() {
        // Trimmed, so surrounding spaces never reach the presenter or the comparison with the
        // saved name in toLogin.
        return userView.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        // A stored value longer than 15 characters that equals the typed text is sent unchanged.
        // Otherwise, non-empty typed text is sent as its MD5 string, and empty typed text falls
        // back to the stored value, which may itself be empty. For example, stored "abc" with
        // typed "abc" gives MD5 of "abc", while a 20-character stored value typed identically is
        // returned as is.
        String pwd=AppSharPre.get(this,"user_password","").toString();
        if (!StringUtils.isNull(pwd)&&pwd.length()>15){
            if (pwd.equals(pwdView.getText().toString().trim())){
                return pwd;
            }
        }
        if (!StringUtils.isNull(pwdView.getText().toString().trim())) {
            return MD5.getMD5Str(pwdView.getText().toString().trim());
        }
        return pwd;
    }

    @Override
    public void loading() {
        // The progress dialog stays up until tips, roleError, getRoleSuccess or the single-role
        // branch of loginSuccess dismisses it.
        tipsProgressDialog(getString(R.string.user_login_loading));
    }

    @Override
    public void tips(String msg) {
        dismissDialog();
        mLoginTips.setVisibility(View.VISIBLE);
        mLoginTips.setText(msg);
    }

    @Override
    public void loginSuccess(LoginResponse loginResponse) {
        AppLog.d(TAG, "登录成功！");
        // For a multi-role account the dialog is left open and the screen stays; getRoleSuccess or
        // roleError ends the flow.
        if (loginResponse.getData().isMuilty()) {
            AppLog.d(TAG, "多角色用户，开始获取角色信息");
            presenter.getRole();
        } else {
            // The main screen is started before this activity finishes, so the task is never left
            // without a screen.
            ComponentUtils.toMainActivity();
            dismissDialog();
            finish();
        }
    }

    @Override
    public void getRoleSuccess(RoleResponse roleResponse) {
        AppLog.d(TAG, "角色获取成功！");
        ComponentUtils.toMainActivity();
        dismissDialog();
        finish();
    }

    @Override
    public void roleError() {
        dismissDialog();
        mLoginTips.setVisibility(View.VISIBLE);
        mLoginTips.setText(R.string.user_login_role_user);
    }

    /*************************************************************************
     *       事件监听
     **************************************************************************/
    /**
     * 事件监听
     */
    @OnClick({R2.id.user_eye_login_user_view, R2.id.user_eye_login_pwd_view, R2.id.user_login_btn})
    public void OnClick(View v) {
        InputMethodManager manager = ((InputMethodManager) userView.getContext().getSystemService(INPUT_METHOD_SERVICE));
        // The field branches focus the field, show the soft keyboard and scroll down; the button
        // branch runs validation and login.
        if (R.id.user_eye_login_user_view == v.getId()) {
            userView.requestFocus();
            manager.showSoftInput(userView, 0);
            scorllToBottom();
        } else if (R.id.user_eye_login_pwd_view == v.getId()) {
            pwdView.requestFocus();
            manager = ((InputMethodManager) pwdView.getContext().getSystemService(INPUT_METHOD_SERVICE));
            manager.showSoftInput(pwdView, 0);
            scorllToBottom();
        } else if (R.id.user_login_btn == v.getId()) {
            toLogin();
        }
    }

    private void toLogin() {
        // Clears any earlier tip first, so a pass that reaches the request shows no stale message.
        mLoginTips.setVisibility(View.INVISIBLE);
        //输入校验 提示
        if (StringUtils.isNull(getUserName())) {
            mLoginTips.setVisibility(View.VISIBLE);
            mLoginTips.setText(R.string.user_login_no_user);
            return;
        }
        // Because getPassword falls back to the stored value, this fails only when both the typed
        // and the stored password are empty.
        if (StringUtils.isNull(getPassword())) {
            mLoginTips.setVisibility(View.VISIBLE);
            mLoginTips.setText(R.string.user_login_no_pwd);
            return;
        }
        // An empty saved name skips the clearing, as does the same name typed again; only a
        // different name triggers it.
        String oldName=AppSharPre.get(this,"user_username","").toString();
        if(!StringUtils.isNull(oldName)&&!getUserName().equals(oldName)){
            //移除缓存时间
            CacheTimeSer.getInstance().remove();
            //清除班群表
            ClassService.getInstance().removeAll();
            //移除部门
            DeptService.getInstance().removeAll();
            //移除学生表
            StudentService.getInstance().removeAllStu();
            //移除教职工表
            TeacherService.getInstance().removeAll();
            //移除群
            GroupService.getInstance().removeAll();
            //移除应用表
            MenusService.getInstance().removeAll();
            //移除课程表
            CourseService.getInstance().removeAll();
            //移除业务权限表
            RightService.getInstance().removeAll();
            //移除角色表
            RoleSer.getInstance().removeAll();

        }
        //把键盘隐藏了
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the password field's window token before the request
        // starts.
        imm.hideSoftInputFromWindow(pwdView.getWindowToken(),0);
        //连续点击
        if(!Utils.isFastDoubleClick(500)) presenter.login();
    }

    @Override
    public void onClick(View v) {
        scorllToBottom();

    }

    private void scorllToBottom() {
        // The scroll runs 300 ms later. Scrolling to the view's own height asks for a position at
        // or past the bottom, and ScrollView clamps it to the real end.
        handler.postDelayed(() -> {
            scroll.scrollTo(0, scroll.getHeight());
        },300);
    }

    private View.OnFocusChangeListener onFocus= new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            scorllToBottom();
        }
    };
    private TextView.OnEditorActionListener editorAction=new TextView.OnEditorActionListener() {
        /**
         * 软键盘的回车按钮
         */
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only IME_ACTION_NEXT is handled, by moving focus to the password field. Returning
            // false still lets the system run its default handling for the action.
            switch (actionId){
                case EditorInfo.IME_ACTION_NEXT: //下一项
                    pwdView.requestFocus();
                    break;
            }
            return false;
        }
    };
    // 获取焦点，然后光标在哪儿.
    public void setCursorPosition(EditText editText) {
        // Puts the selection at the end of the text; for "abc" the cursor lands at position 3.
        Editable etext = editText.getText();
        if (etext instanceof Spannable) {
            Selection.setSelection((Spannable) etext, etext.length());
        }
    }

    /**
     * ACTION_CALL dials immediately rather than opening the dialer, and it needs the CALL_PHONE
     * permission at runtime.
     */
    private void toTel() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.CALL");
        intent.setData(Uri.parse("tel:" + "4000000000"));
        startActivity(intent);
    }
    /*************************************************************************
     *       MVP
     **************************************************************************/

    @Override
    protected LoginPresenter createPresenter() {
        // The presenter gets this activity as its context.
        return new LoginPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes the presenter when the screen is destroyed, so its requests stop reporting
        // to a dead view.
        presenter.unSubscribe();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计页面
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计页面
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

}
