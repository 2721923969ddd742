/*
 * Lets a teacher compose and publish homework: choose classes and a course, write text, attach
 * pictures, photos, audio recordings, videos and documents, load text from a template or save the
 * current text as one. onViewCreated sets up the view model, the WorkBiz helper, the views and the
 * listeners, then fetches per-type attachment limits into countBean, which each attach action
 * checks before it opens a picker or recorder. Picker and recorder results return through
 * onActivityResult, keyed by the REQ_CODE constants, and go into the WorkContentView, except
 * audio, which is collected in audioList. Choices are kept in mPublishBean; toPublish validates
 * it, fills in the attachment strings and sends it, and on success clears the form and moves the
 * host WorkActivity to page 1.
 */
package net.allerex.school.homework.teacher;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseFragment;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.bean.ListItemObject;
import net.allerex.school.compoent_basic.constant.RightConstants;
import net.allerex.school.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.school.compoent_basic.data.db.entity.CourseEntity;
import net.allerex.school.compoent_basic.data.db.service.RightService;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.dialog.BasicMultipleDialog;
import net.allerex.school.compoent_basic.dialog.BasicSingleDialog;
import net.allerex.school.compoent_basic.image.SelectModel;
import net.allerex.school.compoent_basic.image.TakePhotoActivity;
import net.allerex.school.compoent_basic.image.intent.PhotoPickerIntent;
import net.allerex.school.compoent_basic.media.WorkAudioRecordActivity;
import net.allerex.school.compoent_basic.media.WorkVideoRecordActivity;
import net.allerex.school.compoent_basic.rxpermission.RxPermissions;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.homework.R;
import net.allerex.school.homework.WorkActivity;
import net.allerex.school.homework.bean.AttaCountBean;
import net.allerex.school.homework.bean.WorkFileBean;
import net.allerex.school.homework.bean.WorkTemplateInfo;
import net.allerex.school.homework.bean.parameter.TeacherPublishBean;
import net.allerex.school.homework.bean.response.AttaCountResponse;
import net.allerex.school.homework.data.WorkBiz;
import net.allerex.school.homework.utils.UriUtil;
import net.allerex.school.homework.utils.WorkUtil;
import net.allerex.school.homework.view.WorkContentView;
import net.allerex.school.homework.view.listener.OnContentbarListener;
import net.allerex.school.homework.viewmodel.WorkPublishViewModel;

/**
 * 老师发布作业页面
 */
