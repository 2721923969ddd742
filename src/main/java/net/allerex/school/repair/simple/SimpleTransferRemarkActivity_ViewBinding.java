/*
 * Attaches the views of the transfer-remark screen to the activity's fields, and routes clicks on
 * the picture area, camera icon, gallery icon and OK button to the activity's handler methods. The
 * constructor finds each view in the given source view and writes it into the target. For each
 * clickable view it also keeps its own reference, so the listener can still be removed after the
 * target's fields are cleared. unbind reverses both steps and then clears the target, so it works
 * once and throws on any later call.
 */
package net.allerex.school.repair.simple;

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

import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.repair.R;

/**
 * The type parameter lets the same binding serve the activity or any subclass of it, and the field
 * assignments stay typed.
 */
public class SimpleTransferRemarkActivity_ViewBinding<T extends SimpleTransferRemarkActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind; unbind uses that null to detect a
   * second call.
   */
  protected T target;

  /**
   * Holds the clickable view on its own because unbind nulls the target's fields before it
   * detaches the listeners.
   */
  private View view2131428131;

  private View view2131427603;

  private View view2131427616;

  private View view2131427447;

  @UiThread
  public SimpleTransferRemarkActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description if the id is missing from the
    // layout or the view has a different class, so the layout and the field types must agree.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.simple_transfer_toolbar, "field 'mToolbar'", BasicToolBar.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    // The view is fetched untyped first because the same instance must be cast into the field and
    // also given a click listener.
    view = Utils.findRequiredView(source, R.id.rl_image, "field 'mRlImage' and method 'delImgBtn'");
    target.mRlImage = Utils.castView(view, R.id.rl_image, "field 'mRlImage'", RelativeLayout.class);
    view2131428131 = view;
    // DebouncingOnClickListener collapses taps that arrive in quick succession, so a double tap
    // reaches delImgBtn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delImgBtn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_camer, "field 'mIvCamer' and method 'camerBtn'");
    target.mIvCamer = Utils.castView(view, R.id.iv_camer, "field 'mIvCamer'", ImageView.class);
    view2131427603 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.camerBtn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_photo, "field 'mIvPhoto' and method 'photoBtn'");
    target.mIvPhoto = Utils.castView(view, R.id.iv_photo, "field 'mIvPhoto'", ImageView.class);
    view2131427616 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.photoBtn(p0);
      }
    });
    target.mTvTeacher = Utils.findRequiredViewAsType(source, R.id.tv_teacher, "field 'mTvTeacher'", TextView.class);
    // The OK button is wired to updateRepairBtn, which the activity must declare with a View
    // parameter.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'updateRepairBtn'");
    target.mBtnOk = Utils.castView(view, R.id.btn_ok, "field 'mBtnOk'", Button.class);
    view2131427447 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateRepairBtn(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind already ran; failing loudly stops a second pass from calling
    // setOnClickListener on views already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mEtContent = null;
    target.mIvImage = null;
    target.mRlImage = null;
    target.mIvCamer = null;
    target.mIvPhoto = null;
    target.mTvTeacher = null;
    target.mBtnOk = null;

    // Detaching each listener drops the views' link to the anonymous listener, which still refers
    // to the target.
    view2131428131.setOnClickListener(null);
    view2131428131 = null;
    view2131427603.setOnClickListener(null);
    view2131427603 = null;
    view2131427616.setOnClickListener(null);
    view2131427616 = null;
    view2131427447.setOnClickListener(null);
    view2131427447 = null;

    // Cleared last, after every field and listener, so a failure part way through leaves the
    // binding still marked as live.
    this.target = null;
  }
}
