/*
 * Butter Knife view binding for the role-switch screen: the constructor looks up the toolbar, the
 * two lists and the student layout by id and assigns them to the activity's fields, and unbind
 * clears them. A view that is missing or of the wrong type makes the lookup fail instead of
 * leaving a field null.
 */
package net.allerex.school.component_user.module.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.school.compoent_basic.view.BasicConstantListView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_user.R;

public class SwitchRoleActivity_ViewBinding<T extends SwitchRoleActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SwitchRoleActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup passes a field description that is used in the error message when the view is
    // absent.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.user_switch_role_tb, "field 'mToolBar'", BasicToolBar.class);
    target.mIdLv = Utils.findRequiredViewAsType(source, R.id.user_my_id_lv, "field 'mIdLv'", BasicConstantListView.class);
    target.mStudentsLv = Utils.findRequiredViewAsType(source, R.id.user_my_students_lv, "field 'mStudentsLv'", BasicConstantListView.class);
    target.mSwitchStuLayout = Utils.findRequiredViewAsType(source, R.id.user_switch_student_layout, "field 'mSwitchStuLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice is refused, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolBar = null;
    target.mIdLv = null;
    target.mStudentsLv = null;
    target.mSwitchStuLayout = null;

    this.target = null;
  }
}
