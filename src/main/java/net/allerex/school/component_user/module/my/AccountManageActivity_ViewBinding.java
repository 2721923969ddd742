/*
 * Butter Knife view binding for the account list screen: the constructor looks up the toolbar,
 * tips view, list and tips text by id and assigns them to the activity, and unbind sets those
 * fields back to null. A missing view or one of the wrong type makes the lookup fail when binding.
 */
package net.allerex.school.component_user.module.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_user.R;

public class AccountManageActivity_ViewBinding<T extends AccountManageActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AccountManageActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is given the field's description for use in the error message if the view is
    // absent.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.account_manager_toolbar, "field 'mToolbar'", BasicToolBar.class);
    target.mTips = Utils.findRequiredViewAsType(source, R.id.account_manager_tipsview, "field 'mTips'", BasicTipsView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.my_account_list, "field 'mListView'", ListView.class);
    target.mTipsLayout = Utils.findRequiredViewAsType(source, R.id.my_account_tips, "field 'mTipsLayout'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind is refused because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mTips = null;
    target.mListView = null;
    target.mTipsLayout = null;

    this.target = null;
  }
}
