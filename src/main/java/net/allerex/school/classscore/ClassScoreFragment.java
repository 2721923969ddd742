/*
 * Drives a three-step scoring flow through DyzrScorePreseneter. On view creation it requests the
 * scoring types, and showScoreType builds one radio button per type and checks the first. The type
 * listener stores curType and requests that type's methods, which showScoreMethodList turns into a
 * second group of buttons. The presenter takes its request bodies from getScorTypeParam,
 * getMethodParam and addScoreParam, so curType and curMethod are the shared state those bodies are
 * built from. A successful add clears only the method, keeping the type for the next score.
 */
package net.allerex.school.classscore;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.school.classscore.date.entity.ScoringTypeEntity;
import net.allerex.school.classscore.date.resposne.ScoringTypeListResponse;
import net.allerex.school.classscore.persenter.DyzrScorePreseneter;
import net.allerex.school.classscore.view.IDyzrScoreView;
import net.allerex.school.compoent_basic.base.BaseFragment;
import net.allerex.school.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicTipsView;

/**
 * Scores one class (a tab of ClassScoreZrActivity): pick a scoring type, then one of its methods,
 * and submit; the score counts for today.
 */
public class ClassScoreFragment extends BaseFragment<IDyzrScoreView, DyzrScorePreseneter> implements IDyzrScoreView {
    private static final String ARG_CLASS = "class_id";
    private ClassesEntity classesEntity;
    private BasicTipsView mTipsView;
    private View mContent;
    private RadioGroup rgType, rgMethod;
    /**
     * The type whose methods are shown; the type listener sets it, and getMethodParam and
     * addScoreParam read it.
     */
    private ScoringTypeListResponse.ScoringTypeBean curType;
    /**
     * Null until a method button is checked, and reset to null on a type change and after a
     * successful add; the submit click refuses to send while it is null.
     */
    private ScoringTypeEntity curMethod;

    /**
     * The class is stored as a Serializable argument so a fragment recreated from its arguments
     * gets the same class back.
     */
    public static ClassScoreFragment newInstance(ClassesEntity entity) {
        ClassScoreFragment fragment = new ClassScoreFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_CLASS, entity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected DyzrScorePreseneter createPresenter() {
        return new DyzrScorePreseneter(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.classscore_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // addScoreParam later takes the class id and grade id from this entity.
        classesEntity = (ClassesEntity) getArguments().getSerializable(ARG_CLASS);
        mTipsView = view.findViewById(R.id.classscore_fragment_tipsView);
        mContent = view.findViewById(R.id.classscore_fragment_content);
        rgType = view.findViewById(R.id.classscore_fragment_rgType);
        rgMethod = view.findViewById(R.id.classscore_fragment_rgMethod);
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton button = group.findViewById(checkedId);
                // clearCheck calls this with -1, which findViewById answers with null, so only a
                // button that exists and is checked changes the type.
                if (button == null || !button.isChecked()) return;
                curType = (ScoringTypeListResponse.ScoringTypeBean) button.getTag();
                // A method of the previous type must not be sent with the new type, so the choice
                // is dropped before the new methods arrive.
                curMethod = null;
                presenter.getScoringMethodList();
            }
        });
        rgMethod.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton button = group.findViewById(checkedId);
                if (button != null && button.isChecked()) curMethod = (ScoringTypeEntity) button.getTag();
            }
        });
        view.findViewById(R.id.classscore_fragment_btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (curMethod == null) {
                    AppToast.showToast(R.string.classscore_pick_method);
                    return;
                }
                presenter.addScore();
            }
        });
        // Starts the chain: the types arrive in showScoreType, whose check of the first button
        // triggers the method request in turn.
        presenter.getScoringType();
    }

    @Override
    public void showScoreType(List<ScoringTypeListResponse.ScoringTypeBean> scoreTypeResponses) {
        setTipsView(mTipsView, 3, mContent);
        rgType.removeAllViews();
        // The old buttons are already gone, so a null list leaves the group empty, and tips() then
        // shows later errors in the tips view instead of as toasts.
        if (scoreTypeResponses == null) return;
        for (ScoringTypeListResponse.ScoringTypeBean bean : scoreTypeResponses) {
            RadioButton button = new RadioButton(mActivity);
            // Each runtime button needs a unique id, since both listeners find the checked button
            // by checkedId.
            button.setId(View.generateViewId());
            button.setText(bean.getName());
            button.setTag(bean);
            rgType.addView(button);
        }
        // Checking the first type fires the type listener, so its methods load without a tap; the
        // button must already be in the group for the group to be notified.
        if (rgType.getChildCount() > 0) ((RadioButton) rgType.getChildAt(0)).setChecked(true);
    }

    @Override
    public JsonObject getScorTypeParam() {
        JsonObject obj = new JsonObject();
        obj.addProperty("sid", getLoginUser().getSid());
        return obj;
    }

    @Override
    public void showScoreMethodList(List<ScoringTypeEntity> scoreMethodResponses) {
        // A new type's list replaces the old buttons, so no stale method button stays checked.
        rgMethod.removeAllViews();
        if (scoreMethodResponses == null) return;
        for (ScoringTypeEntity entity : scoreMethodResponses) {
            RadioButton button = new RadioButton(mActivity);
            button.setId(View.generateViewId());
            // Only positive scores get an added plus, since negative ones carry their own minus:
            // score 2 shows "Name +2", -3 shows "Name -3" and 0 shows "Name 0".
            button.setText(entity.getName() + " " + (entity.getScore() > 0 ? "+" : "") + entity.getScore());
            button.setTag(entity);
            rgMethod.addView(button);
        }
    }

    @Override
    public JsonObject getMethodParam() {
        JsonObject obj = new JsonObject();
        // curType is assigned before getScoringMethodList is called, so it is set whenever the
        // type listener leads here.
        obj.addProperty("scoringtypeid", curType.getId());
        obj.addProperty("sid", getLoginUser().getSid());
        return obj;
    }

    @Override
    public JsonObject addScoreParam() {
        JsonObject obj = new JsonObject();
        obj.addProperty("classId", classesEntity.getId());
        obj.addProperty("gradeId", classesEntity.getGid());
        obj.addProperty("scoringtypeid", curType.getId());
        obj.addProperty("scoringmethodid", curMethod.getId());
        // The score is dated with today's date from DateUtil, not a date the user chose.
        obj.addProperty("scoretime", DateUtil.getCurrentDate());
        obj.addProperty("sid", getLoginUser().getSid());
        return obj;
    }

    @Override
    public void addSuccess() {
        AppToast.showToast(R.string.classscore_score_success);
        // clearCheck notifies the method listener with no checked button, which leaves curMethod
        // as it was, so the next line clears it and the user must pick again.
        rgMethod.clearCheck();
        curMethod = null;
    }

    @Override
    public void loading() {
        setTipsView(mTipsView, 2, mContent);
    }

    @Override
    public void tips(String msg) {
        // Before the types have come the screen has nothing to show but the error.
        if (rgType.getChildCount() == 0) {
            mTipsView.setErrorMsg(msg);
            setTipsView(mTipsView, 0, mContent);
        } else {
            // Once types are shown an error only appears as a toast, keeping the loaded choices on
            // screen.
            AppToast.showToast(msg);
        }
    }
}
