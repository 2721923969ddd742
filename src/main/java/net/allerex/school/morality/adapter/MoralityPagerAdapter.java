/*
 * Pages a fixed list of prebuilt views, adding each to the container on creation and removing it
 * on destruction; each view is its own page key.
 */
package net.allerex.school.morality.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MoralityPagerAdapter extends PagerAdapter {
    private List<View> views;

    public MoralityPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The bounds check skips removal when the position is past the list's end.
        if (position<views.size()) container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
