/*
 * Edits an existing performance record or publishes a new one for chosen students. A
 * PerformanceInfo passed under "EXTRA_KEY_PER" puts the screen in edit mode; without it the screen
 * is in publish mode and students come from PerformanceChooseStuActivity. Status types are fetched
 * from the server and shown as radio buttons, and the checked button's tag feeds
 * performanceStatusId. submit checks the input, then sends either an edit JSON or a
 * PerformancePublish through PerformanceBiz. On success activityResult returns RESULT_OK, with the
 * updated record in edit mode, and finishes.
 */
package net.allerex.school.performance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.ScreenUtil;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicDropDownMenu;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.performance.bean.PerformanceInfo;
import net.allerex.school.performance.bean.PerformancePublish;
import net.allerex.school.performance.bean.PrefoTypeResponse;
import net.allerex.school.performance.data.PerformanceBiz;

public class PerformanceEditActivity extends BaseActivity implements View.OnClickListener {
    private BasicToolBar mToolBar;
    private TextView tvError;
    private BasicDropDownMenu dmStudent;
    private RadioGroup mRadioGroup;
    private EditText mTextContent;
    private Button btnSubmit;

    /**
     * Parallel lists of the chosen students' names and ids, set only from the chooser's result;
     * they stay null until then, which submit uses to block publishing.
     */
    private ArrayList<String> studentNames;
    private ArrayList<Integer> studentIds;

    private PerformanceInfo currentInfo;

    private PerformanceBiz biz;

