/*
 * Sets up the teacher tab in initData. It shows today's date and weekday, asks for the teacher's
 * sign card, then fills two chip rows with the same sign types. The radio group switches between
 * the all-teachers totals for the chosen type (getTeacherTodayCount) and the teacher's own slots
 * (getMySignCount). Both loaders end in showCount, which draws the ring and the state view, and
 * failures go to tips. A FlowLayout's current position indexes signTypeList directly, which is how
 * chip taps, panel clicks and radio switches find their entity.
 */
package net.allerex.school.signin.teacher;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.allerex.school.compoent_basic.constant.RightConstants;
import net.allerex.school.compoent_basic.data.db.AppSharPre;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.utils.NetworkUtils;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.signin.R;
import net.allerex.school.signin.data.entity.SigninCard;
import net.allerex.school.signin.data.entity.SigninRecordEntity;
import net.allerex.school.signin.data.entity.SigninRightEntity;
import net.allerex.school.signin.data.response.SigninRecordResponse;
import net.allerex.school.signin.data.response.TeacherTodayResponse;
import net.allerex.school.signin.model.ISigninModel;
import net.allerex.school.signin.model.SigninModelImpl;
import net.allerex.school.signin.presenter.TeacherTabPresenter;
import net.allerex.school.signin.staticstics.SigninStatisticsActivity;
import net.allerex.school.signin.ui.FlowLayout;
import net.allerex.school.signin.ui.SigninRoundProgressBar;
import net.allerex.school.signin.ui.SigninStateView;
import net.allerex.school.signin.view.ITeacherTabView;

/**
 * Tab 0 of the teacher sign-in screen: the teacher's sign-in entries (approval, the sign types), and
 * for the chosen type either today's teacher totals or the teacher's own slots today. It fetches the
 * teacher's sign card and stores it under "signin_card_no", which the sign screens read.
 */
public class TeacherTabFragment extends SigninTabBaseFragment implements ITeacherTabView {
    /**
     * Created in initData, so the loaders below must only run after initData has started.
     */
    private ISigninModel signinModel;

