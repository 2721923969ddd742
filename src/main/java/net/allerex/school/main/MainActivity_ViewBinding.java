/*
 * ButterKnife binder that fills MainActivity's three @BindView fields by looking up each id under
 * the given root view, the decor view by default, and throws if a view is missing or has the wrong
 * type; unbind clears the fields again.
 */
package net.allerex.school.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.school.R;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.compoent_basic.view.MainViewPager;

public class MainActivity_ViewBinding implements Unbinder {
	private MainActivity target;

	@UiThread
	public MainActivity_ViewBinding(MainActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public MainActivity_ViewBinding(MainActivity target, View source) {
		this.target = target;
		target.mViewPage = Utils.findRequiredViewAsType(source, R.id.main_vp, "field 'mViewPage'", MainViewPager.class);
		target.mMainTab = Utils.findRequiredViewAsType(source, R.id.main_tab, "field 'mMainTab'", TabLayout.class);
		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.main_tool_bar, "field 'mToolbar'", BasicToolBar.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		MainActivity target = this.target;
		// A second unbind call throws, because the first one nulls target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		target.mViewPage = null;
		target.mMainTab = null;
		target.mToolbar = null;
	}
}