    /**
     * Class and community targets for a new record, copied from the chooser's result; they stay 0
     * when it sends none.
     */
    private int classId = 0;
    private int communityId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.performance_edit_activity);
        // Decides the mode for the whole screen: initData, initPerformanceType, submit and
        // activityResult all branch on whether this is null.
        currentInfo = getIntent().getParcelableExtra("EXTRA_KEY_PER");
        biz = new PerformanceBiz();
        initView();
        initData();
        // Runs after initData, so in edit mode performanceStatusId already holds the record's
        // status before any radio button exists.
        getPerformanceType();
    }

    private void initView(){
        mToolBar = findViewById(R.id.performance_activity_edit_toolBar);
        mToolBar.setTitle(getString(R.string.performance_create));
        setOrChangeTranslucentColor(mToolBar.getMyToolBar(),null);
        tvError = findViewById(R.id.performance_activity_edit_tvError);
        dmStudent = findViewById(R.id.performance_activity_edit_dmStudent);
        dmStudent.setMenuTitle(getString(R.string.performance_student));
        mTextContent = findViewById(R.id.performance_activity_edit_tvContent);
        mRadioGroup = findViewById(R.id.performance_activity_edit_rg);
        btnSubmit = findViewById(R.id.performance_activity_edit_btnSubmit);
        btnSubmit.setOnClickListener(this);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked id is a view id of a button created in initPerformanceType; its tag
                // holds the status type id, auto-unboxed here, and this is the only way a user's
                // choice reaches submit.
                RadioButton radioButton = findViewById(checkedId);
                performanceStatusId = (int) radioButton.getTag();
            }
        });
    }

    private void initData(){
        // In edit mode the student can't be changed: the menu only shows the name with its icon
        // hidden, and no click listener is attached.
        if(currentInfo!=null){//edit
            mToolBar.setTitle(getString(R.string.performance_modify));
            if(currentInfo.content!=null)
                mTextContent.setText(currentInfo.content);
            if(currentInfo.studentName!=null){
                dmStudent.setMenuHint(currentInfo.studentName);
                dmStudent.setMenuIconHide(true);
            }
            btnSubmit.setText(getString(R.string.performance_modify));
            // Preselects the stored status so the record can be saved without touching the radio
            // group.
            performanceStatusId = currentInfo.performanceStatusId;
        }else{
            btnSubmit.setText(getString(R.string.performance_publish));
            dmStudent.setMenuHint(getString(R.string.performance_tips1));
            dmStudent.setOnMenuClickListen(new BasicDropDownMenu.OnMenuClickListen() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity,PerformanceChooseStuActivity.class);
                    // Passes the ids chosen earlier, if any, back to the chooser.
                    if(studentIds!=null)
                        intent.putIntegerArrayListExtra("student_ids",studentIds);
                    // Request code 11 is matched in onActivityResult.
                    startActivityForResult(intent,11);
                }
            });
        }
    }

    private void getPerformanceType(){
        biz.getPerformanceStatus(new ResultCallback<PrefoTypeResponse>() {
            @Override
            public void onSuccess(PrefoTypeResponse data) {
                // The reply can arrive after the activity began finishing; view updates are
                // skipped then.
                if(mActivity.isFinishing())return;
                // Three outcomes: success with a list builds the buttons and hides the error;
                // success without data shows tips5; a non-success code or onError shows tips4.
                if(data.getCode()==Code.SUCCESS){
                    if(data.data!=null){
                        initPerformanceType(data.data);
                        tvError.setVisibility(View.GONE);
                    }else {
                        tvError.setText(getString(R.string.performance_tips5));
                        tvError.setVisibility(View.VISIBLE);
                    }
                }else{
                    tvError.setText(getString(R.string.performance_tips4));
                    tvError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String msg) {
                if(!mActivity.isFinishing()) {
                    tvError.setText(getString(R.string.performance_tips4));
                    tvError.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initPerformanceType(List<PrefoTypeResponse.PrefoTypeBean> list){
        for(PrefoTypeResponse.PrefoTypeBean bean: list){
            final RadioButton radioButton = new RadioButton(this);
            // Layout params are applied in a posted task, after addView has attached the button;
            // the 8 dp right margin is converted to pixels.
            radioButton.post(() -> {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.rightMargin = ScreenUtil.dip2px(mActivity,8);
                radioButton.setLayoutParams(lp);
            });
            // The type id stored here is read back by the group's check listener.
            radioButton.setTag(bean.id);
            radioButton.setText(bean.name);
            mRadioGroup.addView(radioButton);
            // In edit mode the button whose id matches the record's status is checked; that fires
            // the group listener, which sets performanceStatusId to the same id.
            if(this.currentInfo!=null && currentInfo.performanceStatusId == bean.id){
                radioButton.setChecked(true);
            }else{
                radioButton.setChecked(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        submit();
    }

    /**
     * -1 means no status chosen, and submit refuses while it holds.
     */
    int performanceStatusId = -1;
    private void submit(){
        // Publishing needs students; both lists are filled together in onActivityResult.
        if(currentInfo==null){//publish
            if(studentNames==null || studentIds==null){
                AppToast.showToast(R.string.performance_tips1);
                return;
            }
        }
        // Trimmed, so content of only whitespace counts as empty.
        final String content = mTextContent.getText().toString().trim();
        if(content.isEmpty()){
            AppToast.showToast(R.string.performance_tips2);
            return;
        }
        if(performanceStatusId == -1){
            AppToast.showToast(R.string.performance_tips3);
            return;
        }
        // Edit sends just the new status, the content and the record's id.
        if(currentInfo!=null){
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("performanceStatusId",performanceStatusId);
            jsonObject.addProperty("content",content);
            jsonObject.addProperty("id",currentInfo.id);
            biz.editPerformance(jsonObject, new ResultCallback<BaseBean>() {
                @Override
                public void onSuccess(BaseBean data) {
                    if (data.getCode() == Code.SUCCESS) {
                        AppToast.showToast(getString(R.string.basic_modify_success));
                        // Status and content are passed on so activityResult can copy them onto
                        // currentInfo for the caller.
                        activityResult(performanceStatusId,content);
                    } else {
                        AppToast.showToast(R.string.basic_modify_fail);
                    }
                }

                @Override
                public void onError(String msg) {
                    AppToast.showToast(R.string.basic_modify_fail);
                }
            });
        }else{
            PerformancePublish performancePublish = new PerformancePublish();
            performancePublish.classId = classId;
            performancePublish.communityId = communityId;
            performancePublish.content = content;
            // Lists become arrays for the publish body; the earlier null check keeps these from
            // failing.
            performancePublish.studentNames = studentNames.toArray(new String[studentNames.size()]);
            performancePublish.studentIds = studentIds.toArray(new Integer[studentIds.size()]);
            performancePublish.performanceStatusId = performanceStatusId;
            biz.addPerformance(performancePublish, new ResultCallback<BaseBean>() {
                @Override
                public void onSuccess(BaseBean bean) {
                    if(bean.getCode()==Code.SUCCESS){
                        AppToast.showToast(R.string.basic_publish_success);
                        activityResult(performanceStatusId,content);
                    }else{
                        AppToast.showToast(R.string.basic_publish_fail);
                    }
                }
                @Override
                public void onError(String msg) {
                    AppToast.showToast(R.string.basic_publish_fail);
                }
            });
        }

    }

    private void activityResult(int statusId,String content){
        Intent intent = new Intent();
        // Edit mode returns the updated record under the same key it came in with; publish mode
        // returns an empty intent that still has RESULT_OK.
        if(currentInfo!=null) {
            currentInfo.performanceStatusId = statusId;
            currentInfo.content = content;
            intent.putExtra("EXTRA_KEY_PER", currentInfo);
        }
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only accepted chooser results count; a cancel keeps the earlier selection.
        if(requestCode==11 && resultCode==RESULT_OK && data!=null){
            studentNames = data.getStringArrayListExtra("student_names");
            studentIds = data.getIntegerArrayListExtra("student_ids");
            communityId = data.getIntExtra("communityId",0);
            // classId arrives as a long extra and is narrowed to int.
            classId = (int) data.getLongExtra("classId",0L);
            // Joins names with commas and cuts at the last comma, e.g. ["Ann","Bo"] builds
            // "Ann,Bo," and shows "Ann,Bo"; an empty list leaves the hint as it was.
            if(studentNames!=null && studentNames.size()>0) {
                StringBuilder sb = new StringBuilder();
                for (String s : studentNames) {
                    sb.append(s);
                    sb.append(",");
                }
                dmStudent.setMenuHint(sb.substring(0, sb.lastIndexOf(",")));
            }
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
