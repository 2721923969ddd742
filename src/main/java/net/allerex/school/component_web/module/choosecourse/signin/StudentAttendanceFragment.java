/*
 * Lets a teacher select club students in a grid and publish one attendance type for all of them.
 * After the activity is created, the presenter fetches sign-in info; showSigninInfo stores the
 * course id and requests students using getStuParam, and showStudents fills the grid, keeping one
 * checked flag per student in mBooleanList. The OK button collects the checked students through
 * initParameter, shows a progress dialog and opens the attendance-type chooser.
 * addStudentSignByTeacher stores a sign flag and publishes through the presenter, which reads
 * getParam; on success, showSigninSuccess resets the selection and reloads the students.
 */
package net.allerex.school.component_web.module.choosecourse.signin;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseFragment;
import net.allerex.school.compoent_basic.image.BasicImageView;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicCommonAdapter;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.component_web.R;
import net.allerex.school.component_web.module.choosecourse.presenter.StuSigninPresenter;
import net.allerex.school.component_web.module.choosecourse.view.IStuAttenView;
import net.allerex.school.component_web.module.data.entity.SigninTechDataEntity;
import net.allerex.school.component_web.module.data.param.AddSiginParam;
import net.allerex.school.component_web.module.data.param.GetHistroySignParam;
import net.allerex.school.component_web.module.data.response.SigninStudentResponse;

/**
 * 学生考勤签到
 * describe：社团
 */

public class StudentAttendanceFragment extends BaseFragment<IStuAttenView, StuSigninPresenter> implements View.OnClickListener, IStuAttenView {
    private static final String TAG = StudentAttendanceFragment.class.getSimpleName();
    /**
     * Runs parallel to mDataEntityList: entry i is the checked state of student i. convert reads
     * it, so recycled grid cells show the right state.
     */
    private List<Boolean> mBooleanList = new ArrayList<>();
    private GridView mGridView;
    private Button mBtnOk;
    private Activity activity;
    private BasicTipsView mTipsView;
    private LinearLayout mLl;
    private BasicCommonAdapter mAdapter;
    /**
     * The backing list passed to each new adapter; it is replaced whole on each student load.
     */
    private List<SigninStudentResponse.StudentEntity> mDataEntityList = new ArrayList<>();
    /**
     * Attendance type labels passed to the chooser dialog.
     */
    private String[] mAttendances;

