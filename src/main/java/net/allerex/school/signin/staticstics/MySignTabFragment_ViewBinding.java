/*
 * Looks up the four views of MySignTabFragment by id inside a given root view and stores them in
 * the fragment's fields. unbind clears those fields again and can run only once per binding.
 */
package net.allerex.school.signin.staticstics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.signin.R;

public class MySignTabFragment_ViewBinding<T extends MySignTabFragment> implements Unbinder {
  /**
   * Fragment whose fields are filled in. unbind sets it to null, and that null marks the binding
   * as already cleared.
   */
  protected T target;

  @UiThread
  public MySignTabFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'mTvWeek'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mLv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'mLv'", ListView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", BasicTipsView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvWeek = null;
    target.mTvDate = null;
    target.mLv = null;
    target.mLoading = null;

    this.target = null;
  }
}
