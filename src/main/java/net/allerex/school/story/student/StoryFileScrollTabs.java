/*
 * Builds one tab view per pager page in a horizontal LinearLayout, with a separator before each
 * tab after the first, and keeps tab selection in step with the pager both ways. Tabs are built
 * only once both the ViewPager, with its adapter already set, and the TabAdapter are given. Either
 * setter may come first, as each one tries to build. A page change marks its tab selected and then
 * calls the ViewPagerListener.
 */
package net.allerex.school.story.student;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A strip of tabs over a ViewPager, one tab a page (made by the TabAdapter, with its separator
 * between them). Tapping a tab turns to its page; the tab of the shown page is selected, and
 * each page change is reported to the ViewPagerListener.
 */
public class StoryFileScrollTabs extends HorizontalScrollView {
    private LinearLayout mTabs;
    private ViewPager mViewPager;
    private TabAdapter mTabAdapter;
    private ViewPagerListener mViewPagerListener;

    public StoryFileScrollTabs(Context context) {
        this(context, null);
    }

    public StoryFileScrollTabs(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Filling the viewport lets the weighted tabs stretch to the full width when they fit.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        mTabs = new LinearLayout(context);
        mTabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
                if (mViewPagerListener != null) mViewPagerListener.updateData(position);
            }
        });
        initTabs();
    }

    public void setTabAdapter(TabAdapter tabAdapter) {
        mTabAdapter = tabAdapter;
        initTabs();
    }

    public void setViewPagerListener(ViewPagerListener viewPagerListener) {
        mViewPagerListener = viewPagerListener;
    }

    private void initTabs() {
        // Returns until both adapters and the pager exist. A pager adapter set after both setters
        // leaves the strip empty, since nothing calls initTabs again.
        if (mViewPager == null || mTabAdapter == null || mViewPager.getAdapter() == null) return;
        // Clears the old tabs, so a second setter call rebuilds the strip rather than appending to
        // it.
        mTabs.removeAllViews();
        int count = mViewPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            if (i > 0) mTabs.addView(mTabAdapter.getSeparator());
            View tab = mTabAdapter.getView(i);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share, while separators keep their
            // default size. Three pages give the children tab, separator, tab, separator, tab.
            mTabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Marks the pager's current page at build time, because onPageSelected fires only on later
        // changes.
        select(mViewPager.getCurrentItem());
    }

    /** The tab of a page (the strip holds tabs and separators in turn). */
    public View getTab(int position) {
        // Tabs sit at even child indexes, so page 2 is child 4. An index out of range returns
        // null.
        return mTabs.getChildAt(position * 2);
    }

    private void select(int position) {
        // Steps over the separators at odd indexes. Only the tab at index 2*position is selected,
        // and every other tab is cleared.
        for (int i = 0; i < mTabs.getChildCount(); i += 2) mTabs.getChildAt(i).setSelected(i == position * 2);
    }

    public interface TabAdapter {
        View getView(int position);

        /**
         * Called once for each gap between tabs. It must return a new view each time, because one
         * view cannot be added twice.
         */
        View getSeparator();
    }

    public interface ViewPagerListener {
        void updateData(int position);
    }
}
