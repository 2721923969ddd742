/*
 * Binds StoryChooseClassActivity's list, all box, layout and tips view from a source view. It
 * wires the OK and cancel buttons to classChooseOk and classChooseCancel through debouncing click
 * listeners. unbind reverses this by clearing the fields and detaching the listeners, and it can
 * succeed only once per binding.
 */
package net.allerex.school.story.teacher;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.story.R;

public class StoryChooseClassActivity_ViewBinding<T extends StoryChooseClassActivity> implements Unbinder {
  protected T target;

  /**
   * The button references are kept so that unbind can detach their listeners.
   */
  private View view2131428218;

  private View view2131428215;

  @UiThread
  public StoryChooseClassActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // field in the message.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.story_subject_class_lv, "field 'mListView'", ExpandableListView.class);
    target.mAllCb = Utils.findRequiredViewAsType(source, R.id.cb_all, "field 'mAllCb'", CheckBox.class);
    target.mClassLayout = Utils.findRequiredViewAsType(source, R.id.story_subject_class_layout, "field 'mClassLayout'", LinearLayout.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.story_subject_loading, "field 'mLoading'", BasicTipsView.class);
    // The same local is reused for each button before it is stored in its field.
    view = Utils.findRequiredView(source, R.id.story_subject_class_ok, "method 'classChooseOk'");
    view2131428218 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.classChooseOk(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.story_subject_class_cancel, "method 'classChooseCancel'");
    view2131428215 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.classChooseCancel(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;
    target.mAllCb = null;
    target.mClassLayout = null;
    target.mLoading = null;

    view2131428218.setOnClickListener(null);
    view2131428218 = null;
    view2131428215.setOnClickListener(null);
    view2131428215 = null;

    this.target = null;
  }
}
