/*
 * Main story screen, opened with a WorkBeachEntity under "open_flag" whose name becomes the
 * toolbar title. It shows three tabs (subject, news and best fragments), a toolbar popup whose
 * items depend on whether the user is a teacher, and a publish button shown only when RightService
 * grants the role's publish right. Teachers publish through StoryPublishSubjectActivity and a 1011
 * result refreshes the subject tab; students pick from a bottom dialog to write, record audio,
 * record video or choose a file. Several handlers look fragments up by index, so tab order,
 * fragment order and popup item order must stay in step.
 */
package net.allerex.school.story;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.constant.RightConstants;
import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.school.compoent_basic.data.db.service.RightService;
import net.allerex.school.compoent_basic.media.AudioRecordActivity;
import net.allerex.school.compoent_basic.media.VideoRecordActivity;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.utils.Utils;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.compoent_basic.view.TabLayoutView;
import net.allerex.school.compoent_basic.view.quick.ActionItem;
import net.allerex.school.compoent_basic.view.quick.QuickAction;
import net.allerex.school.story.fragment.StoryOpusBestFragment;
import net.allerex.school.story.fragment.StoryOpusNewsFragment;
import net.allerex.school.story.fragment.StoryOpusSubjectFragment;
import net.allerex.school.story.student.StoryPublishActivity;
import net.allerex.school.story.student.StorySelectFileActivity;
import net.allerex.school.story.teacher.StoryPublishSubjectActivity;

