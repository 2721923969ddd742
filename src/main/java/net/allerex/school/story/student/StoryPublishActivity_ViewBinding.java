/*
 * ButterKnife binding for StoryPublishActivity. The constructor finds each annotated view in
 * source, casts it and stores it in the matching field. It attaches DebouncingOnClickListeners
 * that forward clicks to the activity's @OnClick methods. unbind() clears those fields and
 * listeners. story_image and story_select_img both lead to selectImg, and story_choose_file_layout
 * calls the chooseFile overload that takes a View, not the event overload.
 */
package net.allerex.school.story.student;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.allerex.school.compoent_basic.media.util.video.JZVideoPlayerStandard;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.compoent_basic.view.EditTextView;
import net.allerex.school.story.R;

public class StoryPublishActivity_ViewBinding<T extends StoryPublishActivity> implements Unbinder {
  /**
   * Set to null by unbind(), which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * These fields keep each clickable view so that unbind() can detach its listener; views that are
   * only stored, not clicked, need no such field.
   */
  private View view2131428117;

  private View view2131428143;

  private View view2131428113;

  private View view2131428198;

  private View view2131428181;

  private View view2131428235;

  @UiThread
  public StoryPublishActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.story_publish_actionbar, "field 'mToolbar'", BasicToolBar.class);
    target.mStoryName = Utils.findRequiredViewAsType(source, R.id.story_title_name, "field 'mStoryName'", EditTextView.class);
    target.mStoryIntro = Utils.findRequiredViewAsType(source, R.id.story_intro_edittext, "field 'mStoryIntro'", EditText.class);
    target.mStoryTeacher = Utils.findRequiredViewAsType(source, R.id.story_teacher, "field 'mStoryTeacher'", EditTextView.class);
    // The toggle is both a field and a click target, so it is looked up once as a plain View, cast
    // for the field, and kept for unbind().
    view = Utils.findRequiredView(source, R.id.story_class_show_toggle, "field 'mClassShowToggle' and method 'showClassToggle'");
    target.mClassShowToggle = Utils.castView(view, R.id.story_class_show_toggle, "field 'mClassShowToggle'", ImageView.class);
    view2131428117 = view;
    // The debouncing listener drops a second click that arrives before the first one's dispatch
    // has finished re-enabling clicks, so a double tap calls showClassToggle once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showClassToggle(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.story_image, "field 'mStoryImage' and method 'selectImg'");
    target.mStoryImage = Utils.castView(view, R.id.story_image, "field 'mStoryImage'", ImageView.class);
    view2131428143 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectImg(p0);
      }
    });
    target.mStoryDelImage = Utils.findRequiredViewAsType(source, R.id.story_image_del, "field 'mStoryDelImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.story_choose_file_layout, "field 'mChooseFileLayout' and method 'chooseFile'");
    target.mChooseFileLayout = Utils.castView(view, R.id.story_choose_file_layout, "field 'mChooseFileLayout'", RelativeLayout.class);
    view2131428113 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseFile(p0);
      }
    });
    target.mAudioCheckView = Utils.findRequiredViewAsType(source, R.id.story_audio_check_view, "field 'mAudioCheckView'", StoryAudioCheckView.class);
    target.mVideoCheckView = Utils.findRequiredViewAsType(source, R.id.story_video_check_view, "field 'mVideoCheckView'", JZVideoPlayerStandard.class);
    target.mSubject = Utils.findRequiredViewAsType(source, R.id.story_subject, "field 'mSubject'", TextView.class);
    // Clicks reach publish() only while the button is enabled, which the text watchers control.
    view = Utils.findRequiredView(source, R.id.story_publish_btn, "field 'mPublishBtn' and method 'publish'");
    target.mPublishBtn = Utils.castView(view, R.id.story_publish_btn, "field 'mPublishBtn'", Button.class);
    view2131428181 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.publish(p0);
      }
    });
    target.mLetterNum = Utils.findRequiredViewAsType(source, R.id.story_intro_letter_num, "field 'mLetterNum'", TextView.class);
    target.mFileName = Utils.findRequiredViewAsType(source, R.id.story_file, "field 'mFileName'", TextView.class);
    // story_select_img has no field, only a click method, so it is kept just for detaching its
    // listener.
    view = Utils.findRequiredView(source, R.id.story_select_img, "method 'selectImg'");
    view2131428198 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectImg(p0);
      }
    });
    // The subject row is also click-only and opens the subject picker through chooseSubject.
    view = Utils.findRequiredView(source, R.id.story_subject_sel, "method 'chooseSubject'");
    view2131428235 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseSubject(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clears the fields first so the activity no longer holds the views, then detaches each stored
    // listener and drops the view references.
    T target = this.target;
    // A second unbind() fails here instead of dereferencing views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mStoryName = null;
    target.mStoryIntro = null;
    target.mStoryTeacher = null;
    target.mClassShowToggle = null;
    target.mStoryImage = null;
    target.mStoryDelImage = null;
    target.mChooseFileLayout = null;
    target.mAudioCheckView = null;
    target.mVideoCheckView = null;
    target.mSubject = null;
    target.mPublishBtn = null;
    target.mLetterNum = null;
    target.mFileName = null;

    view2131428117.setOnClickListener(null);
    view2131428117 = null;
    view2131428143.setOnClickListener(null);
    view2131428143 = null;
    view2131428113.setOnClickListener(null);
    view2131428113 = null;
    view2131428181.setOnClickListener(null);
    view2131428181 = null;
    view2131428198.setOnClickListener(null);
    view2131428198 = null;
    view2131428235.setOnClickListener(null);
    view2131428235 = null;

    // Clearing target last marks this binding as used up.
    this.target = null;
  }
}
