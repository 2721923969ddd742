/*
 * Finds the toolbar and tab view of SigninStatisticsActivity in a root view and stores them in the
 * activity's fields. unbind nulls them again.
 */
package net.allerex.school.signin.staticstics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.compoent_basic.view.TabLayoutView;
import net.allerex.school.signin.R;

public class SigninStatisticsActivity_ViewBinding<T extends SigninStatisticsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SigninStatisticsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is missing or the view has another type, so the
    // layout must contain both views.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.signin_statis_tb, "field 'mToolbar'", BasicToolBar.class);
    target.mTabView = Utils.findRequiredViewAsType(source, R.id.signin_statis_tabview, "field 'mTabView'", TabLayoutView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Prevents unbinding the same activity twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mTabView = null;

    this.target = null;
  }
}
