/*
 * Binds LoginEyeActivity's views. The constructor finds each required id in source and fills
 * userView, pwdView, mLoginTips and scroll on the target. It sends clicks on the two fields and
 * the login button to target.OnClick through debouncing listeners. unbind nulls those fields,
 * removes the listeners, and may run only once; a second call throws IllegalStateException.
 */
package net.allerex.school.component_user.module.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.allerex.school.component_user.R;

public class LoginEyeActivity_ViewBinding<T extends LoginEyeActivity> implements Unbinder {
    /**
     * Null after unbind; that null is what the guard in unbind checks.
     */
    protected T target;

    private View userEyeLoginUserView;

    private View userEyeLoginPwdView;

    private View userLoginBtn;

    @UiThread
    public LoginEyeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // A missing id throws at bind time, and the description string appears in the message.
        view = Utils.findRequiredView(source, R.id.user_eye_login_user_view, "field 'userView' and method 'OnClick'");
        target.userView = Utils.castView(view, R.id.user_eye_login_user_view, "field 'userView'", EditText.class);
        userEyeLoginUserView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // LoginEyeActivity.init runs after binding and sets its own click listener on both fields,
        // which replaces the debouncing listeners set here.
        view = Utils.findRequiredView(source, R.id.user_eye_login_pwd_view, "field 'pwdView' and method 'OnClick'");
        target.pwdView = Utils.castView(view, R.id.user_eye_login_pwd_view, "field 'pwdView'", EditText.class);
        userEyeLoginPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // No click listener is attached, so no private reference is kept for these two views.
        target.mLoginTips = Utils.findRequiredViewAsType(source, R.id.user_eye_login_tips, "field 'mLoginTips'", TextView.class);
        target.scroll = Utils.findRequiredViewAsType(source, R.id.user_login_scroll, "field 'scroll'", ScrollView.class);
        view = Utils.findRequiredView(source, R.id.user_login_btn, "method 'OnClick'");
        userLoginBtn = view;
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.userView = null;
        target.pwdView = null;
        target.mLoginTips = null;
        target.scroll = null;

        // Each listener captures target, so removing it frees the views from the activity before
        // the references are dropped.
        userEyeLoginUserView.setOnClickListener(null);
        userEyeLoginUserView = null;
        userEyeLoginPwdView.setOnClickListener(null);
        userEyeLoginPwdView = null;
        userLoginBtn.setOnClickListener(null);
        userLoginBtn = null;

        this.target = null;
    }
}
