/*
 * Binds SimpleRepairActivity's views. The constructor finds the toolbar and tab layout by id and
 * wires the repair button to repairBtn through a DebouncingOnClickListener. unbind undoes each
 * step and can run only once.
 */
package net.allerex.school.repair.simple;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.compoent_basic.view.TabLayoutView;
import net.allerex.school.repair.R;

public class SimpleRepairActivity_ViewBinding<T extends SimpleRepairActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the button so that unbind can remove its click listener.
   */
  private View view2131427450;

  @UiThread
  public SimpleRepairActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has a different type; the quoted text
    // names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.simple_repair_toolbar, "field 'mToolbar'", BasicToolBar.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.simple_repair_tb, "field 'mTabLayout'", TabLayoutView.class);
    view = Utils.findRequiredView(source, R.id.btn_repair, "method 'repairBtn'");
    view2131427450 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.repairBtn(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mTabLayout = null;

    view2131427450.setOnClickListener(null);
    view2131427450 = null;

    this.target = null;
  }
}
