/*
 * Connects the activity's annotated fields and click methods to the views of its layout. The
 * constructor looks up each view by id, casts it into the matching field and, for clickable views,
 * keeps the view and attaches a debouncing listener that calls the activity method. unbind undoes
 * this: it nulls the fields, detaches every listener and drops the target, so a second call fails.
 */
package net.allerex.school.story.teacher;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.compoent_basic.view.EditTextView;
import net.allerex.school.story.R;

/**
 * target is the activity being bound; the View fields exist only so unbind can remove the
 * listeners later.
 */
public class StoryPublishSubjectActivity_ViewBinding<T extends StoryPublishSubjectActivity> implements Unbinder {
  private View chooseClassView;

  private View publishBtnView;

  private View delImageView;

  private View shenheToggleView;

  private View showToggleView;

  private View chooseImageView;

  private View selectImgView;

  protected T target;

  @UiThread
  public StoryPublishSubjectActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type, using the quoted text to name the field in the message.
    target.mTitleEt = Utils.findRequiredViewAsType(source, R.id.story_subject_title_name, "field 'mTitleEt'", EditTextView.class);
    target.mIntroEt = Utils.findRequiredViewAsType(source, R.id.story_intro_edittext, "field 'mIntroEt'", EditText.class);
    target.mLetterNum = Utils.findRequiredViewAsType(source, R.id.story_intro_letter_num, "field 'mLetterNum'", TextView.class);
    // The class label is both a field and a click target, so it is found once, then cast, and the
    // same view gets the listener.
    view = Utils.findRequiredView(source, R.id.story_subject_choose_class, "field 'mChooseClass' and method 'chooseClass'");
    target.mChooseClass = Utils.castView(view, R.id.story_subject_choose_class, "field 'mChooseClass'", TextView.class);
    chooseClassView = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
    // double tap reaches chooseClass once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseClass(p0);
      }
    });
    target.mSubjectImage = Utils.findRequiredViewAsType(source, R.id.story_subject_image, "field 'mSubjectImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.story_subject_publish_btn, "field 'mPublishBtn' and method 'publishClick'");
    target.mPublishBtn = Utils.castView(view, R.id.story_subject_publish_btn, "field 'mPublishBtn'", Button.class);
    publishBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.publishClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.story_subject_image_del, "field 'mDelImage' and method 'delChooseImage'");
    target.mDelImage = Utils.castView(view, R.id.story_subject_image_del, "field 'mDelImage'", ImageView.class);
    delImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delChooseImage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.story_subject_shenhe_toggle, "field 'mShenheToggle' and method 'shenhe'");
    target.mShenheToggle = Utils.castView(view, R.id.story_subject_shenhe_toggle, "field 'mShenheToggle'", ImageView.class);
    shenheToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shenhe(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.story_subject_show_toggle, "field 'mShowToggle' and method 'classShow'");
    target.mShowToggle = Utils.castView(view, R.id.story_subject_show_toggle, "field 'mShowToggle'", ImageView.class);
    showToggleView = view;
    // classShow takes no argument, so the clicked view is not passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.classShow();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.story_publish_toolbar, "field 'mToolbar'", BasicToolBar.class);
    // These two views have no field; both route to chooseImage.
    view = Utils.findRequiredView(source, R.id.story_subject_choose_image, "method 'chooseImage'");
    chooseImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseImage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.story_subject_select_img, "method 'chooseImage'");
    selectImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseImage(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, after which target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleEt = null;
    target.mIntroEt = null;
    target.mLetterNum = null;
    target.mChooseClass = null;
    target.mSubjectImage = null;
    target.mPublishBtn = null;
    target.mDelImage = null;
    target.mShenheToggle = null;
    target.mShowToggle = null;
    target.mToolbar = null;

    // Listeners are cleared before the references are dropped, so the views no longer call into
    // the activity.
    chooseClassView.setOnClickListener(null);
    chooseClassView = null;
    publishBtnView.setOnClickListener(null);
    publishBtnView = null;
    delImageView.setOnClickListener(null);
    delImageView = null;
    shenheToggleView.setOnClickListener(null);
    shenheToggleView = null;
    showToggleView.setOnClickListener(null);
    showToggleView = null;
    chooseImageView.setOnClickListener(null);
    chooseImageView = null;
    selectImgView.setOnClickListener(null);
    selectImgView = null;

    this.target = null;
  }
}