    /**
     * Comma-joined student ids of the checked students; onClick uses it only to detect an empty
     * selection.
     */
    private String stuid;
    private String swingId;
    private String attendanceId;
    private String signFlag;
    /**
     * Swing ids of the checked students sent with the publish request; it stays null until
     * initParameter first runs.
     */
    private List<Integer> swingIds;
    /**
     * Set from the sign-in info, and used to ask for that course's students.
     */
    private int publishCourseId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        mAttendances = getResources().getStringArray(R.array.web_attendance_shetuan);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(activity, R.layout.web_student_attendance_fragment, null);
        mTipsView = view.findViewById(R.id.loadingView);
        mGridView = view.findViewById(R.id.gv);
        mBtnOk = view.findViewById(R.id.btn_ok);
        mLl = view.findViewById(R.id.ll);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the chain: sign-in info, then students.
        presenter.getSigninInfo();
    }

    @Override
    public void showStudents(List<SigninStudentResponse.StudentEntity> datas) {
        // An empty or null list shows the empty tip and keeps the old list and adapter.
        if (CollUtils.isNull(datas)) {
            setTipsView(mTipsView, 1, mLl);
            return;
        }
        setTipsView(mTipsView, 3, mLl);
        mDataEntityList.clear();
        mDataEntityList.addAll(datas);
        // A new adapter is built on every load, reading mDataEntityList and mBooleanList.
        mAdapter = new BasicCommonAdapter<SigninStudentResponse.StudentEntity>(activity, mDataEntityList, R.layout.web_student_attendance_gv) {

            @Override
            public void convert(ViewHolder holder, SigninStudentResponse.StudentEntity studentEntity, int position) {
                BasicImageView civ = (BasicImageView) holder.getItemView(R.id.circleImageView);
                String picSummary = studentEntity.getPicSummary();
                if (TextUtils.isEmpty(picSummary)) {
                    civ.setBackgroundResource(R.drawable.basic_user_default_icon);
                } else {
                    civ.setUrl(picSummary, 0);
                }
                CheckBox checkBox = (CheckBox) holder.getItemView(R.id.checkBox);
                checkBox.setChecked(mBooleanList.get(position));
                holder.setTextView(R.id.tv_name, studentEntity.getStudentName()).setTextView(R.id.tv_grade, studentEntity.getClassName());
                //考勤签到状态
                TextView tv_status = (TextView) holder.getItemView(R.id.tv_status);
                String status;
                // ARGB colours with 0x77 alpha: translucent red for every abnormal status, and
                // translucent black for normal or unknown ones.
                int color = 0x77FF0000;
                String signFlag = studentEntity.getSignFlag();
                int type = -1;
                // A null flag becomes "" so the string switch cannot throw NullPointerException,
                // and unknown codes leave type at -1, which falls to the default. For example, "4"
                // gives type 3, so the cell shows 病假 on red.
                switch (signFlag == null ? "" : signFlag) {
                    case "1":
                        type = 0;//正常
                        break;
                    case "2":
                        type = 1;//迟到
                        break;
                    case "3":
                        type = 2;//早退
                        break;
                    case "4":
                        type = 3;//病假
                        break;
                    case "5":
                        type = 4;//事假
                        break;
                    case "6":
                        type = 5;//旷课
                        break;
                }
                switch (type) {
                    case 0:
                        status = "正常";
                        color = 0x77000000;
                        break;
                    case 1:
                        status = "迟到";
                        break;
                    case 2:
                        status = "早退";
                        break;
                    case 3:
                        status = "病假";
                        break;
                    case 4:
                        status = "事假";
                        break;
                    case 5:
                        status = "旷课";
                        break;
                    default:
                        status = "正常";
                        color = 0x77000000;
                        break;
                }
                tv_status.setText(status);
                tv_status.setBackgroundColor(color);
            }
        };
        mGridView.setAdapter(mAdapter);
        // Adds one unchecked flag per student; showSigninSuccess clears the list before the next
        // load.
        for (int i = 0; i < mAdapter.getCount(); i++) {
            mBooleanList.add(false);
        }

        // The OK button appears only when the FLAG argument is true, so the fragment must be
        // created through newInstance, or getArguments() is null here.
        mBtnOk.setVisibility(getArguments().getBoolean("FLAG") ? View.VISIBLE : View.GONE);
        mBtnOk.setOnClickListener(this);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the cell's box at once and flips the stored flag; the notify then
                // redraws every cell from the stored flags.
                CheckBox item = view.findViewById(R.id.checkBox);
                item.toggle();
                if (mBooleanList.get(position)) {
                    mBooleanList.set(position, false);
                } else {
                    mBooleanList.set(position, true);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /***
     * 参数
     * */
    @Override
    public AddSiginParam getParam() {
        // Uses the sign flag from addStudentSignByTeacher and the swing ids from the last
        // initParameter.
        return new AddSiginParam(signFlag, swingIds);
    }

    @Override
    public void showSigninSuccess() {
        AppToast.showToast("发布考勤成功");
        dismissDialog();
        // Clears the selection and the joined ids, then reloads the students, which rebuilds the
        // adapter and the flags.
        mBooleanList.clear();
        mDataEntityList.clear();
        stuid = "";
        swingId = "";
        attendanceId = "";
        swingIds.clear();
        presenter.getStudent();
    }

    @Override
    public void loading() {
        setTipsView(mTipsView, 2, mLl);
    }

    @Override
    public void tips(String msg) {
    }

    @Override
    public void onClick(View view) {
        // Rebuilds the selection from the flags first, so an empty stuid means nothing is checked.
        initParameter();
        if (TextUtils.isEmpty(stuid)) {
            Toast.makeText(activity, "请选择学生!", Toast.LENGTH_SHORT).show();
            return;
        }

        // The progress dialog is shown before the chooser opens, and showSigninSuccess dismisses
        // it.
        tipsProgressDialog(getString(R.string.basic_submitting2));
        //展示选择考勤类型的dialog
        ChooseAttendanceDialogFragment.newInstance(mAttendances).show(getFragmentManager(), "StudentAttendanceFragment");
    }

    private void initParameter() {
        StringBuilder sb = new StringBuilder();
        StringBuilder sbSwingId = new StringBuilder();
        swingIds = new ArrayList<>();
        StringBuilder sbAttendanceId = new StringBuilder();
        // Walks the two parallel lists. For example, if indexes 0 and 2 are checked with student
        // ids 11 and 13, sb becomes "11,13," and is trimmed to "11,13".
        for (int i = 0; i < mDataEntityList.size(); i++) {
            if (mBooleanList.get(i)) {
                sb.append(mDataEntityList.get(i).getStudentId()).append(",");
                sbSwingId.append(mDataEntityList.get(i).getSwingId()).append(",");
                sbAttendanceId.append(mDataEntityList.get(i).getAttendanceId()).append(",");
                swingIds.add(mDataEntityList.get(i).getSwingId());
            }
        }
        stuid = sb.toString();
        stuid = substringLast(stuid);
        swingId = sbSwingId.toString();
        swingId = substringLast(swingId);
        attendanceId = sbAttendanceId.toString();
        attendanceId = substringLast(attendanceId);

    }

    /**
     * Cuts everything from the last comma on, which removes the trailing separator: "11,13,"
     * becomes "11,13", and an empty string stays empty.
     */
    private String substringLast(String joined) {
        if (joined.contains(",")) {
            joined = joined.substring(0, joined.lastIndexOf(","));
        }
        return joined;
    }

    @Override
    public GetHistroySignParam getStuParam() {
        GetHistroySignParam param = new GetHistroySignParam();
        param.setPublishCourseId(publishCourseId);
        //预设500
        param.setSize(500);
        param.setCurrent(1);
        return param;
    }


    /**
     * FLAG decides whether the OK button is shown.
     */
    public static StudentAttendanceFragment newInstance(boolean flag) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("FLAG", flag);
        StudentAttendanceFragment fragment = new StudentAttendanceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected StuSigninPresenter createPresenter() {
        return new StuSigninPresenter(getActivity());
    }

    /**
     * 获取考勤签到的信息
     */
    @Override
    public void showSigninInfo(SigninTechDataEntity data) {
        // With null data, no student request is made.
        if (data != null) {
            publishCourseId = data.getPublishCourseId();
            presenter.getStudent();
        }
    }

    /**
     * 发布考勤签到
     */
    public void addStudentSignByTeacher(String signFlag) {
        // Stores the flag before publishing, because the presenter reads it back through getParam.
        this.signFlag = signFlag;
        presenter.publishStuSignin();
    }

}
