/*
 * Connects the toolbar, text field and OK button of SimpleMessageActivity to the layout and routes
 * button taps to target.onClick. The click listener is a DebouncingOnClickListener, which drops
 * taps that come too quickly after one another. The button view is also kept in view2131427447 so
 * unbind can detach the listener; unbind clears every field and can succeed only once.
 */
package net.allerex.school.repair.simple;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.repair.R;

public class SimpleMessageActivity_ViewBinding<T extends SimpleMessageActivity> implements Unbinder {
  protected T target;

  private View view2131427447;

  @UiThread
  public SimpleMessageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mMessageToolbar = Utils.findRequiredViewAsType(source, R.id.simple_message_toolbar, "field 'mMessageToolbar'", BasicToolBar.class);
    target.mEtMessage = Utils.findRequiredViewAsType(source, R.id.et_message, "field 'mEtMessage'", EditText.class);
    View view;
    // One view serves both the mBtnOk field and the click binding, so it is looked up once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'onClick'");
    target.mBtnOk = Utils.castView(view, R.id.btn_ok, "field 'mBtnOk'", Button.class);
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
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMessageToolbar = null;
    target.mEtMessage = null;
    target.mBtnOk = null;

    // Removing the listener drops its reference to target, which is also cleared below.
    view2131427447.setOnClickListener(null);
    view2131427447 = null;

    this.target = null;
  }
}
