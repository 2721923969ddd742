/*
 * Shows the students of one attendance record as a grid with each student's photo, name and
 * sign-in status. onCreate inflates the layout, reads the SigninEntity passed under KEY_DATA and
 * asks the StuSigninPresenter for students. getStuParam builds the request from that record and
 * the logged-in user, while loading and showStudents switch the tips view and fill the grid. The
 * record has to be read before the request is started, because getStuParam depends on it.
 */
package net.allerex.school.component_web.module.choosecourse.signin;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.school.compoent_basic.data.db.entity.LoginUserEntity;
import net.allerex.school.compoent_basic.data.db.service.ClassService;
import net.allerex.school.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.school.compoent_basic.image.BasicImageView;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.BasicCommonAdapter;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_web.R;
import net.allerex.school.component_web.module.choosecourse.presenter.StuSigninPresenter;
import net.allerex.school.component_web.module.choosecourse.view.IStuAttenView;
import net.allerex.school.component_web.module.data.entity.SigninEntity;
import net.allerex.school.component_web.module.data.entity.SigninTechDataEntity;
import net.allerex.school.component_web.module.data.param.AddSiginParam;
import net.allerex.school.component_web.module.data.param.GetHistroySignParam;
import net.allerex.school.component_web.module.data.response.SigninStudentResponse;

/**
 * 考勤的 查看学生签到历史记录
 */
public class StudentAttendanceHistoryActivity extends BaseActivity<IStuAttenView, StuSigninPresenter> implements IStuAttenView {
    /**
     * Intent extra key under which the caller passes the Serializable SigninEntity whose students
     * this screen lists.
     */
    public static final String KEY_DATA = "key_data";
    private static final String TAG = "StudentAttendanceHistoryActivity";

