/*
 * Wires the student sign-in screen's views into its fields and clears them again. The constructor
 * looks up each id in source and assigns the view straight to the target's package-visible field.
 * A view that is missing or of the wrong type makes findRequiredViewAsType throw.
 */
package net.allerex.school.signin.student;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.signin.R;

public class SigninStudentActivity_ViewBinding<T extends SigninStudentActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SigninStudentActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.stu_signin_tb, "field 'mToolbar'", BasicToolBar.class);
    target.mTvWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'mTvWeek'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mLv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'mLv'", ListView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", BasicTipsView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mTvWeek = null;
    target.mTvDate = null;
    target.mLv = null;
    target.mLoading = null;

    // After this, the binding keeps no reference to the activity.
    this.target = null;
  }
}
