/*
 * Activity without a presenter whose onCreate runs init and then setItem after the base setup. It
 * holds an adapter, a current subject and a subject list of StorySubjectBean values, plus the
 * public key constant CUR_SUBJECT.
 */
package net.allerex.school.story;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.story.adapter.StoryAudioAdapter;
import net.allerex.school.story.data.entity.StorySubjectBean;

public class StoryAudioActivity extends BaseActivity {
    public static final String CUR_SUBJECT = "cur_subject";
    private LinearLayout mTipsLayout, mAudioListLayout;
    private TextView mToRecord;
    private StoryAudioAdapter mAdapter;
    private StorySubjectBean curSubject;
    private List<StorySubjectBean> storySubjectBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs before setItem, so anything setItem needs must be prepared in init.
        init();
        setItem();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void finish() {
        super.finish();
    }

    public void setItem() {}

    public void setItemClick(StorySubjectBean subjectBean){

    }

    private void delFile(long fileId) {
        // A fileId of 0 returns at once.
        if (fileId == 0) return;
    }

    private void init() {
    }

    private void setState() {

    }
}
