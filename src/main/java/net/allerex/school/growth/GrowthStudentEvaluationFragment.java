/*
 * Shows the student's self-evaluation items for a growth report and, when the user may edit them,
 * lets them upload those items. The items come from the activity-scoped GrowthStudentViewModel
 * that the parent and sibling fragments also use, and each update refills one list that both
 * adapters share. The parent decides the mode: setSemesterId reads its isUsable flag and the login
 * role, then picks the adapter, starts or stops the evaluation-status observer and shows or hides
 * the commit button. Clicking commit turns the current list into a GrowthCommentParameter and
 * sends it through GrowthBiz.
 */
package net.allerex.school.growth;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseFragment;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.growth.adapter.StudentEvaluationAdapter;
import net.allerex.school.growth.adapter.StudentEvaluationEditAdapter;
import net.allerex.school.growth.bean.EvaluationStatusResponse;
import net.allerex.school.growth.bean.GrowthCommentParameter;
import net.allerex.school.growth.bean.GrowthDetailsResponse;
import net.allerex.school.growth.data.GrowthBiz;
import net.allerex.school.growth.viewmodel.GrowthStudentViewModel;

/**
 * 学生自评
 */

public class GrowthStudentEvaluationFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set from each growth result, even a failed one. Its id is sent as growthId on commit, or 0
     * if nothing has loaded.
     */
    private GrowthDetailsResponse.GrowthDetailsBean growthBean;
    private LinearLayout llContent;
    private RecyclerView mRecyclerView;
    private StudentEvaluationAdapter mEvaluationAdapter;
    private StudentEvaluationEditAdapter mEvaluationEditAdapter;
    /**
     * Both adapters receive this same list instance, so clearing and refilling it in
     * showGrowthData updates whichever adapter is attached. onClick reads it at click time.
     */
    private List<GrowthDetailsResponse.StudentEvaluation> mList = new ArrayList<>();
    private BasicTipsView mTipsView;
    private GrowthStudentViewModel viewModel;
    private Button btnCommit;
    /**
     * Decides the adapter in use, whether evaluation status is observed, whether the commit button
     * shows, and which adapter showGrowthData notifies.
     */
    private boolean isEditable = false;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.growth_stu_evaluation_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity, so this fragment, its parent and the score fragment all share
        // one ViewModel and its LiveData.
        viewModel = ViewModelProviders.of(getActivity()).get(GrowthStudentViewModel.class);
        llContent = (LinearLayout) view.findViewById(R.id.growth_stu_evaluation_fragment_llContent);
        mTipsView = (BasicTipsView) view.findViewById(R.id.growth_student_fragment_tipsView);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.growth_stu_evaluation_fragment_rv);
        btnCommit = (Button) view.findViewById(R.id.growth_stu_evaluation_fragment_btnCommit);
        btnCommit.setOnClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity, LinearLayoutManager.VERTICAL));

        mTipsView.setOnTipsClickListener(() -> viewModel.getGrowthData());
        // Must run after mRecyclerView and btnCommit are bound above, because setSemesterId uses
        // both.
        setSemesterId(((GrowthStudentFragment) getParentFragment()).getSemesterId());
        // The callback argument is ignored; the current value is read instead, which is what the
        // LiveData just delivered. The observer of an earlier view is dropped first.
        viewModel.getLiveData().removeObservers(this);
        viewModel.getLiveData().observe(this, result -> showGrowthData(viewModel.getLiveData().getValue()));
    }

    public void setSemesterId(int semesterId) {
        GrowthStudentFragment growthStudentFragment = ((GrowthStudentFragment) getParentFragment());
        if (growthStudentFragment == null)
            return;
        // Example: the parent reports usable and the role type is "P", so the fragment is
        // editable. If either condition fails, it is read-only.
        isEditable = growthStudentFragment.isUsable() && ("P".equals(getLoginUser().getRoleType()));
        if (isEditable) {
            // Adapters are created lazily and kept, so switching modes repeatedly reuses them over
            // the same mList.
            if (mEvaluationEditAdapter == null)
                mEvaluationEditAdapter = new StudentEvaluationEditAdapter(mActivity, mList);
            mRecyclerView.setAdapter(mEvaluationEditAdapter);
        } else {
            if (mEvaluationAdapter == null)
                mEvaluationAdapter = new StudentEvaluationAdapter(mList);
            mRecyclerView.setAdapter(mEvaluationAdapter);
        }
        if (isEditable) {
            viewModel.getEvaluationStatusLiveData().observe(this, mObserver);
            // The status is requested only while none is held. A value already present is
            // delivered to mObserver by the observe call above.
            if (viewModel.getEvaluationStatusLiveData().getValue() == null)
                viewModel.getSelfEvaluationStatus(mActivity, getLoginUser().getSid());
        } else {
            // In read-only mode mObserver is detached, so later status changes do not reach the
            // edit adapter.
            viewModel.getEvaluationStatusLiveData().removeObservers(this);
        }
        if (isEditable) {
            btnCommit.setVisibility(View.VISIBLE);
        } else {
            btnCommit.setVisibility(View.GONE);
        }

    }

    /**
     * Registered only in editable mode, when mEvaluationEditAdapter exists. A null list means no
     * status data and offers a retry. Otherwise the statuses go to the edit adapter.
     */
    private Observer<List<EvaluationStatusResponse.EvaluationStatusInfo>> mObserver = new Observer<List<EvaluationStatusResponse.EvaluationStatusInfo>>() {
        @Override
        public void onChanged(@Nullable List<EvaluationStatusResponse.EvaluationStatusInfo> list) {
            if (list == null) {
                showDialog();
            } else
                mEvaluationEditAdapter.setEvaluationState(list);
        }
    };

    private void showDialog() {
        // A positive click re-requests the status. The new value comes back through mObserver,
        // which can show this dialog again if it is still null.
        new AlertDialog.Builder(mActivity)
                .setTitle(getString(R.string.growth_no_data))
                .setMessage(getString(R.string.growth_retry))
                .setNegativeButton(getString(R.string.basic_cancel), null)
                .setPositiveButton(getString(R.string.basic_ok), (DialogInterface dialog, int which) ->
                        viewModel.getSelfEvaluationStatus(mActivity, getLoginUser().getSid()))
                .create()
                .show();
    }

    @Override
    public void onClick(View v) {
        // Builds one request item per displayed row by copying its evaId and projId, so the upload
        // carries whatever the rows hold at click time. An empty list sends an empty item list.
        List<GrowthCommentParameter.EvaluationItem> evaluationItems = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            GrowthCommentParameter.EvaluationItem item = new GrowthCommentParameter.EvaluationItem();
            item.selfEvaluationStatusId = mList.get(i).evaId;
            item.studentAssessmentProjectId = mList.get(i).projId;
            evaluationItems.add(item);
        }
        GrowthCommentParameter parameter = new GrowthCommentParameter();
        if (growthBean != null)
            parameter.growthId = growthBean.id;
        else
            parameter.growthId = 0;
        parameter.evaluationIds = evaluationItems;
        // The button shows the uploading text until one of the callbacks restores the upload text,
        // on either success or error.
        btnCommit.setText(getString(R.string.growth_uploading));
        new GrowthBiz().editGrowth(parameter, new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response) {
                btnCommit.setText(R.string.growth_upload);
                // Only Code.SUCCESS counts as uploaded. Any other code in a delivered response
                // shows the failure toast.
                if (response.getCode() == Code.SUCCESS)
                    AppToast.showToast(R.string.basic_upload_success);
                else
                    AppToast.showToast(R.string.basic_upload_failed);
            }

            @Override
            public void onError(String info) {
                AppToast.showToast(R.string.basic_upload_failed);
                btnCommit.setText(R.string.growth_upload);
            }
        });
    }

    /**
     * A null result puts the tips view in state 0. Otherwise the tips view takes result.state, and
     * rows are replaced only for a successful result with data.
     */
    private void showGrowthData(GrowthStudentViewModel.Result result) {
        if (result != null) {
            growthBean = result.data;
            setTipsView(mTipsView, result.state, llContent);
            if (result.code == Code.SUCCESS && result.data != null) {
                // A null project list returns early, so the previously shown rows stay on screen.
                if (result.data.studentAssessmentProjectStatus == null)
                    return;
                mList.clear();
                mList.addAll(result.data.studentAssessmentProjectStatus);
                if (isEditable)
                    mEvaluationEditAdapter.notifyDataSetChanged();
                else
                    mEvaluationAdapter.notifyDataSetChanged();
            }
        } else {
            setTipsView(mTipsView, 0, llContent);
        }
    }
}
