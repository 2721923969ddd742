/*
 * Edits one field of the logged-in user's profile, chosen by the integer M_FLAG extra (NAME,
 * NICKNAME, SHORTNUM or TEL). onCreate sets the title and input type for that field. The toolbar's
 * right button runs toCheck, which rejects empty or over-long text and then applies a per-field
 * pattern in checkValue before asking UserInfoPresenter to save. The presenter reports back
 * through the IUserInfoView methods, and updataSuccess writes the new value into the cached
 * LoginUserEntity.
 */
package net.allerex.school.component_user.module.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.data.db.entity.LoginUserEntity;
import net.allerex.school.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.school.compoent_basic.dialog.BaseDialogControl;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.utils.Utils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_user.R;
import net.allerex.school.component_user.R2;
import net.allerex.school.component_user.module.login.LoginActivity;
import net.allerex.school.component_user.presenter.UserInfoPresenter;
import net.allerex.school.component_user.view.IUserInfoView;

public class ModfiyInfoActivity extends BaseActivity<IUserInfoView, UserInfoPresenter> implements IUserInfoView {

    @BindView(R2.id.modfiy_info_toolbar)
    BasicToolBar mToolbar;

    @BindView(R2.id.modfiy_info_title)
    TextView mTitleTv;

    @BindView(R2.id.modfiy_error_tips)
    TextView mErrorTips;

    @BindView(R2.id.modfiy_info_text)
    EditText mEditText;

    @BindView(R2.id.modfiy_info_del)
    ImageView mDel;

    public static final String M_FLAG = "m_flag";
    public static final int NAME = 1;
    public static final int NICKNAME = 2;
    public static final int SHORTNUM = 3;
    public static final int TEL = 4;

    /**
     * Field selector from the intent. A value of 0 or any unknown value falls through every
     * switch, which leaves an empty title and makes checkValue fail, so saving does nothing.
     */
    private int flag;
    /**
     * Trimmed input captured by toCheck and then matched by checkValue.
     */
    private String text = "";