    private GridView mGv;
    private BasicToolBar mToolbar;
    private BasicTipsView mTipsView;
    /**
     * Record whose students are listed; it is null when no extra was passed, and getStuParam then
     * returns a parameter with nothing set.
     */
    private SigninEntity signinEntity;
    /**
     * Backing list of the grid adapter; it is cleared and refilled on each non-empty result and
     * never replaced.
     */
    private List<SigninStudentResponse.StudentEntity> mDataEntityList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_student_attendance_history_activity);
        init();
        // Assigned after init but before getStudent, since getStuParam, which builds the student
        // request, reads this field.
        signinEntity = (SigninEntity) getIntent().getSerializableExtra(KEY_DATA);
        presenter.getStudent();
    }

    private void init() {
        mDataEntityList = new ArrayList<>();
        mToolbar = (BasicToolBar) findViewById(R.id.stu_history_tb);
        mToolbar.setTitle("学生名单");
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);

        mTipsView = (BasicTipsView) findViewById(R.id.stu_history_tipsview);

        mGv = (GridView) findViewById(R.id.gv);
    }

    @Override
    public AddSiginParam getParam() {
        return null;
    }

    @Override
    public GetHistroySignParam getStuParam() {
        // The logged-in user only matters for attendance that is not class attendance; it decides
        // which class IDs are queried.
        LoginUserEntity loginUserEntity = LoginUserSer.getInstance().get();
        List<Integer> classIds = new ArrayList<>();
        GetHistroySignParam getHistroySignParam = new GetHistroySignParam();
        if (signinEntity == null) {
            return getHistroySignParam;
        }
        getHistroySignParam.setPublishCourseId(signinEntity.getPublishCourseId());
        getHistroySignParam.setSignDate(signinEntity.getSignDate());
        /**
         * 上课考勤
         */
        if (signinEntity.isSk()) {
            // For class attendance the parameter carries just the course ID and sign date;
            // setClassIds is never called, so the class IDs stay unset.
            return getHistroySignParam;
        }
        // A grade leader queries every class of each grade in gradeIds plus their own class; any
        // other user queries only their own class, or an empty list when classId is -1.
        if (loginUserEntity.isGradeLeader()) {
            String gradeIds = loginUserEntity.getGradeIds();
            // gradeIds is a comma-separated list of grade IDs, so "3,5" adds the classes of grade
            // 3 and then those of grade 5. Each part goes through Integer.parseInt, so a
            // non-numeric part throws NumberFormatException.
            if (!StringUtils.isNull(gradeIds) && gradeIds.contains(",")) {
                String[] split = gradeIds.split(",");
                for (String s : split) {
                    List<ClassesEntity> clasList = ClassService.getInstance().getClass4Gid(Integer.parseInt(s));
                    if (!CollUtils.isNull(clasList)) {
                        for (ClassesEntity classesEntity : clasList) {
                            int id = (int) classesEntity.getId();
                            classIds.add(id);
                        }
                    }
                }
            } else if (!StringUtils.isNull(gradeIds)) {
                // A single grade ID without a comma takes the same path as one split part.
                List<ClassesEntity> clasList = ClassService.getInstance().getClass4Gid(Integer.parseInt(gradeIds));
                if (!CollUtils.isNull(clasList)) {
                    for (ClassesEntity classesEntity : clasList) {
                        int id = (int) classesEntity.getId();
                        classIds.add(id);
                    }
                }
            }
            // -1 marks a user without a class. The contains check keeps the user's own class from
            // being added twice when it already came from one of the grades.
            int classId = loginUserEntity.getClassId();
            if (classId != -1 && !classIds.contains(classId)) {
                classIds.add(loginUserEntity.getClassId());
            }
        } else {
            if (loginUserEntity.getClassId() != -1)
                classIds.add(loginUserEntity.getClassId());
        }
        getHistroySignParam.setClassIds(classIds);
        return getHistroySignParam;
    }

    @Override
    public void showSigninInfo(SigninTechDataEntity signinTechDataEntity) {
    }

    @Override
    public void showStudents(List<SigninStudentResponse.StudentEntity> records) {
        // A null or empty result sets tips state 1 and leaves the grid and any earlier adapter
        // untouched; state 3 is used once records exist, and state 2 while loading.
        if (CollUtils.isNull(records)) {
            setTipsView(mTipsView, 1, mGv);
            return;
        }
        setTipsView(mTipsView, 3, mGv);
        mDataEntityList.clear();
        mDataEntityList.addAll(records);
        // A new adapter is built and set on every non-empty result, each one bound to the same
        // mDataEntityList.
        BasicCommonAdapter<SigninStudentResponse.StudentEntity> basicCommonAdapter = new BasicCommonAdapter<SigninStudentResponse.StudentEntity>(this, mDataEntityList, R.layout.web_gv_student_attendance_item) {
            @Override
            public void convert(ViewHolder viewHolder, SigninStudentResponse.StudentEntity entity, int position) {
                BasicImageView circleImageView = (BasicImageView) viewHolder.getItemView(R.id.circleImageView);
                circleImageView.setUrl(entity.getPicSummary(), 100);
                viewHolder.setTextView(R.id.tv_name, entity.getStudentName());
                TextView tvStatus = (TextView) viewHolder.getItemView(R.id.tv_status);
                String signFlag = entity.getSignFlag();
                // Colors are ARGB ints. Flags "2" to "6" keep this translucent red default, while
                // "1", null and any unknown flag get the same text as "1" over translucent black.
                int backColor = 0x77FF0000;
                String text;
                // Null is mapped to an empty string because a switch on a null String throws
                // NullPointerException; the empty string then falls to the default case.
                switch (signFlag == null ? "" : signFlag) {
                    case "1":
                        text = "正常";
                        backColor = 0x77000000;
                        break;
                    case "2":
                        text = "迟到";
                        break;
                    case "3":
                        text = "早退";
                        break;
                    case "4":
                        text = "病假";
                        break;
                    case "5":
                        text = "事假";
                        break;
                    case "6":
                        text = "旷课";
                        break;
                    default:
                        text = "正常";
                        backColor = 0x77000000;
                        break;
                }

                tvStatus.setText(text);
                tvStatus.setBackgroundColor(backColor);
            }
        };
        mGv.setAdapter(basicCommonAdapter);

    }

    @Override
    public void showSigninSuccess() {

    }

    @Override
    public void tips(String msg) {
    }

    @Override
    public void loading() {
        // Tips state 2 replaces the grid while the presenter loads.
        setTipsView(mTipsView, 2, mGv);
    }

    @Override
    protected StuSigninPresenter createPresenter() {
        return new StuSigninPresenter(this);
    }
}
