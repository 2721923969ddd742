/*
 * Hands out fragments by position for a FragmentPagerAdapter. The page count is the fragment
 * count, so titles are optional and read only for the positions they cover.
 */
package net.allerex.school.compoent_basic.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over a fixed list of fragments, titled by the list of titles at the same positions.
 */
public class CommentFragmentPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final List<String> titles;

    public CommentFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With 3 fragments and 2 titles, position 2 gets null; a null title list gives null for
        // every page.
        return titles == null || position >= titles.size() ? null : titles.get(position);
    }
}
