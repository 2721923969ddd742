/*
 * Wires ShowNoteDetailActivity's fields to the views in its layout. Each view is found by id in
 * the source view and type-checked by ButterKnife's Utils, which throws if a required one is
 * missing. Each of the three image views also gets a click listener that forwards to the
 * activity's onClick. unbind() nulls every field, detaches all three listeners and drops the
 * target, so a second call throws.
 */
package net.allerex.school.signin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.allerex.school.compoent_basic.view.BasicToolBar;

public class ShowNoteDetailActivity_ViewBinding<T extends ShowNoteDetailActivity> implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the binding as released.
     */
    protected T target;

    /**
     * Each clickable image view is kept here so unbind can remove its listener.
     */
    private View view2131427621;
    private View view2131427628;
    private View view2131427627;

    @UiThread
    public ShowNoteDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mActionbarView = Utils.findRequiredViewAsType(source, R.id.actionbarView, "field 'mActionbarView'", BasicToolBar.class);
        target.mTvNote = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'mTvNote'", TextView.class);
        // Looked up as a plain View first because it is both stored as a field and given a
        // listener.
        view = Utils.findRequiredView(source, R.id.iv_one, "field 'mIvOne' and method 'onClick'");
        target.mIvOne = Utils.castView(view, R.id.iv_one, "field 'mIvOne'", ImageView.class);
        view2131427621 = view;
        // The debouncing listener filters rapid repeated taps and hands the tapped view to
        // onClick, which picks the index from its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_two, "field 'mIvTwo' and method 'onClick'");
        target.mIvTwo = Utils.castView(view, R.id.iv_two, "field 'mIvTwo'", ImageView.class);
        view2131427628 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_three, "field 'mIvThree' and method 'onClick'");
        target.mIvThree = Utils.castView(view, R.id.iv_three, "field 'mIvThree'", ImageView.class);
        view2131427627 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mLlImage = Utils.findRequiredViewAsType(source, R.id.ll_image, "field 'mLlImage'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against unbinding twice, since the fields and view references are already null
        // after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mActionbarView = null;
        target.mTvNote = null;
        target.mIvOne = null;
        target.mIvTwo = null;
        target.mIvThree = null;
        target.mLlImage = null;

        // Clearing each listener stops the image views from keeping a reference to the activity.
        view2131427621.setOnClickListener(null);
        view2131427621 = null;
        view2131427628.setOnClickListener(null);
        view2131427628 = null;
        view2131427627.setOnClickListener(null);
        view2131427627 = null;

        this.target = null;
    }
}
