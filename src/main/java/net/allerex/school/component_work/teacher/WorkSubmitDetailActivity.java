/*
 * Shows one student's submitted homework to a teacher and steps through a list of submissions one
 * at a time. onCreate reads the submission list and starting index from the intent. getWorkInfo
 * then fetches the detail for mList.get(mIndex), and initData fills in the pictures, text, audio,
 * name, class, date and avatar. onNext is reached from the next button, or from the audio view's
 * play-state listener. It advances mIndex and fetches again, and it closes the screen after the
 * last entry. mIndex is the shared cursor: it moves forward before a fetch and moves back if that
 * fetch fails, so it keeps pointing at the submission on screen.
 */
package net.allerex.school.component_work.teacher;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.db.entity.StudentEntity;
import net.allerex.school.compoent_basic.data.db.service.StudentService;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.image.BasicImageView;
import net.allerex.school.compoent_basic.oss.OSSUtils;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicAudioPlayView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_work.R;
import net.allerex.school.component_work.bean.StudentWorkInfo;
import net.allerex.school.component_work.bean.response.WorkSubmitDetailsResponse;
import net.allerex.school.component_work.bean.response.WorkSubmitResponse;
import net.allerex.school.component_work.data.WorkForTeacherBiz;
import net.allerex.school.component_work.utils.WorkUtil;

public class WorkSubmitDetailActivity extends BaseActivity implements View.OnClickListener {

    public static final String KEY_OF_WORK_ID = "key_of_work_id";

    private BasicImageView ivAvatar;
    private TextView tvContent;
    private TextView tvName;
    private TextView tvClass;
    private TextView tvDate;

    private TextView tvPlayNote;

    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;

    private BasicAudioPlayView mAudioView;

    /**
     * Detail of the submission now displayed. It is replaced on each successful fetch and read by
     * initData and showBigPicture.
     */
    StudentWorkInfo workInfo;

