/*
 * Two-tab screen for one story theme, whose id arrives under THEME_ID. The first tab holds
 * uploaded stories and the second those not uploaded, each a StoryOpusUploadFragment for the
 * theme. Selecting the second tab asks its fragment to load with type 2, and initTabNum, called
 * from outside with the two counts, writes count badges on the tabs.
 */
package net.allerex.school.story.teacher;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.compoent_basic.view.TabLayoutView;
import net.allerex.school.story.R;
import net.allerex.school.story.R2;
import net.allerex.school.story.fragment.StoryOpusUploadFragment;
import net.allerex.school.story.presenter.StoryOpusPresenter;

public class StroyOpusActivity extends BaseActivity {
    public static final String THEME_ID = "theme_id";
    @BindView(R2.id.story_opus_toolbar)
    BasicToolBar mToolbar;
    @BindView(R2.id.story_tab_layout)
    TabLayoutView mTabView;

    private int themeId;
    private int curType = 1;
    private String[] tabs = null;
    private static String uploadNum = "0", unUploadNum = "0";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.story_opus_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        // Defaults to 0 when the caller passes no theme id.
        themeId = getIntent().getIntExtra(THEME_ID,0);
        init();
    }

    private void init() {
        tabs = new String[]{getString(R.string.story_opus_uploaded), getString(R.string.story_opus_unupload)};
        mTabView.setTabView(tabs, getTabFragments());
        mTabView.setOnTabSelectedListener(onTabSelectedListener);
        mTabView.initTabLayoutView();
    }

    public List<Fragment> getTabFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // The order of the fragments must match the order of the tab titles in init, because the
        // tab view pairs them by index.
        StoryOpusUploadFragment fragment = StoryOpusUploadFragment.newInstance(themeId,0);
        StoryOpusUploadFragment fragment_1 = StoryOpusUploadFragment.newInstance(themeId,1);
        fragments.add(fragment);
        fragments.add(fragment_1);
        return fragments;
    }

    private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (tab.getPosition() == 1) {
                // Index 1 of the manager's fragment list is taken to be the second tab's fragment,
                // which holds only while the manager holds just these two fragments in tab order.
                StoryOpusUploadFragment mFragment = (StoryOpusUploadFragment) fragmentManager.getFragments().get(1);
                mFragment.loadData(2);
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
     * A badge is written only when the other count is zero. With (0, 5) tab 1 shows 5, with (3, 0)
     * tab 0 shows 3, with (0, 0) both show 0, and with two non-zero counts neither badge changes.
     */
    public void initTabNum(int num0, int num1) {
        if (num0 == 0) {
            mTabView.setCountNum(1, num1);
        }
        if (num1 == 0) {
            mTabView.setCountNum(0, num0);
        }
    }

    @Override
    protected StoryOpusPresenter createPresenter() {
        return new StoryOpusPresenter(this);
    }
}
