/*
 * Student score page: an expandable list whose groups are the locally stored semesters and whose
 * children are each semester's exams. The first semester is loaded up front. Other groups are
 * requested when expanded with no cached list. Results go into a map keyed by group position and
 * shared with the adapter, which is then notified. Tapping an exam opens ScoreListActivity with
 * that exam, and a PushScoreEvent on the bus reloads the first semester.
 */
package net.allerex.school.score;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.allerex.school.compoent_basic.base.BaseFragment;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.db.entity.SemesterEntity;
import net.allerex.school.compoent_basic.data.db.service.SemesterService;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.score.adapter.ScoreStudentAdapter;
import net.allerex.school.score.bean.ScoreExamInfo;
import net.allerex.school.score.bean.ScoreExamResponse;
import net.allerex.school.score.data.ScoreBiz;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description :学生成绩首页
  */
public class ScoreFragmentStudent extends BaseFragment {

    private ExpandableListView mExpandableListView;
    private ScoreStudentAdapter mAdapter;
    /**
     * Exam lists keyed by group position. The adapter holds this same map instance, so entries
     * must be put into it rather than replacing the map.
     */
    private Map<Integer,List<ScoreExamInfo>> mExamMap=new HashMap<>();
    private ScoreBiz mScoreBiz;
    /**
     * Copy of the stored semesters, used to turn a group position into a semester id. It stays
     * empty when storage returns null or nothing.
     */
    private List<SemesterEntity> mSemesterList=new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.score_fragment_student,null);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mScoreBiz=new ScoreBiz();
        mExpandableListView=view.findViewById(R.id.score_fragment_student_expandableListView);
        List<SemesterEntity> entityList= SemesterService.getInstance().getDataList();
        if(entityList!=null&&entityList.size()>0){
            mSemesterList.addAll(entityList);
        }
        // The adapter receives entityList itself, which may be null, while lookups here go through
        // mSemesterList. When non-empty, both hold the same semesters in the same order.
        mAdapter=new ScoreStudentAdapter(mActivity,entityList,mExamMap);
        mExpandableListView.setAdapter(mAdapter);
        // A request is made only when the group has no cached list or an empty one, so a semester
        // with no exams is fetched again on every expand.
        mExpandableListView.setOnGroupExpandListener(groupPosition -> {
            if(mExamMap.get(groupPosition)==null||mExamMap.get(groupPosition).size()<=0){
                getExamType(groupPosition);
            }
        });

        mExpandableListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            Intent intent=new Intent(mActivity,ScoreListActivity.class);
            intent.putExtra("KEY_ScoreExam",mExamMap.get(groupPosition).get(childPosition));
            startActivity(intent);
            // Returning false leaves the click unconsumed after the activity has been started.
            return false;
        });
        // Group 0 is fetched eagerly so it has data before the user expands it.
        if(mSemesterList.size()>0)getExamType(0);
    }



    /**
     * groupPosition must be a valid index into mSemesterList. The body sends size and current as
     * 0, the semester id and the logged-in user's class id. The callback stores the result under
     * the same position.
     */
    private void getExamType(int groupPosition){
        SemesterEntity  semesterEntity=mSemesterList.get(groupPosition);
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("size",0);
        jsonObject.addProperty("current",0);
        jsonObject.addProperty("semesterId",semesterEntity.id);
        jsonObject.addProperty("classId",getLoginUser().getClassId());
        mScoreBiz.getExamList(jsonObject, new ResultCallback<ScoreExamResponse>() {
            @Override
            public void onSuccess(ScoreExamResponse baseBean) {
                // The reply can arrive while the host activity is finishing, and is dropped then.
                // Only a success code with non-null data is cached; errors are ignored, so the
                // group stays empty and a later expand retries.
                if(mActivity.isFinishing())return;
                if(baseBean.getCode()==Code.SUCCESS&&baseBean.getData()!=null){
                    mExamMap.put(groupPosition,baseBean.getData());
                    mAdapter.notifyDataSetChanged();
                }

            }
            @Override
            public void onError(String msg) {

            }

        });
    }

    /**
     * Delivered on the main thread. It reloads only the first semester and does nothing when no
     * semesters are stored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushScore(PushScoreEvent event){
        if(!CollUtils.isNull(mSemesterList))getExamType(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy keeps this subscriber on the bus
        // across view recreation, not only while the view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
    /**
     * Empty marker event, posted by ComponentScore when a score push arrives while ScoreActivity
     * is on top.
     */
    public static class PushScoreEvent{

    }
}
