/*
 * Butter Knife binding that fills ContactFragment's tab view and top spacer from the inflated view
 * and clears both on unbind().
 */
package net.allerex.school.module.contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.school.R;
import net.allerex.school.compoent_basic.view.TabLayoutView;

public class ContactFragment_ViewBinding implements Unbinder {
    private ContactFragment target;

    @UiThread
    public ContactFragment_ViewBinding(ContactFragment target, View source) {
        this.target = target;

        // Throws if the id is missing or, for the tab view, if the view has the wrong type.
        target.mTabView = Utils.findRequiredViewAsType(source, R.id.contact_list_tabview, "field 'mTabView'", TabLayoutView.class);
        target.mContactMarginTop = Utils.findRequiredView(source, R.id.contact_margin_top, "field 'mContactMarginTop'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactFragment target = this.target;
        // Calling unbind() twice throws here, since the target is nulled just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabView = null;
        target.mContactMarginTop = null;
    }
}