public class WorkFragmentForTeacherPublish extends BaseFragment implements View.OnClickListener, View.OnLongClickListener {
    private TextView tvClass, tvCourse, tvMould;
    private WorkContentView workView;
    private TextView vSaveTemp;
    private Switch switchView;
    /**
     * Request codes that tell apart the results handled in onActivityResult. REQ_CODE_CHOOSE_PIC
     * is shared by the gallery picker and the camera, so both results are read as a list of image
     * paths.
     */
    private static final int REQ_CODE_TEMPLATE = 7;
    private static final int REQ_CODE_CHOOSE_PIC = 8;
    private static final int REQ_CODE_CHOOSE_AUDIO = 9;
    private static final int REQ_CODE_CHOOSE_FILE = 10;
    private static final int REQ_CODE_CHOOSE_VIDEO = 11;
    /**
     * Request under construction. classIds stays null until classes are chosen, courseId stays 0
     * until a course is chosen, and isSubmit is set by the switch. Content and attachment strings
     * are copied in only just before sending. clear() replaces the whole object.
     */
    TeacherPublishBean mPublishBean = new TeacherPublishBean();
    /**
     * Caches filled by the view model's LiveData observers. They stay null until the first
     * emission, which chooseClass and chooseCourse treat as "no data yet".
     */
    private List<ClassesEntity> classesEntityList;
    private List<CourseEntity> courseEntityList;
    private WorkPublishViewModel mViewModel;
    private WorkBiz workBiz;
    /**
     * Recordings returned by the audio recorder. toPublish builds the audio string from this list,
     * not from a list held by the content view.
     */
    private List<WorkFileBean> audioList = new ArrayList<>();
    /**
     * Per-type attachment limits (videoNum, docNum, pictureNum, audioNum). getAttaCount replaces
     * the object with the server's values. Until then it holds whatever a fresh AttaCountBean
     * holds.
     */
    private AttaCountBean countBean = new AttaCountBean();

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; data comes through WorkPublishViewModel and WorkBiz instead.
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.homework_fragment_teacher_publish, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to this fragment, so the class and course LiveData belong to this fragment's view
        // model instance.
        mViewModel = ViewModelProviders.of(this).get(WorkPublishViewModel.class);
        workBiz = new WorkBiz();
        // The order matters. setListener uses workView, vSaveTemp and switchView, so findView must
        // run first. The getAttaCount callback calls workView.setMaxSize, so it is started last.
        findView(view);
        setListener(view);
        getAttaCount();
    }

    /**
     * 查找View
     */
    private void findView(@NonNull View view) {
        workView = view.findViewById(R.id.work_fragment_teacher_publish_workView);
        tvClass = view.findViewById(R.id.work_fragment_teacher_publish_tvClass);
        tvCourse = view.findViewById(R.id.work_fragment_teacher_publish_tvCourse);
        tvMould = view.findViewById(R.id.work_fragment_teacher_publish_tvMould);
        switchView = view.findViewById(R.id.work_fragment_teacher_publish_switch);
        vSaveTemp = view.findViewById(R.id.work_fragment_teacher_publish_btnSaveTemp);
        // The publish form always starts with editable content.
        workView.isEditable(true);
        workView.getContentEt().setEnabled(true);
        // Four separate rights are looked up in RightService, and workView.right receives them in
        // the order the variables are declared.
        boolean hasTuPian = RightService.getInstance().hasRight(RightConstants.Common.XSZYTP.toString());
        boolean hasYuYin = RightService.getInstance().hasRight(RightConstants.Common.XSZYYP.toString());
        boolean hasShiPin = RightService.getInstance().hasRight(RightConstants.Common.XSZYSP.toString());
        boolean hasFile = RightService.getInstance().hasRight(RightConstants.Common.XSZYFJ.toString());
        workView.right(hasTuPian, hasYuYin, hasShiPin, hasFile);
    }

    private void setListener(@NonNull View view) {
        view.findViewById(R.id.work_fragment_teacher_publish_llClass).setOnClickListener(this);
        view.findViewById(R.id.work_fragment_teacher_publish_llCourse).setOnClickListener(this);
        view.findViewById(R.id.work_fragment_teacher_publish_llMould).setOnClickListener(this);
        view.findViewById(R.id.work_fragment_teacher_publish_btnCommit).setOnClickListener(this);
        vSaveTemp.setOnClickListener(this);
        // Each attach action checks its limit in countBean, either here (video) or in the helper
        // it calls: choosePic, takePhoto, audio via applyPermission, and getFile.
        workView.setOnToolbarListener(new OnContentbarListener() {
            @Override
            public void onPhoto(View view) {
                choosePic();
            }

            @Override
            public void onVideo(View view) {
                // The limit is checked before any permission request. For example, with videoNum 1
                // and one video already added, 1 < 1 fails and the toast shows the limit 1.
                if (workView.getVideoSize() < countBean.videoNum) {
                    // Camera and microphone are requested together. The recorder opens only when
                    // the emitted value is true; otherwise a no-permission toast appears.
                    new RxPermissions(mActivity).request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean b) {
                                    if (b) {
                                        startActivityForResult(new Intent(mActivity, WorkVideoRecordActivity.class), REQ_CODE_CHOOSE_VIDEO);
                                    } else {
                                        AppToast.showToast(getString(R.string.basic_no_permission));
                                    }
                                }
                            });
                } else {
                    AppToast.showToast(getString(R.string.homework_max_vedio, countBean.videoNum));
                }
            }

            @Override
            public void onCamera(View view) {
                takePhoto();
            }

            @Override
            public void onAudio(View view) {
                applyPermission();
            }

            @Override
            public void onFile(View view) {
                getFile();
            }

            @Override
            public void onBack() {
            }

        });
        // The switch maps to isSubmit: checked gives 1 and unchecked gives 2, each with its own
        // toast. Until it is toggled, the bean keeps its default value.
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    AppToast.showToast(getString(R.string.homework_text_25));
                    mPublishBean.isSubmit = 1;
                } else {
                    AppToast.showToast(getString(R.string.homework_text_26));
                    mPublishBean.isSubmit = 2;
                }
            }
        });

        // The observers only cache the lists, bound to this fragment's lifecycle. The dialogs read
        // these caches each time they open.
        mViewModel.getClassesLiveData().observe(this, new Observer<List<ClassesEntity>>() {
            @Override
            public void onChanged(@Nullable List<ClassesEntity> classesEntities) {
                classesEntityList = classesEntities;
            }
        });
        mViewModel.getCourseLiveData().observe(this, new Observer<List<CourseEntity>>() {
            @Override
            public void onChanged(@Nullable List<CourseEntity> entities) {
                courseEntityList = entities;
            }
        });
    }

    /**
     * Only RECORD_AUDIO is requested here. The audio count limit is checked inside audio() after
     * the grant, unlike video, where the limit is checked before asking.
     */
    @SuppressLint("CheckResult")
    private void applyPermission() {
        new RxPermissions(mActivity).request(Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean b) {
                        if (b) {
                            audio();
                        } else {
                            AppToast.showToast(getString(R.string.basic_no_permission));
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.work_fragment_teacher_publish_llClass) {
            chooseClass();
        } else if (id == R.id.work_fragment_teacher_publish_llCourse) {
            chooseCourse();
        } else if (id == R.id.work_fragment_teacher_publish_llMould) {
            // The template picker's result is handled under REQ_CODE_TEMPLATE and replaces the
            // content text.
            Intent intent = new Intent(mActivity, WorkChooseTemplateActivity.class);
            startActivityForResult(intent, REQ_CODE_TEMPLATE);
        } else if (id == R.id.work_fragment_teacher_publish_btnSaveTemp) {
            //保存模板
            saveTemplate();
        } else if (id == R.id.work_fragment_teacher_publish_btnCommit) {
            //提交
            toPublish();
        }
    }

    /**
     * 发布作业
     */
    private void toPublish() {
        // Attachment strings are built before validation. Audio comes from audioList via
        // getUrlForAudio; documents, pictures and videos come from the content view's lists via
        // getUrl.
        String audioStr = WorkUtil.getUrlForAudio(audioList);
        String documents = WorkUtil.getUrl(workView.getFileLists());
        String pictures = WorkUtil.getUrl(workView.getImageLists());
        String videos = WorkUtil.getUrl(workView.getVideoLists());
        // Checks run in order: classes, course, something to send, uploads finished. Each failure
        // shows a toast and returns before the bean is touched or anything is sent.
        if (mPublishBean.classIds == null) {
            AppToast.showToast(getString(R.string.homework_text_27));
            return;
        }
        if (mPublishBean.courseId == 0) {
            AppToast.showToast(getString(R.string.homework_text_28));
            return;
        }
        // At least one part must be non-empty. For example, empty text with one picture passes,
        // because pictures is non-empty.
        if (StringUtils.isEmpty(workView.getContent()) &&
                audioStr.isEmpty() &&
                documents.isEmpty() &&
                pictures.isEmpty() &&
                videos.isEmpty()
                ) {
            AppToast.showToast(R.string.homework_text_12);
            return;
        }
        // Publishing waits until the content view no longer reports loading.
        if (workView.isLoading()) {
            AppToast.showToast(R.string.homework_text_14);
            return;
        }
        // Values are copied into the bean only after every check has passed.
        mPublishBean.content = workView.getContent();
        mPublishBean.audio = audioStr;
        mPublishBean.document = documents;
        mPublishBean.video = videos;
        mPublishBean.picsummary = pictures;
        // This progress dialog is dismissed in both the success and the error callback.
        tipsProgressDialog(getString(R.string.basic_submitting));
        new WorkBiz().toPublish(mPublishBean, new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                // The cast requires the host to be a WorkActivity, or it throws
                // ClassCastException. The activity is flagged to refresh, the form is cleared, and
                // the pager moves to item 1.
                if (bean.getCode() == Code.SUCCESS) {
                    AppToast.showToast(getString(R.string.basic_publish_success));
                    WorkActivity workActivity = (WorkActivity) mActivity;
                    workActivity.setRequestRefresh(true);
                    clear();
                    workActivity.setCurrentItem(1);
                } else {
                    // A non-success code gets the same failure toast as a network error.
                    AppToast.showToast(R.string.basic_publish_fail);
                }
                dismissDialog();
            }

            @Override
            public void onError(String errorMsg) {
                dismissDialog();
                AppToast.showToast(R.string.basic_publish_fail);
            }
        });

    }

    /**
     * 选择班级
     */
    private void chooseClass() {
        // If the cache is empty or missing, a fetch starts through the view model and an
        // empty-data toast appears. The teacher must open the chooser again once the LiveData
        // delivers.
        if (classesEntityList == null || classesEntityList.size() <= 0) {
            mViewModel.toGetClasses();
            AppToast.showToast(getString(R.string.basic_data_empty_msg));
            return;
        }
        List<ListItemObject> classList = new ArrayList<ListItemObject>();
        for (int i = 0; i < classesEntityList.size(); i++) {
            ClassesEntity entity = classesEntityList.get(i);
            // Only classes whose relation is 2 are offered. The index from the full list is kept
            // as the item id, so ids can have gaps: with classes 0 and 2 kept and 1 filtered out,
            // the ids are 0 and 2.
            if (entity.getRelation() == 2) {
                classList.add(new ListItemObject(i, entity.getClassname(), entity));
            }
        }
        BasicMultipleDialog dialog = new BasicMultipleDialog(mActivity, classList,
                new BasicMultipleDialog.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(ArrayList<ListItemObject> selectItemList) {
                        // An empty selection leaves the earlier classIds and label unchanged.
                        if (selectItemList.size() > 0) {
                            StringBuilder stringBuilder = new StringBuilder();
                            StringBuilder classIds = new StringBuilder();
                            // Each confirmed selection replaces classIds entirely. The array
                            // length equals the selection count, and each id is cast to int.
                            mPublishBean.classIds = new int[selectItemList.size()];
                            for (int i = 0; i < selectItemList.size(); i++) {
                                ClassesEntity object = (ClassesEntity) selectItemList.get(i).object;
                                stringBuilder.append(object.getClassname()).append(",");
                                mPublishBean.classIds[i] = (int) object.getId();
                                classIds.append((int) object.getId()).append(",");
                            }
                            // Removes the trailing separator, so "A,B," becomes "A,B" for the
                            // label.
                            String className = stringBuilder.substring(0, stringBuilder.lastIndexOf(","));
                            tvClass.setText(className);
                        }
                    }
                });
        dialog.setTitle(getString(R.string.basic_choose_class));
        dialog.show();
    }

    /**
     * 选择课程
     */
    private void chooseCourse() {
        // Same fetch-then-retry behaviour as chooseClass, using the course cache.
        if (courseEntityList == null || courseEntityList.size() <= 0) {
            mViewModel.toGetCourses();
            AppToast.showToast(getString(R.string.basic_no_subject));
            return;
        }
        // Every course is offered, and its list index becomes the item id.
        List<ListItemObject> coursesList = new ArrayList<>(courseEntityList.size());
        for (int i = 0; i < courseEntityList.size(); i++) {
            coursesList.add(new ListItemObject(i, courseEntityList.get(i).getCourse(), courseEntityList.get(i)));
        }
        BasicSingleDialog dialog = new BasicSingleDialog(mActivity, coursesList, new BasicSingleDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(ListItemObject selectObj) {
                if (selectObj != null) {
                    CourseEntity object = (CourseEntity) selectObj.object;
                    tvCourse.setText(object.getCourse());
                    // A non-zero courseId is what toPublish and saveTemplate treat as a chosen
                    // course.
                    mPublishBean.courseId = object.id;
                }
            }
        });
        dialog.setTitle(getString(R.string.homework_text_29));
        dialog.show();
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns false, so long clicks are never consumed.
        return false;
    }

    /**
     * 保存模板
     */
    private void saveTemplate() {
        // A template needs only a course and non-empty text; attachments are not sent. The result
        // is shown only as a toast, with no progress dialog.
        if (mPublishBean.courseId == 0) {
            AppToast.showToast(getString(R.string.homework_text_28));
            return;
        }
        String content = workView.getContent();
        if (content == null || content.isEmpty()) {
            AppToast.showToast(getString(R.string.homework_text_31));
            return;
        }
        workBiz.saveTemplate(content, mPublishBean.courseId, new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                if (bean.getCode() == Code.SUCCESS) {
                    AppToast.showToast(getString(R.string.basic_save_success));
                } else {
                    AppToast.showToast(getString(R.string.basic_save_file));
                }
            }

            @Override
            public void onError(String errorMsg) {
                AppToast.showToast(getString(R.string.basic_save_file));
            }
        });
    }

    /**
     * 清空内容
     */
    private void clear() {
        // The fresh bean drops classIds and courseId, so both must be chosen again before the next
        // publish. The switch keeps its position, so isSubmit is set back to 1 when it is checked.
        mPublishBean = new TeacherPublishBean();
        tvClass.setText(getString(R.string.homework_text_32));
        tvCourse.setText(getString(R.string.homework_text_32));
        workView.resetContent();
        if (switchView.isChecked()) {
            mPublishBean.isSubmit = 1;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery and camera results both arrive here, as a path list under "select_result".
        if (requestCode == REQ_CODE_CHOOSE_PIC && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> pics = data.getStringArrayListExtra("select_result");
            workView.addImage(pics);
        } else if (requestCode == REQ_CODE_TEMPLATE && resultCode == Activity.RESULT_OK && data != null) {
            // Only the template's content field is used, and it replaces the current text.
            WorkTemplateInfo templateInfo = data.getParcelableExtra("data");
            if (templateInfo != null) {
                workView.setWorkContent(templateInfo.content);
            }

        } else if (requestCode == REQ_CODE_CHOOSE_VIDEO && data != null) {
            //选择视频后
            String videoPath = data.getStringExtra("video_url_flag");
            // The video path comes from the recorder's "video_url_flag" extra.
            workView.addVideo(videoPath, 1);

        } else if (requestCode == REQ_CODE_CHOOSE_AUDIO && data != null) {
            //选择录音后
            WorkFileBean speechBean = new WorkFileBean(".mp3");
            // Each recording becomes a ".mp3" WorkFileBean, with duration 0 if "audio_time" is
            // absent. It is appended to audioList, and the whole list is shown again.
            speechBean.setUrl(data.getStringExtra("audio_path"));
            speechBean.setDuration(data.getIntExtra("audio_time", 0));
            speechBean.setFrom(1);
            audioList.add(speechBean);
            workView.showAudioFiles(audioList);

        } else if (requestCode == REQ_CODE_CHOOSE_FILE && resultCode == Activity.RESULT_OK && data != null) {
            //选择附件后
            String filePath = UriUtil.getPathByUri(mActivity, data.getData());
            // A Uri that UriUtil cannot turn into a path gets a toast, and nothing is added.
            if (filePath == null) {
                AppToast.showToast(R.string.homework_text_15);
            } else {
                File file = new File(filePath);
                // The file name must contain a dot: "notes.pdf" is accepted and "README" is
                // rejected. Accepted files are added by absolute path.
                if (file.getName().contains(".")) {
                    workView.addFile(file.getAbsolutePath());
                } else {
                    AppToast.showToast(R.string.homework_text_16);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Playback is stopped and any pending submit is cancelled before the base class tears
        // down.
        workView.stopAudio();
        workView.cancelSubmit();
        super.onDestroy();
    }

    /**
     * Lets other classes ask whether the content view is still loading, for example before leaving
     * the page.
     */
    public boolean isUploading() {
        return workView.isLoading();
    }

    /**
     * 获取文件
     */
    private void getFile() {
        if (workView.getFileSize() < countBean.docNum) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");//选择文件类型
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, REQ_CODE_CHOOSE_FILE);
        } else {
            AppToast.showToast(getString(R.string.homework_max_annex, countBean.docNum));
        }
    }

    /**
     * 拍照
     */
    @SuppressLint("CheckResult")
    private void takePhoto() {
        // The permission is asked first and the picture limit is checked after the grant;
        // choosePic checks only the limit.
        new RxPermissions(mActivity).request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean b) throws Exception {
                if (b) {
                    if (workView.getImageSize() < countBean.pictureNum) {
                        Intent intent = new Intent(mActivity, TakePhotoActivity.class);
                        startActivityForResult(intent, REQ_CODE_CHOOSE_PIC);
                    } else {
                        AppToast.showToast(getString(R.string.basic_max_picture2, countBean.pictureNum));
                    }
                } else {
                    AppToast.showToast(getString(R.string.basic_no_permission));
                }
            }
        });
    }

    /**
     * 照片
     */
    private void choosePic() {
        // Only the remaining slots may be picked. For example, with pictureNum 9 and 3 images
        // already added, the picker allows 6.
        if (workView.getImageSize() < countBean.pictureNum) {
            PhotoPickerIntent intent = new PhotoPickerIntent(mActivity);
            intent.setSelectModel(SelectModel.MULTI);
            intent.setShowCarema(true);
            intent.setMaxTotal(countBean.pictureNum - workView.getImageSize());
            startActivityForResult(intent, REQ_CODE_CHOOSE_PIC);
        } else {
            AppToast.showToast(getString(R.string.basic_max_picture2, countBean.pictureNum));
        }
    }

    /**
     * 录音
     */
    private void audio() {
        // The recording is named from the current time using the "ymdhms" pattern and tagged
        // "work_audio" for the recorder.
        if (workView.getAudioSize() < countBean.audioNum) {
            Intent intent = new Intent(mActivity, WorkAudioRecordActivity.class);
            intent.putExtra("audio_type", "work_audio");
            intent.putExtra("audio_name", DateUtil.getCurrentTime("ymdhms"));
            startActivityForResult(intent, REQ_CODE_CHOOSE_AUDIO);
        } else {
            AppToast.showToast(getString(R.string.homework_max_audio, countBean.audioNum));
        }
    }

    /**
     * 获取支持上传文件的最大数量
     */
    private void getAttaCount() {
        // On a success code, countBean is replaced and the content view's attachment size limit is
        // set to 2 * 1024 = 2048. Errors and other codes leave countBean and that limit unchanged.
        new WorkBiz().getAttaCount(new ResultCallback<AttaCountResponse>() {
            @Override
            public void onSuccess(AttaCountResponse response) {
                if (response.getCode() == Code.SUCCESS) {
                    countBean = response.data;
                    workView.setMaxSize(2 * 1024);//设置附件最大的空间大小
                }
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }
}
