/*
 * Shows a teacher a paged list of scores, filtered by four drop-down menus: class, course,
 * semester and exam. Class, course and semester choices come from local services, and the first
 * entry (or the user's own semester) is preselected. The exam list is fetched from the network and
 * then narrowed to the chosen semester. The chosen ids live in fields that every loadData call
 * reads. Any menu change, pull-to-refresh or load-more calls loadData, and results are reported
 * through setTips. Startup order matters: the selections must be set before loadScoreExam, whose
 * callback filters exams by semesterId and then starts the first score load.
 */
package net.allerex.school.score;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseFragment;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.school.compoent_basic.data.db.entity.CourseEntity;
import net.allerex.school.compoent_basic.data.db.entity.SemesterEntity;
import net.allerex.school.compoent_basic.data.db.service.ClassService;
import net.allerex.school.compoent_basic.data.db.service.CourseService;
import net.allerex.school.compoent_basic.data.db.service.SemesterService;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicDropDownMenu;
import net.allerex.school.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.score.adapter.ScoreTeacherAdapter;
import net.allerex.school.score.bean.ScoreExamInfo;
import net.allerex.school.score.bean.ScoreExamResponse;
import net.allerex.school.score.bean.ScoreItemInfo;
import net.allerex.school.score.bean.ScoreItemResponse;
import net.allerex.school.score.data.ScoreBiz;

public class ScoreFragmentTeacher extends BaseFragment {
    private BasicSwipeRefreshView mRefreshView;
    private RecyclerView mRecyclerView;
    private BasicTipsView mTipsView;
    private BasicDropDownMenu dmClass,dmCourse,dmSemester,dmExamType;

