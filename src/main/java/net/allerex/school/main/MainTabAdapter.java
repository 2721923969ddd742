package net.allerex.school.main;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import net.allerex.school.compoent_basic.view.CommentFragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the main screen, one per tab in the order MainActivity builds them; the tabs carry
 * their own views, so the pages have no titles.
 */
public class MainTabAdapter extends CommentFragmentPagerAdapter {

    public MainTabAdapter(FragmentManager fm, Context context, List<Fragment> fragments) {
        super(fm, fragments, null);
    }
}
