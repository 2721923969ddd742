/*
 * Screen that lists the user's linked accounts and lets them add, edit or delete one. The
 * presenter loads the list and hands it to showAccountList, which refills one list that the
 * AccountAdapter shares. The toolbar's right button and the adapter's edit button open
 * AddAccountActivity for a result, and a result code of 1001 reloads the list. Delete stores the
 * chosen account's id for the presenter to read through getId and reloads the list when delSuccess
 * is called.
 */
package net.allerex.school.component_user.module.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_user.R;
import net.allerex.school.component_user.R2;
import net.allerex.school.component_user.data.entity.AccountBean;
import net.allerex.school.component_user.data.param.AccountParam;
import net.allerex.school.component_user.presenter.AccountPresenter;
import net.allerex.school.component_user.view.IAccoundView;

public class AccountManageActivity extends BaseActivity<IAccoundView, AccountPresenter> implements IAccoundView {
    @BindView(R2.id.account_manager_toolbar)
    BasicToolBar mToolbar;
    @BindView(R2.id.account_manager_tipsview)
    BasicTipsView mTips;
    @BindView(R2.id.my_account_list)
    ListView mListView;
    @BindView(R2.id.my_account_tips)
    TextView mTipsLayout;

    private final String tag = AccountManageActivity.class.getSimpleName();
    /**
     * Shared with the adapter; it is refilled in place and never replaced, so the adapter always
     * sees the current data.
     */
    List<AccountBean> accountBeans;

    /**
     * Id of the account being deleted, read by the presenter through getId.
     */
    private int curAccountId;
    private AccountAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_account_manage_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        mToolbar.setRightTitle(R.string.user_my_add_btn_text);
        mToolbar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {
                // Opens the add form with request code 100; the reload on its return depends only
                // on the result code.
                Intent intent = new Intent(AccountManageActivity.this, AddAccountActivity.class);
                intent.putExtra("account_type", "account_add");
                startActivityForResult(intent, 100);
            }

            @Override
            public void onMiddClick(View v) {

            }
        });
        // Created before the first load so showAccountList has a list to fill.
        accountBeans = new ArrayList<AccountBean>();
        presenter.getAccoutList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so a 1001 from either the add or the edit flow reloads
        // the list.
        if (resultCode == 1001) {
            presenter.getAccoutList();
        }
    }

    @Override
    protected AccountPresenter createPresenter() {
        return new AccountPresenter(this);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void addSuccess() {

    }

    @Override
    public void showAccountList(List<AccountBean> beans) {
        setTipsView(mTips, 3, mListView, mTipsLayout);
        // A null or empty result shows the no-accounts text and hides the list and the tips view;
        // otherwise the text says accounts are already added.
        if (CollUtils.isNull(beans)) {
            mTipsLayout.setText(R.string.user_my_no_add);
            mListView.setVisibility(View.GONE);
            mTips.setVisibility(View.GONE);
        } else {
            mTipsLayout.setText(R.string.user_my_add_already);
        }
        // Cleared and refilled in place because the adapter holds this same list; a null result
        // leaves it empty.
        accountBeans.clear();
        if (beans != null) {
            accountBeans.addAll(beans);
        }
        // The adapter is created and attached only on the first load, and later loads just notify
        // it.
        if (mAdapter == null) {
            mAdapter = new AccountAdapter(this,delListener);
            mAdapter.setParentsList(accountBeans);
            mListView.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Shows a progress dialog and stores the tapped account's id before asking the presenter to
     * delete it; delSuccess or tips closes the dialog.
     */
    AccountAdapter.DelListener delListener=new AccountAdapter.DelListener() {
        @Override
        public void del(int position) {
            tipsProgressDialog(getString(R.string.user_personal_loading_tips));
            curAccountId=accountBeans.get(position).getId();
            presenter.delAccount();
        }
    };

    @Override
    public void loading() {
        setTipsView(mTips, 2, mListView);
    }

    @Override
    public void tips(String error) {
        dismissDialog();
        mTips.setErrorMsg(error);
        setTipsView(mTips, 0, mListView);
    }

    @Override
    public AccountParam getAccountParam() {
        return null;
    }

    @Override
    public JsonObject getUpdataAccount() {
        return null;
    }

    @Override
    public void delSuccess() {
        dismissDialog();
        presenter.getAccoutList();
    }

    @Override
    public int getId() {
        return curAccountId;
    }

    @Override
    public void updateSuccess() {

    }

    @Override
    protected void onResume() {
        // Analytics page events use the class's simple name, paired between onResume and onPause.
        super.onResume();
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
    }
}
