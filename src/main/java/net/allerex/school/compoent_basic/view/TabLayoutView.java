/*
 * Builds a TabLayout over a ViewPager in code, then waits for configuration until
 * initTabLayoutView ties the two together. setTabView must come first, since initTabLayoutView
 * reads the titles for the page limit and the tab texts, and the fragments for the built-in
 * adapters. The remaining setters only change colours, mode, listeners, tab texts or the current
 * page.
 */
package net.allerex.school.compoent_basic.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import net.allerex.school.compoent_basic.R;

import java.util.Arrays;
import java.util.List;

/**
 * Tabs over a pager of fragments. setTabView gives the titles and fragments, initTabLayoutView
 * builds the pager (on the activity's fragment manager unless setFragmentManager gave another,
 * with a state adapter after setFragmentStateAdapter, or the adapter given by setPageAdapter).
 * Counts are shown after the titles as "title(n)".
 */
public class TabLayoutView extends LinearLayout {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private String[] titles;
    private List<Fragment> fragments;
    private FragmentManager fragmentManager;
    /**
     * Chooses only between the two built-in adapters; it is ignored when pageAdapter is set.
     */
    private boolean stateAdapter;
    /**
     * Takes priority: when set, the fragment manager and the state flag are not used.
     */
    private PagerAdapter pageAdapter;

    public TabLayoutView(Context context) {
        this(context, null);
    }

    public TabLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabLayout = new TabLayout(context);
        tabLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.basic_white));
        tabLayout.setTabTextColors(ContextCompat.getColor(context, R.color.basic_text_color),
                ContextCompat.getColor(context, R.color.basic_colorPrimary));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.basic_colorPrimary));
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        viewPager = new ViewPager(context);
        // Fragment pager adapters place their pages in the container by its id, so the pager needs
        // a unique one.
        viewPager.setId(generateViewId());
        // Zero height with weight 1 lets the pager take all the height left under the tabs.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setTabView(String[] titles, List<Fragment> fragments) {
        this.titles = titles;
        this.fragments = fragments;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setFragmentStateAdapter() {
        this.stateAdapter = true;
    }

    public void setPageAdapter(PagerAdapter adapter) {
        this.pageAdapter = adapter;
    }

    public void initTabLayoutView() {
        PagerAdapter adapter = pageAdapter;
        if (adapter == null) {
            FragmentManager fm = fragmentManager != null ? fragmentManager
                    : ((FragmentActivity) getContext()).getSupportFragmentManager();
            if (stateAdapter) {
                // This adapter supplies no page titles; the loop below sets the tab texts from
                // titles.
                adapter = new FragmentStatePagerAdapter(fm) {
                    @Override
                    public Fragment getItem(int position) {
                        return fragments.get(position);
                    }

                    @Override
                    public int getCount() {
                        return fragments.size();
                    }
                };
            } else {
                // Arrays.asList wraps the array, so the titles serve as page titles in the same
                // order.
                adapter = new CommentFragmentPagerAdapter(fm, fragments, Arrays.asList(titles));
            }
        }
        viewPager.setAdapter(adapter);
        // A limit equal to the tab count keeps every page loaded once it has been created.
        viewPager.setOffscreenPageLimit(titles.length);
        // Creates one tab per adapter page, taking its text from the adapter's page title, which
        // may be null.
        tabLayout.setupWithViewPager(viewPager);
        // Bounded by both counts, so a title array longer or shorter than the tab count does no
        // harm.
        for (int i = 0; i < titles.length && i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setText(titles[i]);
        }
    }

    public void setMode(int mode) {
        tabLayout.setTabMode(mode);
    }

    public void setOnTabSelectedListener(TabLayout.OnTabSelectedListener listener) {
        // Adds rather than replaces, so each call keeps the listeners added earlier.
        tabLayout.addOnTabSelectedListener(listener);
    }

    public void setTabBackgroud(int colorRes) {
        tabLayout.setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setTabTextColors(int normalColorRes, int selectedColorRes) {
        tabLayout.setTabTextColors(ContextCompat.getColor(getContext(), normalColorRes),
                ContextCompat.getColor(getContext(), selectedColorRes));
    }

    public void setIndicatorColor(int colorRes) {
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setCountNum(int index, int num) {
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        // An index with no tab, or one past the end of titles, is ignored.
        if (tab != null && titles != null && index < titles.length) {
            // Always built from the base title: calling with 5 and then 7 on "Replies" gives
            // "Replies(7)", not "Replies(5)(7)".
            tab.setText(titles[index] + "(" + num + ")");
        }
    }

    public void setCountNums(List<Integer> nums) {
        // List index i goes to tab i; extra numbers are caught by setCountNum's bounds check.
        for (int i = 0; i < nums.size(); i++) {
            setCountNum(i, nums.get(i));
        }
    }

    public void setCurrentItem(int index) {
        viewPager.setCurrentItem(index);
    }
}
