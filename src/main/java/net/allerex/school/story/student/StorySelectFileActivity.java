/*
 * An activity that lets the user pick a file from two swipeable pages: recorded audio at index 0
 * and video at index 1. It reads the FILE_FROM and FILE_WIRTE intent extras, binds its views, and
 * then builds both page views in init. It hands them to a StoryPagerAdapter and links the
 * ViewPager to the scrolling tab strip. The tab adapter supplies one label per page from the tabs
 * array. The page listener fills the video page the first time it is shown, not at startup. No
 * presenter is used.
 */
package net.allerex.school.story.student;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.story.R;
import net.allerex.school.story.R2;
import net.allerex.school.story.ui.StoryPagerAdapter;

public class StorySelectFileActivity extends BaseActivity {
    private final String tag = StorySelectFileActivity.class.getSimpleName();
    @BindView(R2.id.story_sel_file_vp)
    ViewPager mViewPager;
    @BindView(R2.id.story_sel_file_stv)
    StoryFileScrollTabs mScrollingTabs;
    @BindView(R2.id.story_sel_file_actionbar)
    BasicToolBar mToolbar;

    private StoryPagerAdapter pageAdapter=null;
    private List<View> views=new ArrayList<>();
    private StoryAudioView mAudioView=null;
    private StoryVideoView mVideoView=null;
    /**
     * Label resources in page order, so index 0 labels the audio page and index 1 the video page.
     */
    private int[] tabs=new int[]{
            R.string.story_audio_text,
            R.string.story_video_text
    };
    /**
     * Read from the FILE_WIRTE extra, defaulting to false, and forwarded to both page views before
     * their views are created.
     */
    private boolean isWirte;    //是否是编写文章的缓存文件
    public static final String FILE_FROM="file_from";
    public static final String FILE_WIRTE="file_from_wirte";
    /**
     * Title selector from the FILE_FROM extra: "1" picks the select-file title, and any other
     * value picks the my-audio title.
     */
    private String from = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.story_sel_file_activity);
        from = getIntent().getStringExtra(FILE_FROM);
        isWirte=getIntent().getBooleanExtra(FILE_WIRTE,false);
        // Binding has to follow setContentView so the ids exist in the layout, and it has to
        // precede init, which uses mToolbar, mViewPager and mScrollingTabs.
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(),null);
        init();
    }

    private void init(){
        mToolbar.setTitle( from.equals("1")?R.string.story_sel_file_title:R.string.story_my_audio);
        mAudioView=new StoryAudioView(this);
        mVideoView = new StoryVideoView(this);
        mAudioView.setFromWrite(isWirte);
        mVideoView.setFromWirte(isWirte);
        // The adding order fixes page indexes: audio is 0 and video is 1, matching the tabs array
        // and the case 1 branch in viewPagerListener.
        views.add(mAudioView.crateView());
        views.add(mVideoView.createView());
        pageAdapter=new StoryPagerAdapter(views);
        mViewPager.setAdapter(pageAdapter);
        // The pager must already have its adapter when the tab strip is attached, so the tabs can
        // reflect its pages.
        mScrollingTabs.setViewPager(mViewPager);
        mScrollingTabs.setTabAdapter(mTabAdapter);
        mScrollingTabs.setViewPagerListener(viewPagerListener);
    }

    /**
     * Only page 1 is handled, so the audio page gets no extra loading here. The video page runs
     * init while its list is still unset. If the user lacks the video right, init leaves the list
     * unset and the check passes again on every visit.
     */
    StoryFileScrollTabs.ViewPagerListener viewPagerListener=new StoryFileScrollTabs.ViewPagerListener() {
        @Override
        public void updateData(int position) {
            switch (position){
                case 1:
                    if(mVideoView.isEmpty())
                        mVideoView.init();
                    break;
            }
        }
    };
    StoryFileScrollTabs.TabAdapter mTabAdapter=new StoryFileScrollTabs.TabAdapter() {
        @Override
        public View getView(int position) {
            // Inflated with no parent, so the tab strip decides how the returned layout is placed.
            LinearLayout result=(LinearLayout)LayoutInflater.from(StorySelectFileActivity.this).inflate(R.layout.story_file_tabs,null);
            TextView tv=(TextView)result.findViewById(R.id.tabs);
            int pos=position;
            // A position past the end of tabs leaves the label with whatever text the layout gives
            // it.
            if(pos<tabs.length)
                tv.setText(getString(tabs[pos]));
            return result;
        }

        @Override
        public View getSeparator() {
            ImageView imageView=new ImageView(StorySelectFileActivity.this);
            // A zero-by-zero size makes the separator take up no space between tabs.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(0,0));
            imageView.setBackgroundColor(Color.WHITE);
            return imageView;
        }
    };



    /**
     * The activity has no presenter, so it returns null.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
