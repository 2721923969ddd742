/*
 * Walks the user through a three-step password reset on one screen: enter a mobile number, enter a
 * four-digit code sent to it, then enter a new password twice. Each step checks its input locally,
 * stores it in a field and hands off to the presenter. The presenter answers through the view
 * callbacks, which close the progress dialog and reveal the next step's layout. The number path
 * runs checkUser, then checkUserResult, sendCode and sendSuccess; the code path runs validCode
 * then validSuccess; the password path runs resetPwd then resetSuccess, which closes the screen.
 * The getters expose phone, activationCode and newPassword through the view interface, so each is
 * set before its presenter call.
 */
package net.allerex.school.component_user.module.login;

import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.dialog.BaseDialogControl;
import net.allerex.school.compoent_basic.utils.RegexUtils;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.compoent_basic.view.EditTextView;
import net.allerex.school.component_user.R;
import net.allerex.school.component_user.common.TimeCount;
import net.allerex.school.component_user.presenter.ForgotPresenter;
import net.allerex.school.component_user.view.IForgotPwdView;

public class ForgotPwdActivity extends BaseActivity<IForgotPwdView, ForgotPresenter> implements IForgotPwdView {
    private BasicToolBar mToolbar;

    private LinearLayout mStep1Layout;
    private TextView mStep1Next;
    private EditTextView mCheckMobile;

    private LinearLayout mStep2Layout;
    private TextView mStep2Next;
    private EditTextView mCheckCode;
    private TextView mReGetCode;
    private TextView mCheckTips;

    private LinearLayout mStep3Layout;
    private TextView mSaveBtn;
    private EditTextView mNewPassword;
    private EditTextView mNewPasswordAgian;

    private TextView mErrorTips;
    private TextView mError2Tips;
    private TextView mError3Tips;

    /**
     * phone and activationCode are assigned before their format checks, so they can hold a
     * rejected value; newPassword is assigned only once every check in requestResetPwd passes.
     */
    private String phone;
    private String activationCode;
    private String newPassword;

