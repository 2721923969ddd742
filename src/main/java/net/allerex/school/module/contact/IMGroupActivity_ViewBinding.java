/*
 * Binds IMGroupActivity's toolbar, recycler view and tips view by id from a root view, and clears
 * them again in unbind. No click listeners are attached here, so unbind only nulls fields.
 */
package net.allerex.school.module.contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.school.R;
import net.allerex.school.compoent_basic.view.BasicRecyclerView;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.BasicToolBar;

public class IMGroupActivity_ViewBinding implements Unbinder {
    private IMGroupActivity target;

    @UiThread
    public IMGroupActivity_ViewBinding(IMGroupActivity target) {
        // With no root given, the lookups search the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public IMGroupActivity_ViewBinding(IMGroupActivity target, View source) {
        this.target = target;

        target.imGroupToolbar = Utils.findRequiredViewAsType(source, R.id.im_group_bar, "field 'imGroupToolbar'", BasicToolBar.class);
        target.mGroupRv = Utils.findRequiredViewAsType(source, R.id.im_group_list_rv, "field 'mGroupRv'", BasicRecyclerView.class);
        target.mTipsView = Utils.findRequiredViewAsType(source, R.id.im_group_empty, "field 'mTipsView'", BasicTipsView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IMGroupActivity target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imGroupToolbar = null;
        target.mGroupRv = null;
        target.mTipsView = null;
    }
}