    /**
     * Page number to request next. It is reset to 1 on refresh and is only advanced after a
     * non-empty page arrives.
     */
    private int mCurrentPage=1;
    private static final int PAGE_SIZE =16;
    private ScoreTeacherAdapter mAdapter;
    private List<ScoreItemInfo> mList=new ArrayList<>();
    private List<ScoreExamInfo> mExamList=new ArrayList<>();
    /**
     * A value of 0 means nothing is selected. loadData sends no request while class, course or
     * semester is 0, but an examId of 0 is still sent.
     */
    private int classId=0, courseId=0, examId=0,semesterId=0;
    private ScoreBiz mScoreBiz;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.score_fragment_teacher,null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mScoreBiz=new ScoreBiz();
        // The adapter holds mList itself, so later clear and addAll calls on mList are shown
        // through notifyDataSetChanged.
        mAdapter=new ScoreTeacherAdapter(mList);
        initView(view);
    }

    private void initView(@NonNull View view) {
        mRefreshView=view.findViewById(R.id.score_fragment_teacher_swipeRefreshView);
        mRecyclerView=view.findViewById(R.id.score_fragment_teacher_recyclerView);
        mTipsView=view.findViewById(R.id.score_fragment_teacher_tipsView);
        dmClass=view.findViewById(R.id.score_fragment_teacher_dmClass);
        dmCourse=view.findViewById(R.id.score_fragment_teacher_dmCourse);
        dmSemester=view.findViewById(R.id.score_fragment_teacher_dmSemester);
        dmExamType=view.findViewById(R.id.score_fragment_teacher_dmType);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRefreshView.setAdapter(mAdapter,mRecyclerView);
        dmClass.setMenuTitle(getString(R.string.basic_class));
        dmCourse.setMenuTitle(getString(R.string.basic_subject));
        dmSemester.setMenuTitle(getString(R.string.score_semester));
        dmExamType.setMenuTitle(getString(R.string.score_examination));
        dmExamType.setMenuHint("");

        mRefreshView.setMyRefreshListener(new BasicSwipeRefreshView.MyRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1 silently, relying on the swipe spinner instead of
                // the loading tips view.
                loadData(true,true);
            }

            @Override
            public void OnLoadMore() {
                // Load-more appends the page at mCurrentPage. Its failures appear as toasts, not
                // in the tips view.
                loadData(false,false);
            }
        });
        // initSemester must run before loadScoreExam so that initExamType filters by the real
        // semester; loadScoreExam(true) then triggers the first score load.
        initClass();
        initCourse();
        initSemester();
        loadScoreExam(true);
    }
    //初始化班级
    private void initClass(){
        List<ClassesEntity> courseClass= ClassService.getInstance().getCourseClass();
        if(courseClass!=null && courseClass.size()>0){
            dmClass.setMenuHint(courseClass.get(0).getClassname());
            classId=(int)courseClass.get(0).getId();
            dmClass.setLists(courseClass, o -> o.getClassname(), (parent, view, pos, id) -> {
                classId=(int)courseClass.get(pos).getId();
                dmClass.setMenuHint(courseClass.get(pos).getClassname());
                loadData(true,false);
            });
        }else {
            dmClass.setMenuHint("");
            // With no classes, classId stays 0, so loadData never sends a request and tapping the
            // menu only shows a toast.
            dmClass.setOnMenuClickListen(view -> AppToast.showToast(getString(R.string.basic_no_class)));
        }
    }
    //初始化课程
    private void initCourse(){
        List<CourseEntity> dataList= CourseService.getInstance().getDataList();
        if(dataList!=null && dataList.size()>0){
            dmCourse.setMenuHint(dataList.get(0).getCourse());
            courseId=(int)dataList.get(0).getId();
            dmCourse.setLists(dataList, o -> o.getCourse(), (parent, view, pos, id) -> {
                dmCourse.setMenuHint(dataList.get(pos).getCourse());
                courseId=(int)dataList.get(pos).getId();
                loadData(true,false);
            });
        }else {
            dmCourse.setMenuHint("");
            dmCourse.setOnMenuClickListen(view -> AppToast.showToast(R.string.score_no_subject));
        }
    }
    //初始化学期
    private void initSemester(){
        List<SemesterEntity> dataList=SemesterService.getInstance().getDataList();
        if(dataList!=null && dataList.size()>0){
            SemesterEntity semesterEntity=dataList.get(0);
            for (SemesterEntity temp:dataList) {
                // Picks the semester whose id matches the logged-in user's; if none match, the
                // first entry stays selected. For ids [3,5,7] and a user semester of 5, semester 5
                // is shown.
                if(getLoginUser().getSemesterId()==temp.id){
                    semesterEntity=temp;
                }
            }
            semesterId=(int) semesterEntity.id;
            dmSemester.setMenuHint(semesterEntity.name);
            dmSemester.setLists(dataList, o -> o.name, (parent, view, pos, id) -> {
                semesterId=(int) dataList.get(pos).getId();
                dmSemester.setMenuHint(dataList.get(pos).name);
                // Exam choices depend on the semester, so they are re-filtered before reloading;
                // this also resets examId to the first exam of the new semester, or to 0.
                initExamType();
                loadData(true,false);
            });
        }else {
            dmSemester.setMenuHint("");
            dmSemester.setOnMenuClickListen(view -> AppToast.showToast(R.string.score_no_semester));
        }
    }

    /**
     * 初始化考试类型
     */
    private void initExamType(){
        // mExamList holds exams for all semesters; only those of the current semesterId are
        // offered.
        List<ScoreExamInfo> list=new ArrayList<>();
        for (ScoreExamInfo info:mExamList){
            if(info.semesterId==semesterId){
                list.add(info);
            }
        }
        if(list.size()>0){
            dmExamType.setMenuHint(list.get(0).name);
            examId=list.get(0).id;
            dmExamType.setLists(list, o -> o.name, (parent, view, pos, id) -> {
                examId=list.get(pos).id;
                dmExamType.setMenuHint(list.get(pos).name);
                loadData(true,false);
            });
        }else {
            // With no exam for this semester, the id falls back to 0. Passing the empty list
            // replaces the previous semester's options.
            examId=0;
            dmExamType.setMenuHint("");
            dmExamType.setLists(list);
            dmExamType.setOnMenuClickListen(view -> AppToast.showToast(R.string.basic_data_empty_msg));
        }
    }
    //获取考试类型
    private void loadScoreExam(boolean getScore){
        JsonObject params=new JsonObject();
        params.addProperty("size",0);
        params.addProperty("current",0);
        params.addProperty("semesterId",0);
        mScoreBiz.getExamList(params, new ResultCallback<ScoreExamResponse>() {
            @Override
            public void onSuccess(ScoreExamResponse response) {
                if(mActivity.isFinishing())return;
                if(response.getCode()==Code.SUCCESS && response.getData()!=null && response.getData().size()>0){
                    // The stored exams are re-filtered by initExamType whenever the semester
                    // changes.
                    mExamList.addAll(response.getData());
                    initExamType();
                }
                // Scores are loaded whether the exam request succeeds or fails; on failure examId
                // stays at its previous value, initially 0.
                if(getScore)loadData(true,false);
            }

            @Override
            public void onError(String msg) {
                if(mActivity.isFinishing())return;
                if(getScore)loadData(true,false);
            }
        });
    }

    private void loadData(boolean isRefresh,boolean isSilent){
        // The spinner is stopped here because a pull-to-refresh would otherwise keep spinning with
        // no request to end it.
        if(semesterId==0 || classId==0 || courseId==0){
            if(mRefreshView.isRefreshing())mRefreshView.setRefreshing(false);
            return;
        }
        if(isRefresh){
            mCurrentPage=1;
            // Only a non-silent refresh switches the tips view to its loading type;
            // pull-to-refresh already shows a spinner.
            if(!isSilent)setTipsView(mTipsView,2,mRefreshView);
        }
        JsonObject params=new JsonObject();
        params.addProperty("size",PAGE_SIZE);
        params.addProperty("current",mCurrentPage);
        params.addProperty("classId",classId);
        params.addProperty("courseId",courseId);
        params.addProperty("examId",examId);
        params.addProperty("semesterId",semesterId);
        mScoreBiz.getScoreList(params, new ResultCallback<ScoreItemResponse>() {
            @Override
            public void onSuccess(ScoreItemResponse response) {
                // Late callbacks are dropped once the activity is finishing or the fragment is
                // detached, because getString throws when the fragment is not added.
                if(mActivity.isFinishing()||!isAdded())return;
                if(response.getCode()==Code.SUCCESS){
                    if(response.data!=null && response.data.records!=null && response.data.records.size()>0){
                        // The next page comes from the server's page number: a response with
                        // current 2 makes the next load-more ask for 3. An empty page leaves
                        // mCurrentPage unchanged.
                        mCurrentPage=response.data.current+1;
                        if(!response.data.next){
                            mRefreshView.setTextInLastPage();
                        }
                        // The list is cleared only after a refresh returns rows, so an empty or
                        // failed refresh keeps the old rows in mList.
                        if(isRefresh)mList.clear();
                        mList.addAll(response.data.records);
                        mRefreshView.notifyDataSetChanged();
                        setTips(isRefresh,3,"");
                    }else {
                        // An empty result becomes the empty tips view on refresh, or a toast on
                        // load-more.
                        setTips(isRefresh,1,getString(R.string.basic_data_empty_msg));
                    }
                }else {
                    setTips(isRefresh,0,getString(R.string.basic_loaded_error_msg));
                }
            }

            @Override
            public void onError(String msg) {
                if(mActivity.isFinishing()||!isAdded())return;
                setTips(isRefresh,0,getString(R.string.basic_loaded_error_msg));
            }
        });
    }
    /**
     * Always ends the refresh or load-more indicator first. On refresh the tips view takes the
     * given type and gets a retry action; on load-more only non-success types (not 3) produce a
     * toast with msg.
     */
    private void setTips(boolean isRefresh,int tipsViewType,String msg){
        mRefreshView.onRefreshComplete();
        if(isRefresh){
            setTipsView(mTipsView,tipsViewType,mRefreshView);
            // Retry shows the loading type again and repeats a non-silent page-1 load with the
            // current filters.
            mTipsView.setOnTipsClickListener(()->{
                setTipsView(mTipsView,2,mRefreshView);
                loadData(true,false);
            });
        }else {
            if(tipsViewType!=3)AppToast.showToast(msg);
        }
    }
}