    private BasicToolBar toolBar;
    /**
     * Submissions handed over by the list screen. Only each entry's id is used here, to request
     * its detail.
     */
    private ArrayList<WorkSubmitResponse.WorkSubmitInfo> mList = new ArrayList<>();
    /**
     * Position in mList of the submission now on screen.
     */
    private int mIndex;
    private WorkForTeacherBiz biz;
    /**
     * Starts true. While it is true, a playback finish reported with false moves on to the next
     * submission.
     */
    private boolean isAutoPlay = true;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_activity_submit_detail);
        // The list and index come from the extras "list" and "index". The index defaults to 0 when
        // absent.
        mList = getIntent().getParcelableArrayListExtra("list");
        mIndex = getIntent().getIntExtra("index", 0);
        biz = new WorkForTeacherBiz();
        initView();
        // The first load passes false, so audio is not started automatically and a failure does
        // not move mIndex.
        getWorkInfo(false);
    }

    private void initView() {
        toolBar = (BasicToolBar) findViewById(R.id.work_activity_submit_detail_toolBar);
        toolBar.setTitle(getString(R.string.work_wb_work_detail_title));
        toolBar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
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
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
        mAudioView = (BasicAudioPlayView) findViewById(R.id.work_activity_submit_detail_audioPlaying);

        tvContent = (TextView) findViewById(R.id.work_activity_submit_detail_tvContent);
        tvName = (TextView) findViewById(R.id.work_activity_submit_detail_tvName);
        tvClass = (TextView) findViewById(R.id.work_activity_submit_detail_tvClass);
        tvPlayNote = (TextView) findViewById(R.id.work_activity_submit_detail_tvPlayNote);
        tvDate = (TextView) findViewById(R.id.work_activity_submit_detail_tvDate);
        imageView1 = (ImageView) findViewById(R.id.work_activity_submit_detail_iv1);
        imageView2 = (ImageView) findViewById(R.id.work_activity_submit_detail_iv2);
        imageView3 = (ImageView) findViewById(R.id.work_activity_submit_detail_iv3);
        ivAvatar = (BasicImageView) findViewById(R.id.work_activity_submit_detail_tvAvatar);

        findViewById(R.id.work_activity_submit_detail_btnNext).setOnClickListener(this);
        imageView1.setOnClickListener(this);
        imageView2.setOnClickListener(this);
        imageView3.setOnClickListener(this);
        mAudioView.setOnPlayStateListener(new BasicAudioPlayView.OnPlayStateListener() {
            @Override
            public void onPlayFinish(boolean isFinish) {
                // A finish reported with true ends here. Only a false value, with isAutoPlay set,
                // moves on to the next submission.
                if (isFinish) {
                    return;
                }
                if (isAutoPlay) {
                    onNext();
                }
            }
        });
    }

    private void onNext() {
        // At the last entry there is nothing further, so the screen closes. For example, with 3
        // submissions and mIndex 2, the next button finishes instead of fetching.
        if (mIndex == mList.size() - 1) {
            finish();
        } else {
            // The index moves before the request so the callback reads the new entry. getWorkInfo
            // undoes this on failure.
            mIndex++;
            getWorkInfo(true);
        }
    }

    private void getWorkInfo(final boolean isPlay) {
        biz.getSubmitWorkDetails(mList.get(mIndex).id, new ResultCallback<WorkSubmitDetailsResponse>() {
            @Override
            public void onSuccess(WorkSubmitDetailsResponse response) {
                // The response may arrive after the screen has begun finishing. In that case the
                // views are left untouched.
                if (mActivity.isFinishing()) {
                    return;
                }
                if (response.getCode() == Code.SUCCESS) {
                    workInfo = response.getData();
                    initData();
                    // Audio starts on its own only for navigation (isPlay true), and only when the
                    // new submission has an audio path, which initData has just handed to the
                    // audio view.
                    if (isPlay) {
                        if (!StringUtils.isNull(workInfo.getAudioPath())) {
                            mAudioView.callPlay();
                        }
                    }
                } else {
                    // Rolls back the increment done in onNext, so a failed step leaves the
                    // previous submission and index in place.
                    if (isPlay) {
                        mIndex--;
                    }
                    AppToast.showToast("获取下一位作业失败");
                }
            }

            @Override
            public void onError(String message) {
                if (mActivity.isFinishing()) {
                    return;
                }
                if (isPlay) {
                    mIndex--;
                }
                AppToast.showToast("获取下一位作业失败");
            }
        });

    }

    private void initData() {
        // Each of the three picture slots is shown only for a non-null, non-empty path and hidden
        // otherwise. This keeps pictures from a previous submission from lingering in a slot that
        // is now empty.
        if (workInfo.getPicsummary1() != null && !workInfo.getPicsummary1().isEmpty()) {
            imageView1.setVisibility(View.VISIBLE);
            // Paths starting with OSSUtils.ALI_IMAGE_PATH get a resize query appended, so a
            // reduced image is requested. Other paths load unchanged.
            if (workInfo.getPicsummary1().startsWith(OSSUtils.ALI_IMAGE_PATH)) {
                String picUrl = workInfo.getPicsummary1() + "?x-oss-process=image/resize,l_160";
                Glide.with((Context) mContext)
                        .load(picUrl)
                        .into(imageView1);
            } else {
                Glide.with((Activity) mActivity)
                        .load(workInfo.getPicsummary1())
                        .into(imageView1);
            }
        } else {
            imageView1.setVisibility(View.GONE);
        }
        if (workInfo.getPicsummary2() != null && !workInfo.getPicsummary2().isEmpty()) {
            imageView2.setVisibility(View.VISIBLE);
            if (workInfo.getPicsummary2().startsWith(OSSUtils.ALI_IMAGE_PATH)) {
                String picUrl = workInfo.getPicsummary2() + "?x-oss-process=image/resize,l_160";
                Glide.with((Context) mContext)
                        .load(picUrl)
                        .into(imageView2);
            } else {
                Glide.with((Activity) mActivity)
                        .load(workInfo.getPicsummary2())
                        .into(imageView2);
            }
        } else {
            imageView2.setVisibility(View.GONE);
        }
        if (workInfo.getPicsummary3() != null && !workInfo.getPicsummary3().isEmpty()) {
            imageView3.setVisibility(View.VISIBLE);
            if (workInfo.getPicsummary3().startsWith(OSSUtils.ALI_IMAGE_PATH)) {
                String picUrl = workInfo.getPicsummary3() + "?x-oss-process=image/resize,l_160";
                Glide.with((Context) mContext)
                        .load(picUrl)
                        .into(imageView3);
            } else {
                Glide.with((Activity) mActivity)
                        .load(workInfo.getPicsummary3())
                        .into(imageView3);
            }
        } else {
            imageView3.setVisibility(View.GONE);
        }

        tvContent.setText(workInfo.getContent());
        // The audio view and its note are shown only when an audio path exists. Without one, the
        // note becomes INVISIBLE rather than GONE, so it keeps its layout space.
        if (!StringUtils.isNull(workInfo.getAudioPath())) {
            mAudioView.setVisibility(View.VISIBLE);
            mAudioView.setParameter(workInfo.getAudioPath(), workInfo.getAudioDuration());
            tvPlayNote.setVisibility(View.VISIBLE);
        } else {
            mAudioView.setVisibility(View.GONE);
            tvPlayNote.setVisibility(View.INVISIBLE);
        }

        tvName.setText(workInfo.getStuname());
        // The submission time is formatted with the pattern yyyy-MM-dd HH:mm by
        // DateUtil.timeConvert.
        String date = DateUtil.timeConvert(workInfo.getSubtime(), "yyyy-MM-dd HH:mm");
        tvDate.setText(date);
        tvClass.setText(workInfo.getClassName());
        //设置学生头像
        if (workInfo.getStuid() != 0) {
            StudentEntity student = StudentService.getInstance().getStudent(workInfo.getStuid());
            if (student != null) {
                ivAvatar.setUrl(student.getPicSummary(), 28);
            }
        }
    }

    private void showBigPicture(int position) {
        // Collects the non-empty picture paths in slot order, then opens the preview with position
        // as the starting index.
        ArrayList<String> imagelist = new ArrayList<>();
        if (!StringUtils.isNull(workInfo.getPicsummary1())) {
            imagelist.add(workInfo.getPicsummary1());
        }
        if (!StringUtils.isNull(workInfo.getPicsummary2())) {
            imagelist.add(workInfo.getPicsummary2());
        }
        if (!StringUtils.isNull(workInfo.getPicsummary3())) {
            imagelist.add(workInfo.getPicsummary3());
        }
        startActivity(WorkUtil.getPhotoPreviewIntent(mActivity, position, imagelist));

    }

    @Override
    public void onClick(View v) {
        // Each image view maps to a fixed slot index of 0, 1 or 2. The next button shares the
        // onNext path used by auto-advance.
        int id = v.getId();
        if (id == R.id.work_activity_submit_detail_iv1) {
            showBigPicture(0);
        } else if (id == R.id.work_activity_submit_detail_iv2) {
            showBigPicture(1);
        } else if (id == R.id.work_activity_submit_detail_iv3) {
            showBigPicture(2);
        } else if (id == R.id.work_activity_submit_detail_btnNext) {
            onNext();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the audio view's player before the activity is torn down.
        mAudioView.callRelease();
        super.onDestroy();
    }
}
