/*
 * Connects the three bound view fields of StorySelectFileActivity to views in a root view and
 * clears them again. The constructor looks up each id with findRequiredViewAsType, which throws if
 * the view is absent or has another type. unbind nulls the fields and its own target, so a second
 * call throws IllegalStateException.
 */
package net.allerex.school.story.student;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.story.R;

public class StorySelectFileActivity_ViewBinding<T extends StorySelectFileActivity> implements Unbinder {
  protected T target;

  @UiThread
  public StorySelectFileActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.story_sel_file_vp, "field 'mViewPager'", ViewPager.class);
    target.mScrollingTabs = Utils.findRequiredViewAsType(source, R.id.story_sel_file_stv, "field 'mScrollingTabs'", StoryFileScrollTabs.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.story_sel_file_actionbar, "field 'mToolbar'", BasicToolBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of the first unbind, so a repeat call fails here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.mScrollingTabs = null;
    target.mToolbar = null;

    this.target = null;
  }
}
