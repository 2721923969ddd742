/*
 * Connects the nine view fields of MyHistorylActivity to the views with matching ids under a root
 * view. The constructor resolves each field with findRequiredViewAsType, which checks that the
 * view exists and has the expected class. unbind nulls every field and then the target reference.
 * The order matters for a maintainer: the activity must not use these fields after unbind. A
 * second unbind call fails because target is already null.
 */
package net.allerex.school.component_user.module.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.school.compoent_basic.view.BasicDropDownMenu;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_user.R;
import net.allerex.school.component_user.ui.UserShowTextView;

public class MyHistorylActivity_ViewBinding<T extends MyHistorylActivity> implements Unbinder {
  /**
   * The bound activity, kept only between construction and unbind.
   */
  protected T target;

  @UiThread
  public MyHistorylActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.teacher_history_toolbar, "field 'mToolbar'", BasicToolBar.class);
    target.mDropmenu = Utils.findRequiredViewAsType(source, R.id.teacher_history_menu, "field 'mDropmenu'", BasicDropDownMenu.class);
    target.mTipsView = Utils.findRequiredViewAsType(source, R.id.teacher_tips_view, "field 'mTipsView'", BasicTipsView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.history_layout, "field 'mScrollView'", ScrollView.class);
    target.mSchool = Utils.findRequiredViewAsType(source, R.id.history_school, "field 'mSchool'", UserShowTextView.class);
    target.mClass = Utils.findRequiredViewAsType(source, R.id.history_class, "field 'mClass'", UserShowTextView.class);
    target.mDepart = Utils.findRequiredViewAsType(source, R.id.history_depart, "field 'mDepart'", UserShowTextView.class);
    target.mCourse = Utils.findRequiredViewAsType(source, R.id.history_course, "field 'mCourse'", UserShowTextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.history_content, "field 'mContent'", UserShowTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind, which would otherwise clear fields on an already released
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mDropmenu = null;
    target.mTipsView = null;
    target.mScrollView = null;
    target.mSchool = null;
    target.mClass = null;
    target.mDepart = null;
    target.mCourse = null;
    target.mContent = null;

    // Clearing target last means a failure while nulling the fields still leaves the guard usable.
    this.target = null;
  }
}
