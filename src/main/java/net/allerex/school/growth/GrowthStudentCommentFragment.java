/*
 * Shows and edits one comment on a student's growth manual: either the head teacher's or the
 * parent's, chosen by the KEY_TYPE_COMMENT argument. Data comes from a GrowthStudentViewModel
 * scoped to the hosting activity rather than to this fragment. This fragment observes its LiveData
 * and renders the comment text, date and background. setSemesterId decides whether the comment box
 * and submit button can be used; it acts only once the view exists, the fragment is visible and
 * the parent is a GrowthStudentFragment. Submitting sends the text through GrowthBiz.editGrowth
 * with the growth id from the last data received.
 */
package net.allerex.school.growth;

import android.arch.lifecycle.ViewModelProviders;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import javax.annotation.Nullable;

import net.allerex.school.compoent_basic.base.BaseFragment;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.utils.Utils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.growth.bean.GrowthCommentParameter;
import net.allerex.school.growth.bean.GrowthDetailsResponse;
import net.allerex.school.growth.data.GrowthBiz;
import net.allerex.school.growth.viewmodel.GrowthStudentViewModel;

public class GrowthStudentCommentFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout llContent;
    private BasicTipsView mTipsView;
    private EditText tvComment;
    private TextView tvDate;
    private TextView btnCommit;
    /**
     * Argument key for the comment type. When the fragment has no arguments at all, typeComment
     * stays 0, which matches neither constant.
     */
    public static final String KEY_TYPE_COMMENT = "KEY_TYPE_COMMENT";
    public static final int TYPE_TEACHER = 1;
    public static final int TYPE_STUDENT = 2;
    private int typeComment;
    private GrowthStudentViewModel viewModel;
    /**
     * The last data received. Its id is sent as growthId on submit, and 0 is sent if nothing has
     * arrived yet.
     */
    private GrowthDetailsResponse.GrowthDetailsBean growthBean;
    /**
     * Both flags gate setSemesterId. setUserVisibleHint can arrive before the view exists, so both
     * callbacks call setSemesterId and only whichever runs later gets past the gate.
     */
    boolean isCreate = false;
    boolean isVisible = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceStare) {
        return inflater.inflate(R.layout.growth_stu_comment_fragment, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceStare) {
        super.onViewCreated(view, savedInstanceStare);
        isCreate = true;
        // Scoped to the activity, so the loaded result outlives this fragment's view.
        viewModel = ViewModelProviders.of(getActivity()).get(GrowthStudentViewModel.class);
        initView(view);
        // Applies edit permissions now, in case visibility was reported before the view existed.
        setSemesterId(0);
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        setSemesterId(0);
    }

    private void initView(View view) {
        llContent = view.findViewById(R.id.growth_stu_comment_fragment_llContent);
        mTipsView = view.findViewById(R.id.growth_student_fragment_tipsView);
        tvComment = view.findViewById(R.id.growth_stu_comment_fragment_tvComment);
        tvDate = view.findViewById(R.id.growth_stu_comment_fragment_tvDate);
        btnCommit = view.findViewById(R.id.growth_stu_comment_fragment_btnCommit);
        btnCommit.setOnClickListener(this);
        tvDate.setText(DateUtil.getToday());
        if (getArguments() != null) {
            // When arguments exist but lack the key, the type falls back to TYPE_TEACHER.
            typeComment = getArguments().getInt(KEY_TYPE_COMMENT, TYPE_TEACHER);
        }

        // Retrying asks the view model to load again. The new result reaches showGrowthData
        // through the observer below.
        mTipsView.setOnTipsClickListener(() -> {
            viewModel.getGrowthData();
        });

        // Bound to this fragment's lifecycle, so no updates arrive once it is destroyed. The
        // observer of an earlier view is dropped first, so they do not pile up.
        viewModel.getLiveData().removeObservers(this);
        viewModel.getLiveData().observe(this, result -> showGrowthData(viewModel.getLiveData().getValue()));
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.growth_stu_comment_fragment_btnCommit) {
            String commit = tvComment.getText().toString().trim();
            // Blank or whitespace-only text only shows a toast and is not sent.
            if (commit.isEmpty()) {
                AppToast.showToast(getString(R.string.growth_message_empty));
            } else {
                commitComment(commit);
            }
        }
    }

    private void commitComment(String commit) {
        // The button shows a submitting label until either callback restores it.
        btnCommit.setText(getString(R.string.basic_submitting));
        GrowthCommentParameter parameter = new GrowthCommentParameter();
        if (growthBean != null) {
            parameter.growthId = growthBean.id;
        } else {
            parameter.growthId = 0;
        }
        // TYPE_STUDENT fills parentsComments. Any other type, TYPE_TEACHER included, fills
        // headTeacherComments. Each request sets only one of the two fields.
        if (typeComment == TYPE_STUDENT) {
            parameter.parentsComments = commit;
        } else {
            parameter.headTeacherComments = commit;
        }
        new GrowthBiz().editGrowth(parameter, new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean entity) {
                btnCommit.setText(R.string.basic_submit);
                if (entity.getCode() == Code.SUCCESS) {
                    AppToast.showToast(R.string.basic_submit_success);
                } else {
                    AppToast.showToast(R.string.basic_submit_faile);
                }
            }

            @Override
            public void onError(String errMsg) {
                btnCommit.setText(R.string.basic_submit);
                AppToast.showToast(R.string.basic_submit_faile);
            }
        });
    }


    /**
     * A null result means nothing has loaded, so the tips view gets state 0. Otherwise growthBean
     * is replaced even when the data is null, and a later submit then sends growthId 0.
     */
    private void showGrowthData(GrowthStudentViewModel.Result result) {
        if (result != null) {
            growthBean = result.data;
            setTipsView(mTipsView, result.state, llContent);
            if (result.code == Code.SUCCESS && result.data != null) {
                if (typeComment == TYPE_TEACHER) {
                    if (!StringUtils.isNull(result.data.headTeacherComments)) {
                        tvComment.setText(result.data.headTeacherComments);
                        // The teacher comment is dated by inputtime and the parent comment by
                        // updatetime, each only when positive. Otherwise tvDate keeps the value it
                        // already has, such as today's date set in initView.
                        if (result.data.inputtime > 0) {
                            tvDate.setText(DateUtil.timeConvert(result.data.inputtime, "yyyy-MM-dd"));

                        }
                    } else {
                        // Clears any earlier text so the hint shows for a manual with no comment.
                        tvComment.setText("");
                        tvComment.setHint(getString(R.string.growth_no_write));
                    }
                } else if (typeComment == TYPE_STUDENT) {
                    if (!StringUtils.isNull(result.data.parentsComments)) {
                        tvComment.setText(result.data.parentsComments);
                        if (result.data.updatetime > 0) {
                            tvDate.setText(DateUtil.timeConvert(result.data.updatetime, "yyyy-MM-dd"));


                        }
                    } else {
                        tvComment.setText("");
                        tvComment.setHint(getString(R.string.growth_no_write2));
                    }
                }
                // The background changes only on a successful reply that carries data.
                setBackground(result.data.headmasterPicsummary, result.data.parentsPicsummary);
            }
        } else {
            setTipsView(mTipsView, 0, llContent);
        }
    }

    /**
     * The teacher type uses teacherBgUrl, falling back to the flower image. Every other type uses
     * parentBgUrl, falling back to the study image. A remote image is loaded by Glide and set as
     * the background once ready.
     */
    private void setBackground(String teacherBgUrl, String parentBgUrl) {
        if (typeComment == TYPE_TEACHER) {
            if (StringUtils.isNull(teacherBgUrl)) {
                llContent.setBackgroundResource(R.mipmap.growth_bg_flower);
            } else {
                Glide.with(mActivity).asDrawable().load(teacherBgUrl).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        llContent.setBackground(resource);
                    }
                });
            }

        } else {
            if (StringUtils.isNull(parentBgUrl)) {
                llContent.setBackgroundResource(R.mipmap.growth_bg_study);
            } else {
                Glide.with(mActivity).asDrawable().load(parentBgUrl).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        llContent.setBackground(resource);
                    }
                });
            }
        }
    }


    /**
     * Decides editability and returns early when there is no parent, the view is not yet created,
     * or the fragment is hidden. A parent that is not usable makes the comment read-only. Teacher
     * comments are editable only when the user is a class master and the activity's "class_id"
     * equals the user's own class, so the master of class 5 viewing class 7 sees it read-only.
     * Parent comments are editable only for role type "P".
     */
    public void setSemesterId(int id) {
        // The cast assumes the parent fragment is a GrowthStudentFragment.
        GrowthStudentFragment parent = (GrowthStudentFragment) getParentFragment();
        if (parent == null)
            return;
        if (!isVisible || !isCreate)
            return;
        if (!parent.isUsable()) {
            btnCommit.setVisibility(View.GONE);
            tvComment.setEnabled(false);
        } else if (typeComment == TYPE_TEACHER) {
            // When the activity intent has no "class_id", the user's own class is used, which
            // passes the class check for a class master.
            int classId = mActivity.getIntent().getIntExtra("class_id", getLoginUser().getClassId());
            boolean isClassMaster = Utils.isClassMaster();
            if (isClassMaster && classId == getLoginUser().getClassId()) {
                btnCommit.setVisibility(View.VISIBLE);
                tvComment.setEnabled(true);
            } else {
                btnCommit.setVisibility(View.GONE);
                tvComment.setEnabled(false);
            }
        } else if (typeComment == TYPE_STUDENT) {
            if ("P".equals(getLoginUser().getRoleType())) {
                btnCommit.setVisibility(View.VISIBLE);
                tvComment.setEnabled(true);
            } else {
                btnCommit.setVisibility(View.GONE);
                tvComment.setEnabled(false);
            }
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
