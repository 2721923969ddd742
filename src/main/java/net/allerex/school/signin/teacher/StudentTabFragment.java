/*
 * Provides the student tab of the teacher sign-in screen. It hides the teacher-only parts of the
 * shared layout and shows only the student summary. The first student sign type is selected to
 * begin with. Tapping a chip highlights it and reloads today's signed and unsigned counts for that
 * type from the sign-in model. The results fill a state view and a round progress bar. Tapping the
 * summary opens statistics for the selected type. Failures, and an empty sign type list, go to the
 * loading view through setTipsView.
 */
package net.allerex.school.signin.teacher;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.utils.NetworkUtils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.signin.R;
import net.allerex.school.signin.data.entity.SigninRightEntity;
import net.allerex.school.signin.data.response.TeacherTodayResponse;
import net.allerex.school.signin.model.ISigninModel;
import net.allerex.school.signin.model.SigninModelImpl;
import net.allerex.school.signin.staticstics.SigninStatisticsActivity;
import net.allerex.school.signin.ui.FlowLayout;

public class StudentTabFragment extends SigninTabBaseFragment {
    /**
     * Label for the round progress bar: the selected type's name with "率" appended. It is updated
     * before each request so the response shows the matching label.
     */
    private String text_mySign;
    private ISigninModel signinModel;

    /**
     * Arguments are an empty bundle, so the fragment needs no parameters.
     */
    public static StudentTabFragment newInstance() {
        Bundle args = new Bundle();
        StudentTabFragment fragment = new StudentTabFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected List<SigninRightEntity> getSignTypeList(boolean isTeacher) {
        // Ignores isTeacher and always returns the student rights.
        return SigninRightService.getStudentRight();
    }

    @Override
    protected void goToNextActivity(SigninRightEntity bean) {
        Intent intent = new Intent(mActivity, SigninStatisticsActivity.class);
        intent.putExtra(NAME, bean);
        // false marks the statistics screen as opened from the student side.
        intent.putExtra(KEY, false);
        startActivity(intent);
    }
    @Override
    protected void initData() {
        // Created first because getAllStudentTodayCount, called below, uses it.
        signinModel=new SigninModelImpl();
        // With no student sign types, the summary row is hidden and the no-student-sign message is
        // shown instead; the chips and the request are skipped.
        if(CollUtils.isNull(getSignTypeList(true))){
            ll.setVisibility(View.GONE);
            mLoadingView.setEmptyMsg(R.string.signin_no_student_sign);
            setTipsView(mLoadingView,1,mGv,ll);
            return;
        }

        // Calls the same source as the empty check above, so this list is not empty here.
        final List<SigninRightEntity> signTypeList=getSignTypeList(false);
        // Only the "my" half of the layout is used, renamed to today's students; the today-sign
        // half and the radio row are hidden.
        view_one.setVisibility(View.GONE);
        view_two.setVisibility(View.GONE);
        ll_sign.setVisibility(View.GONE);
        mRadioButton.setVisibility(View.GONE);
        mRadioButton_my.setChecked(true);
        mRadioButton_my.setText(R.string.signin_today_student);
        ll_rb1.setVisibility(View.GONE);
        ll_rb2.setVisibility(View.VISIBLE);
        // Index 0 matches the chip that addChildrenToFlowLayout styles as selected, so the first
        // request and the highlighted chip agree.
        SigninRightEntity bean = signTypeList.get(0);
        text_mySign =signTypeList.get(0).getName()+"率";
        // The numeric type becomes a string by concatenating it with "".
        getAllStudentTodayCount(bean.getType()+"");
        addChildrenToFlowLayout(mFlowLayout_mySign, signTypeList);
        mFlowLayout_mySign.setOnChildrenClickListener(new FlowLayout.OnChildrenClickListener() {
            @Override
            public void onCurrentChildClick(int position) {
                // The tapped chip's position is used both as the child index and as the index into
                // signTypeList.
                TextView textView = (TextView) mFlowLayout_mySign.getChildAt(position);
                textView.setTextColor(Color.WHITE);
                textView.setBackgroundResource(R.drawable.signin_shape_rec_green);
                SigninRightEntity bean = signTypeList.get(position);
                text_mySign =bean.getName()+"率";
                getAllStudentTodayCount(bean.getType()+"");
            }

            @Override
            public void onLastChildClick(int position) {
                TextView textView = (TextView) mFlowLayout_mySign.getChildAt(position);
                textView.setTextColor(0xFF1AB99B);
                textView.setBackgroundResource(R.drawable.signin_shape_rec_white);
            }
        });
        ll_mySign_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flow layout tracks which chip is selected, and that position picks the
                // entity that is opened.
                int currentPosition = mFlowLayout_mySign.getCurrentPosition();
                SigninRightEntity bean = signTypeList.get(currentPosition);
                goToNextActivity(bean);
            }
        });
    }

    /**
     * Stops with a toast when there is no network. Otherwise it builds a JSON request from the
     * type, a fixed identityType and the all-student right, and lets the model deliver the result
     * to the callback below.
     */
    public void getAllStudentTodayCount(String type) {
        if(!NetworkUtils.isConnected()) {
            AppToast.showToast(getString(R.string.basic_no_net));
            return;
        }
        JsonObject parameter = new JsonObject();
        parameter.addProperty("signCardFlag", type);
        parameter.addProperty("identityType", "P");
        // Whether to ask for all students depends on whether the user has the all-student sign
        // right.
        parameter.addProperty("showAll", SigninRightService.hasAllStudentSignRight());
        signinModel.getTodaySignin(parameter, new ResultCallback<TeacherTodayResponse>() {
            @Override
            public void onSuccess(TeacherTodayResponse bean) {
                if (bean.getCode() == Code.SUCCESS) {
                    // A success response without data leaves every view as it was.
                    if(bean.data==null){return;}
                    setTipsView(mLoadingView,3,mGv,ll);
                    int signInNum = bean.data.getSignInNum();
                    int unSignInNum = bean.data.getUnSignInNum();
                    if (SignStateView_my != null) {
                        SignStateView_my.setSiginTitleColor(Color.BLACK);
                        // The total is signed plus unsigned; for example 30 signed and 10 unsigned
                        // gives setValue(40, 30, 10).
                        SignStateView_my.setValue(signInNum + unSignInNum, signInNum, unSignInNum);
                        SignStateView_my.setRadius(0);
                        SignStateView_my.startAnim();
                    }
                    try{
                        // Max is the same total, so with 30 signed and 10 unsigned the bar shows
                        // 30 of 40. If any of these setters throws, the progress is set to 0.
                        mRoundProgressBar_mySign.setTextContent(text_mySign);
                        mRoundProgressBar_mySign.setMax(signInNum + unSignInNum);
                        mRoundProgressBar_mySign.setProgress(signInNum);
                    }catch (Exception e){
                        e.printStackTrace();
                        mRoundProgressBar_mySign.setProgress(0);
                    }
                } else {
                    // A response whose code is not success shows its message on the loading view,
                    // the same way a failed request does in onError.
                    mLoadingView.setErrorMsg(bean.getMessage());
                    setTipsView(mLoadingView,0,mGv,ll);
                }
            }

            @Override
            public void onError(String errorMsg) {
                mLoadingView.setErrorMsg(errorMsg);
                setTipsView(mLoadingView,0,mGv,ll);
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }


}