    /**
     * The arguments Bundle is empty; nothing in this fragment reads it.
     */
    public static TeacherTabFragment newInstance() {
        Bundle args = new Bundle();
        TeacherTabFragment fragment = new TeacherTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected List<SigninRightEntity> getSignTypeList(boolean isTeacher) {
        return SigninRightService.getTeacherRight();
    }

    /**
     * A sign type's grid entry opens its statistics, as the student tab's entries do.
     */
    @Override
    protected void goToNextActivity(SigninRightEntity bean) {
        Intent intent = new Intent(mActivity, SigninStatisticsActivity.class);
        intent.putExtra(NAME, bean);
        // KEY is sent as true with the chosen type under NAME.
        intent.putExtra(KEY, true);
        startActivity(intent);
    }

    /**
     * Opens the teacher's own sign screen for the type chosen in the "mine" row.
     */
    private void goToMySignActivity(SigninRightEntity bean) {
        Intent intent = new Intent(mActivity, SigninMySignActivity.class);
        intent.putExtra(NAME, bean);
        startActivity(intent);
    }

    @Override
    protected void initData() {
        signinModel = new SigninModelImpl();
        String today = DateUtil.getToday();
        mTvDate.setText(today);
        mTvWeek.setText(DateUtil.getWeekOfDate(mActivity, new Date(), 1));
        // Runs asynchronously and only stores the card. getMySignCount reads the stored value
        // later.
        getCard();
        // The chips hold the sign types alone, so a chip's position is its index in this list.
        final List<SigninRightEntity> signTypeList = new ArrayList<>();
        for (SigninRightEntity bean : getSignTypeList(true)) {
            if (!TextUtils.equals(RightConstants.Common.JSQDSP.toString(), bean.getFlag())) {
                signTypeList.add(bean);
            }
        }
        // With no sign types left, the whole panel is hidden and no listeners or loads are set up.
        if (CollUtils.isNull(signTypeList)) {
            ll.setVisibility(View.GONE);
            return;
        }
        // Both rows get the same types in the same order, so one index list serves both rows.
        addChildrenToFlowLayout(mFlowLayout_todaySign, signTypeList);
        addChildrenToFlowLayout(mFlowLayout_mySign, signTypeList);
        mFlowLayout_todaySign.setOnChildrenClickListener(new ChipListener(mFlowLayout_todaySign, signTypeList));
        mFlowLayout_mySign.setOnChildrenClickListener(new ChipListener(mFlowLayout_mySign, signTypeList));
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                boolean today = checkedId == R.id.rb_today_sign;
                ll_rb1.setVisibility(today ? View.VISIBLE : View.GONE);
                ll_rb2.setVisibility(today ? View.GONE : View.VISIBLE);
                if (!today) {
                    // Switching to the "mine" panel reloads the type currently selected in that
                    // row, so its counts are fresh each time.
                    getMySignCount(signTypeList.get(mFlowLayout_mySign.getCurrentPosition()));
                }
            }
        });
        // This is done after the listener is attached, so the resulting check change runs through
        // it and sets the panels' visibility.
        mRadioButton.setChecked(true);
        ll_todaySign_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToNextActivity(signTypeList.get(mFlowLayout_todaySign.getCurrentPosition()));
            }
        });
        ll_mySign_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMySignActivity(signTypeList.get(mFlowLayout_mySign.getCurrentPosition()));
            }
        });
        // Loads the first type, which matches FlowLayout's starting position of 0, so the green
        // chip and the numbers agree before any tap.
        getTeacherTodayCount(signTypeList.get(0));
    }

    /**
     * Moves the green chip and loads the counts of the chosen type.
     */
    private class ChipListener implements FlowLayout.OnChildrenClickListener {
        /**
         * One instance per row. This row reference decides whether a tap reloads the all-teachers
         * totals or the teacher's own slots.
         */
        private final FlowLayout flowLayout;
        private final List<SigninRightEntity> signTypeList;

        ChipListener(FlowLayout flowLayout, List<SigninRightEntity> signTypeList) {
            this.flowLayout = flowLayout;
            this.signTypeList = signTypeList;
        }

        /**
         * FlowLayout calls onLastChildClick before this method, so the old chip is reset before
         * the new one turns green.
         */
        @Override
        public void onCurrentChildClick(int position) {
            TextView textView = (TextView) flowLayout.getChildAt(position);
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundResource(R.drawable.signin_shape_rec_green);
            if (flowLayout == mFlowLayout_todaySign) {
                getTeacherTodayCount(signTypeList.get(position));
            } else {
                getMySignCount(signTypeList.get(position));
            }
        }

        @Override
        public void onLastChildClick(int position) {
            TextView textView = (TextView) flowLayout.getChildAt(position);
            textView.setTextColor(0xFF1AB99B);
            textView.setBackgroundResource(R.drawable.signin_shape_rec_white);
        }
    }

    private void getCard() {
        if (!NetworkUtils.isConnected()) {
            return;
        }
        // Any failure is ignored, and the card is stored only when the code is SUCCESS and data is
        // not empty. Otherwise earlier stored values stay.
        signinModel.getSigninCard((int) getLoginUser().getId(), new ResultCallback<SigninCard>() {
            @Override
            public void onSuccess(SigninCard response) {
                if (response.getCode() == Code.SUCCESS && !StringUtils.isNull(response.data)) {
                    AppSharPre.put(mActivity, "signin_card_no", response.data);
                }
            }

            @Override
            public void onError(String errorMsg) {
            }
        });
    }

    /**
     * Today's signed and unsigned teachers of one sign type.
     */
    private void getTeacherTodayCount(final SigninRightEntity bean) {
        if (!NetworkUtils.isConnected()) {
            AppToast.showToast(getString(R.string.basic_no_net));
            return;
        }
        JsonObject parameter = new JsonObject();
        // The sign card type is sent as a string, and "T" limits the count to teachers.
        parameter.addProperty("signCardFlag", bean.getType() + "");
        parameter.addProperty("identityType", "T");
        // Whether to count all teachers depends on the user holding the all-teacher sign right.
        parameter.addProperty("showAll", SigninRightService.hasAllTeacherSignRight());
        signinModel.getTodaySignin(parameter, new ResultCallback<TeacherTodayResponse>() {
            @Override
            public void onSuccess(TeacherTodayResponse result) {
                if (result.getCode() != Code.SUCCESS) {
                    tips(result.getMessage());
                } else if (result.data != null) {
                    // The ring's title is the type name with a suffix character. If data is null
                    // on success, nothing is drawn.
                    showCount(mRoundProgressBar_todaySign, SignStateView_teacher, bean.getName() + "率",
                            result.data.getSignInNum(), result.data.getUnSignInNum());
                }
            }

            @Override
            public void onError(String errorMsg) {
                tips(errorMsg);
            }
        });
    }

    /**
     * The teacher's own slots of one sign type today, signed and not.
     */
    private void getMySignCount(final SigninRightEntity bean) {
        if (!NetworkUtils.isConnected()) {
            AppToast.showToast(getString(R.string.basic_no_net));
            return;
        }
        JsonObject parameter = new JsonObject();
        // Sends the card stored by getCard; if none has been stored yet, the empty default is
        // sent.
        parameter.addProperty("cardNo", (String) AppSharPre.get(mActivity, "signin_card_no", ""));
        parameter.addProperty("identityType", "T");
        parameter.addProperty("signCardFlag", bean.getType() + "");
        signinModel.getRecordSignin(parameter, new ResultCallback<SigninRecordResponse>() {
            @Override
            public void onSuccess(SigninRecordResponse result) {
                if (result.getCode() != Code.SUCCESS) {
                    tips(result.getMessage());
                    return;
                }
                int signed = 0;
                // A null list counts as zero slots, so the panel shows 0 signed and 0 unsigned.
                int total = result.data == null ? 0 : result.data.size();
                for (int i = 0; i < total; i++) {
                    SigninRecordEntity record = result.data.get(i);
                    // Flags 1 and 3 count as signed, and any other flag counts as unsigned. For
                    // example, flags 1, 0, 3, 2 give 2 signed and 2 unsigned.
                    if (record.getSignFlag() == 1 || record.getSignFlag() == 3) {
                        signed++;
                    }
                }
                showCount(mRoundProgressBar_mySign, SignStateView_my, bean.getName(), signed, total - signed);
            }

            @Override
            public void onError(String errorMsg) {
                tips(errorMsg);
            }
        });
    }

    private void showCount(SigninRoundProgressBar progressBar, SigninStateView stateView, String text, int signInNum, int unSignInNum) {
        // Replies can arrive after the host activity is gone or closing, so views are not touched
        // then.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // Switches the loading view to the state used once data has arrived.
        setTipsView(mLoadingView, 3, mGv, ll);
        stateView.setSiginTitleColor(Color.BLACK);
        stateView.setValue(signInNum + unSignInNum, signInNum, unSignInNum);
        stateView.startAnim();
        progressBar.setTextContent(text);
        // If the bar rejects these values with IllegalArgumentException, progress falls back to 0.
        // With 0 signed and 0 unsigned the max passed is 0.
        try {
            progressBar.setMax(signInNum + unSignInNum);
            progressBar.setProgress(signInNum);
        } catch (IllegalArgumentException e) {
            progressBar.setProgress(0);
        }
    }

    @Override
    public void tips(String msg) {
        // Same guard as showCount, because this runs from network callbacks.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // The message is set before the state switch, so the error view shows it.
        mLoadingView.setErrorMsg(msg);
        setTipsView(mLoadingView, 0, mGv, ll);
    }

    @Override
    public void loading() {
        setTipsView(mLoadingView, 2, mGv, ll);
    }

    /**
     * The presenter is built with the host activity.
     */
    @Override
    protected TeacherTabPresenter createPresenter() {
        return new TeacherTabPresenter(getActivity());
    }
}
