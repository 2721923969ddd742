/*
 * Shows one homework assignment to a student, together with the student's own submission and the
 * teacher's comment when they exist. The assignment arrives as a TeacherWorkInfo intent extra and
 * is drawn at once. When isSubmit is 1 the submission is loaded, which in turn fetches the comment
 * keyed by the submission id. When readStatus is 0 the assignment is fetched from the server,
 * redrawn and reported back through setResult as read. The modify button opens
 * WorkStudentCompleteActivity, and a RESULT_OK return marks the work finished, reports it, and
 * reloads the submission.
 */
package net.allerex.school.homework.student;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.constant.RightConstants;
import net.allerex.school.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.school.compoent_basic.data.db.service.RightService;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.message.MessageManager;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.homework.R;
import net.allerex.school.homework.bean.StudentWorkInfo2;
import net.allerex.school.homework.bean.TeacherWorkInfo;
import net.allerex.school.homework.bean.WorkFileBean;
import net.allerex.school.homework.bean.response.StudentWorkDetailsResponse;
import net.allerex.school.homework.bean.response.TeacherWorkDetailsResponse;
import net.allerex.school.homework.bean.response.WorkCommentResponse;
import net.allerex.school.homework.data.WorkBiz;
import net.allerex.school.homework.view.WorkContentView;

public class WorkDetailForStudentActivity extends BaseActivity implements View.OnClickListener {
    private BasicToolBar toolBar;
    private WorkContentView workView;
    private TextView tvComment;
    private WorkContentView myWorkView;
    private TextView tvTeacher;
    private TextView tvTime;
    private LinearLayout llWork;
    private LinearLayout llComment;
    private Button btnModify;