    /**
     * Created and started in toStep2, so it stays null until a code has been sent, hence the null
     * check in onDestroy. 60000 ms with 1000 ms ticks gives sixty one-second ticks.
     */
    private TimeCount timeCount;
    private final long millisInFuture = 60000;
    private final long countDownInterval = 1000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_forgot_pwd_activity);
        // Must run after setContentView because it looks views up in the inflated layout, and the
        // toolbar calls below use the mToolbar it assigns.
        findViewById();
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(),null);
        mToolbar.setAppToolBarListener(toolBarListener);
    }

    private void findViewById() {
        mToolbar = findViewById(R.id.user_forgot_tool_bar);

        mStep1Layout = findViewById(R.id.user_forgot_pwd_step1);
        mStep1Next = findViewById(R.id.user_forgot_step1_next);
        mCheckMobile = findViewById(R.id.user_forgot_mobile_view);
        mCheckMobile.setHint(R.string.user_forgot_mobile);
        mCheckMobile.setInputType(InputType.TYPE_CLASS_NUMBER);

        mStep2Layout = findViewById(R.id.user_forgot_pwd_step2);
        mStep2Next = findViewById(R.id.user_forgot_step2_next);
        mCheckCode = findViewById(R.id.user_forgot_checkcode_view);
        mCheckCode.setHint(R.string.user_forgot_hint_checkcode);
        mCheckCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        mSaveBtn = findViewById(R.id.user_forgot_save_newpwd);

        mStep3Layout = findViewById(R.id.user_forgot_pwd_step3);
        mNewPassword = findViewById(R.id.user_forgot_new_pwd_view);
        mNewPassword.setHint(R.string.user_forgot_hint_set_pwd);
        // Text class combined with the password variation masks the typed characters in both
        // new-password fields.
        mNewPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mNewPasswordAgian = findViewById(R.id.user_forgot_new_pwd_agin_view);
        mNewPasswordAgian.setHint(R.string.user_forgot_hint_reset_pwd);
        mNewPasswordAgian.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        mErrorTips = findViewById(R.id.user_forgot_step1_error_tips);
        mError2Tips = findViewById(R.id.user_forgot_step2_error_tips);
        mError3Tips = findViewById(R.id.user_forgot_step3_error_tips);
        mReGetCode = findViewById(R.id.user_forgot_getcode_agian);
        mCheckTips = findViewById(R.id.user_forgot_step2_tips);

        mStep1Next.setOnClickListener(clickListener);
        mStep2Next.setOnClickListener(clickListener);
        mReGetCode.setOnClickListener(clickListener);
        mSaveBtn.setOnClickListener(clickListener);
    }

    /**
     * One listener serves all four buttons and dispatches on view id; each branch blanks a tips
     * line before starting its request, so an earlier error is not left on screen.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.user_forgot_step1_next) {
                mErrorTips.setText("");
                requestActivCode();
            } else if (v.getId() == R.id.user_forgot_step2_next) {
                mError2Tips.setText("");
                requestCheckCode();
            } else if (v.getId() == R.id.user_forgot_getcode_agian) {
                mError2Tips.setText("");
                requestActivCode();
            }else if(v.getId()==R.id.user_forgot_save_newpwd)
            {
                mError3Tips.setText("");
                requestResetPwd();
            }
        }
    };

    /**
     * 请求激活码
     */
    private void requestActivCode() {
        // An empty entry shows the first tip and stops; a non-empty value that fails the
        // exact-mobile check shows the second tip. Only a valid number reaches
        // presenter.checkUser, whose answer arrives in checkUserResult.
        phone = mCheckMobile.getEditeText().getText().toString();
        if (StringUtils.isEmpty(phone)) {
            mErrorTips.setText(R.string.user_forgot_checktype_tips1);
            return;
        }
        if (RegexUtils.isMobileExact(phone)) {
            presenter.checkUser();
        } else {
            mErrorTips.setText(R.string.user_forgot_checktype_tips2);
        }
    }

    /**
     * 验证激活码
     */
    private void requestCheckCode() {
        activationCode = mCheckCode.getContent();
        if (StringUtils.isEmpty(activationCode)) {
            mError2Tips.setText(R.string.user_forgot_checkcode_tips1);
            return;
        }
        // Accepts exactly four digits: "0427" passes, while "427" or "04270" show the second tip
        // and no request is made.
        if (!RegexUtils.isMatch("^[0-9]{4}$", activationCode)) {
            mError2Tips.setText(R.string.user_forgot_checkcode_tips2);
            return;
        }

        presenter.validCode();
    }

    /**
     * 请求重置密码
     */
    private void requestResetPwd() {
        // Checks run in order: first entry empty, second entry empty, strength of the first, then
        // equality. The first failure sets mError3Tips and returns without calling the presenter.
        String newPwd = mNewPassword.getContent();
        String newPwd2 = mNewPasswordAgian.getContent();
        if (StringUtils.isEmpty(newPwd)) {
            mError3Tips.setText(R.string.user_modify_pwd_new);
            return;
        } else if (StringUtils.isEmpty(newPwd2)) {
            mError3Tips.setText(R.string.user_modify_pwd_news2);
            return;
        } else {
            // A result of 0 means the password passed; any other code is turned into a message by
            // checkPwdTips, and only the first entry is cleared.
            int errorCode = RegexUtils.checkPassWord(newPwd);

            if (errorCode != 0) {
                RegexUtils.checkPwdTips(mError3Tips, errorCode);
                mNewPassword.getEditeText().setText("");
                return;
            }
            // On mismatch both entries are cleared and focus returns to the first, so the user
            // retypes both.
            if (!newPwd.equals(newPwd2)) {
                mError3Tips.setText(R.string.user_modfiy_tips1);
                mNewPassword.getEditeText().setText("");
                mNewPasswordAgian.getEditeText().setText("");
                mNewPassword.setFocusable(true);
                mNewPassword.setFocusableInTouchMode(true);
                mNewPassword.requestFocus();
                return;
            }
            // Assigned only after every check above passes, so getPassword only returns a value
            // that passed them.
            newPassword=newPwd;
        }

        presenter.resetPwd();
    }

    private void toStep2() {
        mStep1Layout.setVisibility(View.GONE);
        mStep2Layout.setVisibility(View.VISIBLE);
        mStep1Layout.setAnimation(AnimationUtils.loadAnimation(this,R.anim.user_out_to_left));
        mStep2Layout.setAnimation(AnimationUtils.loadAnimation(this,R.anim.user_in_from_right));
        mCheckCode.getEditeText().setFocusable(true);
        mCheckCode.getEditeText().setFocusableInTouchMode(true);
        mCheckCode.getEditeText().requestFocus();
        // The step-two tip is formatted with the current contents of the mobile field.
        mCheckTips.setText(getString(R.string.user_forgot_mobile_code_tips,mCheckMobile.getEditeText().getText().toString()));
        // Starts a sixty-second countdown with one-second ticks, tied to the resend view
        // mReGetCode.
        timeCount = new TimeCount(millisInFuture, countDownInterval);
        timeCount.setView(this,mReGetCode, 1);
        timeCount.start();
    }

    /**
     * 第二步到第三步切换
     */
    private void toStep3() {
        mStep2Layout.setVisibility(View.GONE);
        mStep3Layout.setVisibility(View.VISIBLE);
        mNewPassword.getEditeText().setFocusable(true);
        mNewPassword.getEditeText().setFocusableInTouchMode(true);
        mNewPassword.getEditeText().requestFocus();

        mStep2Layout.setAnimation(AnimationUtils.loadAnimation(this,R.anim.user_out_to_left));
        mStep3Layout.setAnimation(AnimationUtils.loadAnimation(this,R.anim.user_in_from_right));
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public String getCode() {
        return activationCode;
    }

    @Override
    public String getPassword() {
        return newPassword;
    }

    /**
     * Reached after sendCode succeeds, whether the request came from the first step or from the
     * resend link; the progress dialog is closed before the layouts switch.
     */
    @Override
    public void sendSuccess() {
        dismissDialog();
        toStep2();
    }

    @Override
    public void validSuccess() {
        dismissDialog();
        toStep3();
    }

    @Override
    public void resetSuccess() {
        dismissDialog();
        AppToast.showToast(R.string.user_forgot_reset_success);
        finish();
    }

    @Override
    public void checkUserResult(boolean isRegister) {
        if(isRegister){
            presenter.sendCode();
        } else {
            mErrorTips.setText(R.string.user_forgot_mobile_noreg);
            dismissDialog();
        }
    }

    @Override
    public void loading() {
        tipsProgressDialog(getString(R.string.basic_loading_tips_msg));
    }

    @Override
    public void tips(String msg) {
        dismissDialog();
        AppToast.showToast(msg);
    }

    /**
     * The left toolbar button asks for confirmation before leaving; only the OK action finishes
     * the activity, and isShowCancelBtn adds a cancel button.
     */
    BasicToolBar.AppToolBarListener toolBarListener = new BasicToolBar.AppToolBarListener() {
        @Override
        public void onLeftClick(View leftView) {
            tipsDialog(getString(R.string.user_forgot_cancel_findpwd), new BaseDialogControl() {
                @Override
                public void okBtnAction() {
                    super.okBtnAction();
                    ForgotPwdActivity.this.finish();
                }

                @Override
                public boolean isShowCancelBtn() {
                    return true;
                }
            });
        }

        @Override
        public void onMiddClick(View centerView) {

        }

        @Override
        public void onRightClick(View rightView) {

        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key shows the same confirmation dialog as the toolbar, and super is not called
        // on this path, so the activity closes only through the dialog's OK action.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            tipsDialog(getString(R.string.user_forgot_cancel_findpwd), new BaseDialogControl() {
                @Override
                public void okBtnAction() {
                    super.okBtnAction();
                    ForgotPwdActivity.this.finish();
                }

                @Override
                public boolean isShowCancelBtn() {
                    return true;
                }
            });
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected ForgotPresenter createPresenter() {
        return new ForgotPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter's subscriptions and cancels the countdown if step two was ever
        // reached.
        presenter.unSubscribe();
        if (timeCount != null) {
            timeCount.cancel();
        }
    }
}
