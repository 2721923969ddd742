/*
 * Shows a student one homework assignment, passed in the launching Intent under "EXTRA_WORK_INFO",
 * together with the student's own submitted answer when one exists. onCreate draws the teacher's
 * part from the Intent data at once. Depending on two flags, it then sends up to two requests
 * through WorkForTeacherBiz: one for the submitted answer and one for the assignment detail, whose
 * success also sets a RESULT_OK result. The modify button opens WorkStudentCompleteActivity for a
 * result; a successful return marks the work finished, redraws the answer and reloads it from the
 * server. Picture taps open a preview of the non-empty pictures, and the toolbar's right action
 * shares a text summary.
 */
package net.allerex.school.component_work.student;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.message.MessageManager;
import net.allerex.school.compoent_basic.oss.OSSUtils;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicAudioPlayView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_work.R;
import net.allerex.school.component_work.bean.StudentWorkInfo;
import net.allerex.school.component_work.bean.WorkInfo;
import net.allerex.school.component_work.bean.response.WorkDetailsResponse;
import net.allerex.school.component_work.bean.response.WorkSubmitDetailsResponse;
import net.allerex.school.component_work.data.WorkForTeacherBiz;
import net.allerex.school.component_work.utils.WorkUtil;

public class WorkDetailForStudentActivity extends BaseActivity implements View.OnClickListener {
    private BasicToolBar toolBar;
    private TextView tvContent, tvTeacher, tvMyContent, tvTime, tvIsFinish;
    private Button btnModify;
    private ImageView iv1, iv2, iv3;
    private ImageView ivMy1, ivMy2, ivMy3;
    private BasicAudioPlayView audioPlayView, myAudioPlaying;
    private LinearLayout llWork;
    /**
     * Request code matched in onActivityResult to recognise the return from the complete/modify
     * screen.
     */
    private final int REQUEST_CODE_COMPLETE = 11;//完成或修改作业
    /**
     * Never null after onCreate's check. This same object is put into every result Intent, so
     * changes made to it, such as setIsFinished, reach the caller.
     */
    private WorkInfo workInfoFromTeacher;//摘要
    /**
     * Null until loadMyWorkDetails succeeds or the complete screen returns an answer; showMyWork
     * does nothing while it is null.
     */
    private StudentWorkInfo myWork;//我完成的作业
    private WorkForTeacherBiz biz;

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; requests go through biz directly.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_activity_detail_for_student);
        biz = new WorkForTeacherBiz();
        workInfoFromTeacher = getIntent().getParcelableExtra("EXTRA_WORK_INFO");
        // Without the assignment nothing can be drawn, and later methods dereference it. The
        // activity therefore closes, and the return skips findView and both requests.
        if (workInfoFromTeacher == null) {
            finish();
            return;
        }
        findView();
        // Drawing from the Intent's copy first keeps the screen filled while the requests below
        // are in flight.
        setWork(workInfoFromTeacher);

        //已经完成过作业，才需要获取提交的作业。
        if (workInfoFromTeacher.getIssubmit() == 1) {
            // This request and the detail request below are independent, and their callbacks may
            // arrive in either order.
            loadMyWorkDetails();
        }

        //如果没有读过作业，需要获取作业详情，避免提醒。
        if (workInfoFromTeacher.getReadstatus() == 0) {
            getWorkDetail(workInfoFromTeacher.getId(),workInfoFromTeacher.getType());
        }
    }

    /**
     * 查找所有view
     */
    private void findView() {
        toolBar = (BasicToolBar) findViewById(R.id.work_activity_detail_for_student_toolBar);
        // The title is the course name followed by the fixed suffix "作业" (homework).
        toolBar.setTitle(workInfoFromTeacher.getCourseName() + "作业");
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
        tvContent = (TextView) findViewById(R.id.work_activity_detail_for_student_tvContent);
        tvMyContent = (TextView) findViewById(R.id.work_activity_detail_for_student_tvMyContent);
        tvTeacher = (TextView) findViewById(R.id.work_activity_detail_for_student_tvTeacher);
        tvIsFinish = (TextView) findViewById(R.id.work_activity_detail_for_student_tvIsFinish);
        tvTime = (TextView) findViewById(R.id.work_activity_detail_for_student_tvTime);
        audioPlayView = (BasicAudioPlayView) findViewById(R.id.work_activity_detail_for_student_audioPlaying);
        myAudioPlaying = (BasicAudioPlayView) findViewById(R.id.work_activity_detail_for_student_myAudioPlaying);
        llWork = (LinearLayout) findViewById(R.id.work_activity_detail_for_student_llWork);
        iv1 = (ImageView) findViewById(R.id.work_activity_detail_for_student_iv1);
        iv2 = (ImageView) findViewById(R.id.work_activity_detail_for_student_iv2);
        iv3 = (ImageView) findViewById(R.id.work_activity_detail_for_student_iv3);
        ivMy1 = (ImageView) findViewById(R.id.work_activity_detail_for_student_ivMy1);
        ivMy2 = (ImageView) findViewById(R.id.work_activity_detail_for_student_ivMy2);
        ivMy3 = (ImageView) findViewById(R.id.work_activity_detail_for_student_ivMy3);
        btnModify = (Button) findViewById(R.id.work_activity_detail_for_student_btnModify);
        // Every clickable view shares this activity as listener; onClick tells them apart by view
        // id.
        btnModify.setOnClickListener(this);
        iv1.setOnClickListener(this);
        iv2.setOnClickListener(this);
        iv3.setOnClickListener(this);
        ivMy1.setOnClickListener(this);
        ivMy2.setOnClickListener(this);
        ivMy3.setOnClickListener(this);
        // The right toolbar action is labelled "转发" (forward) and calls sendWork.
        toolBar.setRightTitle("转发");
        toolBar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
            @Override
            public void onRightClick(View v) {
                sendWork();
            }

            @Override
            public void onLeftClick(View v) {
                finish();
            }

            // Middle clicks are ignored.
            @Override
            public void onMiddClick(View v) {

            }
        });
    }

    /**
     * 设置作业信息。
     */
    private void setWork(WorkInfo work) {
        // The guard matters because getWorkDetail passes the server's data here, and that data may
        // be null.
        if (work == null) {
            return;
        }
        tvContent.setText(work.getContent());
        tvTeacher.setText(work.getTeacher());
        // The input time is formatted as yyyy-MM-dd and followed by the weekday name from
        // DateUtil; sendWork builds the same string.
        String date = DateUtil.timeConvert(work.getInputtime(), "yyyy-MM-dd");
        String week = DateUtil.getWeekOfDate(mActivity, date, 1);
        tvTime.setText(date + " " + week);
        // Only this call changes the button's visibility. Once hidden, it stays hidden for the
        // life of the screen, even if setWork runs again.
        if (work.getIssubmit() != 1) {
            btnModify.setVisibility(View.GONE);//未完成工作，隐藏修改按钮
        }
        // Audio is shown only when StringUtils.isNull rejects the path; otherwise the player is
        // hidden.
        if (!StringUtils.isNull(work.getAudioPath())) {
            audioPlayView.setVisibility(View.VISIBLE);
            audioPlayView.setParameter(work.getAudioPath(), work.getAudioDuration());
        } else {
            audioPlayView.setVisibility(View.GONE);
        }

        // Each of the three picture slots follows the same rule: an empty or null URL hides the
        // view. The preview index mapping relies on this, because hidden slots cannot be tapped.
        if (work.getPicsummary1() != null && !work.getPicsummary1().isEmpty()) {
            iv1.setVisibility(View.VISIBLE);
            // URLs under OSSUtils.ALI_IMAGE_PATH get an image-processing resize query appended, so
            // the server returns a resized image. Other URLs are loaded unchanged.
            if (work.getPicsummary1().startsWith(OSSUtils.ALI_IMAGE_PATH)) {
                Glide.with((Context) mContext).load(work.getPicsummary1() + "?x-oss-process=image/resize,l_160").into(iv1);
            } else {
                Glide.with((Activity) mActivity).load(work.getPicsummary1()).into(iv1);
            }
        } else {
            iv1.setVisibility(View.GONE);
        }

        if (work.getPicsummary2() != null && !work.getPicsummary2().isEmpty()) {
            iv2.setVisibility(View.VISIBLE);
            if (work.getPicsummary2().startsWith(OSSUtils.ALI_IMAGE_PATH)) {
                Glide.with((Context) mContext).load(work.getPicsummary2() + "?x-oss-process=image/resize,l_160").into(iv2);
            } else {
                Glide.with((Activity) mActivity).load(work.getPicsummary2()).into(iv2);
            }
        } else {
            iv2.setVisibility(View.GONE);
        }

        if (work.getPicsummary3() != null && !work.getPicsummary3().isEmpty()) {
            iv3.setVisibility(View.VISIBLE);
            if (work.getPicsummary3().startsWith(OSSUtils.ALI_IMAGE_PATH)) {
                Glide.with((Context) mContext).load(work.getPicsummary3() + "?x-oss-process=image/resize,l_160").into(iv3);
            } else {
                Glide.with((Activity) mActivity).load(work.getPicsummary3()).into(iv3);
            }
        } else {
            iv3.setVisibility(View.GONE);
        }
    }

    /**
     * 转发作业
     */
    private void sendWork() {
        // The sender shown in the message is the login name of the user held by LoginUserSer.
        String account = LoginUserSer.getInstance().get().getLoginName();
        String date = DateUtil.timeConvert(workInfoFromTeacher.getInputtime(), "yyyy-MM-dd");
        String week = DateUtil.getWeekOfDate(mActivity, date, 1);

        // A null content becomes an empty string, so the shared text ends after the heading line
        // instead of showing "null".
        String content = workInfoFromTeacher.getContent() != null ? workInfoFromTeacher.getContent() : "";
        // The message has four lines: who forwarded it, the teacher, the date with weekday, and
        // the course heading followed by the content.
        String messageContent = account + "转发了作业\n" +
                "发布老师：" + workInfoFromTeacher.getTeacher() + "\n" +
                date + " " + week + "\n" +
                workInfoFromTeacher.getCourseName() + "作业：\n" + content;

        // An implicit ACTION_SEND with type text/plain lets any app that accepts plain text
        // receive the message.
        Intent send = new Intent();
        send.setAction(Intent.ACTION_SEND);
        send.putExtra(Intent.EXTRA_TEXT, messageContent);
        send.setType("text/plain");
        startActivity(send);
    }

    /**
     * 获取老师发布的作业详情
     *
     * @param workType 作业类型
     */
    private void getWorkDetail(int workId, int workType) {
        biz.getWorkDetailsForTeacher(workId, workType, new ResultCallback<WorkDetailsResponse>() {
            @Override
            public void onSuccess(WorkDetailsResponse workDetailsResponse) {
                // Callbacks can arrive after the user has left; returning early avoids touching
                // views of a finishing activity.
                if (mActivity.isFinishing()) {
                    return;
                }
                if (workDetailsResponse.getCode() == Code.SUCCESS) {
                    // This refreshes the display with the server's version. The
                    // workInfoFromTeacher field still holds the Intent's object, and the picture
                    // preview keeps reading from it.
                    setWork(workDetailsResponse.getData());
                    // The result carries the original parcel, so the calling screen receives the
                    // item it opened, now fetched as read.
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_WORK_INFO", workInfoFromTeacher);
                    setResult(RESULT_OK, intent);
                    // Asks MessageManager to update its message count after the detail fetch
                    // succeeds.
                    MessageManager.getInstance().updateMessageNum();
                } else {
                    // A non-success code from the server and a transport error (onError) show the
                    // same toast.
                    AppToast.showToast("无法获取作业");
                }
            }

            @Override
            public void onError(String msg) {
                if (!mActivity.isFinishing()) {
                    AppToast.showToast("无法获取作业");
                }
            }
        });
    }

    /**
     * 获取已提交的作业
     */
    private void loadMyWorkDetails() {
        biz.getSubmitWorkForStudent(workInfoFromTeacher.getId(), new ResultCallback<WorkSubmitDetailsResponse>() {
            @Override
            public void onSuccess(WorkSubmitDetailsResponse workSubmitDetailsResponse) {
                if (mActivity.isFinishing()) {
                    return;
                }
                if (workSubmitDetailsResponse.getCode() == Code.SUCCESS) {
                    // Null data leaves any earlier myWork and its display unchanged.
                    if (workSubmitDetailsResponse.getData() != null) {
                        myWork = workSubmitDetailsResponse.getData();
                        showMyWork();
                    }
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * Fills the answer section from myWork. It is called after the fetch succeeds and again right
     * after the complete screen returns.
     */
    private void showMyWork() {
        if (myWork == null) {
            return;
        }
        // The section is revealed here, so it appears only once an answer exists.
        llWork.setVisibility(View.VISIBLE);
        if (!StringUtils.isNull(myWork.getAudioPath())) {
            myAudioPlaying.setVisibility(View.VISIBLE);
            myAudioPlaying.setParameter(myWork.getAudioPath(), myWork.getAudioDuration());
        } else {
            myAudioPlaying.setVisibility(View.GONE);
        }
        tvMyContent.setText(myWork.getContent());
        if (myWork.getPicsummary1() != null && !myWork.getPicsummary1().isEmpty()) {
            ivMy1.setVisibility(View.VISIBLE);
            if (myWork.getPicsummary1().startsWith(OSSUtils.ALI_IMAGE_PATH)) {
                Glide.with((Context) mContext).load(myWork.getPicsummary1() + "?x-oss-process=image/resize,l_160").into(ivMy1);
            } else {
                Glide.with((Activity) mActivity).load(myWork.getPicsummary1()).into(ivMy1);
            }
        } else {
            ivMy1.setVisibility(View.GONE);
        }

        if (myWork.getPicsummary2() != null && !myWork.getPicsummary2().isEmpty()) {
            ivMy2.setVisibility(View.VISIBLE);
            if (myWork.getPicsummary2().startsWith(OSSUtils.ALI_IMAGE_PATH)) {
                Glide.with((Context) mContext).load(myWork.getPicsummary2() + "?x-oss-process=image/resize,l_160").into(ivMy2);
            } else {
                Glide.with((Activity) mActivity).load(myWork.getPicsummary2()).into(ivMy2);
            }
        } else {
            ivMy2.setVisibility(View.GONE);
        }

        if (myWork.getPicsummary3() != null && !myWork.getPicsummary3().isEmpty()) {
            ivMy3.setVisibility(View.VISIBLE);
            if (myWork.getPicsummary3().startsWith(OSSUtils.ALI_IMAGE_PATH)) {
                Glide.with((Context) mContext).load(myWork.getPicsummary3() + "?x-oss-process=image/resize,l_160").into(ivMy3);
            } else {
                Glide.with((Activity) mActivity).load(myWork.getPicsummary3()).into(ivMy3);
            }
        } else {
            ivMy3.setVisibility(View.GONE);
        }

        // A bak1 value of "update" marks an answer the teacher's changes made stale. The status
        // text asks for it to be done again, and the same button is relabelled "完成作业" (complete
        // the homework) instead of "修改作业" (modify the homework). Both labels open the same screen.
        if ("update".equals(myWork.getBak1())) {
            tvIsFinish.setText("老师修改了作业,请再次完成。");
            btnModify.setText("完成作业");
        } else {
            tvIsFinish.setText("已完成");
            btnModify.setText("修改作业");
        }
    }

    /**
     * 预览老师布置的作业图片
     */
    private void showBigPictureForTeacherWork(int position) {
        // Only non-empty URLs go into the list, so list positions shift left when earlier pictures
        // are missing.
        ArrayList<String> pictures = new ArrayList<>();
        if (!StringUtils.isNull(workInfoFromTeacher.getPicsummary1())) {
            pictures.add(workInfoFromTeacher.getPicsummary1());
        }
        if (!StringUtils.isNull(workInfoFromTeacher.getPicsummary2())) {
            pictures.add(workInfoFromTeacher.getPicsummary2());
        }
        if (!StringUtils.isNull(workInfoFromTeacher.getPicsummary3())) {
            pictures.add(workInfoFromTeacher.getPicsummary3());
        }
        // The slot position is turned into a list index by subtracting one for each empty slot
        // before it. Example: picture 1 empty, pictures 2 and 3 set gives the list [p2, p3];
        // tapping slot 2 gives 2, minus 1 for slot 1, so index 1, which is p3. With slots 1 and 2
        // both empty, slot 2 maps to index 0.
        int index = position;
        if (position > 0 && StringUtils.isNull(workInfoFromTeacher.getPicsummary1())) index--;
        if (position > 1 && StringUtils.isNull(workInfoFromTeacher.getPicsummary2())) index--;
        startActivity(WorkUtil.getPhotoPreviewIntent(mActivity, index, pictures));
    }

    /**
     * 预览学生提交的作业，大图
     */
    private void showBigPictureForStudentWork(int position) {
        // The same slot-to-index mapping applies to the student's pictures. It dereferences
        // myWork, which is non-null once the section showing these views has been filled.
        ArrayList<String> pictures = new ArrayList<>();
        if (!StringUtils.isNull(myWork.getPicsummary1())) {
            pictures.add(myWork.getPicsummary1());
        }
        if (!StringUtils.isNull(myWork.getPicsummary2())) {
            pictures.add(myWork.getPicsummary2());
        }
        if (!StringUtils.isNull(myWork.getPicsummary3())) {
            pictures.add(myWork.getPicsummary3());
        }
        int index = position;
        if (position > 0 && StringUtils.isNull(myWork.getPicsummary1())) index--;
        if (position > 1 && StringUtils.isNull(myWork.getPicsummary2())) index--;
        startActivity(WorkUtil.getPhotoPreviewIntent(mActivity, index, pictures));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.work_activity_detail_for_student_btnModify) {
            Intent intent = new Intent(mActivity, WorkStudentCompleteActivity.class);
            // The saved answer is passed only if one has been loaded; the assignment is always
            // passed.
            if (myWork != null) {
                intent.putExtra("MY_WORK_INFO", myWork);
            }
            intent.putExtra("EXTRA_WORK_INFO", workInfoFromTeacher);
            startActivityForResult(intent, REQUEST_CODE_COMPLETE);
        } else if (id == R.id.work_activity_detail_for_student_iv1) {
            // Positions 0 to 2 correspond to slots iv1 to iv3 and feed the index mapping in the
            // preview methods.
            showBigPictureForTeacherWork(0);
        } else if (id == R.id.work_activity_detail_for_student_iv2) {
            showBigPictureForTeacherWork(1);
        } else if (id == R.id.work_activity_detail_for_student_iv3) {
            showBigPictureForTeacherWork(2);
        } else if (id == R.id.work_activity_detail_for_student_ivMy1) {
            showBigPictureForStudentWork(0);
        } else if (id == R.id.work_activity_detail_for_student_ivMy2) {
            showBigPictureForStudentWork(1);
        } else if (id == R.id.work_activity_detail_for_student_ivMy3) {
            showBigPictureForStudentWork(2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or unrelated returns leave the screen and the result untouched.
        if (requestCode == REQUEST_CODE_COMPLETE && resultCode == RESULT_OK) {
            // The result is set again with the same object now marked finished. It replaces any
            // result set earlier by getWorkDetail, so the caller sees both the read and the
            // finished state.
            workInfoFromTeacher.setIsFinished(1);
            Intent intent = new Intent();
            intent.putExtra("EXTRA_WORK_INFO", workInfoFromTeacher);
            setResult(RESULT_OK, intent);
            // The complete screen returns the student's answer under the same key used for the
            // assignment. It is drawn at once, then reloaded so the server's copy replaces it when
            // the response arrives.
            myWork = data.getParcelableExtra("EXTRA_WORK_INFO");
            showMyWork();
            loadMyWorkDetails();
        }
    }

    @Override
    protected void onDestroy() {
        // Both null checks cover the early finish in onCreate, where findView never ran and the
        // audio views were never looked up.
        if (myAudioPlaying != null) {
            myAudioPlaying.callRelease();
        }
        if (audioPlayView != null) {
            audioPlayView.callRelease();
        }
        // Both players are released before the base class tears down the activity.
        super.onDestroy();
    }
}
