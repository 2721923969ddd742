/*
 * Connects HomeFragment's two annotated view fields to the views found by id in the inflated
 * layout, and sets them back to null on unbind. findRequiredViewAsType fails with an error naming
 * the field when a view is missing or has another type.
 */
package net.allerex.school.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.school.R;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.TabLayoutView;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    @UiThread
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        target.mTabView = Utils.findRequiredViewAsType(source, R.id.home_tabview, "field 'mTabView'", TabLayoutView.class);
        target.mHomeTipsView = Utils.findRequiredViewAsType(source, R.id.home_tipsview, "field 'mHomeTipsView'", BasicTipsView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        // A second unbind throws, because the first call drops the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabView = null;
        target.mHomeTipsView = null;
    }
}
