/*
 * Fills the statistics activity's six view fields from an inflated layout and clears them again.
 * The constructor looks each id up in source and writes the typed view straight into the
 * activity's package-private fields, which is why those fields cannot be private. unbind reverses
 * this and can run only once per binding.
 */
package net.allerex.school.story.teacher;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.school.compoent_basic.view.BasicDropDownMenu;
import net.allerex.school.compoent_basic.view.BasicRecyclerView;
import net.allerex.school.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.story.R;

/**
 * 功能：故事统计viewbinding
 */

public class StroyStatisticsActivity_ViewBinding<T extends StroyStatisticsActivity> implements Unbinder {
    /**
     * Activity whose fields are filled; set to null by unbind, which marks the binding as cleared.
     */
    protected T target;

    @UiThread
    public StroyStatisticsActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws with the quoted field name when the id is absent or the view has
        // another type.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.story_statistics_actionbar, "field 'mToolbar'", BasicToolBar.class);
        target.swipeRefreshView = Utils.findRequiredViewAsType(source, R.id.story_statistics_srv, "field 'swipeRefreshView'", BasicSwipeRefreshView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.story_statistics_lv, "field 'recyclerView'", BasicRecyclerView.class);
        target.basicTipsView = Utils.findRequiredViewAsType(source, R.id.story_statistics_tipsview, "field 'basicTipsView'", BasicTipsView.class);
        target.mStartTime = Utils.findRequiredViewAsType(source, R.id.story_statistics_startTime, "field 'mStartTime'", BasicDropDownMenu.class);
        target.mEndTime = Utils.findRequiredViewAsType(source, R.id.story_statistics_endTime, "field 'mEndTime'", BasicDropDownMenu.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After this the activity holds no views, so any later use of these fields in the activity
        // meets null.
        target.mToolbar = null;
        target.swipeRefreshView = null;
        target.recyclerView = null;
        target.basicTipsView = null;
        target.mStartTime = null;
        target.mEndTime = null;
        this.target = null;
    }
}
