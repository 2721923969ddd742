package net.allerex.school.classscore.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.classscore.ClassScoreFragment;
import net.allerex.school.compoent_basic.data.db.entity.ClassesEntity;

/**
 * One scoring page per class of the grade shown, titled by the class. Pages are known by their
 * class id, so a change of grade brings new pages rather than the old grade's.
 */
public class ClassScorePagerAdapter extends FragmentPagerAdapter {
    private List<ClassesEntity> classes = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();

    public ClassScorePagerAdapter(FragmentManager fm, Context context) {
        super(fm);
    }

    public void setClasses(List<ClassesEntity> classes) {
        this.classes = classes;
    }

    /** One new page for each class set by setClasses. */
    public void setNewFragments() {
        fragments.clear();
        for (ClassesEntity entity : classes) fragments.add(ClassScoreFragment.newInstance(entity));
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return classes.get(position).getId();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return classes.get(position).getClassname();
    }
}
