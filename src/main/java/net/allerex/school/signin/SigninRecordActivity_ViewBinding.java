/*
 * Binds the record screen's views for ButterKnife. The constructor finds each view by id in
 * `source` and assigns it to the matching field of `target`, failing if a view is missing or has
 * the wrong type. unbind clears those fields and the target reference.
 */
package net.allerex.school.signin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.school.compoent_basic.image.BasicImageView;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.BasicToolBar;

/**
 * The type parameter lets a subclass of the activity reuse these bindings. The fields are assigned
 * directly, so they must not be private.
 */
public class SigninRecordActivity_ViewBinding<T extends SigninRecordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SigninRecordActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks this id or the view is not a BasicToolBar.
    // The field name in the message identifies which binding failed.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.sign_record_actionbar, "field 'mToolbar'", BasicToolBar.class);
    target.mIconImageView = Utils.findRequiredViewAsType(source, R.id.sign_record_icon, "field 'mIconImageView'", BasicImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.sign_record_name, "field 'mName'", TextView.class);
    target.mClassName = Utils.findRequiredViewAsType(source, R.id.sign_record_class, "field 'mClassName'", TextView.class);
    target.mYear = Utils.findRequiredViewAsType(source, R.id.sign_year, "field 'mYear'", TextView.class);
    target.mMonth = Utils.findRequiredViewAsType(source, R.id.sign_month, "field 'mMonth'", TextView.class);
    target.mTotalNum = Utils.findRequiredViewAsType(source, R.id.sign_total_num, "field 'mTotalNum'", TextView.class);
    target.mNoSignNum = Utils.findRequiredViewAsType(source, R.id.sign_no_num, "field 'mNoSignNum'", TextView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.record_loading, "field 'mLoadingView'", BasicTipsView.class);
    target.mRecordLv = Utils.findRequiredViewAsType(source, R.id.record_lv, "field 'mRecordLv'", ListView.class);
    target.mDateChooseBtn = Utils.findRequiredViewAsType(source, R.id.sign_record_date, "field 'mDateChooseBtn'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // unbind can run only once. A second call finds `target` null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every view field so the activity no longer holds its views after unbinding.
    target.mToolbar = null;
    target.mIconImageView = null;
    target.mName = null;
    target.mClassName = null;
    target.mYear = null;
    target.mMonth = null;
    target.mTotalNum = null;
    target.mNoSignNum = null;
    target.mLoadingView = null;
    target.mRecordLv = null;
    target.mDateChooseBtn = null;

    this.target = null;
  }
}
