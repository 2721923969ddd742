/*
 * Assigns ModfiyInfoActivity's five annotated view fields from a source view and clears them again
 * in unbind. No click handlers are bound here; the activity attaches its own listeners in
 * onCreate.
 */
package net.allerex.school.component_user.module.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_user.R;

public class ModfiyInfoActivity_ViewBinding<T extends ModfiyInfoActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ModfiyInfoActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup is required and type-checked, so a layout that lacks one of these ids, or
        // holds a different view type there, fails binding.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.modfiy_info_toolbar, "field 'mToolbar'", BasicToolBar.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.modfiy_info_title, "field 'mTitleTv'", TextView.class);
        target.mErrorTips = Utils.findRequiredViewAsType(source, R.id.modfiy_error_tips, "field 'mErrorTips'", TextView.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.modfiy_info_text, "field 'mEditText'", EditText.class);
        target.mDel = Utils.findRequiredViewAsType(source, R.id.modfiy_info_del, "field 'mDel'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbar = null;
        target.mTitleTv = null;
        target.mErrorTips = null;
        target.mEditText = null;
        target.mDel = null;

        this.target = null;
    }
}
