/*
 * Rejects a repair with a written reason. Tapping OK checks the network and that the reason is not
 * empty, then sends the repair id from the intent, a fixed status and the reason through
 * ISimpleModel.operation. A reply carrying Code.SUCCESS may refresh the message count, posts
 * RejectSuccessEvent on EventBus, returns RESULT_CODE and closes. Any other code or an error shows
 * the message and keeps the screen open.
 */
package net.allerex.school.repair.simple;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.compoent_basic.message.MessageManager;
import net.allerex.school.compoent_basic.utils.NetworkUtils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.repair.R;
import net.allerex.school.repair.simple.event.RejectSuccessEvent;
import net.allerex.school.repair.simple.model.ISimpleModel;
import net.allerex.school.repair.simple.model.SimpleModelImpl;
import net.allerex.school.repair.simple.presenter.RejectedPresenter;
import net.allerex.school.repair.simple.view.IRejectedView;

import org.greenrobot.eventbus.EventBus;

public class SimpleRejectedActivity extends BaseActivity<IRejectedView, RejectedPresenter> implements IRejectedView {
    public static final String REPAIRID = "repairid";
    public static final String REPAIR_STATE = "repairstate";
    /**
     * Result code returned to the caller after a successful rejection.
     */
    public static final int RESULT_CODE = 11;
    private static final String TAG = "RejectedActivity";
    @BindView(R.id.simple_rejected_toolbar)
    BasicToolBar mToolbar;
    @BindView(R.id.et_content)
    EditText mEtContent;
    private ISimpleModel iSimpleModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repair_simple_rejected_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        init();
    }

    private void init() {
        iSimpleModel = new SimpleModelImpl();
    }

    @OnClick(R.id.btn_ok)
    public void onClick() {
        if (!NetworkUtils.isConnected()) {
            AppToast.showToast(R.string.basic_no_net);
            return;
        }

        // The reason is trimmed, so whitespace alone counts as no reason and is stopped before the
        // request.
        String opposition = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(opposition)) {
            AppToast.showToast(R.string.repair_input_opposition);
            return;
        }

        tipsProgressDialog(getString(R.string.basic_submitting));

        // id defaults to 0 if absent; state is not sent and only decides below whether the message
        // count is updated.
        int id = getIntent().getIntExtra(REPAIRID, 0);
        String state = getIntent().getStringExtra(REPAIR_STATE);
        JsonObject object = new JsonObject();
        object.addProperty("num", id);
        // status is always the string "3" for this request, whatever state was passed in.
        object.addProperty("status", "3");
        object.addProperty("comment", opposition);

        iSimpleModel.operation(object, new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                // onSuccess only means a reply arrived; the code in the body decides whether the
                // rejection took effect.
                if (data.getCode() == Code.SUCCESS) {
                    dismissDialog();
                    AppToast.showToast(R.string.repair_reject_success);
                    // When state is "1", the log says a push updates the count, so no call is made
                    // here; for any other value, including null, updateMessageNum is called
                    // directly.
                    if (state != null && state.equals("1")) {
                        AppLog.i(TAG, "申请人是自己,驳回成功通过推送更新数字提示");
                    } else {
                        AppLog.i(TAG, "申请人是他人,驳回成功手动调用更新数字提示的方法");
                        MessageManager.getInstance().updateMessageNum();
                    }

                    // Every subscriber to RejectSuccessEvent is told about each successful
                    // rejection.
                    EventBus.getDefault().post(new RejectSuccessEvent());

                    setResult(RESULT_CODE);
                    finish();
                } else {
                    dismissDialog();
                    // A non-success code shows the server's own message and leaves the screen
                    // open.
                    AppToast.showToast(data.getMessage());
                }
            }

            @Override
            public void onError(String errorMsg) {
                dismissDialog();
                AppToast.showToast(errorMsg);
            }
        });
    }

    @Override
    protected RejectedPresenter createPresenter() {
        // Creates the presenter bound to this activity as its view.
        return new RejectedPresenter(this);
    }

    @Override
    public void loading() {

    }

    @Override
    public void tips(String tips) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page is reported to analytics as "SplashScreen", and onPause ends that same name, so
        // the two must stay matched.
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
