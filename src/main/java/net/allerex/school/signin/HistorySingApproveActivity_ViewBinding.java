/*
 * Wires HistorySingApproveActivity's fields to the views in its layout. Each view is looked up by
 * id in the source view, checked for type and stored on the activity; ButterKnife's Utils throws
 * if a required view is missing or has the wrong type. The search icon also gets a click listener
 * that forwards to the activity's onClick. unbind() reverses all of this: it nulls every field,
 * detaches that listener and drops the target, so a second call throws.
 */
package net.allerex.school.signin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.allerex.school.compoent_basic.view.BasicDropDownMenu;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.BasicToolBar;

public class HistorySingApproveActivity_ViewBinding<T extends HistorySingApproveActivity> implements Unbinder {
    /**
     * Kept until unbind so the fields can be cleared; null afterwards marks the binding as
     * released.
     */
    protected T target;

    /**
     * The search icon is kept so unbind can remove the listener attached to it.
     */
    private View view2131427625;

    @UiThread
    public HistorySingApproveActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mActionbar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'mActionbar'", BasicToolBar.class);
        target.mDateMenu = Utils.findRequiredViewAsType(source, R.id.history_date, "field 'mDateMenu'", BasicDropDownMenu.class);
        target.mRlDate = Utils.findRequiredViewAsType(source, R.id.rl_date, "field 'mRlDate'", RelativeLayout.class);
        target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
        // Looked up as a plain View first because the same view is both stored as a field and
        // given a click listener.
        view = Utils.findRequiredView(source, R.id.iv_search, "field 'mIvSearch' and method 'onClick'");
        target.mIvSearch = Utils.castView(view, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
        view2131427625 = view;
        // DebouncingOnClickListener filters rapid repeated clicks before forwarding to the
        // activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mRlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'mRlSearch'", RelativeLayout.class);
        target.mRg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'mRg'", RadioGroup.class);
        target.mRbOne = Utils.findRequiredViewAsType(source, R.id.rb_one, "field 'mRbOne'", RadioButton.class);
        target.mRbTwo = Utils.findRequiredViewAsType(source, R.id.rb_two, "field 'mRbTwo'", RadioButton.class);
        target.mElv = Utils.findRequiredViewAsType(source, R.id.elv, "field 'mElv'", ExpandableListView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", BasicTipsView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, which would otherwise find the fields and view reference
        // already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mActionbar = null;
        target.mDateMenu = null;
        target.mRlDate = null;
        target.mEtName = null;
        target.mIvSearch = null;
        target.mRlSearch = null;
        target.mRg = null;
        target.mRbOne = null;
        target.mRbTwo = null;
        target.mElv = null;
        target.mLoadingView = null;

        // Detaching the listener stops the search view from keeping a reference to the activity.
        view2131427625.setOnClickListener(null);
        view2131427625 = null;

        this.target = null;
    }
}
