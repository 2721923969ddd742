/*
 * Looks up each of the activity's five required views by id, casts it to its declared type and
 * assigns it to the matching field of the target. unbind() sets the same fields back to null and
 * drops the target. A second call to unbind() throws IllegalStateException, because the target is
 * already null.
 */
package net.allerex.school.signin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.school.compoent_basic.view.BasicDropDownMenu;
import net.allerex.school.compoent_basic.view.BasicRecyclerView;
import net.allerex.school.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.BasicToolBar;

public class SignMyRecordActivity_ViewBinding<T extends SignMyRecordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SignMyRecordActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing or wrongly typed view fails here, at bind time, with the field name in the
    // message.
    target.dateSelView = Utils.findRequiredViewAsType(source, R.id.sign_my_record_ds, "field 'dateSelView'", BasicDropDownMenu.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.sign_my_record_tb, "field 'mToolbar'", BasicToolBar.class);
    target.mBasicSwipeView = Utils.findRequiredViewAsType(source, R.id.signin_my_record_srv, "field 'mBasicSwipeView'", BasicSwipeRefreshView.class);
    target.mRecordRv = Utils.findRequiredViewAsType(source, R.id.signin_my_record_rv, "field 'mRecordRv'", BasicRecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.sign_my_record_loading, "field 'mLoadingView'", BasicTipsView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dateSelView = null;
    target.mToolbar = null;
    target.mBasicSwipeView = null;
    target.mRecordRv = null;
    target.mLoadingView = null;

    this.target = null;
  }
}
