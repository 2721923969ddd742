/*
 * Connects a SigninRetroactiveActivity's view fields and click handlers to the views of an
 * inflated layout, and undoes that wiring on unbind. The constructor looks up each required view
 * by id, casts it to the field's type and stores it on the target. For views that take input, it
 * also keeps its own reference so their listeners can be removed later. Clicks on the three image
 * slots, the camera icon, the photo icon and the retroactive button all go to target.onClick, and
 * long clicks on the three image slots go to target.onLongClick. unbind is meant to run once after
 * construction, and a second call throws.
 */
package net.allerex.school.signin.teacher;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.signin.R;

public class SigninRetroactiveActivity_ViewBinding<T extends SigninRetroactiveActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared last in unbind, so a null value marks bindings that are
   * already released.
   */
  protected T target;

  /**
   * This field and the five below hold the views that got listeners, so unbind can detach them
   * after the target's own fields have been nulled.
   */
  private View view2131427621;

  private View view2131427628;

  private View view2131427627;

  private View view2131427608;

  private View view2131427623;

  private View view2131427451;

  @UiThread
  public SigninRetroactiveActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string only names the field in Butterknife's error when the id is missing
    // from source or the view has the wrong type.
    target.mActionbarView = Utils.findRequiredViewAsType(source, R.id.signin_retroactive_toolbar, "field 'mActionbarView'", BasicToolBar.class);
    target.mTvStreet = Utils.findRequiredViewAsType(source, R.id.tv_street, "field 'mTvStreet'", TextView.class);
    target.mTvDetaitPosition = Utils.findRequiredViewAsType(source, R.id.tv_detait_position, "field 'mTvDetaitPosition'", TextView.class);
    target.mTvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'mTvCurrentTime'", TextView.class);
    target.mEtReason = Utils.findRequiredViewAsType(source, R.id.et_reason, "field 'mEtReason'", EditText.class);
    // The view is fetched once as a plain View so the same reference can be cast into the field,
    // kept for unbind and given both listeners.
    view = Utils.findRequiredView(source, R.id.iv_one, "field 'mIvOne', method 'onClick', and method 'onLongClick'");
    target.mIvOne = Utils.castView(view, R.id.iv_one, "field 'mIvOne'", ImageView.class);
    view2131427621 = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap reaches
    // target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The handler's boolean is returned as is. Returning true consumes the long press, so Android
    // does not also deliver a normal click for it.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    // Same wiring as the first image slot: stored field, kept reference, click and long-click
    // listeners.
    view = Utils.findRequiredView(source, R.id.iv_two, "field 'mIvTwo', method 'onClick', and method 'onLongClick'");
    target.mIvTwo = Utils.castView(view, R.id.iv_two, "field 'mIvTwo'", ImageView.class);
    view2131427628 = view;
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
    view2131427627 = view;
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
    // The image row is only stored and gets no listener, so no separate reference is kept for it.
    target.mLlImage = Utils.findRequiredViewAsType(source, R.id.ll_image, "field 'mLlImage'", LinearLayout.class);
    // The camera and photo icons get a click listener only, so unbind clears only their click
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_camer, "field 'mIvCamer' and method 'onClick'");
    target.mIvCamer = Utils.castView(view, R.id.iv_camer, "field 'mIvCamer'", ImageView.class);
    view2131427608 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_photo, "field 'mIvPhoto' and method 'onClick'");
    target.mIvPhoto = Utils.castView(view, R.id.iv_photo, "field 'mIvPhoto'", ImageView.class);
    view2131427623 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The retroactive button shares target.onClick with the icons, so onClick must tell them apart
    // by the view passed in.
    view = Utils.findRequiredView(source, R.id.btn_retroactive, "field 'mBtnRetroactive' and method 'onClick'");
    target.mBtnRetroactive = Utils.castView(view, R.id.btn_retroactive, "field 'mBtnRetroactive'", Button.class);
    view2131427451 = view;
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
    // Guards against a second unbind, since the stored view references would already be null by
    // then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the target's fields drops its hold on the layout views.
    target.mActionbarView = null;
    target.mTvStreet = null;
    target.mTvDetaitPosition = null;
    target.mTvCurrentTime = null;
    target.mEtReason = null;
    target.mIvOne = null;
    target.mIvTwo = null;
    target.mIvThree = null;
    target.mLlImage = null;
    target.mIvCamer = null;
    target.mIvPhoto = null;
    target.mBtnRetroactive = null;

    // Listeners are removed through the kept references because the target's fields were nulled
    // above.
    view2131427621.setOnClickListener(null);
    view2131427621.setOnLongClickListener(null);
    view2131427621 = null;
    view2131427628.setOnClickListener(null);
    view2131427628.setOnLongClickListener(null);
    view2131427628 = null;
    view2131427627.setOnClickListener(null);
    view2131427627.setOnLongClickListener(null);
    view2131427627 = null;
    view2131427608.setOnClickListener(null);
    view2131427608 = null;
    view2131427623.setOnClickListener(null);
    view2131427623 = null;
    view2131427451.setOnClickListener(null);
    view2131427451 = null;

    // Cleared last so that any later unbind call hits the guard at the top.
    this.target = null;
  }
}
