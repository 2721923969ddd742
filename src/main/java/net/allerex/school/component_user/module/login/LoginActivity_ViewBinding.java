/*
 * Wires the login screen's views to a LoginActivity instance. The constructor looks up each
 * required view by id in source and fills the target's two input fields, its tip text and its
 * scroll container. It sends clicks on six views to the target's single OnClick method through
 * debouncing listeners. It also keeps its own reference to each clickable view so that unbind can
 * detach those listeners later. unbind nulls every field and listener it set, and a second call
 * throws.
 */
package net.allerex.school.component_user.module.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.allerex.school.compoent_basic.view.EditTextView;
import net.allerex.school.component_user.R;

/**
 * The type parameter lets the same binding accept LoginActivity or any subclass of it.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind; null here is what marks the bindings
   * as already released.
   */
  protected T target;

  private View userLoginUserView;

  private View userLoginPwdView;

  private View userLoginBtn;

  private View userLoginFogotPwd;

  private View userServiceTel;

  private View userServiceTel2;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when source has no view with this id, and the description string
    // goes into the message. A layout missing any of these ids therefore fails at bind time
    // instead of with a later null.
    view = Utils.findRequiredView(source, R.id.user_login_user_view, "field 'userView' and method 'OnClick'");
    target.userView = Utils.castView(view, R.id.user_login_user_view, "field 'userView'", EditTextView.class);
    userLoginUserView = view;
    // The debouncing listener ignores a click that follows another too quickly, so a double tap
    // reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_login_pwd_view, "field 'pwdView' and method 'OnClick'");
    target.pwdView = Utils.castView(view, R.id.user_login_pwd_view, "field 'pwdView'", EditTextView.class);
    userLoginPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // These two views get no click handler, so no private copy is kept; unbind only nulls the
    // target's fields for them.
    target.mLoginTips = Utils.findRequiredViewAsType(source, R.id.user_login_tips, "field 'mLoginTips'", TextView.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.user_login_scroll, "field 'scroll'", ScrollView.class);
    // The button, the forgot-password view and both service phone views have no field on the
    // target. The private reference is the only handle unbind has to remove their listeners.
    view = Utils.findRequiredView(source, R.id.user_login_btn, "method 'OnClick'");
    userLoginBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_login_fogot_pwd, "method 'OnClick'");
    userLoginFogotPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_service_tel, "method 'OnClick'");
    userServiceTel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_service_tel2, "method 'OnClick'");
    userServiceTel2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once per binding; the target being null means it already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.userView = null;
    target.pwdView = null;
    target.mLoginTips = null;
    target.scroll = null;

    // Each listener captures target, so it is removed before the reference is dropped, and the
    // views stop holding the activity.
    userLoginUserView.setOnClickListener(null);
    userLoginUserView = null;
    userLoginPwdView.setOnClickListener(null);
    userLoginPwdView = null;
    userLoginBtn.setOnClickListener(null);
    userLoginBtn = null;
    userLoginFogotPwd.setOnClickListener(null);
    userLoginFogotPwd = null;
    userServiceTel.setOnClickListener(null);
    userServiceTel = null;
    userServiceTel2.setOnClickListener(null);
    userServiceTel2 = null;

    this.target = null;
  }
}
