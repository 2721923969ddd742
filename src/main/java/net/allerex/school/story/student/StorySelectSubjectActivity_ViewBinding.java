/*
 * Connects the toolbar, subject ListView and tips view fields of StorySelectSubjectActivity to
 * views found in a root view. Each lookup throws if its id is missing or the view has another
 * type. unbind clears the three fields and the stored target, and a later unbind call throws
 * IllegalStateException.
 */
package net.allerex.school.story.student;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.story.R;

public class StorySelectSubjectActivity_ViewBinding<T extends StorySelectSubjectActivity> implements Unbinder {
  protected T target;

  @UiThread
  public StorySelectSubjectActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.story_sel_subject_actionbar, "field 'mToolbar'", BasicToolBar.class);
    target.subjectLv = Utils.findRequiredViewAsType(source, R.id.story_sel_subject_lv, "field 'subjectLv'", ListView.class);
    target.basicTipsView = Utils.findRequiredViewAsType(source, R.id.story_sel_subject_tipsview, "field 'basicTipsView'", BasicTipsView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.subjectLv = null;
    target.basicTipsView = null;

    this.target = null;
  }
}
