/*
 * Connects the inflated note layout to AddNoteDialogFragment. The constructor looks up each view
 * and stores it in the fragment's field. It installs listeners that forward clicks to onClick and,
 * for the three thumbnails, long presses to onLongClick. The views with listeners are also kept
 * here so unbind can detach their listeners and null every field. Binding must happen before the
 * fragment touches its views, and unbind may run only once.
 */
package net.allerex.school.signin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddNoteDialogFragment_ViewBinding<T extends AddNoteDialogFragment> implements Unbinder {
  /**
   * The bound fragment; it is non-null from construction until unbind.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listeners installed on these seven views.
   */
  private View oneView;
  private View twoView;
  private View threeView;
  private View camerView;
  private View photoView;
  private View cancelView;
  private View okView;

  @UiThread
  public AddNoteDialogFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // A required lookup: if the layout has no view with this id, binding fails with an error that
    // quotes this description.
    target.mEtNote = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'mEtNote'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_one, "field 'mIvOne', method 'onClick', and method 'onLongClick'");
    target.mIvOne = Utils.castView(view, R.id.iv_one, "field 'mIvOne'", ImageView.class);
    oneView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The long-press result passes straight through, so the fragment's return value decides
    // whether the press is consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_two, "field 'mIvTwo', method 'onClick', and method 'onLongClick'");
    target.mIvTwo = Utils.castView(view, R.id.iv_two, "field 'mIvTwo'", ImageView.class);
    twoView = view;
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
    threeView = view;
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
    // The image row has no listener, so it is looked up and cast in one step and not kept in a
    // field here.
    target.mLlImage = Utils.findRequiredViewAsType(source, R.id.ll_image, "field 'mLlImage'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_camer, "field 'mIvCamer' and method 'onClick'");
    target.mIvCamer = Utils.castView(view, R.id.iv_camer, "field 'mIvCamer'", ImageView.class);
    camerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_photo, "field 'mIvPhoto' and method 'onClick'");
    target.mIvPhoto = Utils.castView(view, R.id.iv_photo, "field 'mIvPhoto'", ImageView.class);
    photoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onClick'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'mTvOk' and method 'onClick'");
    target.mTvOk = Utils.castView(view, R.id.tv_ok, "field 'mTvOk'", TextView.class);
    okView = view;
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
    // A second unbind throws here, because the first one ends by nulling target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are cleared first, so the fragment holds no views after unbind.
    target.mEtNote = null;
    target.mIvOne = null;
    target.mIvTwo = null;
    target.mIvThree = null;
    target.mLlImage = null;
    target.mIvCamer = null;
    target.mIvPhoto = null;
    target.mTvCancel = null;
    target.mTvOk = null;

    // Detaching the listeners drops their references to target, so a view that outlives the
    // binding no longer keeps the fragment reachable.
    oneView.setOnClickListener(null);
    oneView.setOnLongClickListener(null);
    oneView = null;
    twoView.setOnClickListener(null);
    twoView.setOnLongClickListener(null);
    twoView = null;
    threeView.setOnClickListener(null);
    threeView.setOnLongClickListener(null);
    threeView = null;
    camerView.setOnClickListener(null);
    camerView = null;
    photoView.setOnClickListener(null);
    photoView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;

    // Setting target to null last marks the binding as cleared for the check above.
    this.target = null;
  }
}
