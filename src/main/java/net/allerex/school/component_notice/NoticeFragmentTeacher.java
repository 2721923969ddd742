/*
 * Builds the teacher's notice screen as a tab strip over a pager of list pages. Each page is a
 * NoticeFragmentList that learns its notice type from its arguments bundle. onViewCreated fills
 * mFragments and a parallel title list through addTab in a fixed order, so page index and tab
 * index match, and setCurrentItemToPublish takes index 1 as the published tab. The third tab is
 * added only when Utils.isManager() returns true, so a non-manager sees two pages.
 */
package net.allerex.school.component_notice;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.base.BaseFragment;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.utils.Utils;
import net.allerex.school.compoent_basic.view.CommentFragmentPagerAdapter;

/**
 * @desc 老师公告: tabs of the notices received, the ones published by this teacher and, for a
 * manager, all the school's notices.
 */
public class NoticeFragmentTeacher extends BaseFragment {
    /**
     * Null until onViewCreated runs; setCurrentItemToPublish checks for this before using it.
     */
    private ViewPager mViewPager;
    /**
     * Pages in tab order: index 0 holds received notices and index 1 the teacher's published
     * notices, which setCurrentItemToPublish depends on.
     */
    private final List<Fragment> mFragments = new ArrayList<>();

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.notice_fragment_teacher, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<String> titles = new ArrayList<>();
        // Cleared so that a view recreated for the same fragment instance does not append a second
        // set of pages.
        mFragments.clear();
        addTab(NoticeActivity.NOTICE_TYPE_MINE, getString(R.string.notice_tab_mine), titles);
        addTab(NoticeActivity.NOTICE_TYPE_MY_PUBLISH, getString(R.string.notice_tab_my_publish), titles);
        if (Utils.isManager()) {
            addTab(NoticeActivity.NOTICE_TYPE_OTHER, getString(R.string.notice_tab_other), titles);
        }
        mViewPager = view.findViewById(R.id.notice_fragment_teacher_viewPager);
        // The limit equals the page count, so each tab's page stays alive once created and
        // switching tabs does not rebuild it.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.setAdapter(new CommentFragmentPagerAdapter(getChildFragmentManager(), mFragments, titles));
        ((TabLayout) view.findViewById(R.id.notice_fragment_teacher_tabLayout)).setupWithViewPager(mViewPager);
    }

    /**
     * Creates one list page for a notice type and adds its title; titles grows in step with
     * mFragments so the adapter pairs page i with title i.
     */
    private void addTab(int type, String title, List<String> titles) {
        NoticeFragmentList fragment = new NoticeFragmentList();
        Bundle bundle = new Bundle();
        bundle.putInt(NoticeActivity.KEY_NOTICE_TYPE, type);
        fragment.setArguments(bundle);
        mFragments.add(fragment);
        titles.add(title);
    }

    /**
     * Shows the "my published" tab, reloaded, e.g. after a new notice is published.
     */
    public void setCurrentItemToPublish() {
        // Before onViewCreated has run, mViewPager is null and the call does nothing.
        if (mViewPager == null) {
            return;
        }
        // Index 1 is the second addTab call in onViewCreated, NOTICE_TYPE_MY_PUBLISH; the page is
        // then asked to refresh, since the offscreen limit may have kept an already loaded copy.
        mViewPager.setCurrentItem(1);
        ((NoticeFragmentList) mFragments.get(1)).refresh();
    }
}