public class StoryActivity extends BaseActivity {
    /**
     * The three view fields are filled by StoryActivity_ViewBinding when ButterKnife.bind runs in
     * onCreate and are null before that.
     */
    @BindView(R2.id.story_toolbar)
    BasicToolBar mStoryToolbar;
    @BindView(R2.id.story_tab_layout)
    TabLayoutView mTabView;
    @BindView(R2.id.story_publish_button)
    ImageView mPublishBtn;
    /**
     * Set from the "open_flag" extra that ComponentStory supplies; here it is used only for the
     * title.
     */
    private WorkBeachEntity workBeachEntity;
    /**
     * Built once in initPop and shown anchored to the toolbar's right title.
     */
    protected QuickAction mItemClickQuickAction = null;
    /**
     * Replaced with a new Dialog on every setDialog call; onMenuClickListener dismisses the
     * current one.
     */
    private Dialog mMenuDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.story_activity);
        // Binding must follow setContentView and come before the next line, which already uses
        // mStoryToolbar.
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mStoryToolbar.getMyToolBar(), null);
        workBeachEntity = (WorkBeachEntity) getIntent().getSerializableExtra("open_flag");
        // Without an "open_flag" extra this dereferences null, so every caller must pass a
        // WorkBeachEntity as ComponentStory does.
        mStoryToolbar.setTitle(workBeachEntity.getName());
        init();
    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen uses no presenter.
        return null;
    }

    private void init() {
        initPop();
        // Teachers and students get different button artwork for the same button.
        mPublishBtn.setBackgroundResource(Utils.isTeacher() ? R.drawable.icon_edit_teacher : R.drawable.story_menu_btn);
        mPublishBtn.setOnClickListener(publishClickListener);
        // The listener stays attached, but the hidden button cannot be tapped without the role's
        // publish right.
        if (!hasRight()) {
            mPublishBtn.setVisibility(View.GONE);
        }
        // Titles and fragments pair up by index: 0 subject, 1 news, 2 best; the tab listener and
        // onActivityResult depend on these positions.
        mTabView.setTabView(getTitles(), getTabFragments());
        mTabView.setOnTabSelectedListener(onTabSelectedListener);
        mTabView.initTabLayoutView();
        mStoryToolbar.setRightTitle(R.string.story_more);
        mStoryToolbar.setAppToolBarListener(onAppToolbarListener);
    }

    /**
     * Creates fresh fragment instances on every call, in the same order as getTitles.
     */
    public List<Fragment> getTabFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(StoryOpusSubjectFragment.newInstance());
        fragments.add(StoryOpusNewsFragment.newInstance());
        fragments.add(StoryOpusBestFragment.newInstance());
        return fragments;
    }

    private String[] getTitles() {
        return new String[]{getString(R.string.story_opus_subject),
                getString(R.string.story_opus_news),
                getString(R.string.story_opus_best)};
    }

    /**
     * Click handling uses the popup position, not the action id, so the addActionItem order
     * decides what each item does. Teachers get class, favourites, search at positions 0 to 2;
     * students get my story, my audio, class work, favourites, search at positions 0 to 4.
     */
    private void initPop() {
        mItemClickQuickAction = new QuickAction(this, 1);
        int i = 1;
        if (Utils.isTeacher()) {
            ActionItem quickItem1 = new ActionItem(i++, getString(R.string.story_my_class), null);
            ActionItem quickItem2 = new ActionItem(i++, getString(R.string.story_search), null);
            ActionItem quickItem3 = new ActionItem(i, getString(R.string.story_my_fav), null);
            quickItem1.setIcon(null);
            quickItem2.setIcon(null);
            quickItem3.setIcon(null);
            mItemClickQuickAction.addActionItem(quickItem1);
            mItemClickQuickAction.addActionItem(quickItem3);
            mItemClickQuickAction.addActionItem(quickItem2);
        } else {
            ActionItem quickItem1 = new ActionItem(i++, getString(R.string.story_my_story), null);
            ActionItem quickItem2 = new ActionItem(i++, getString(R.string.story_class_work), null);
            ActionItem quickItem3 = new ActionItem(i++, getString(R.string.story_my_audio), null);
            ActionItem quickItem4 = new ActionItem(i++, getString(R.string.story_my_fav), null);
            ActionItem quickItem5 = new ActionItem(i, getString(R.string.story_search), null);
            quickItem1.setIcon(null);
            quickItem3.setIcon(null);
            quickItem2.setIcon(null);
            quickItem5.setIcon(null);
            quickItem4.setIcon(null);
            mItemClickQuickAction.addActionItem(quickItem1);
            mItemClickQuickAction.addActionItem(quickItem3);
            mItemClickQuickAction.addActionItem(quickItem2);
            mItemClickQuickAction.addActionItem(quickItem4);
            mItemClickQuickAction.addActionItem(quickItem5);
        }
        // Each tap routes by position and then closes the popup.
        mItemClickQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                toChooseView(pos);
                mItemClickQuickAction.dismiss();
            }
        });
    }

    /**
     * Each position maps to the item added there in initPop. For example a student's position 1 is
     * the "my audio" item and opens StorySelectFileActivity, while a teacher's position 1 is
     * favourites.
     */
    private void toChooseView(int pos) {
        switch (pos) {
            case 0:
                Intent intent = new Intent(this, StoryListActivity.class);
                if (Utils.isTeacher()) {
                    // Teachers' "my class" item opens the list with type_flag 3, students' "my
                    // story" item with type_flag 1.
                    intent.putExtra("type_flag", 3);
                } else {
                    intent.putExtra("type_flag", 1);
                }
                startActivity(intent);
                break;
            case 1:
                if (Utils.isTeacher()) {
                    toFav();
                } else {
                    Intent intent1 = new Intent(this, StorySelectFileActivity.class);
                    // "2" marks the my-audio entry point; the publish menu opens the same picker
                    // with "1".
                    intent1.putExtra("file_from", "2");
                    startActivity(intent1);
                }
                break;
            case 2:
                if (Utils.isTeacher()) {
                    toSearch();
                } else {
                    Intent intent2 = new Intent(this, StoryListActivity.class);
                    // Students' class-work item opens the list with type_flag 2.
                    intent2.putExtra("type_flag", 2);
                    startActivity(intent2);
                }
                break;
            case 3:
                if (Utils.isTeacher()) {
                    toSearch();
                } else {
                    toFav();
                }
                break;
            case 4:
                toSearch();
                break;
        }
    }

    private void toSearch() {
        startActivity(new Intent(this, StorySearchActivity.class));
    }


    /**
     * Favourites for both roles open the list with type_flag 5.
     */
    private void toFav() {
        Intent intent4 = new Intent(this, StoryListActivity.class);
        intent4.putExtra("type_flag", 5);
        startActivity(intent4);
    }


    /**
     * Shared by all five bottom-menu views; the close view matches no branch, so it only dismisses
     * the dialog.
     */
    View.OnClickListener onMenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.story_menu_write) {
                Intent intent = new Intent(StoryActivity.this, StoryPublishActivity.class);
                intent.putExtra("publish_flag", "type_write");
                startActivity(intent);
            } else if (v.getId() == R.id.story_menu_speak) {
                toRecordView();
            } else if (v.getId() == R.id.story_menu_pai) {
                // Video needs the GSFBSP right; without it a toast is shown and the early return
                // leaves the dialog open.
                if (!RightService.getInstance().hasRight(RightConstants.Common.GSFBSP.toString())) {
                    AppToast.showToast(R.string.story_publish_video_right);
                    return;
                }
                toVideoRecord();
            } else if (v.getId() == R.id.story_menu_file) {
                Intent intent = new Intent(StoryActivity.this, StorySelectFileActivity.class);
                intent.putExtra("publish_flag", "type_file");
                intent.putExtra("file_from", "1");
                startActivity(intent);
            }
            // Reached by every view except a refused video tap.
            mMenuDialog.dismiss();
        }
    };
    /**
     * Left closes the screen, right shows the quick-action popup anchored to the tapped view, and
     * the middle does nothing.
     */
    BasicToolBar.AppToolBarListener onAppToolbarListener = new BasicToolBar.AppToolBarListener() {
        @Override
        public void onLeftClick(View view) {
            finish();
        }

        @Override
        public void onMiddClick(View view) {

        }

        @Override
        public void onRightClick(View view) {
            mItemClickQuickAction.show(view);
        }
    };

    /**
     * Teachers open the subject publisher for a result with request code 1010; students get the
     * bottom menu built by setDialog.
     */
    View.OnClickListener publishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (Utils.isTeacher()) {
                Intent intent = new Intent(StoryActivity.this, StoryPublishSubjectActivity.class);
                startActivityForResult(intent, 1010);
            } else {
                setDialog();
            }
        }
    };
    /**
     * Selecting news or best takes the fragment at the tab's index in the fragment manager's list
     * and calls loadData; the subject tab loads nothing here. This relies on that list holding the
     * tab fragments in tab order, or the cast fails.
     */
    private TabLayout.OnTabSelectedListener
            onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            FragmentManager fm = getSupportFragmentManager();
            switch (tab.getPosition()) {
                case 0:

                    break;
                case 1:
                    StoryOpusNewsFragment newsFragment =
                            (StoryOpusNewsFragment) fm.getFragments().get(tab.getPosition());
                    newsFragment.loadData();
                    break;
                case 2:
                    StoryOpusBestFragment bestFragment =
                            (StoryOpusBestFragment) fm.getFragments().get(tab.getPosition());
                    bestFragment.loadData();
                    break;
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };


    /**
     * Builds a new bottom-sheet style dialog each time, wires the menu views to
     * onMenuClickListener, and sizes its window to the full screen width.
     */
    private void setDialog() {
        mMenuDialog = new Dialog(this, R.style.Story_menu_style);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.story_bottom_menu, null);
        layout.findViewById(R.id.story_menu_write).setOnClickListener(onMenuClickListener);
        layout.findViewById(R.id.story_menu_speak).setOnClickListener(onMenuClickListener);
        layout.findViewById(R.id.story_menu_pai).setOnClickListener(onMenuClickListener);
        layout.findViewById(R.id.story_menu_file).setOnClickListener(onMenuClickListener);
        layout.findViewById(R.id.story_menu_close).setOnClickListener(onMenuClickListener);

        mMenuDialog.setContentView(layout);
        //获得dialog的window窗口
        Window window = mMenuDialog.getWindow();
        //设置dialog在屏幕底部
        window.setGravity(Gravity.BOTTOM);
        //获得窗口属性
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置窗口高度为包裹内容
        lp.x = 0;
        lp.y = 0;
        // The window spans the full display width.
        lp.width = getResources().getDisplayMetrics().widthPixels;
        // measure(0, 0) passes an UNSPECIFIED spec of size 0, so the layout reports its natural
        // content height, which becomes the window height.
        layout.measure(0, 0);
        lp.height = layout.getMeasuredHeight();
        lp.alpha = 9f; //设置本身透明度
        window.setAttributes(lp);
        mMenuDialog.show();
    }

    /**
     * Only the result code is checked: 1011 refreshes the subject fragment at index 0, whatever
     * the request code was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1011) {
            StoryOpusSubjectFragment fragment = (StoryOpusSubjectFragment)
                    getSupportFragmentManager().getFragments().get(0);
            fragment.update();
        }
    }

    /**
     * Teachers need the GSZTFB right and everyone else GSFB; the result decides whether the
     * publish button shows.
     */
    private boolean hasRight() {
        if (Utils.isTeacher()) {
            return RightService.getInstance().hasRight(RightConstants.Common.GSZTFB.toString());
        } else {
            return RightService.getInstance().hasRight(RightConstants.Common.GSFB.toString());
        }
    }

    /**
     * 跳转录制视频
     */
    private void toVideoRecord() {
        startActivity(new Intent(this, VideoRecordActivity.class));
    }

    /**
     * 录音
     */
    private void toRecordView() {
        // Uses the current time, formatted by DateUtil with the "ymdhms" key, as the recording's
        // audio_name, so each recording started here gets a time-based name.
        String fileName = DateUtil.getCurrentTime("ymdhms");
        Intent intent = new Intent(this, AudioRecordActivity.class);
        intent.putExtra("audio_type", "story_audio");
        intent.putExtra("audio_name", fileName);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //统计页面，"SplashScreen"为页面名称，可自定义
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //统计页面
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }
}
