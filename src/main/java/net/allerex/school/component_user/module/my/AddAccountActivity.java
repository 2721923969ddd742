/*
 * Collects a mobile number, password and relation for an account, then either adds a new account
 * or updates an existing one through AccountPresenter. The launching intent picks the mode through
 * ACOUNT_TYPE. For modification it also passes the AccountBean under ACCOUNT_BEAN. addClick
 * validates the input and calls the presenter, which was created with this activity as its
 * IAccoundView. addSuccess or updateSuccess then return result code 1001 and close the screen,
 * while tips shows errors as a toast.
 */
package net.allerex.school.component_user.module.my;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicDropDownMenu;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_user.R;
import net.allerex.school.component_user.R2;
import net.allerex.school.component_user.data.entity.AccountBean;
import net.allerex.school.component_user.data.param.AccountParam;
import net.allerex.school.component_user.presenter.AccountPresenter;
import net.allerex.school.component_user.view.IAccoundView;

public class AddAccountActivity extends BaseActivity<IAccoundView, AccountPresenter> implements IAccoundView {

    @BindView(R2.id.add_account_mobile)
    EditText mMobileEditText;

    @BindView(R2.id.add_account_password)
    EditText mPwdEditText;

    @BindView(R2.id.add_account_relation)
    BasicDropDownMenu mRelation;

    @BindView(R2.id.add_account_toolbar)
    BasicToolBar mToolbar;

    @BindView(R2.id.my_account_btn)
    Button submitBtn;

    /**
     * Form values as last captured: addClick refreshes mobileNo and passWord from the inputs, the
     * relation menu's listener sets relation, and modify mode preloads mobileNo and relation.
     */
    private String mobileNo;
    private String passWord;
    private String relation;

    public final static String TYPE_ADD = "account_add";
    public final static String TYPE_MODFIY = "account_modfiy";
    public final static String ACOUNT_TYPE = "account_type";
    public final static String ACCOUNT_BEAN = "account_bean";
    /**
     * Mode string from the intent; addClick treats anything other than TYPE_ADD as an update.
     */
    private String type;
    /**
     * Account being edited; it is only set in modify mode, and getUpdataAccount reads its id and
     * userId.
     */
    private AccountBean curAccountBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_add_account_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        type = getIntent().getStringExtra(ACOUNT_TYPE);
        // In modify mode the mobile number and relation are prefilled, but the password field
        // stays empty, so the user must type it again to pass the check in addClick.
        if (type.equals(TYPE_MODFIY)) {
            submitBtn.setText(R.string.user_my_center_modfiy_btn);
            mToolbar.setTitle(R.string.user_my_center_modfiy_account);
            curAccountBean = (AccountBean) getIntent().getSerializableExtra(ACCOUNT_BEAN);
            mMobileEditText.setText(curAccountBean.getMobileNo());
            mRelation.setMenuHint(curAccountBean.getRelation());
            relation = curAccountBean.getRelation();
            mobileNo = curAccountBean.getMobileNo();
        }
        // Item clicks look their text up in a fresh getRelation list, so a clicked position maps
        // back to the same label shown in the menu.
        mRelation.setLists(getRelation(), getItemText, onItemClickListener);
    }

    BasicDropDownMenu.GetItemText getItemText = new BasicDropDownMenu.GetItemText() {
        @Override
        public String getText(Object item) {
            return (String) item;
        }
    };

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // getRelation always builds the list in the same order, so position 0 gives the first
            // label added and relation becomes that string.
            relation = getRelation().get(position);
        }
    };

    /**
     * Checks mobile, password and relation in that order and stops at the first empty one with a
     * toast. For example, a filled mobile with an empty password only shows the password tip and
     * calls nothing.
     */
    @OnClick({R2.id.my_account_btn})
    public void addClick(View view) {
        mobileNo = mMobileEditText.getText().toString().trim();
        passWord = mPwdEditText.getText().toString().trim();
        if (StringUtils.isNull(mobileNo)) {
            AppToast.showToast(R.string.user_my_center_mobile_tips);
            return;
        }
        if (StringUtils.isNull(passWord)) {
            AppToast.showToast(R.string.user_my_center_password_tips);
            return;
        }
        if (StringUtils.isNull(relation)) {
            AppToast.showToast(R.string.user_my_center_gx_tips);
            return;
        }
        if (type.equals(TYPE_ADD)) {
            presenter.addAccount();
        } else {
            presenter.updataAccount();
        }
    }

    @Override
    public AccountParam getAccountParam() {
        return new AccountParam(mobileNo, passWord, relation);
    }

    @Override
    public void delSuccess() {

    }

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public void showAccountList(List<AccountBean> entities) {

    }

    @Override
    public void addSuccess() {
        // Both add and update report result code 1001 before closing, so the caller cannot tell
        // them apart by code.
        setResult(1001);
        finish();
    }

    @Override
    public void updateSuccess() {
        setResult(1001);
        finish();
    }

    @Override
    public JsonObject getUpdataAccount() {
        JsonObject object = new JsonObject();
        object.addProperty("id", curAccountBean.getId());
        object.addProperty("mobileNo", mobileNo);
        object.addProperty("name", getLoginUser().getLoginName());
        object.addProperty("passWord", mPwdEditText.getText().toString().trim());
        object.addProperty("relation", relation);
        object.addProperty("userId", curAccountBean.getUserId());
        return object;
    }

    @Override
    public void loading() {
        tipsProgressDialog(getString(R.string.user_personal_loading_tips));
    }

    @Override
    public void tips(String errorInfo) {
        dismissDialog();
        AppToast.showToast(errorInfo);
    }

    @Override
    protected AccountPresenter createPresenter() {
        return new AccountPresenter(this);
    }

    /**
     * Returns a new list of eight localized relation labels on each call; the order matters
     * because item clicks index into it.
     */
    private List<String> getRelation() {
        List<String> lists = new ArrayList<>();
        lists.add(getString(R.string.user_my_add_mama));
        lists.add(getString(R.string.user_my_add_baba));
        lists.add(getString(R.string.user_my_add_yeye));
        lists.add(getString(R.string.user_my_add_nainai));
        lists.add(getString(R.string.user_my_add_waig));
        lists.add(getString(R.string.user_my_add_waipo));
        lists.add(getString(R.string.user_my_add_ayi));
        lists.add(getString(R.string.user_my_add_qita));
        return lists;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-start/resume and page-end/pause calls to the analytics agent are paired across
        // onResume and onPause.
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }
}
