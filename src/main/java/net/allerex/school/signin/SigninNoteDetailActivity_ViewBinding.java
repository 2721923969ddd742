/*
 * Binds the note-editing screen's eight views into its fields and wires five of them to its
 * onClick, and three of those also to onLongClick. Each click or long click passes the tapped view
 * to the target, which tells the slots apart by id. unbind nulls the fields and then removes every
 * listener it added, using the views kept in the five private fields.
 */
package net.allerex.school.signin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.allerex.school.compoent_basic.view.BasicToolBar;

public class SigninNoteDetailActivity_ViewBinding<T extends SigninNoteDetailActivity>
    implements Unbinder {
  protected T target;

  /**
   * Views that received listeners are held here, because unbind nulls the target's fields before
   * it removes the listeners.
   */
  private View viewIvOne;

  private View viewIvTwo;

  private View viewIvThree;

  private View viewIvCamer;

  private View viewIvPhoto;

  @UiThread
  public SigninNoteDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.signin_detail_tb, "field 'mToolbar'", BasicToolBar.class);
    target.mEtNote = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'mEtNote'", EditText.class);
    // The view is looked up untyped first so it can both be cast into the field and receive
    // listeners. The quoted text names all three uses in the error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.iv_one, "field 'mIvOne', method 'onClick', and method 'onLongClick'");
    target.mIvOne = Utils.castView(view, R.id.iv_one, "field 'mIvOne'", ImageView.class);
    viewIvOne = view;
    // Debouncing ignores a further click until the current one has been dispatched, so a double
    // tap does not open two previews or pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The target's long-click result is returned as is; the target returns true, which consumes
    // the press.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_two, "field 'mIvTwo', method 'onClick', and method 'onLongClick'");
    target.mIvTwo = Utils.castView(view, R.id.iv_two, "field 'mIvTwo'", ImageView.class);
    viewIvTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_three, "field 'mIvThree', method 'onClick', and method 'onLongClick'");
    target.mIvThree = Utils.castView(view, R.id.iv_three, "field 'mIvThree'", ImageView.class);
    viewIvThree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    // The image row has no listener, so it is bound by type directly and is not kept for unbind.
    target.mLlImage = Utils.findRequiredViewAsType(source, R.id.ll_image, "field 'mLlImage'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_camer, "field 'mIvCamer' and method 'onClick'");
    target.mIvCamer = Utils.castView(view, R.id.iv_camer, "field 'mIvCamer'", ImageView.class);
    viewIvCamer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_photo, "field 'mIvPhoto' and method 'onClick'");
    target.mIvPhoto = Utils.castView(view, R.id.iv_photo, "field 'mIvPhoto'", ImageView.class);
    viewIvPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Nulling target before clearing makes a second unbind throw instead of touching the views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mEtNote = null;
    target.mIvOne = null;
    target.mIvTwo = null;
    target.mIvThree = null;
    target.mLlImage = null;
    target.mIvCamer = null;
    target.mIvPhoto = null;

    // Both listeners are removed from each image slot; the camera and gallery icons had only a
    // click listener.
    viewIvOne.setOnClickListener(null);
    viewIvOne.setOnLongClickListener(null);
    viewIvOne = null;
    viewIvTwo.setOnClickListener(null);
    viewIvTwo.setOnLongClickListener(null);
    viewIvTwo = null;
    viewIvThree.setOnClickListener(null);
    viewIvThree.setOnLongClickListener(null);
    viewIvThree = null;
    viewIvCamer.setOnClickListener(null);
    viewIvCamer = null;
    viewIvPhoto.setOnClickListener(null);
    viewIvPhoto = null;
  }
}
