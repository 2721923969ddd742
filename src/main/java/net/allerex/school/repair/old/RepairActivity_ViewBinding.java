/*
 * Looks up the three views RepairActivity uses by id in the given source view and stores them in
 * its fields; unbind later clears those fields and drops the target.
 */
package net.allerex.school.repair.old;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.compoent_basic.view.TabLayoutView;
import net.allerex.school.repair.R;

/**
 * 在线报修
 */
public class RepairActivity_ViewBinding<T extends RepairActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RepairActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing from the layout or has another type, so
    // the activity does not get a null view here.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.repair_toolbar, "field 'mToolbar'", BasicToolBar.class);
    target.mTabView = Utils.findRequiredViewAsType(source, R.id.repair_tb, "field 'mTabView'", TabLayoutView.class);
    target.mBasicTipsView = Utils.findRequiredViewAsType(source, R.id.repair_old_tipsview, "field 'mBasicTipsView'", BasicTipsView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mTabView = null;
    target.mBasicTipsView = null;

    this.target = null;
  }
}
