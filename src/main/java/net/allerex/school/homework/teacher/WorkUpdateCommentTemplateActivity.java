/*
 * Edits one comment template: the CommentTemplateInfo from the intent fills an EditText, and every
 * text change is written, trimmed, back into that object. The toolbar's right action sends the
 * template's id and text to the server. On success the edited object is returned to the caller
 * under EXTRA_TEMPLATE with RESULT_OK.
 */
package net.allerex.school.homework.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.homework.R;
import net.allerex.school.homework.bean.CommentTemplateInfo;
import net.allerex.school.homework.data.WorkBiz;

public class WorkUpdateCommentTemplateActivity extends BaseActivity implements BasicToolBar.AppToolBarListener {
    /**
     * Used both as the intent extra that carries the template in and as the result extra that
     * carries the edited one back.
     */
    public static final String EXTRA_TEMPLATE = "EXTRA_TEMPLATE";

    private CommentTemplateInfo mTem;
    private EditText tvContent;
    private WorkBiz biz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homework_activity_update_comment_template);
        BasicToolBar toolbar = (BasicToolBar) findViewById(R.id.work_activity_update_template_toolBar);
        toolbar.setTitle(getString(R.string.homework_edit_temp));
        toolbar.setRightTitle(getString(R.string.basic_save_file));
        toolbar.setAppToolBarListener(this);
        setOrChangeTranslucentColor(toolbar.getMyToolBar(), null);

        tvContent = (EditText) findViewById(R.id.work_activity_update_template_etContent);
        // The watcher is attached before mTem is read, but setText only runs once mTem is
        // non-null, so the watcher never sees a null template object during setup.
        tvContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stores the trimmed text on each change. For example, typing "  good work "
                // leaves "good work", which is also what saveTemplate checks and sends.
                mTem.template = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        biz = new WorkBiz();
        mTem = getIntent().getParcelableExtra(EXTRA_TEMPLATE);
        // Without a template extra the screen closes at once, since every later step uses mTem.
        if (mTem != null)
            tvContent.setText(mTem.template);
        else
            finish();
    }


    @Override
    public void onLeftClick(View v) {
        finish();
    }


    @Override
    public void onRightClick(View v) {
        saveTemplate();

    }

    /**
     * 提交修改后的模板内容到服务器
     */
    private void saveTemplate() {
        // Because the stored text is trimmed, whitespace-only input counts as empty and is refused
        // here.
        if (mTem.template == null || mTem.template.isEmpty()) {
            AppToast.showToast(R.string.homework_text_31);
            return;
        }
        JsonObject json = new JsonObject();
        json.addProperty("template", mTem.template);
        json.addProperty("id", mTem.id);
        biz.editCommentTemplate(json, new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean res) {
                // Both callbacks skip their toasts and result once the activity is finishing, so a
                // reply that arrives after the user has left does nothing.
                if (mActivity.isFinishing()) {
                    return;
                }
                if (res.getCode() == Code.SUCCESS) {
                    AppToast.showToast(getString(R.string.basic_save_success));
                    Intent i = new Intent();
                    // The returned object carries the edited text and the original id.
                    i.putExtra(EXTRA_TEMPLATE, mTem);
                    setResult(RESULT_OK, i);
                    finish();
                } else {
                    AppToast.showToast(getString(R.string.basic_save_file));
                }
            }

            @Override
            public void onError(String ex) {
                if (!mActivity.isFinishing())
                    AppToast.showToast(getString(R.string.basic_save_file));
            }
        });
    }

    @Override
    public void onMiddClick(View v) {

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

}
