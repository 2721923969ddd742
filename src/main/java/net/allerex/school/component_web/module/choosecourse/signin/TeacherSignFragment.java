/*
 * Shows the teacher's course session for the current period and lets the teacher sign in for it
 * through TeacherSigninPresenter. Once the activity is created, the presenter loads the session,
 * which arrives in showSigninInfo and is kept in session. The sign button then asks the presenter
 * to publish, and the presenter reads the request body back through getSigninParam. Success ends
 * in showSignSuccess and failure in tips, and both dismiss the progress dialog the tap opened.
 */
package net.allerex.school.component_web.module.choosecourse.signin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.base.BaseFragment;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.component_web.R;
import net.allerex.school.component_web.module.choosecourse.presenter.TeacherSigninPresenter;
import net.allerex.school.component_web.module.choosecourse.view.ITeacherSigninView;
import net.allerex.school.component_web.module.data.entity.SigninTechDataEntity;

/**
 * 老师签到: the community course session of the current period and a button that signs the
 * teacher in for it. After signing, AttendanceSignActivity starts again and shows the signed card.
 */
public class TeacherSignFragment extends BaseFragment<ITeacherSigninView, TeacherSigninPresenter> implements ITeacherSigninView {
    private TextView tvCourse;
    private TextView tvGrade;
    private TextView tvTime;
    private TextView tvPosition;
    private Button btnSign;
    private BasicTipsView tipsView;
    private LinearLayout content;
    /**
     * Null until the presenter answers, and null again when no session exists. Both the button
     * handler and getSigninParam read it.
     */
    private SigninTechDataEntity session;

    public static TeacherSignFragment newInstance() {
        return new TeacherSignFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.web_teacher_sign_fragment, container, false);
        tvCourse = root.findViewById(R.id.tv_sign_type);
        tvGrade = root.findViewById(R.id.tv_grade);
        tvTime = root.findViewById(R.id.tv_time);
        tvPosition = root.findViewById(R.id.tv_position);
        btnSign = root.findViewById(R.id.web_sign_btn);
        tipsView = root.findViewById(R.id.web_sign_tipsview);
        content = root.findViewById(R.id.ll);
        btnSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no loaded session there is no publishCourseId to send, so the tap is
                // ignored and no dialog opens.
                if (session == null) return;
                // The dialog stays up until showSignSuccess or tips dismisses it.
                tipsProgressDialog(getString(R.string.basic_submitting2));
                presenter.publishSignin();
            }
        });
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts after onCreateView has run, so showSigninInfo always finds its views
        // bound.
        presenter.getSigninInfo();
    }

    @Override
    public JsonObject getSigninParam() {
        JsonObject param = new JsonObject();
        // Sends only the session id, taken from the session stored by showSigninInfo.
        param.addProperty("publishCourseId", session.getPublishCourseId());
        return param;
    }

    @Override
    public void showSigninInfo(SigninTechDataEntity data) {
        // Stored before the null check, so an empty answer also clears an earlier session and
        // makes the sign button do nothing.
        session = data;
        if (data == null) {
            tipsView.setErrorMsg("当前时段暂无签到信息");
            setTipsView(tipsView, 0, content);
            return;
        }
        setTipsView(tipsView, 3, content);
        tvCourse.setText(data.getCourseName());
        // A null or empty grade name is shown as 所有年级 (all grades). Either way the text is wrapped
        // in brackets.
        tvGrade.setText("(" + (TextUtils.isEmpty(data.getGradeName()) ? "所有年级" : data.getGradeName()) + ")");
        tvTime.setText(data.getTime());
        tvPosition.setText(data.getAddress());
    }

    @Override
    public void showSignSuccess() {
        // Closes the dialog the button opened before reporting success.
        dismissDialog();
        AppToast.showToast("签到成功");
        ((AttendanceSignActivity) getActivity()).notifyDataSetChanged();
    }

    @Override
    public void tips(String msg) {
        dismissDialog();
        AppToast.showToast(msg);
    }

    @Override
    public void loading() {
    }

    @Override
    protected TeacherSigninPresenter createPresenter() {
        return new TeacherSigninPresenter(getActivity());
    }
}
