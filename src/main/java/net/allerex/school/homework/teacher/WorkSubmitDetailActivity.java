/*
 * Shows one submitted work at a time from the list passed in the intent, and lets the teacher
 * write a comment of at most 255 characters, submit it, save it as a template or load one, and
 * step to the next submission. An index of -1 switches to batch mode: only the comment form stays
 * visible, and the same comment is posted for every submission in the list at once. For a real
 * index, getWorkInfo loads the detail, initData renders it, and getWorkComment then fetches any
 * stored comment. That stored comment decides whether a single submit creates a comment or edits
 * one. RESULT_OK is set after any successful submission so the caller can reload.
 */
package net.allerex.school.homework.teacher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.db.entity.StudentEntity;
import net.allerex.school.compoent_basic.data.db.service.StudentService;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.image.BasicImageView;
import net.allerex.school.compoent_basic.oss.MyOSS;
import net.allerex.school.compoent_basic.oss.OSSCallback;
import net.allerex.school.compoent_basic.oss.OSSUtils;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.homework.R;
import net.allerex.school.homework.bean.StudentWorkInfo2;
import net.allerex.school.homework.bean.WorkCommentInfo;
import net.allerex.school.homework.bean.WorkFileBean;
import net.allerex.school.homework.bean.response.StudentWorkDetailsResponse;
import net.allerex.school.homework.bean.response.WorkCommentResponse;
import net.allerex.school.homework.bean.response.WorkSubmitListResponse;
import net.allerex.school.homework.data.WorkBiz;
import net.allerex.school.homework.view.ImageVideoView;
import net.allerex.school.homework.view.WorkContentView;
import net.allerex.school.homework.view.listener.OnCompletionListener;

import me.alnerix.imaging.IMGEditActivity;

public class WorkSubmitDetailActivity extends BaseActivity implements View.OnClickListener {
    public static final String KEY_OF_WORK_ID = "key_of_work_id";
    /**
     * Replaced in onCreate by the "list" extra; mIndex points into it.
     */
    private ArrayList<WorkSubmitListResponse.SubmitInfo> mList = new ArrayList<>();
    private BasicToolBar toolBar;
    private WorkContentView workView;
    private TextView tvName, tvClass, tvDate, tvLenght;
    private BasicImageView ivAvatar;
    private EditText etComment;
    private StudentWorkInfo2 workInfo;
    private WorkBiz biz;
    /**
     * Position in mList of the work on screen; a negative value means batch mode, where nothing is
     * loaded and the comment goes to every entry.
     */
    private int mIndex;
    /**
     * When true, the end of audio playback advances to the next submission; the toolbar's right
     * button flips it.
     */
    private boolean isAutoNext = true;
    /**
     * Every text change sets this, including setText calls that load a stored comment or a
     * template. Only a successful single save clears it, and submitComment does nothing while it
     * is false.
     */
    private boolean commentChange = false;// 评语是否被改变
    /**
     * Stored comment for the current work, or null. Null makes a single submit create a comment;
     * non-null makes it edit this one by id.
     */
    private WorkCommentInfo commentInfo;

