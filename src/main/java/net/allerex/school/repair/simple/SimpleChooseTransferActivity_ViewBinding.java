/*
 * Connects the three view fields of SimpleChooseTransferActivity to the layout. The constructor
 * looks up each required id in the source view and casts it to the field's type, and unbind clears
 * the fields again. The binding holds the target until unbind, which can succeed only once.
 */
package net.allerex.school.repair.simple;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.repair.R;

public class SimpleChooseTransferActivity_ViewBinding<T extends SimpleChooseTransferActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SimpleChooseTransferActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.simple_choose_toolbar, "field 'mToolbar'", BasicToolBar.class);
    target.mExpandableListView = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'mExpandableListView'", ExpandableListView.class);
    target.mTipsView = Utils.findRequiredViewAsType(source, R.id.simple_choose_tipsview, "field 'mTipsView'", BasicTipsView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws IllegalStateException, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mExpandableListView = null;
    target.mTipsView = null;

    this.target = null;
  }
}