    private final String tag = ModfiyInfoActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_modfiy_info_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        flag = getIntent().getIntExtra(M_FLAG, 0);
        mToolbar.setRightTitle(R.string.user_modify_btn);
        mToolbar.setAppToolBarListener(toolBarListener);
        // The clear icon empties both the input and any error message.
        mDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText.setText("");
                mErrorTips.setText("");
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears the previous error, so an old message does not stay beside new
                // input.
                mErrorTips.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        setModifyInfo(flag);
    }

    BasicToolBar.AppToolBarListener toolBarListener = new BasicToolBar.AppToolBarListener() {
        @Override
        public void onLeftClick(View view) {
            finish();
        }

        @Override
        public void onMiddClick(View view) {

        }

        @Override
        public void onRightClick(View view) {
            toCheck();
        }
    };

    private void setModifyInfo(int type) {
        String title = "";
        // NAME and NICKNAME keep the default text input; SHORTNUM and TEL switch to a numeric
        // keypad.
        switch (type) {
            case NAME:
                title = getString(R.string.user_personal_modify_title, getString(R.string.user_personal_name));
                mTitleTv.setText(R.string.user_personal_name);
                break;
            case NICKNAME:
                title = getString(R.string.user_personal_modify_title, getString(R.string.user_personal_username));
                mTitleTv.setText(R.string.user_personal_username);
                break;
            case SHORTNUM:
                title = getString(R.string.user_personal_modify_title, getString(R.string.user_personal_shortnum));
                mTitleTv.setText(R.string.user_personal_shortnum);
                mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case TEL:
                title = getString(R.string.user_personal_modify_title, getString(R.string.user_personal_tel));
                mTitleTv.setText(R.string.user_personal_tel);
                mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            default:
                break;
        }
        mToolbar.setTitle(title);
    }

    @Override
    public void updataSuccess() {
        dismissDialog();
        // Reads the cached login user, changes the one field that was edited and stores the entity
        // back.
        final LoginUserEntity entity = LoginUserSer.getInstance().get();
        // SHORTNUM and NICKNAME store the new value in the cached login user, return 1001 and close.
        if (flag == SHORTNUM) {
            entity.setShortNum(mEditText.getText().toString().trim());
            LoginUserSer.getInstance().putLoginUser(entity);
            setResult(1001);
            finish();
        } else {
            // Every flag other than SHORTNUM and NICKNAME, NAME included, stores the text as the
            // phone number and keeps the screen open behind a dialog.
            String tipsText = getString(R.string.user_personal_tel_login);
            if (flag == NICKNAME) {
                entity.setNickName(mEditText.getText().toString().trim());
                LoginUserSer.getInstance().putLoginUser(entity);
                setResult(1001);
                finish();
            } else {
                entity.setPhone(mEditText.getText().toString().trim());
                LoginUserSer.getInstance().putLoginUser(entity);
                tipsDialog(tipsText, new BaseDialogControl() {
                    @Override
                    public void okBtnAction() {
                        super.okBtnAction();
                        Utils.eixtApp();
                        Intent it = new Intent(ModfiyInfoActivity.this, LoginActivity.class);
                        ModfiyInfoActivity.this.startActivity(it);
                        finish();
                    }
                }
                );
            }
        }
    }

    @Override
    public void showPhoneTips() {
        mErrorTips.setText(getString(R.string.user_personal_tel_error_tips));
    }

    @Override
    public void showPwdTips() {

    }

    @Override
    public String getShortNum() {
        // Returns the same trimmed text that toCheck captures, read again from the input.
        return mEditText.getText().toString().trim();
    }

    @Override
    public JsonObject getUserInfoParam() {
        JsonObject object = new JsonObject();
        switch (flag) {
            case NAME:
                break;
            case NICKNAME:
                object.addProperty("loginName", mEditText.getText().toString().trim());
                break;
            case TEL:
                object.addProperty("username", mEditText.getText().toString().trim());
                break;
            default:
                break;
        }
        return object;
    }

    private void toCheck() {
        // errorValue is the field label used in toasts, and it also marks TEL for the length rule
        // below.
        String errorValue = "";
        switch (flag) {
            case NAME:
                errorValue = "姓名";
                break;
            case NICKNAME:
                errorValue = "昵称";
                break;
            case SHORTNUM:
                errorValue = "短号";
                break;
            case TEL:
                errorValue = "手机号码";
                break;
            default:
                break;
        }
        text = mEditText.getText().toString().trim();
        if (StringUtils.isNull(text)) {
            AppToast.showToast(errorValue + "不能为空");
            return;
        }
        // Example: a 21-character nickname exceeds its limit of 20 and gets a toast naming the
        // field and the limit, while a 12-character short number passes.
        int size = 11;
        switch (flag) {
            case NAME:
                size = 11;
                break;
            case NICKNAME:
                size = 20;
                break;
            case SHORTNUM:
                size = 12;
                break;
            case TEL:
                size = 11;
                break;
            default:
                break;
        }
        // TEL skips this rule because its label is the one compared here; its length is fixed by
        // the pattern in checkValue instead.
        if (text.length() > size && !TextUtils.equals(errorValue, "手机号码")) {
            AppToast.showToast(errorValue + "长度不能超过" + size);
            return;
        }

        // SHORTNUM uses its own presenter call; every other valid field goes through
        // updataUserInfo.
        if (checkValue()) {
            if (flag == SHORTNUM) {
                presenter.updateShortNum();
            } else {
                presenter.updataUserInfo();
            }
        }
    }

    private boolean checkValue() {
        // Each branch sets isCheck from one pattern and shows that field's tip on failure; an
        // unknown flag leaves it false with no tip.
        Pattern pattern = null;
        Matcher matcher = null;
        boolean isCheck = false;
        switch (flag) {
            case NAME:
                // find() passes if any single character lies in the range, so a value mixing one
                // such character with Latin letters is accepted.
                pattern = Pattern.compile("[\\u4e00-\\u9fa5]");
                matcher = pattern.matcher(text);
                isCheck = matcher.find();
                if (!isCheck) {
                    mErrorTips.setText(R.string.user_personal_name_tips);
                }
                break;
            case NICKNAME:
                // Anchored, so the whole nickname must be ASCII letters and digits; a value with a
                // space, such as "ab c", fails.
                pattern = Pattern.compile("^[A-Za-z0-9]+$");
                matcher = pattern.matcher(text);
                isCheck = matcher.find();
                if (!isCheck) {
                    mErrorTips.setText(R.string.user_personal_username_tips);
                }
                break;
            case SHORTNUM:
                // Unanchored, so one digit anywhere is enough: "12a" passes.
                pattern = Pattern.compile("[0-9]");
                matcher = pattern.matcher(text);
                isCheck = matcher.find();
                if (!isCheck) {
                    mErrorTips.setText(R.string.user_personal_short_tips);
                }
                break;
            case TEL:
                // Requires exactly 11 characters: a leading 1, one character from the class, then
                // nine digits. "13812345678" matches and "12812345678" does not.
                pattern = Pattern.compile("^1[3|4|5|7|8]\\d{9}$");
                matcher = pattern.matcher(text);
                isCheck = matcher.find();
                if (!isCheck) {
                    mErrorTips.setText(R.string.user_personal_tel_tips);
                }
                break;
            default:
                break;
        }
        return isCheck;
    }

    @Override
    public void loading() {
        tipsProgressDialog(getString(R.string.user_personal_loading_tips));
    }

    @Override
    public void tips(String errorInfo) {
        // Presenter errors appear in the inline tip area rather than as a toast, after the
        // progress dialog from loading is dismissed.
        dismissDialog();
        mErrorTips.setText(errorInfo);
    }

    @Override
    protected UserInfoPresenter createPresenter() {
        return new UserInfoPresenter(this);
    }
}
