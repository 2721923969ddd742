/*
 * Shows one homework assignment to a teacher, starting from the work info passed in the launching
 * intent and then fetching the full details from the server by its id. The loaded details fill the
 * content view, the read and unread counts and the toolbar's edit action. Clicks open the
 * submission list or the read-state list, each passed the current work info. When the edit screen
 * returns RESULT_OK, the activity forwards that result, sets isUpdate and reloads, so the caller
 * also gets the refreshed work info. initView must run before loadData, because loadData reads
 * workInfo.
 */
package net.allerex.school.homework.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.constant.RightConstants;
import net.allerex.school.compoent_basic.data.db.service.RightService;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.homework.R;
import net.allerex.school.homework.bean.TeacherWorkInfo;
import net.allerex.school.homework.bean.WorkFileBean;
import net.allerex.school.homework.bean.response.TeacherWorkDetailsResponse;
import net.allerex.school.homework.data.WorkBiz;
import net.allerex.school.homework.view.WorkContentView;

public class WorkDetailForTeacherActivity extends BaseActivity implements View.OnClickListener {
    
    /**
     * Matched in onActivityResult to recognise the edit screen's result.
     */
    private final int REQUEST_CODE_UPDATE_WORK = 11;
    private BasicToolBar mToolBar;
    private WorkContentView workView;
    private TextView tvRead, tvUnread;
    
    private TeacherWorkInfo workInfo;
    /**
     * Set only after a successful edit, so that each later successful load puts the reloaded work
     * info into this activity's result.
     */
    private boolean isUpdate = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homework_activity_detail_for_teacher);
        initView();
        
        loadData();
    }
    
    private void initView() {
        mToolBar = findViewById(R.id.work_activity_detail_for_teacher_toolBar);
        Button btnCheck = findViewById(R.id.work_activity_detail_for_teacher_btnCheck);
        workView = findViewById(R.id.work_activity_detail_for_teacher_workView);
        workView.isEditable(false);
        tvRead = findViewById(R.id.work_activity_detail_for_teacher_tvRead);
        tvUnread = findViewById(R.id.work_activity_detail_for_teacher_tvUnread);
        
        mToolBar.setTitle(getString(R.string.homework_wb_work_detail_title));
        setOrChangeTranslucentColor(mToolBar.getMyToolBar(), null);
        // The intent must carry this extra, because getIsSubmit here and getId in loadData are
        // called on it without a null check.
        workInfo = getIntent().getParcelableExtra("EXTRA_WORK_INFO");
        // The check button is shown only when getIsSubmit returns 1; any other value hides it.
        if (workInfo.getIsSubmit() == 1) {
            btnCheck.setVisibility(View.VISIBLE);
        } else {
            btnCheck.setVisibility(View.GONE);
        }
        btnCheck.setOnClickListener(this);
        tvRead.setOnClickListener(this);
        tvUnread.setOnClickListener(this);
        // This listener only closes the screen; init replaces it once details load, adding a right
        // click that opens the edit screen.
        mToolBar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onMiddClick(View view) {

            }

            @Override
            public void onRightClick(View view) {

            }
        });
    }
    
    private void loadData() {
        new WorkBiz().getWorkDetailsForTeacher(workInfo.getId(), new ResultCallback<TeacherWorkDetailsResponse>() {
            @Override
            public void onSuccess(TeacherWorkDetailsResponse responseBean) {
                // Drops responses that arrive after the activity has started finishing, so no
                // views of a closing screen are touched.
                if (mActivity.isFinishing()) return;
                // A non-success code, null data or onError all leave the screen unchanged and show
                // no message.
                if (responseBean.getCode() == Code.SUCCESS) {
                    if (responseBean.getData() != null) {
                        workInfo = responseBean.getData();
                        if (isUpdate) {//如果更新，需要返回给外面
                            Intent intent = new Intent();
                            // Replaces the result set in onActivityResult with the freshly loaded
                            // work info.
                            intent.putExtra("EXTRA_WORK_INFO", workInfo);
                            setResult(RESULT_OK, intent);
                        }
                        init();
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }
    
    private void init() {
        // init runs on every successful load, including reloads after an edit, so the view is
        // reset before it is filled again.
        workView.resetContent();
        workView.setWorkContent(workInfo.getContent());
        workView.showAudioFiles(workInfo.getAudio());
        workView.showFileList(workInfo.getDocument());
        // Pictures and videos share one grid with pictures first, e.g. 2 pictures and 1 video give
        // 3 items with the video last.
        List<WorkFileBean> images = new ArrayList<>();
        images.addAll(workInfo.getPicsummary());
        images.addAll(workInfo.getVideo());
        workView.showImageOrVideoList(images);
        // Both counts use the same format string, filled with the read and the unread number.
        tvRead.setText(getString(R.string.homework_wb_work_readed2, workInfo.getReadNum()));
        tvUnread.setText(getString(R.string.homework_wb_work_readed2, workInfo.getUnreadNum()));
        // The edit title appears only when the current user holds this right.
        if (RightService.getInstance().hasRight(RightConstants.Common.XSZYXG.toString())) {
            mToolBar.setRightTitle(getString(R.string.homework_modify2));
        }
        mToolBar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onMiddClick(View view) {

            }

            @Override
            public void onRightClick(View view) {
                Intent intent = new Intent(mActivity, WorkUpdateActivity.class);
                intent.putExtra("EXTRA_WORK_INFO", workInfo);
                // The outcome comes back through onActivityResult with REQUEST_CODE_UPDATE_WORK.
                startActivityForResult(intent, REQUEST_CODE_UPDATE_WORK);
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; data comes directly from WorkBiz.
        return null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.work_activity_detail_for_teacher_btnCheck) {
            toSubmitDetails();
        } else if (id == R.id.work_activity_detail_for_teacher_tvRead) {
            toReadDetails(true);
        } else if (id == R.id.work_activity_detail_for_teacher_tvUnread) {
            toReadDetails(false);
        }
    }
    
    //打开作业提交列表
    private void toSubmitDetails() {
        Intent intent = new Intent(this, WorkSubmitListActivity.class);
        intent.putExtra("EXTRA_WORK_INFO", workInfo);
        startActivity(intent);
    }
    
    //打开阅读情况列表
    private void toReadDetails(boolean isRead) {
        Intent intent = new Intent(this, WorkReadStateActivity.class);
        intent.putExtra("EXTRA_WORK_INFO", workInfo);
        // True opens the read list and false opens the unread list.
        intent.putExtra("key_of_read", isRead);
        startActivity(intent);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_UPDATE_WORK && resultCode == RESULT_OK) {//编辑成功后刷新页面
            // The edit screen's data is passed on at once, so the caller still gets a result even
            // if the reload that follows fails.
            setResult(RESULT_OK, data);
            isUpdate = true;
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        // Audio playback from the content view is stopped before the activity is torn down.
        workView.stopAudio();
        super.onDestroy();
    }
}
