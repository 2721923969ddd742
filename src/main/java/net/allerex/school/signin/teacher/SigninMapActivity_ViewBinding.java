/*
 * Connects SigninMapActivity's eleven view fields to views found by id under the given source
 * view, and routes clicks on the circle button, the add-note text and the note layout to its
 * onClick. Each lookup is required, so a missing id or wrong view type fails during binding
 * instead of later. The three clickable views are kept so unbind can detach their listeners after
 * nulling every field. Calling unbind a second time throws, because target is cleared at the end.
 */
package net.allerex.school.signin.teacher;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;

import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.signin.R;

public class SigninMapActivity_ViewBinding<T extends SigninMapActivity> implements Unbinder {
  protected T target;

  private View ivCircleView;

  private View tvAddNoteView;

  private View llNoteView;

  @UiThread
  public SigninMapActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mActionbarView = Utils.findRequiredViewAsType(source, R.id.signin_map_toolbar, "field 'mActionbarView'", BasicToolBar.class);
    target.mMapview = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mMapview'", MapView.class);
    target.mTvSignType = Utils.findRequiredViewAsType(source, R.id.tv_sign_type, "field 'mTvSignType'", TextView.class);
    target.mTvSignTime = Utils.findRequiredViewAsType(source, R.id.tv_sign_time, "field 'mTvSignTime'", TextView.class);
    // Lookup and cast are done separately here because the same view also gets a click listener
    // and is kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_circle, "field 'mIvCircle' and method 'onClick'");
    target.mIvCircle = Utils.castView(view, R.id.iv_circle, "field 'mIvCircle'", ImageView.class);
    ivCircleView = view;
    // DebouncingOnClickListener drops rapid repeated taps, so one press of the sign-in button
    // starts one submission.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'mTvCurrentTime'", TextView.class);
    target.mRlBtn = Utils.findRequiredViewAsType(source, R.id.rl_btn, "field 'mRlBtn'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_add_note, "field 'mTvAddNote' and method 'onClick'");
    target.mTvAddNote = Utils.castView(view, R.id.tv_add_note, "field 'mTvAddNote'", TextView.class);
    tvAddNoteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvNote = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'mTvNote'", TextView.class);
    target.mIvPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mIvPic'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_note, "field 'mLlNote' and method 'onClick'");
    target.mLlNote = Utils.castView(view, R.id.ll_note, "field 'mLlNote'", LinearLayout.class);
    llNoteView = view;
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
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mActionbarView = null;
    target.mMapview = null;
    target.mTvSignType = null;
    target.mTvSignTime = null;
    target.mIvCircle = null;
    target.mTvCurrentTime = null;
    target.mRlBtn = null;
    target.mTvAddNote = null;
    target.mTvNote = null;
    target.mIvPic = null;
    target.mLlNote = null;

    // Detaching the listeners stops the views from keeping the old activity reachable through the
    // click callbacks, which capture target.
    ivCircleView.setOnClickListener(null);
    ivCircleView = null;
    tvAddNoteView.setOnClickListener(null);
    tvAddNoteView = null;
    llNoteView.setOnClickListener(null);
    llNoteView = null;

    this.target = null;
  }
}
