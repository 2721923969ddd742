/*
 * Fills StroyOpusActivity's toolbar and tab-layout fields from its layout, failing if either view
 * is missing or has the wrong type. unbind sets both fields back to null and throws if it is
 * called a second time.
 */
package net.allerex.school.story.teacher;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.compoent_basic.view.TabLayoutView;
import net.allerex.school.story.R;

public class StroyOpusActivity_ViewBinding<T extends StroyOpusActivity> implements Unbinder {
  protected T target;

  @UiThread
  public StroyOpusActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.story_opus_toolbar, "field 'mToolbar'", BasicToolBar.class);
    target.mTabView = Utils.findRequiredViewAsType(source, R.id.story_tab_layout, "field 'mTabView'", TabLayoutView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mTabView = null;

    this.target = null;
  }
}
