/*
 * Connects the toolbar and reason field of SimpleRejectedActivity to the layout and routes OK taps
 * to target.onClick through a DebouncingOnClickListener. No field holds the button, because it is
 * looked up only for the click; view2131427447 keeps it so unbind can remove the listener. unbind
 * clears the fields and target, and throws if called a second time.
 */
package net.allerex.school.repair.simple;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.repair.R;

public class SimpleRejectedActivity_ViewBinding<T extends SimpleRejectedActivity> implements Unbinder {
  protected T target;

  private View view2131427447;

  @UiThread
  public SimpleRejectedActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.simple_rejected_toolbar, "field 'mToolbar'", BasicToolBar.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
    View view;
    // This is a required lookup, so a layout without btn_ok makes the constructor throw.
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onClick'");
    view2131427447 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mEtContent = null;

    // Clearing the listener releases the listener's hold on target.
    view2131427447.setOnClickListener(null);
    view2131427447 = null;

    this.target = null;
  }
}
