/*
 * Binds the five views of HistorySignTabFragment's layout into its fields by id, and clears them
 * again on unbind.
 */
package net.allerex.school.signin.staticstics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.school.compoent_basic.view.BasicDropDownMenu;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.signin.R;

public class HistorySignTabFragment_ViewBinding<T extends HistorySignTabFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HistorySignTabFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires the view to exist and to have the given type; the quoted field name
    // labels the failure.
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", BasicDropDownMenu.class);
    target.mTvChoiceClass = Utils.findRequiredViewAsType(source, R.id.tv_choice_class, "field 'mTvChoiceClass'", BasicDropDownMenu.class);
    target.mLlChoiceClass = Utils.findRequiredViewAsType(source, R.id.ll_choice_class, "field 'mLlChoiceClass'", LinearLayout.class);
    target.mLv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'mLv'", ListView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", BasicTipsView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each bound field is set back to null so the fragment stops holding its views.
    target.tv_date = null;
    target.mTvChoiceClass = null;
    target.mLlChoiceClass = null;
    target.mLv = null;
    target.mLoadingView = null;

    // Dropping the reference releases the fragment and marks this binding as used up.
    this.target = null;
  }
}
