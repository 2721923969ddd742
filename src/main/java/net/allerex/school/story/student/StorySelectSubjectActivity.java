/*
 * An activity that shows the subjects available to the logged-in user's class and returns the one
 * the user picks. It reads the currently chosen subject from the "SUBJECT" extra so the list can
 * mark it, then asks the presenter to load. The presenter calls back through loading, tips and
 * showSubjectList, and asks getClassIds for the class to query. A tap returns the picked subject
 * under the same "SUBJECT" key with RESULT_OK and closes the screen.
 */
package net.allerex.school.story.student;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.story.R;
import net.allerex.school.story.R2;
import net.allerex.school.story.adapter.StorySelSubjectAdapter;
import net.allerex.school.story.data.entity.StorySubjectBean;
import net.allerex.school.story.presenter.StorySelSubjectPresenter;
import net.allerex.school.story.view.ISelSubjectView;

public class StorySelectSubjectActivity extends BaseActivity<ISelSubjectView,StorySelSubjectPresenter> implements ISelSubjectView{
    private final String tag= StorySelectSubjectActivity.class.getSimpleName();
    @BindView(R2.id.story_sel_subject_actionbar)
    BasicToolBar mToolbar;
    @BindView(R2.id.story_sel_subject_lv)
    ListView subjectLv;
    @BindView(R2.id.story_sel_subject_tipsview)
    BasicTipsView basicTipsView;

    private String subjectName="";
    /**
     * Stays 0 when no "SUBJECT" extra was passed; it is handed to the adapter as the current
     * selection.
     */
    private int subjectId;
    /**
     * The adapter keeps this same list, so adding to it and calling notifyDataSetChanged is enough
     * to show new items.
     */
    private List<StorySubjectBean> storySubejctList;
    private StorySelSubjectAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.story_sel_subject_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(),null);
        StorySubjectBean subject= (StorySubjectBean) getIntent().getSerializableExtra("SUBJECT");
        if (subject!=null){
            subjectId=subject.getId();
        }
        init();
    }

    private void init(){
        // The list is created before loadSubject, so showSubjectList can append to it even if
        // results arrive during that call.
        storySubejctList =new ArrayList<>();
        presenter.loadSubject();
    }

    @Override
    public List<Integer> getClassIds() {
        // The presenter gets a one-element list holding only the logged-in user's class id.
        List<Integer> classIds=new ArrayList<>();
        classIds.add(getLoginUser().getClassId());
        return classIds;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    StorySelSubjectAdapter.OnSelectSubjectListener onSelectSubjectListener=new StorySelSubjectAdapter.OnSelectSubjectListener() {
        @Override
        public void getSubject(StorySubjectBean subject) {
            // The result uses the same "SUBJECT" key this screen reads on entry, so the caller can
            // pass the result straight back next time.
            Intent intent=new Intent();
            intent.putExtra("SUBJECT",subject);
            setResult(RESULT_OK,intent);
            finish();
        }
    };

    @Override
    protected StorySelSubjectPresenter createPresenter() {
        return new StorySelSubjectPresenter(this);
    }

    @Override
    public void showSubjectList(List<StorySubjectBean> list) {
        // An empty result switches the tips view to state 1 and leaves the list and the adapter
        // untouched.
        if (CollUtils.isNull(list)) {
            setTipsView(basicTipsView, 1, subjectLv);
        } else {
            setTipsView(basicTipsView, 3, subjectLv);
            // Items are appended rather than replacing the list, so a second delivery adds its
            // items after the first batch.
            storySubejctList.addAll(list);
            // The adapter is built only on the first non-empty result; later results just notify
            // it.
            if (mAdapter==null) {
                mAdapter = new StorySelSubjectAdapter(this);
                mAdapter.setCurSubjectId(subjectId);
                mAdapter.setStoryList(storySubejctList);
                mAdapter.setOnSelectSubjectListener(onSelectSubjectListener);
                subjectLv.setAdapter(mAdapter);
            }else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void loading() {
        // State 2 is shown while the presenter is loading.
        setTipsView(basicTipsView, 2, subjectLv);
    }

    @Override
    public void tips(String tips) {
        // The message is set before switching to state 0, so the tips view already has the text
        // when it becomes visible.
        basicTipsView.setErrorMsg(tips);
        setTipsView(basicTipsView, 0, subjectLv);
    }
}
