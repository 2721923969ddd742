/*
 * Edits the text of a saved homework template and saves it to the server. onCreate takes the
 * WorkTemplateInfo from the EXTRA_TEMPLATE extra and shows its content, its course name and its
 * creation date with the weekday. It closes at once when the extra is absent. Typing keeps
 * mTem.content in sync. The toolbar's right button runs saveTemplate, which sends the content and
 * id through WorkBiz and, on success, returns the edited template under the same extra with
 * RESULT_OK.
 */
package net.allerex.school.homework.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.homework.R;
import net.allerex.school.homework.bean.WorkTemplateInfo;
import net.allerex.school.homework.data.WorkBiz;

public class WorkUpdateTemplateActivity extends BaseActivity implements BasicToolBar.AppToolBarListener {
    /**
     * Key used both for the incoming template and for the edited template handed back in the
     * result intent.
     */
    public static final String EXTRA_TEMPLATE = "EXTRA_TEMPLATE";
    private EditText tvContent;
    private TextView tvSubject;
    private TextView tvTime;

    private WorkTemplateInfo mTem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_activity_update_template);
        BasicToolBar toolBar = (BasicToolBar) findViewById(R.id.work_activity_update_template_toolBar);
        toolBar.setTitle(getString(R.string.work_edit_temp));
        toolBar.setRightTitle(getString(R.string.basic_save_file));
        toolBar.setAppToolBarListener(this);
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
        tvContent = (EditText) findViewById(R.id.work_activity_update_template_etContent);
        tvSubject = (TextView) findViewById(R.id.work_activity_update_template_tvSubject);
        tvTime = (TextView) findViewById(R.id.work_activity_update_template_tvTime);
        // The watcher is attached before mTem is read, but setText runs only after mTem is
        // assigned, so the callback it triggers finds mTem set.
        tvContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stored trimmed, so text made only of whitespace counts as empty when saving.
                mTem.content = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mTem = getIntent().getParcelableExtra(EXTRA_TEMPLATE);
        if (mTem != null) {
            tvContent.setText(mTem.content);
            tvSubject.setText(mTem.courseName);
            // createTime is formatted as a yyyy-MM-dd date, and the weekday name is added after a
            // space.
            String date = DateUtil.timeConvert(mTem.createTime, "yyyy-MM-dd");
            String week = DateUtil.getWeekOfDate(mContext, date, 1);
            tvTime.setText(date + " " + week);
        } else {
            // Without a template there is nothing to edit, so the screen closes before any
            // listener can use mTem.
            finish();
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onLeftClick(View left) {
        // The back arrow leaves without saving and without asking for confirmation.
        finish();
    }

    @Override
    public void onMiddClick(View mid) {

    }

    @Override
    public void onRightClick(View right) {
        saveTemplate();
    }

    private void saveTemplate() {
        // Only an empty content is refused; the server receives the content and id alone.
        if (mTem.content == null || mTem.content.isEmpty()) {
            AppToast.showToast("请输入内容");
            return;
        }
        WorkBiz teacherBiz = new WorkBiz();
        JsonObject jo = new JsonObject();
        jo.addProperty("content", mTem.content);
        jo.addProperty("id", mTem.id);
        teacherBiz.editTemplate(jo, new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean obj) {
                // The response can arrive after the user has left, so a finishing activity skips
                // the toasts and the result handling.
                if (mActivity.isFinishing()) {
                    return;
                }
                if (obj.getCode() == Code.SUCCESS) {
                    AppToast.showToast(getString(R.string.basic_save_success));
                    Intent data = new Intent();
                    // The caller gets the same template object back, now carrying the edited
                    // content.
                    data.putExtra(EXTRA_TEMPLATE, mTem);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    AppToast.showToast(getString(R.string.basic_save_file));
                }
            }

            @Override
            public void onError(String msg) {
                if (!mActivity.isFinishing()) {
                    AppToast.showToast(getString(R.string.basic_save_file));
                }
            }
        });
    }
}
