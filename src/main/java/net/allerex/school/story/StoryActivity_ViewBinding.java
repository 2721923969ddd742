/*
 * Connects StoryActivity's three view fields to their views. The constructor looks up each id in
 * the source view and assigns it to the target, failing if a view is missing or has the wrong
 * type. unbind clears the fields and the stored target.
 */
package net.allerex.school.story;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.compoent_basic.view.TabLayoutView;

public class StoryActivity_ViewBinding<T extends StoryActivity> implements Unbinder {
    protected T target;

    @UiThread
    public StoryActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Looks views up with R.id, while StoryActivity's annotations use the matching R2.id
        // constants.
        target.mStoryToolbar = Utils.findRequiredViewAsType(source, R.id.story_toolbar, "field 'mStoryToolbar'", BasicToolBar.class);
        target.mTabView = Utils.findRequiredViewAsType(source, R.id.story_tab_layout, "field 'mTabView'", TabLayoutView.class);
        target.mPublishBtn = Utils.findRequiredViewAsType(source, R.id.story_publish_button, "field 'mPublishBtn'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A cleared target means unbind already ran, so a second call throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mStoryToolbar = null;
        target.mTabView = null;
        target.mPublishBtn = null;

        this.target = null;
    }
}
