/*
 * Connects HomeTabFragment's four annotated fields to the web view, recycler view, swipe refresh
 * view and tips view found by id in its layout, and sets them back to null on unbind. Each lookup
 * fails with an error naming the field if the view is missing or has another type, so the layout
 * must contain all four ids.
 */
package net.allerex.school.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.school.R;
import net.allerex.school.compoent_basic.tbs.X5WebView;
import net.allerex.school.compoent_basic.view.BasicRecyclerView;
import net.allerex.school.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.school.compoent_basic.view.BasicTipsView;

public class HomeTabFragment_ViewBinding implements Unbinder {
    private HomeTabFragment target;

    @UiThread
    public HomeTabFragment_ViewBinding(HomeTabFragment target, View source) {
        this.target = target;

        target.mWebView = Utils.findRequiredViewAsType(source, R.id.home_webview, "field 'mWebView'", X5WebView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.home_rv, "field 'recyclerView'", BasicRecyclerView.class);
        target.swipeRefreshView = Utils.findRequiredViewAsType(source, R.id.home_swipe_refresh, "field 'swipeRefreshView'", BasicSwipeRefreshView.class);
        target.mTipsView = Utils.findRequiredViewAsType(source, R.id.home_tipsview, "field 'mTipsView'", BasicTipsView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeTabFragment target = this.target;
        // A second unbind throws because the first call drops the target reference. After unbind
        // the fragment's view fields are null, so code that runs later must not expect them to be
        // set.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebView = null;
        target.recyclerView = null;
        target.swipeRefreshView = null;
        target.mTipsView = null;
    }
}
