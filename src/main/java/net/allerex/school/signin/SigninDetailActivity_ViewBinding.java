/*
 * Binds the sign-in detail screen's seven views into its fields and routes clicks on the note row
 * to its onClick; unbind undoes both.
 */
package net.allerex.school.signin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;

import net.allerex.school.compoent_basic.view.BasicToolBar;

public class SigninDetailActivity_ViewBinding<T extends SigninDetailActivity>
    implements Unbinder {
  protected T target;

  /**
   * The note row is kept here so unbind can still detach its click listener after the target's
   * field has been nulled.
   */
  private View viewLlNote;

  @UiThread
  public SigninDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mActionbarView = Utils.findRequiredViewAsType(source, R.id.actionbarView, "field 'mActionbarView'", BasicToolBar.class);
    target.mMapview = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mMapview'", MapView.class);
    target.tv_sign_time = Utils.findRequiredViewAsType(source, R.id.tv_sign_time, "field 'tv_sign_time'", TextView.class);
    target.tv_place = Utils.findRequiredViewAsType(source, R.id.tv_place, "field 'tv_place'", TextView.class);
    target.mTvNote = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'mTvNote'", TextView.class);
    target.mIvPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mIvPic'", ImageView.class);
    // The row is looked up untyped first, so the same view can be cast into the field and also
    // given the listener.
    view = Utils.findRequiredView(source, R.id.ll_note, "field 'mLlNote' and method 'onClick'");
    target.mLlNote = Utils.castView(view, R.id.ll_note, "field 'mLlNote'", LinearLayout.class);
    viewLlNote = view;
    // Debouncing ignores a further tap until the current one has been dispatched, so a double tap
    // does not open two detail screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionbarView = null;
    target.mMapview = null;
    target.tv_sign_time = null;
    target.tv_place = null;
    target.mTvNote = null;
    target.mIvPic = null;
    target.mLlNote = null;

    // Detaching the listener drops the anonymous class's reference to the old target.
    viewLlNote.setOnClickListener(null);
    viewLlNote = null;
  }
}
