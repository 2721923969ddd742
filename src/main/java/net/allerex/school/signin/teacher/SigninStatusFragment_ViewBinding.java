/*
 * Assigns SigninStatusFragment's list view and tips view from the inflated layout, and nulls them
 * again on unbind. Each lookup fails when the id is missing or the view has the wrong type.
 * Clearing target at the end makes a second unbind throw IllegalStateException.
 */
package net.allerex.school.signin.teacher;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.signin.R;

public class SigninStatusFragment_ViewBinding<T extends SigninStatusFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SigninStatusFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mSignListView = Utils.findRequiredViewAsType(source, R.id.sign_status_lv, "field 'mSignListView'", ListView.class);
    target.mTipsView = Utils.findRequiredViewAsType(source, R.id.sign_status_tips, "field 'mTipsView'", BasicTipsView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSignListView = null;
    target.mTipsView = null;

    this.target = null;
  }
}
