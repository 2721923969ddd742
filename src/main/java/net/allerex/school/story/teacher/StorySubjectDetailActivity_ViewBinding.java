/*
 * Connects the views of StorySubjectDetailActivity's layout to its fields, and clicks on the
 * upload count to toUploadView. The constructor looks up each view by id in the source view,
 * checks its type, and fails if a required view is missing. unbind nulls the same fields and
 * removes the click listener, and it may run only once.
 */
package net.allerex.school.story.teacher;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.allerex.school.compoent_basic.image.BasicImageView;
import net.allerex.school.compoent_basic.view.BasicRecyclerView;
import net.allerex.school.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.story.R;
import net.allerex.school.story.ui.CollapsibleTextView;
import net.allerex.school.story.ui.HSChooseView;

public class StorySubjectDetailActivity_ViewBinding<T extends StorySubjectDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the upload-count view.
   */
  private View view2131428251;

  @UiThread
  public StorySubjectDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mSubjectToolbar = Utils.findRequiredViewAsType(source, R.id.story_subject_detail_actionbar, "field 'mSubjectToolbar'", BasicToolBar.class);
    target.mSubjectName = Utils.findRequiredViewAsType(source, R.id.story_subject_name, "field 'mSubjectName'", TextView.class);
    target.mSubjectIntro = Utils.findRequiredViewAsType(source, R.id.story_subject_intro, "field 'mSubjectIntro'", CollapsibleTextView.class);
    target.mSubjectImage = Utils.findRequiredViewAsType(source, R.id.story_subject_image, "field 'mSubjectImage'", BasicImageView.class);
    // One lookup serves both the field and the click binding, and the error text names both in
    // case the view is missing.
    view = Utils.findRequiredView(source, R.id.story_upload_detail, "field 'mUploadDetail' and method 'toUploadView'");
    target.mUploadDetail = Utils.castView(view, R.id.story_upload_detail, "field 'mUploadDetail'", TextView.class);
    view2131428251 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs its next posted
    // task, so a fast double tap calls toUploadView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toUploadView(p0);
      }
    });
    target.mStoryLv = Utils.findRequiredViewAsType(source, R.id.story_list_lv, "field 'mStoryLv'", BasicRecyclerView.class);
    target.mChooseView = Utils.findRequiredViewAsType(source, R.id.story_best_view, "field 'mChooseView'", HSChooseView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.story_list_tipsview, "field 'mLoadingView'", BasicTipsView.class);
    target.mSwipeRefreshView = Utils.findRequiredViewAsType(source, R.id.story_list_srv, "field 'mSwipeRefreshView'", BasicSwipeRefreshView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSubjectToolbar = null;
    target.mSubjectName = null;
    target.mSubjectIntro = null;
    target.mSubjectImage = null;
    target.mUploadDetail = null;
    target.mStoryLv = null;
    target.mChooseView = null;
    target.mLoadingView = null;
    target.mSwipeRefreshView = null;

    view2131428251.setOnClickListener(null);
    view2131428251 = null;

    this.target = null;
  }
}
