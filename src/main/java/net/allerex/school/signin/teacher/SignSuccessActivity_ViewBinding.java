/*
 * Wires the sign-in result screen's toolbar and three text views into its fields, and clears them
 * on unbind. Each lookup in the constructor throws if its id is missing from source or names a
 * view of another type.
 */
package net.allerex.school.signin.teacher;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.signin.R;

public class SignSuccessActivity_ViewBinding<T extends SignSuccessActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SignSuccessActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.signin_success_tb, "field 'mToolbar'", BasicToolBar.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'mTvPosition'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mTvStatus = null;
    target.mTvTime = null;
    target.mTvPosition = null;

    // After this, the binding holds no reference to the activity.
    this.target = null;
  }
}
