/*
 * Finds the seven views of TodaySignTabFragment by id in its inflated root view and assigns them
 * to the fragment's fields. unbind sets all seven back to null and can run only once. The field
 * set must stay in step with the fragment's bound fields and with the ids in its layout.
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
import net.allerex.school.signin.ui.SigninRoundProgressBar;

public class TodaySignTabFragment_ViewBinding<T extends TodaySignTabFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TodaySignTabFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails when the id is missing or the view has a different type, so the layout
    // must contain all seven with these types.
    target.mTvSignType = Utils.findRequiredViewAsType(source, R.id.tv_sign_type, "field 'mTvSignType'", BasicDropDownMenu.class);
    target.mLlSign = Utils.findRequiredViewAsType(source, R.id.ll_sign, "field 'mLlSign'", LinearLayout.class);
    target.mTvChoiceClass = Utils.findRequiredViewAsType(source, R.id.tv_choice_class, "field 'mTvChoiceClass'", BasicDropDownMenu.class);
    target.mLlChoiceClass = Utils.findRequiredViewAsType(source, R.id.ll_choice_class, "field 'mLlChoiceClass'", LinearLayout.class);
    target.mRoundProgressBar = Utils.findRequiredViewAsType(source, R.id.roundProgressBar, "field 'mRoundProgressBar'", SigninRoundProgressBar.class);
    target.mLv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'mLv'", ListView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", BasicTipsView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvSignType = null;
    target.mLlSign = null;
    target.mTvChoiceClass = null;
    target.mLlChoiceClass = null;
    target.mRoundProgressBar = null;
    target.mLv = null;
    target.mLoadingView = null;

    // Clearing the target is what makes any later unbind throw, and it drops this binding's
    // reference to the fragment.
    this.target = null;
  }
}
