/*
 * Binds SimpleRepairFragment's three views. The constructor finds each one by id in the inflated
 * layout and assigns it to the fragment's field, failing if a view is missing or has the wrong
 * type. unbind clears those fields and the stored target.
 */
package net.allerex.school.repair.simple;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.school.compoent_basic.view.BasicRecyclerView;
import net.allerex.school.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.repair.R;

public class SimpleRepairFragment_ViewBinding<T extends SimpleRepairFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SimpleRepairFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mBasicSwipeRefreshView = Utils.findRequiredViewAsType(source, R.id.simple_repair_srv, "field 'mBasicSwipeRefreshView'", BasicSwipeRefreshView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.simple_repair_lv, "field 'mRecyclerView'", BasicRecyclerView.class);
    target.mTipsView = Utils.findRequiredViewAsType(source, R.id.simple_repair_tipsview, "field 'mTipsView'", BasicTipsView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target, so calling unbind a second time throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBasicSwipeRefreshView = null;
    target.mRecyclerView = null;
    target.mTipsView = null;

    this.target = null;
  }
}
