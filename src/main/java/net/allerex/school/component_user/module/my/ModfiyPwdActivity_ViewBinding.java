/*
 * Connects the six view fields of ModfiyPwdActivity to the views with matching ids under a root
 * view. The constructor looks each one up with findRequiredViewAsType, which also checks its
 * class. unbind sets every field back to null and can run only once.
 */
package net.allerex.school.component_user.module.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_user.R;

public class ModfiyPwdActivity_ViewBinding<T extends ModfiyPwdActivity> implements Unbinder {
  /**
   * Holds the activity until unbind; a null value here marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public ModfiyPwdActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.modfiy_pwd_toolbar, "field 'mToolbar'", BasicToolBar.class);
    target.mOldPassword = Utils.findRequiredViewAsType(source, R.id.mofiy_pwd_old, "field 'mOldPassword'", EditText.class);
    target.mNewPassword = Utils.findRequiredViewAsType(source, R.id.modfiy_pwd_new, "field 'mNewPassword'", EditText.class);
    target.mNewPasswordAgin = Utils.findRequiredViewAsType(source, R.id.modfiy_pwd_again, "field 'mNewPasswordAgin'", EditText.class);
    target.mModifyBtn = Utils.findRequiredViewAsType(source, R.id.modify_pwd_btn, "field 'mModifyBtn'", Button.class);
    target.mTips = Utils.findRequiredViewAsType(source, R.id.modfiy_pwd_tips, "field 'mTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws instead of clearing anything
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mOldPassword = null;
    target.mNewPassword = null;
    target.mNewPasswordAgin = null;
    target.mModifyBtn = null;
    target.mTips = null;

    // Dropping the reference lets the activity be collected after unbinding.
    this.target = null;
  }
}
