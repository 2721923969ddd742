/*
 * Wires the status screen's tab view and toolbar into its fields, and clears them on unbind. Each
 * lookup throws if its id is missing from source or names a view of another type.
 */
package net.allerex.school.signin.teacher;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.compoent_basic.view.TabLayoutView;
import net.allerex.school.signin.R;

public class SignStatusInfoActivity_ViewBinding<T extends SignStatusInfoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SignStatusInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTabView = Utils.findRequiredViewAsType(source, R.id.signin_status_tab_view, "field 'mTabView'", TabLayoutView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.sign_state_tb, "field 'mToolbar'", BasicToolBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabView = null;
    target.mToolbar = null;

    this.target = null;
  }
}
