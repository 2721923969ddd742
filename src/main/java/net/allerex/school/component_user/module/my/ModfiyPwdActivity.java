/*
 * Lets the user change the login password. A tap on the button first passes a double-tap filter,
 * then checkPwd validates the three fields locally and calls UserInfoPresenter.updataUserInfo only
 * when every check passes. The rest of the class implements IUserInfoView: getUserInfoParam packs
 * the trimmed new password as "userpassword", loading shows a progress dialog, and tips or
 * updataSuccess dismiss it. After a successful update the stored password hash is blanked, the app
 * is exited and LoginActivity is started.
 */
package net.allerex.school.component_user.module.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.data.db.AppSharPre;
import net.allerex.school.compoent_basic.dialog.BaseDialogControl;
import net.allerex.school.compoent_basic.utils.MD5;
import net.allerex.school.compoent_basic.utils.RegexUtils;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.utils.Utils;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_user.R;
import net.allerex.school.component_user.R2;
import net.allerex.school.component_user.module.login.LoginActivity;
import net.allerex.school.component_user.presenter.UserInfoPresenter;
import net.allerex.school.component_user.view.IUserInfoView;

/**
 * 修改登陆密码
 */
public class ModfiyPwdActivity extends BaseActivity<IUserInfoView, UserInfoPresenter> implements IUserInfoView{
    private final String tag = ModfiyPwdActivity.class.getSimpleName();

    @BindView(R2.id.modfiy_pwd_toolbar)
    BasicToolBar mToolbar;

    @BindView(R2.id.mofiy_pwd_old)
    EditText mOldPassword;

    @BindView(R2.id.modfiy_pwd_new)
    EditText mNewPassword;

    @BindView(R2.id.modfiy_pwd_again)
    EditText mNewPasswordAgin;

    @BindView(R2.id.modify_pwd_btn)
    Button mModifyBtn;

    @BindView(R2.id.modfiy_pwd_tips)
    TextView mTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_modfiy_pwd_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        mModifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that Utils.isFastDoubleClick(500) flags are dropped, so a quick burst of
                // taps runs the checks only once.
                if (!Utils.isFastDoubleClick(500)) {
                    checkPwd();
                }
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each writing one message to
     * mTips: empty old, new and repeat fields, then the RegexUtils rule on the new password, then
     * new equal to old, then repeat not matching new, then the MD5 of the old input against the
     * stored "user_password". For example, old "abc123" and new "abc123" with checkPassWord
     * returning 0 hits the equals branch, and both new fields are cleared.
     */
    private void checkPwd() {
        String pwd = mOldPassword.getText().toString().trim();
        String pwd1 = mNewPassword.getText().toString().trim();
        String pwd2 = mNewPasswordAgin.getText().toString().trim();

        if (StringUtils.isEmpty(pwd)) {
            mTips.setText(R.string.user_modify_pwd_old);
        } else if (StringUtils.isEmpty(pwd1)) {
            mTips.setText(R.string.user_modify_pwd_new);
        } else if (StringUtils.isEmpty(pwd2)) {
            mTips.setText(R.string.user_modify_pwd_news2);
        } else {
            int checkNum = RegexUtils.checkPassWord(pwd1);
            // A non-zero code from checkPassWord means the new password failed the rule, and
            // checkPwdTips turns that code into the message. Only the new field is cleared; the
            // repeat field keeps its text.
            if (checkNum != 0) {
                RegexUtils.checkPwdTips(mTips, checkNum);
                mNewPassword.setText("");
            } else {
                if (pwd.equals(pwd1)) {
                    mTips.setText(R.string.user_modfiy_tips2);
                    mNewPassword.setText("");
                    mNewPasswordAgin.setText("");
                } else if (!pwd1.equals(pwd2)) {
                    mTips.setText(R.string.user_modfiy_tips1);
                    mNewPasswordAgin.setText("");
                } else {
                    //验证旧密码是否正确
                    if (MD5.getMD5Str(pwd).equals(AppSharPre.get(this,"user_password",""))){
                        // mNewPassword is left filled here because getUserInfoParam builds the
                        // request value from its current text.
                        presenter.updataUserInfo();
                    }else {
                        mTips.setText(R.string.user_modfiy_tips3);
                        mOldPassword.setText("");
                    }

                }
            }
        }
    }

    @Override
    protected UserInfoPresenter createPresenter() {
        return new UserInfoPresenter(this);
    }

    @Override
    public String getShortNum() {
        // This screen supplies no short number.
        return null;
    }

    @Override
    public void updataSuccess() {
        // Closes the progress dialog opened by loading() before the confirmation dialog appears.
        dismissDialog();
        // The stored password is blanked, the app exited and login started only after the user
        // presses OK, so the session does not continue with the old credentials.
        tipsDialog(getString(R.string.user_personal_password_login), new BaseDialogControl() {
            @Override
            public void okBtnAction() {
                super.okBtnAction();
                //清空密码信息
                AppSharPre.put(ModfiyPwdActivity.this,"user_password","");
                //关闭程序
                Utils.eixtApp();
                //login
                Intent intent = new Intent(ModfiyPwdActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }


    @Override
    public void showPhoneTips() {

    }

    @Override
    public JsonObject getUserInfoParam() {
        JsonObject param = new JsonObject();
        // The value is trimmed in the same way as in checkPwd, so the value sent matches the one
        // that was validated.
        param.addProperty("userpassword", mNewPassword.getText().toString().trim());
        return param;
    }

    @Override
    public void showPwdTips() {
        // Reuses the "same as old password" message.
        mTips.setText(R.string.user_modfiy_tips2);
    }

    @Override
    public void loading() {
        tipsProgressDialog(getString(R.string.user_personal_loading_tips));
    }

    @Override
    public void tips(String msg) {
        // Dismisses any progress dialog first, so an error message is not left hidden behind it.
        dismissDialog();
        mTips.setText(msg);
    }


}
