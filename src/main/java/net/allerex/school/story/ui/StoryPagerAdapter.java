/*
 * ViewPager adapter over a list of ready-made page views, where each page's key object is the view
 * itself. instantiateItem adds the view to the container, destroyItem removes it, and
 * isViewFromObject matches the two by identity.
 */
package net.allerex.school.story.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class StoryPagerAdapter extends PagerAdapter {
    private List<View> views;

    public StoryPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        // The bounds check skips the removal when the list has shrunk below the position being
        // destroyed.
        if (position < views.size()) {
            container.removeView(views.get(position));
        }

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check works because instantiateItem returns the page view itself as its key.
        return view == object;
    }
}
