/*
 * Finds IMGroupActivity's toolbar, list and tips view by id in a source view tree, assigns them to
 * its fields, and clears them again in unbind. Each lookup throws if its view is missing or has
 * the wrong type. No click listeners are set here; list clicks go through the adapter.
 */
package net.allerex.school.component_user.module.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.school.compoent_basic.view.BasicRecyclerView;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_user.R;

public class IMGroupActivity_ViewBinding<T extends IMGroupActivity> implements Unbinder {
  protected T target;

  @UiThread
  public IMGroupActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imGroupToolbar = Utils.findRequiredViewAsType(source, R.id.im_group_bar, "field 'imGroupToolbar'", BasicToolBar.class);
    target.mGroupRv = Utils.findRequiredViewAsType(source, R.id.im_group_list_rv, "field 'mGroupRv'", BasicRecyclerView.class);
    target.mTipsView = Utils.findRequiredViewAsType(source, R.id.im_group_empty, "field 'mTipsView'", BasicTipsView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run once; a repeat call throws because target was nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imGroupToolbar = null;
    target.mGroupRv = null;
    target.mTipsView = null;

    // Clearing target marks the binding as cleared.
    this.target = null;
  }
}
