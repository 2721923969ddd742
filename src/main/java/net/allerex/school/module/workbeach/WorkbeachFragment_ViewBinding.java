/*
 * Connects WorkbeachFragment's two annotated view fields to views found by id in the inflated
 * layout, and clears them again on unbind.
 */
package net.allerex.school.module.workbeach;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.school.R;
import net.allerex.school.compoent_basic.tbs.X5WebView;
import net.allerex.school.view.WorkDragView;

public class WorkbeachFragment_ViewBinding implements Unbinder {
  private WorkbeachFragment target;

  @UiThread
  public WorkbeachFragment_ViewBinding(WorkbeachFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type, naming the
    // field in its message.
    target.mWorkDragView = Utils.findRequiredViewAsType(source, R.id.main_work_view, "field 'mWorkDragView'", WorkDragView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.workbench_webview, "field 'mWebView'", X5WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkbeachFragment target = this.target;
    // A second unbind call throws, since target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWorkDragView = null;
    target.mWebView = null;
  }
}
