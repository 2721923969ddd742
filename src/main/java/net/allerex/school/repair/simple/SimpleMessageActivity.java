/*
 * Sends a text message about a repair. The repair id and status come from the intent that opened
 * the screen. Tapping OK checks the network and that the text is not empty, shows a progress
 * dialog, then posts the id, status and text through ISimpleModel.operation. On success it returns
 * RESULT_CODE to the caller and closes; on error the screen stays open with the text kept for a
 * retry.
 */
package net.allerex.school.repair.simple;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.NetworkUtils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.repair.R;
import net.allerex.school.repair.simple.model.ISimpleModel;
import net.allerex.school.repair.simple.model.SimpleModelImpl;

public class SimpleMessageActivity extends BaseActivity {

    private static final String TAG = "MessageActivity";
    public static final String KEY_OF_ID = "key_of_id";
    public static final String KEY_OF_STATUS = "key_of_status";
    @BindView(R.id.simple_message_toolbar)
    BasicToolBar mMessageToolbar;
    @BindView(R.id.et_message)
    EditText mEtMessage;
    @BindView(R.id.btn_ok)
    Button mBtnOk;
    private ISimpleModel iSimpleModel;
    /**
     * Result code the caller receives after a message is sent.
     */
    public static final int RESULT_CODE=22;

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; onClick calls the model directly.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repair_simple_message_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mMessageToolbar.getMyToolBar(), null);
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
        // The text is trimmed, so input of only spaces counts as empty and is rejected before any
        // request is made.
        String content = mEtMessage.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            AppToast.showToast(R.string.repair_message_entity);
            return;
        }
        // The dialog stays up until one of the callbacks dismisses it.
        tipsProgressDialog(getString(R.string.basic_submitting));
        // The id defaults to 0 if the intent has none, and status is null if absent.
        int repairId = getIntent().getIntExtra(KEY_OF_ID, 0);
        String status = getIntent().getStringExtra(KEY_OF_STATUS);
        JsonObject object = new JsonObject();
        // The text goes in bak2, the repair id in num and the status, unchanged, in status.
        object.addProperty("bak2", content);
        object.addProperty("num", repairId);
        object.addProperty("status", status);
        iSimpleModel.operation(object, new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                AppToast.showToast(R.string.repair_message_success);
                dismissDialog();
                // setResult comes before finish so the caller receives RESULT_CODE.
                setResult(RESULT_CODE);
                finish();
            }

            @Override
            public void onError(String errorMsg) {
                // A failure shows a fixed message instead of errorMsg, and the screen stays open.
                AppToast.showToast(R.string.repair_message_fail);
                dismissDialog();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page is reported to analytics under TAG, and onPause ends the same page name.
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
