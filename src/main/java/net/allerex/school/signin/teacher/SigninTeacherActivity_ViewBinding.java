/*
 * Connects SigninTeacherActivity's two view fields to the views in its layout and later clears
 * them again. The constructor looks up the toolbar and the tab layout by id and type, and unbind
 * releases both fields and the target.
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

public class SigninTeacherActivity_ViewBinding<T extends SigninTeacherActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SigninTeacherActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted field name is used in that error.
    target.mBasicToolbar = Utils.findRequiredViewAsType(source, R.id.sigin_teacher_toolbar, "field 'mBasicToolbar'", BasicToolBar.class);
    target.mTabView = Utils.findRequiredViewAsType(source, R.id.sigin_tab_layout_view, "field 'mTabView'", TabLayoutView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBasicToolbar = null;
    target.mTabView = null;

    this.target = null;
  }
}
