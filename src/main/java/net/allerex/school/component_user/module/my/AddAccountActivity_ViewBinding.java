/*
 * Assigns AddAccountActivity's annotated view fields from a source view and routes clicks on the
 * submit button to addClick; unbind reverses both. Each lookup is required, so a missing view or
 * one of the wrong type fails binding.
 */
package net.allerex.school.component_user.module.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.allerex.school.compoent_basic.view.BasicDropDownMenu;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_user.R;

public class AddAccountActivity_ViewBinding<T extends AddAccountActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach the click listener from the same button it was set on.
     */
    private View view2131427710;

    @UiThread
    public AddAccountActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mMobileEditText = Utils.findRequiredViewAsType(source, R.id.add_account_mobile, "field 'mMobileEditText'", EditText.class);
        target.mPwdEditText = Utils.findRequiredViewAsType(source, R.id.add_account_password, "field 'mPwdEditText'", EditText.class);
        target.mRelation = Utils.findRequiredViewAsType(source, R.id.add_account_relation, "field 'mRelation'", BasicDropDownMenu.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.add_account_toolbar, "field 'mToolbar'", BasicToolBar.class);
        view2131427710 = Utils.findRequiredView(source, R.id.my_account_btn, "field 'submitBtn' and method 'addClick'");
        target.submitBtn = Utils.castView(view2131427710, R.id.my_account_btn, "field 'submitBtn'", Button.class);
        // The debouncing listener drops a click that follows too closely after one already
        // handled, which keeps one tap from submitting twice.
        view2131427710.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, since the first one clears target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mMobileEditText = null;
        target.mPwdEditText = null;
        target.mRelation = null;
        target.mToolbar = null;
        target.submitBtn = null;

        view2131427710.setOnClickListener(null);
        view2131427710 = null;

        this.target = null;
    }
}
