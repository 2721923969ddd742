/*
 * Full-screen login form that reads an account and password, checks them locally and asks the
 * presenter to log in. init prefills the last saved credentials from shared preferences.
 * getPassword compares the field with the saved value to decide whether to send that value
 * unchanged or an MD5 hash of the typed text. On success a single-role account goes straight to
 * the main screen, while a multi-role account fetches roles first. The progress dialog shown by
 * loading stays up until one of those paths, tips or roleError closes it. Focus and click
 * listeners on both inputs scroll the form down after a short delay, and the service-line buttons
 * offer to place a call.
 */
package net.allerex.school.component_user.module.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
import net.allerex.school.compoent_basic.dialog.BaseDialogControl;
import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.compoent_basic.utils.MD5;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.utils.Utils;
import net.allerex.school.compoent_basic.view.EditTextView;
import net.allerex.school.component_user.R;
import net.allerex.school.component_user.R2;
import net.allerex.school.component_user.common.ComponentUtils;
import net.allerex.school.component_user.data.response.LoginResponse;
import net.allerex.school.component_user.data.response.RoleResponse;
import net.allerex.school.component_user.presenter.LoginPresenter;
import net.allerex.school.component_user.view.ILoginView;

public class LoginActivity extends BaseActivity<ILoginView, LoginPresenter> implements ILoginView, View.OnClickListener {
    private static final String TAG = LoginActivity.class.getSimpleName();
    @BindView(R2.id.user_login_user_view)
    EditTextView userView;
    @BindView(R2.id.user_login_pwd_view)
    EditTextView pwdView;
    @BindView(R2.id.user_login_tips)
    TextView mLoginTips;
    @BindView(R2.id.user_login_scroll)
    ScrollView scroll;

    private EditText userInput;//账号输入
    private EditText pwdInput;//密码输入
    /**
     * Created when the activity is constructed; scorllToBottom is its only user.
     */
    private android.os.Handler handler = new android.os.Handler();