    /**
     * Request code for the template chooser, checked in onActivityResult.
     */
    private final static int CODE_CHOOSE_TEMP = 102;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homework_activity_submit_detail);
        mList = getIntent().getParcelableArrayListExtra("list");
        // Defaults to the first entry when no index is passed.
        mIndex = getIntent().getIntExtra("index", 0);
        biz = new WorkBiz();
        initView();
    }

    private void initView() {
        toolBar = findViewById(R.id.work_activity_submit_detail_toolBar);
        toolBar.setTitle(getString(R.string.homework_wb_work_detail_title));
        toolBar.setRightTitle(getString(R.string.homework_text_33));
        toolBar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {
                // The right title changes with the flag so it shows which mode is active.
                isAutoNext = !isAutoNext;
                if (isAutoNext) {
                    toolBar.setRightTitle(getString(R.string.homework_text_33));
                } else {
                    toolBar.setRightTitle(getString(R.string.homework_text_34));
                }
            }

            @Override
            public void onMiddClick(View v) {

            }
        });
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
        workView = findViewById(R.id.work_activity_submit_detail_workView);
        tvName = findViewById(R.id.work_activity_submit_detail_tvName);
        tvClass = findViewById(R.id.work_activity_submit_detail_tvClass);
        tvDate = findViewById(R.id.work_activity_submit_detail_tvDate);
        ivAvatar = findViewById(R.id.work_activity_submit_detail_tvAvatar);
        etComment = findViewById(R.id.work_activity_submit_detail_etComment);
        tvLenght = findViewById(R.id.work_activity_submit_detail_tvLength);
        findViewById(R.id.work_activity_submit_detail_btnImportTemp).setOnClickListener(this);
        findViewById(R.id.work_activity_submit_detail_btnExportTemp).setOnClickListener(this);
        findViewById(R.id.work_activity_submit_detail_btnSubmitComment).setOnClickListener(this);
        findViewById(R.id.work_activity_submit_detail_btnNext).setOnClickListener(this);
        // Text content stays read-only, but pictures can be edited; an edit result with
        // ImageVideoView.RQ_IMAGE_EDIT is handled in onActivityResult.
        workView.isEditable(false);
        workView.setImageEditable(true);
        workView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion() {// 自动切换下一个
                // Fires from the work view's completion callback, so with the flag on, finishing a
                // work's audio moves on and autoplays the next one.
                if (isAutoNext) {
                    onNext();
                }
            }
        });
        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Programmatic setText also lands here, so loading a stored comment counts as a
                // change too.
                commentChange = true;
                // The counter only warns: 260 characters shows "260/255" in red. The limit is
                // enforced when submitting.
                tvLenght.setText(s.length() + "/255");
                if (s.length() > 255) {
                    tvLenght.setTextColor(Color.RED);
                } else {
                    tvLenght.setTextColor(Color.GRAY);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Batch mode hides every child of the content layout except the comment form, plus the
        // auto-next toggle, since there is no single work to show or step through.
        if (mIndex < 0) {// 当前为多选，此时隐藏底部切换按钮
            LinearLayout content = findViewById(R.id.work_activity_submit_detail_content);
            for (int i = 0; i < content.getChildCount(); i++) {
                View v = content.getChildAt(i);
                if (v.getId() != R.id.work_activity_submit_detail_layoutForm) {
                    v.setVisibility(View.GONE);
                }
            }
            toolBar.getMyToolBar().getRightTextView().setVisibility(View.GONE);
        } else {
            // The first work loads without autoplay; only onNext passes true.
            getWorkInfo(false);
        }
    }

    // 切换到下一条作品
    private void onNext() {
        // At the last entry, for example index 4 of 5, only a toast is shown and the index stays
        // put.
        if (mIndex == mList.size() - 1) {
            AppToast.showToast(R.string.homework_text_35);
        } else {
            mIndex++;
            getWorkInfo(true);
        }
    }

    private void getWorkInfo(boolean isPlay) {
        // Requests the detail for the entry at mIndex. On success it fills workInfo, renders it,
        // fetches its comment, and starts audio only when isPlay is set and the work has audio.
        biz.getSubmitWorkDetails(mList.get(mIndex).id, new ResultCallback<StudentWorkDetailsResponse>() {
            @Override
            public void onSuccess(StudentWorkDetailsResponse result) {
                // Replies that arrive after the activity started finishing are dropped so views
                // are not touched.
                if (mActivity.isFinishing()) return;
                if (result.getCode() == Code.SUCCESS) {
                    workInfo = result.getData();
                    initData();
                    // Runs after workInfo is replaced because getWorkComment reads its id and
                    // snapshots it.
                    getWorkComment();
                    if (workView.getAudioSize() > 0 && isPlay) {
                        workView.playAudio();
                    }
                } else {
                    AppToast.showToast(R.string.homework_text_36);
                }
            }

            @Override
            public void onError(String errMsg) {
                if (mActivity.isFinishing()) return;
                AppToast.showToast(R.string.homework_text_36);
            }
        });
    }

    private void initData() {
        // The same views are reused when stepping, so the previous work's content is cleared
        // before filling.
        workView.resetContent();
        // 作品内容
        workView.setWorkContent(workInfo.getContent());
        // 作品音频
        workView.showAudioFiles(workInfo.getAudio());
        // 作品缩略图
        List<WorkFileBean> tmp = new ArrayList<>();
        // Pictures come first, then videos, in one shared gallery list.
        tmp.addAll(workInfo.getPicsummary());
        tmp.addAll(workInfo.getVideo());
        workView.showImageOrVideoList(tmp);
        // 学生姓名
        tvName.setText(workInfo.getStuName());
        // 提交日期
        String date = DateUtil.timeConvert(workInfo.getSubtime(), "yyyy-MM-dd HH:mm");
        tvDate.setText(date);
        // 班级名称
        tvClass.setText(workInfo.getClassName());
        // 显示头像
        StudentEntity student = StudentService.getInstance().getStudent4LoginId(workInfo.getStuId());
        if (student != null) {
            ivAvatar.setUrl(student.getPicSummary(), 28);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.work_activity_submit_detail_btnImportTemp) {// 导入
            Intent intent = new Intent(this, WorkChooseCommentTemplateActivity.class);
            // The chooser returns the picked text in the "data" extra, handled in
            // onActivityResult.
            startActivityForResult(intent, CODE_CHOOSE_TEMP);
        } else if (id == R.id.work_activity_submit_detail_btnExportTemp) {// 导出
            submitCommentTemp();
        } else if (id == R.id.work_activity_submit_detail_btnSubmitComment) {// 提交评论
            submitComment();
        } else if (id == R.id.work_activity_submit_detail_btnNext) {// 下一个
            onNext();
        }
    }

    // 获取作品的评语
    private void getWorkComment() {
        // Cleared before the request so a reply for another work can never leave an old comment to
        // be edited.
        commentInfo = null;
        // Snapshot of the work this request is for. If the teacher steps on before the reply
        // arrives, workInfo no longer matches and the stale reply is ignored.
        final StudentWorkInfo2 requested = workInfo;
        WorkBiz biz = new WorkBiz();
        biz.getWorkComment(workInfo.getId(), new ResultCallback<WorkCommentResponse>() {
            @Override
            public void onSuccess(WorkCommentResponse result) {
                if (requested != workInfo) return;
                if (result.getCode() == Code.SUCCESS && result.data != null) {
                    commentInfo = result.data;
                    // This setText triggers the TextWatcher, which marks the comment as changed.
                    etComment.setText(commentInfo.getContent());
                    tvLenght.setText(commentInfo.getContent().length() + "/255");
                } else {
                    // No stored comment, or a failed lookup, leaves an empty field so the last
                    // work's text is not carried over.
                    etComment.setText("");
                    tvLenght.setText("0/255");
                }
            }

            @Override
            public void onError(String errMsg) {
                if (requested != workInfo) return;
                etComment.setText("");
                tvLenght.setText("0/255");
            }
        });
    }

    // 提交评语
    private void submitComment() {
        // Without an edit since the last successful save, or since loading, the tap is ignored.
        if (!commentChange) return;
        // Checks run on the trimmed text: 256 characters left after trimming is rejected, while
        // 255 plus surrounding spaces passes.
        String str = etComment.getText().toString().trim();
        if (str.isEmpty()) {
            AppToast.showToast(R.string.homework_text_37);
            return;
        }
        if (str.length() > 255) {
            AppToast.showToast(R.string.homework_text_38);
            return;
        }
        if (mIndex < 0) {// 多选
            // One addWorkComment call is built per selected submission, each carrying the same
            // content, author name and that submission's id.
            List<Observable<WorkCommentResponse>> list = new ArrayList<>();
            for (WorkSubmitListResponse.SubmitInfo info : mList) {
                JsonObject json = new JsonObject();
                json.addProperty("content", str);
                json.addProperty("name", getLoginUser().getLoginName());
                json.addProperty("stId", info.id);
                list.add(biz.mWorkApi.addWorkComment(json));
            }
            // mergeDelayError runs all requests and holds back any error until every request has
            // finished, so one failure does not stop the rest.
            Observable.mergeDelayError(list)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<WorkCommentResponse>() {
                        // Latches to true at the first response with a success code and never goes
                        // back.
                        private boolean isSuccess;

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(WorkCommentResponse response) {
                            if (!isSuccess) {
                                isSuccess = response.getCode() == Code.SUCCESS;
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            // With at least one failure, onComplete never runs. The screen stays
                            // open, but RESULT_OK is still set if any request succeeded so the
                            // list reloads when the teacher leaves.
                            AppToast.showToast(getString(R.string.basic_submit_faile));
                            if (isSuccess) {
                                setResult(RESULT_OK);
                            }
                        }

                        @Override
                        public void onComplete() {
                            // This point is reached only when no request errored. The screen
                            // closes only if at least one response carried a success code.
                            if (isSuccess) {
                                AppToast.showToast(getString(R.string.basic_submit_success));
                                setResult(RESULT_OK);
                                finish();
                            }else{
                                AppToast.showToast(getString(R.string.basic_submit_faile));
                            }
                        }
                    });
        } else {// 单选
            JsonObject json = new JsonObject();
            json.addProperty("content", str);
            // Without a stored comment a new one is created for this work; otherwise the stored
            // one is edited by its id.
            if (commentInfo == null) {
                json.addProperty("name", getLoginUser().getLoginName());
                json.addProperty("stId", workInfo.getId());
                biz.saveComment(json, commentResult);
            } else {
                json.addProperty("id", commentInfo.getId());
                biz.editComment(json, commentResult);
            }
        }
    }

    // 保存评语模板
    private void submitCommentTemp() {
        // The same trim and length checks as submitComment apply, but this path works whether or
        // not the text changed.
        String str = etComment.getText().toString().trim();
        if (str.isEmpty()) {
            AppToast.showToast(R.string.homework_text_37);
            return;
        }
        if (str.length() > 255) {
            AppToast.showToast(R.string.homework_text_38);
            return;
        }
        JsonObject json = new JsonObject();
        json.addProperty("template", str);
        biz.saveCommentTemplate(json, new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean result) {
                if (result.getCode() == Code.SUCCESS) {
                    AppToast.showToast(getString(R.string.basic_save_success));
                } else {
                    AppToast.showToast(result.getMessage());
                }
            }

            @Override
            public void onError(String errMsg) {
                AppToast.showToast(getString(R.string.basic_save_file));
            }
        });
    }

    /**
     * Shared by create and edit. A success sets RESULT_OK and clears the change flag, so a repeat
     * tap does nothing until the text changes again. It keeps the returned comment so the next
     * submit edits rather than creates a second one.
     */
    private ResultCallback commentResult = new ResultCallback<WorkCommentResponse>() {
        @Override
        public void onSuccess(WorkCommentResponse result) {
            if (result.getCode() == Code.SUCCESS) {
                setResult(RESULT_OK);
                commentChange = false;
                AppToast.showToast(getString(R.string.basic_submit_success));
                if (result.data != null) {
                    commentInfo = result.data;
                }
            } else {
                // A non-success code shows the server's own message, and the change flag stays set
                // so the teacher can retry.
                AppToast.showToast(result.getMessage());
            }
        }

        @Override
        public void onError(String errMsg) {
            AppToast.showToast(getString(R.string.basic_submit_faile));
        }
    };

    @Override
    protected void onDestroy() {
        // Audio is stopped before teardown so playback does not outlive the screen.
        workView.stopAudio();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (CODE_CHOOSE_TEMP == requestCode && resultCode == Activity.RESULT_OK) {
            // Filling the field counts as a change, so the imported template can be submitted
            // directly.
            etComment.setText(data.getStringExtra("data"));
        }else if(ImageVideoView.RQ_IMAGE_EDIT==requestCode&&resultCode== Activity.RESULT_OK){
            // The picture's local path is swapped first, then initData re-renders the work from
            // the updated beans.
            uploadEditedImage(data);
            initData();
        }
    }

    /**
     * The picture the teacher edited shows as its edited copy, which is uploaded over the original
     * (same OSS object), so the pupil sees it too.
     */
    private void uploadEditedImage(Intent data) {
        // src is the picture's remote url as stored on the bean; dest is the edited local file.
        String src = data.getStringExtra(IMGEditActivity.EXTRA_SRC_PATH);
        String dest = data.getStringExtra(IMGEditActivity.EXTRA_DEST_PATH);
        for (WorkFileBean bean : workInfo.getPicsummary()) {
            // Matching is by exact url equality; each matching picture gets the new path and its
            // own upload.
            if (bean.getUrl() != null && bean.getUrl().equals(src)) {
                bean.setPath(dest);
                // The object key is the url with the image path prefix and its slash removed:
                // prefix + "/a/b.jpg" gives key "a/b.jpg".
                String key = src.replace(OSSUtils.ALI_IMAGE_PATH + "/", "");
                MyOSS.getInstance().upload(key, dest, new OSSCallback() {
                    @Override
                    public void onSuccess(String path) {
                        // The toast goes through runOnUiThread so it is shown on the main thread
                        // whatever thread the upload callback runs on.
                        runOnUiThread(() -> AppToast.showToast(getString(R.string.basic_save_success)));
                    }

                    @Override
                    public void onFailure(String message) {
                        runOnUiThread(() -> AppToast.showToast(getString(R.string.basic_save_file)));
                    }

                    @Override
                    public void onProgress(long currentSize, long totalSize) {
                    }
                }, OSSUtils.ALI_PATH_IMAGE);
            }
        }
    }
}