    private WorkBiz biz;
    /**
     * Matched in onActivityResult so that only a result from WorkStudentCompleteActivity triggers
     * the finish-and-reload path.
     */
    private final int REQUEST_CODE_COMPLETE = 11;
    /**
     * Intent copy of the assignment. The server copy fetched later is only drawn, never stored
     * here, so share text, the modify intent and the returned result all use this object and the
     * flags set on it.
     */
    private TeacherWorkInfo workInfoFromTeacher;
    /**
     * Stays null until loadMyWorkDetails succeeds, so showMyWork and onClick check it before use.
     */
    private StudentWorkInfo2 myWork;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homework_activity_detail_for_student);

        biz = new WorkBiz();
        workInfoFromTeacher = getIntent().getParcelableExtra("EXTRA_WORK_INFO");
        // Leaving before findView keeps every view field null, which onDestroy allows for.
        if (workInfoFromTeacher == null) {
            finish();
            return;
        }

        // findView must run after the null check because it reads the course name for the title,
        // and before setWork, which writes into the views it binds.
        findView();
        setWork(workInfoFromTeacher);
        // Both requests may be in flight at once; each callback writes to different views, except
        // that setWork can hide btnModify.
        if (workInfoFromTeacher.getIsSubmit() == 1) {
            loadMyWorkDetails();
        }
        if (workInfoFromTeacher.getReadStatus() == 0) {
            getWorkDetail(workInfoFromTeacher.getId(), workInfoFromTeacher.getType());
        }
    }

    private void findView() {
        toolBar = (BasicToolBar) findViewById(R.id.work_activity_detail_for_student_toolBar);
        toolBar.setTitle(workInfoFromTeacher.getCourseName() + "作业");
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);

        workView = (WorkContentView) findViewById(R.id.work_activity_detail_for_student_tvContent);
        tvComment = (TextView) findViewById(R.id.work_activity_detail_for_student_tvComment);
        myWorkView = (WorkContentView) findViewById(R.id.work_activity_detail_for_student_tvMyContent);
        tvTeacher = (TextView) findViewById(R.id.work_activity_detail_for_student_tvTeacher);
        tvTime = (TextView) findViewById(R.id.work_activity_detail_for_student_tvTime);

        llWork = (LinearLayout) findViewById(R.id.work_activity_detail_for_student_llWork);
        llComment = (LinearLayout) findViewById(R.id.work_activity_detail_for_student_llComment);
        btnModify = (Button) findViewById(R.id.work_activity_detail_for_student_btnModify);
        btnModify.setOnClickListener(this);

        // The share entry is shown only when the user holds the XSZYZF right, although the click
        // listener below is registered either way.
        if (RightService.getInstance().hasRight(RightConstants.Common.XSZYZF.toString())) {
            toolBar.setRightTitle(getString(R.string.homework_text_1));
        }

        toolBar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onRightClick(View view) {
                sendWork();
            }

            @Override
            public void onMiddClick(View view) {

            }
        });

        // Both content views are display-only on this screen; the student edits on the completion
        // screen instead.
        workView.isEditable(false);
        myWorkView.isEditable(false);
    }

    private void setWork(TeacherWorkInfo workInfo) {
        if (workInfo == null) {
            return;
        }
        // setWork can run twice, first with the intent copy and then with the server copy from getWorkDetail.
        // The content is reset first so the second pass replaces the first rather than adding to
        // it.
        workView.resetContent();
        workView.setWorkContent(workInfo.getContent());
        // setWork calls size() and addAll directly on the audio, picture, video and document
        // lists, so it expects those getters to return non-null lists.
        if (workInfo.getAudio().size() > 0) {
            workView.showAudioFiles(workInfo.getAudio());
        }
        // Pictures come first, then videos, in one list that is passed even when empty, whereas
        // audio and documents are shown only when non-empty.
        List<WorkFileBean> allImageList = new ArrayList<>();
        allImageList.addAll(workInfo.getPicsummary());
        allImageList.addAll(workInfo.getVideo());
        workView.showImageOrVideoList(allImageList);

        if (workInfo.getDocument().size() > 0) {
            workView.showFileList(workInfo.getDocument());
        }

        tvTeacher.setText(workInfo.getTeacherName());
        String date = DateUtil.timeConvert(workInfo.getInputtime(), "yyyy-MM-dd");
        // Result is shown as the yyyy-MM-dd date and the weekday text joined by a space.
        String weekday = DateUtil.getWeekOfDate(mActivity, date, 1);
        tvTime.setText(date + " " + weekday);

        // This only hides the button; no code in this class makes it visible again.
        if (workInfo.getIsSubmit() != 1) {
            btnModify.setVisibility(View.GONE);
        }
    }

    private void sendWork() {
        String name = LoginUserSer.getInstance().get().getLoginName();
        String date = DateUtil.timeConvert(workInfoFromTeacher.getInputtime(), "yyyy-MM-dd");
        String weekday = DateUtil.getWeekOfDate(mActivity, date, 1);
        // A null content becomes an empty string, so the shared text never contains the word null.
        String content = "";
        if (workInfoFromTeacher.getContent() != null) {
            content = workInfoFromTeacher.getContent();
        }
        // Lines in order: sharer's login name, publishing teacher, date with weekday, course
        // heading, then the assignment text.
        String msg = name + "转发了作业" + "\n发布老师：" + workInfoFromTeacher.getTeacherName() + "\n" + date + " " + weekday + "\n" + workInfoFromTeacher.getCourseName() + "作业：\n" + content;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, msg);
        intent.setType("text/plain");
        startActivity(intent);
    }

    /**
     * Receives the submission id, not the assignment id, and sends it as stId. The comment block
     * appears only on a success code with data; errors are ignored and the block keeps its
     * previous visibility.
     */
    private void getComment(int id) {
        biz.getWorkComment(id, new ResultCallback<WorkCommentResponse>() {
            @Override
            public void onSuccess(WorkCommentResponse bean) {
                if (bean.getCode() == Code.SUCCESS && bean.data != null) {
                    llComment.setVisibility(View.VISIBLE);
                    tvComment.setText(bean.data.getContent());
                }
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    private void getWorkDetail(int workId, int type) {
        biz.getWorkDetailsForTeacher(workId, new ResultCallback<TeacherWorkDetailsResponse>() {
            @Override
            public void onSuccess(TeacherWorkDetailsResponse bean) {
                // Stops a response that arrives after the screen began closing from touching its
                // views or result.
                if (mActivity.isFinishing()) {
                    return;
                }
                if (bean.getCode() == Code.SUCCESS) {
                    // Redraws from the server copy; the reset inside setWork keeps this from
                    // duplicating what the intent copy drew.
                    setWork(bean.getData());
                    Intent intent = new Intent();
                    // The read flag is set on the intent copy and returned as the result, so the
                    // calling screen learns that the assignment was opened.
                    workInfoFromTeacher.setReadStatus(1);
                    intent.putExtra("EXTRA_WORK_INFO", workInfoFromTeacher);
                    setResult(RESULT_OK, intent);
                    MessageManager.getInstance().updateMessageNum();
                } else
                    AppToast.showToast(getString(R.string.basic_loaded_error));
            }

            @Override
            public void onError(String message) {
                if (!mActivity.isFinishing())
                    AppToast.showToast(getString(R.string.basic_loaded_error));
            }
        });
    }

    private void loadMyWorkDetails() {
        // The assignment id is sent as the taskId query to find this student's submission;
        // failures are silent and the submission block stays hidden.
        biz.getSubmitWorkForStudent(workInfoFromTeacher.getId(), new ResultCallback<StudentWorkDetailsResponse>() {
            @Override
            public void onSuccess(StudentWorkDetailsResponse bean) {
                if (mActivity.isFinishing()) {
                    return;
                }
                if (bean.getCode() == Code.SUCCESS && bean.getData() != null) {
                    myWork = bean.getData();
                    showMyWork();
                    // The comment is fetched only after a submission has loaded, because its id is
                    // the key.
                    getComment(myWork.getId());
                }
            }

            @Override
            public void onError(String message) {

            }
        });
    }

    private void showMyWork() {
        if (myWork == null) {
            return;
        }
        llWork.setVisibility(View.VISIBLE);
        // An updateStatus of 1 selects one pair of button and state labels, and any other value
        // selects the other pair.
        if (myWork.getUpdateStatus() == 1) {
            btnModify.setText(getString(R.string.homework_text_2));
            myWorkView.setWorkState(getString(R.string.homework_text_3));
        } else {
            btnModify.setText(getString(R.string.homework_text_4));
            myWorkView.setWorkState(getString(R.string.homework_text_5));
        }

        myWorkView.setWorkContent(myWork.getContent());
        myWorkView.showAudioFiles(myWork.getAudio());
        List<WorkFileBean> allImageList = new ArrayList<>();
        allImageList.addAll(myWork.getPicsummary());
        allImageList.addAll(myWork.getVideo());
        myWorkView.showImageOrVideoList(allImageList);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.work_activity_detail_for_student_btnModify) {
            Intent intent = new Intent(mActivity, WorkStudentCompleteActivity.class);
            // The submission is attached only once loaded; otherwise the completion screen
            // receives just the assignment.
            if (myWork != null)
                intent.putExtra("MY_WORK_INFO", myWork);
            intent.putExtra("EXTRA_WORK_INFO", workInfoFromTeacher);
            startActivityForResult(intent, REQUEST_CODE_COMPLETE);
            // Playback in both views is stopped when leaving for the completion screen.
            workView.stopAudio();
            myWorkView.stopAudio();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_COMPLETE && resultCode == RESULT_OK) {
            // Sets the finished flag on the same object that may already carry readStatus 1, so
            // the new result reports both, replacing any earlier result intent.
            workInfoFromTeacher.setIsFinished(1);
            Intent intent = new Intent();
            intent.putExtra("EXTRA_WORK_INFO", workInfoFromTeacher);
            setResult(RESULT_OK, intent);
            // Reloads the submission so that its block and the button labels reflect what was just
            // submitted.
            loadMyWorkDetails();
        }
    }

    @Override
    protected void onDestroy() {
        // views are not bound when onCreate finished early without work info
        if (workView != null) {
            workView.stopAudio();
        }
        if (myWorkView != null) {
            myWorkView.stopAudio();
        }
        super.onDestroy();
    }

    @Override
    protected BasePresenter createPresenter() {
        // Returns null: this screen talks to WorkBiz directly, so it has no presenter.
        return null;
    }
}