    /**
     * Shared by both inputs; it scrolls whether focus is gained or lost.
     */
    private View.OnFocusChangeListener onFocus = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            scorllToBottom();
        }
    };

    /**
     * The keyboard's Next action moves focus to the password input; returning false leaves the
     * event to default handling as well.
     */
    private TextView.OnEditorActionListener editorAction = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            switch (actionId) {
                case EditorInfo.IME_ACTION_NEXT:
                    //获取焦点输入密码
                    pwdInput.requestFocus();
                    break;
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is sized to fill the screen and the status bar hidden before the layout is
        // inflated.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);//全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏状态栏
        setContentView(R.layout.user_login_activity);
        // Binding must come before init, which uses the bound userView, pwdView and scroll.
        ButterKnife.bind(this);
        init();
    }

    private void init() {

        userView.setHint(R.string.user_login_user_hint);
        userView.setIconTitle(R.mipmap.user_login_user);
        pwdView.setHint(R.string.user_login_pwd_hint);
        pwdView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        pwdView.setIconTitle(R.mipmap.user_login_pwd);

        // The listeners go on the inner EditText of each custom view; a tap on it only triggers
        // the delayed scroll through onClick below.
        userInput = userView.getEditeText();
        userInput.setOnClickListener(this);
        userInput.setOnFocusChangeListener(onFocus);
        userInput.setOnEditorActionListener(editorAction);
        pwdInput = pwdView.getEditeText();
        pwdInput.setOnClickListener(this);
        pwdInput.setOnFocusChangeListener(onFocus);
        pwdInput.setOnEditorActionListener(editorAction);

        // Prefills the last saved account and password, empty strings when none is stored, and
        // puts both cursors at the end.
        String userName = (String) AppSharPre.get(this, "user_username", "");
        String password = (String) AppSharPre.get(this, "user_password", "");
        userInput.setText(userName);
        pwdInput.setText(password);
        setCursorPosition(userInput);
        setCursorPosition(pwdInput);

    }

    /**
     * 获取账号
     */
    @Override
    public String getUserName() {
        // Leading and trailing spaces are dropped, so "  abc " logs in as "abc" and an all-space
        // entry counts as empty in toLogin.
        return userInput.getText().toString().trim();
    }

    /**
     * 获取密码
     */
    @Override
    public String getPassword() {
        // A saved value longer than 15 characters that still equals the trimmed field is taken as
        // the value from an earlier successful login and returned unchanged. Otherwise the trimmed
        // text is hashed, or "" is returned when it is empty. A long saved value left in the field
        // goes out as is, while a typed "abc123" is hashed.
        String oldPWd = AppSharPre.get(this, "user_password", "").toString();
        if (!StringUtils.isNull(oldPWd) && oldPWd.length() > 15
                && oldPWd.equals(pwdInput.getText().toString().trim())) { //密码没修改，还是之前登陆成功的密码
            return oldPWd;
        } else {
            oldPWd = "";
            if (!StringUtils.isNull(pwdInput.getText().toString().trim())) {
                oldPWd = MD5.getMD5Str(pwdInput.getText().toString().trim());
            }
            return oldPWd;
        }
    }

    @Override
    public void loading() {
        tipsProgressDialog(getString(R.string.user_login_loading));
    }

    /**
     * 登录错误提示显示
     */
    @Override
    public void tips(String msg) {
        dismissDialog();
        mLoginTips.setVisibility(View.VISIBLE);
        mLoginTips.setText(msg);
    }

    /**
     * 登录成功
     */
    @Override
    public void loginSuccess(LoginResponse response) {
        AppLog.d(TAG, "登录成功！");

        // Multi-role accounts keep the progress dialog open while roles load; getRoleSuccess or
        // roleError then closes it.
        if (response.getData().isMuilty()) {
            AppLog.d(TAG, "多角色用户，开始获取角色信息");
            presenter.getRole();
        } else {
            // The main screen is started before the dialog is dismissed and this screen finished.
            ComponentUtils.toMainActivity();
            dismissDialog();
            finish();
        }
    }

    /**
     * 获取角色任务
     */
    @Override
    public void getRoleSuccess(RoleResponse response) {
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

    /**
     * ButterKnife handler for the bound views; separate from onClick below, which is the plain
     * listener set on the two inner inputs.
     */
    @OnClick({R2.id.user_login_user_view, R2.id.user_login_pwd_view, R2.id.user_login_btn, R2.id.user_login_fogot_pwd, R2.id.user_service_tel, R2.id.user_service_tel2})
    public void OnClick(View view) {
        InputMethodManager imm = (InputMethodManager) userInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // A tap on the outer field view focuses its inner input, opens the keyboard and scrolls
        // the form down.
        if (R.id.user_login_user_view == view.getId()) {
            userInput.requestFocus();
            imm.showSoftInput(userInput, 0); // 显示输入法

            scorllToBottom();
        } else if (R.id.user_login_pwd_view == view.getId()) {
            pwdInput.requestFocus();
            InputMethodManager imm2 = (InputMethodManager) pwdInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm2.showSoftInput(pwdInput, 0); // 显示输入法

            scorllToBottom();
        } else if (R.id.user_login_btn == view.getId()) {
            toLogin(); //登陆
        } else if (R.id.user_login_fogot_pwd == view.getId()) {
            startActivity(new Intent(this, ForgotPwdActivity.class));
        } else if (R.id.user_service_tel == view.getId() || R.id.user_service_tel2 == view.getId()) {
            // A call is attempted only after the user confirms in the dialog.
            tipsDialog(getString(R.string.user_ser_tel_tips), new BaseDialogControl() {
                @Override
                public void okBtnAction() {
                    super.okBtnAction();
                    toTel();
                }
            });
        }
    }


    private void toLogin() {
        //清除提示信息
        mLoginTips.setVisibility(View.INVISIBLE);
        // Checks stop at the first failure, in the order empty account then empty password.
        // getPassword returns "" for an empty field, so the second check catches it.
        if (StringUtils.isNull(getUserName())) {
            mLoginTips.setVisibility(View.VISIBLE);
            mLoginTips.setText(R.string.user_login_no_user);
        } else if (StringUtils.isNull(getPassword())) {
            mLoginTips.setVisibility(View.VISIBLE);
            mLoginTips.setText(R.string.user_login_no_pwd);
        } else {
            // When the account differs from the saved one, the local caches held by the services
            // below are cleared before logging in; with no saved account nothing is cleared.
            String oldUser = AppSharPre.get(this, "user_username", "").toString();
            if (!StringUtils.isNull(oldUser) && !getUserName().equals(oldUser)) { //登陆的用户跟之前缓存的用户不一致，先清除缓存
                CacheTimeSer.getInstance().remove();//清空管理中心内使用的接口缓存
                ClassService.getInstance().removeAll();
                DeptService.getInstance().removeAll();
                StudentService.getInstance().removeAllStu();
                TeacherService.getInstance().removeAll();
                GroupService.getInstance().removeAll();
                MenusService.getInstance().removeAll();
                CourseService.getInstance().removeAll();
                RightService.getInstance().removeAll();
                RoleSer.getInstance().removeAll();
            }
            //点击登录，先隐藏输入法
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).
                    hideSoftInputFromWindow(pwdInput.getWindowToken(), 0);
            // Validation, cache clearing and hiding the keyboard run on every tap; only the
            // presenter call is skipped when isFastDoubleClick(500) reports a repeated tap.
            boolean isFastclick = Utils.isFastDoubleClick(500);//登陆连续点击事件判断
            if (!isFastclick) {
                presenter.login();
            }
        }
    }

    @Override
    public void onClick(View v) {
        scorllToBottom();
    }

    private void scorllToBottom() {
        // Posts the scroll 300 ms later, to a y offset equal to the scroll view's own height; each
        // call posts a new runnable.
        handler.postDelayed(() -> scroll.scrollTo(0, scroll.getHeight()), 300);
    }


    /**
     * 设置光标的位置
     * 设置光标为末尾点
     */
    public void setCursorPosition(EditText v) {
        // Only Spannable text can carry a selection; for "abc" the cursor is set at index 3, after
        // the last character.
        CharSequence charSequence = v.getText();
        if (charSequence instanceof Spannable) {
            Spannable spanText = (Spannable) charSequence;
            Selection.setSelection(spanText, charSequence.length());
        }
    }

    private void toTel() {
        Intent intent = new Intent();
        // Tries a direct call first. If that throws SecurityException, as when the call permission
        // is not granted, the same tel: data is reused with ACTION_DIAL, which opens the dialer
        // without placing the call.
        intent.setAction("android.intent.action.CALL");
        intent.setData(Uri.parse("tel:4001234567"));
        try {
            startActivity(intent);
        } catch (SecurityException e) {
            intent.setAction(Intent.ACTION_DIAL);
            startActivity(intent);
        }
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter's subscriptions once the screen is destroyed.
        presenter.unSubscribe();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and resume are reported under TAG and paired with the page end and pause
        // calls in onPause.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
}
