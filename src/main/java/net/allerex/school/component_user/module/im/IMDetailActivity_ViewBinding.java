/*
 * Binds IMDetailActivity's view fields to views in a source view tree, routes three clicks to its
 * handlers, and undoes all of it in unbind. The constructor looks up each required view by id,
 * casting it to the field's type, and attaches debouncing click listeners that call sendMsgClick,
 * toTelClick and toMsgClick on the target. The three view fields keep the clicked views so unbind
 * can detach their listeners. unbind may run only once, after which target is null.
 */
package net.allerex.school.component_user.module.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.allerex.school.compoent_basic.image.BasicImageView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_user.R;

public class IMDetailActivity_ViewBinding<T extends IMDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Clickable views kept so unbind can clear their listeners, one for each click handler.
   */
  private View view2131427631;

  private View view2131428211;

  private View view2131428210;

  @UiThread
  public IMDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with a message naming the field if the id is absent or the view has
    // another type, so the layout and the fields must stay in step.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.contact_detail_toolbar, "field 'mToolbar'", BasicToolBar.class);
    target.mHeadIcon = Utils.findRequiredViewAsType(source, R.id.im_portrait_pic, "field 'mHeadIcon'", BasicImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.address_name, "field 'mName'", TextView.class);
    target.mTel = Utils.findRequiredViewAsType(source, R.id.address_tel, "field 'mTel'", TextView.class);
    target.mShortNumLayout = Utils.findRequiredViewAsType(source, R.id.im_shortnum_layout, "field 'mShortNumLayout'", LinearLayout.class);
    // The send button is both a field and a click target, so it is found once, cast, stored for
    // unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.im_send_msg, "field 'mSendMsgLayout' and method 'sendMsgClick'");
    target.mSendMsgLayout = Utils.castView(view, R.id.im_send_msg, "field 'mSendMsgLayout'", Button.class);
    view2131427631 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not start two
    // chats.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMsgClick(p0);
      }
    });
    target.mText1Title = Utils.findRequiredViewAsType(source, R.id.im_detail_text1_title, "field 'mText1Title'", TextView.class);
    target.mText1 = Utils.findRequiredViewAsType(source, R.id.im_detail_text1, "field 'mText1'", TextView.class);
    target.mText2 = Utils.findRequiredViewAsType(source, R.id.im_detail_text2, "field 'mText2'", TextView.class);
    target.mLine = Utils.findRequiredViewAsType(source, R.id.im_detail_line, "field 'mLine'", ImageView.class);
    // to_tel and to_msg are bound only for clicks, so no activity field holds them.
    view = Utils.findRequiredView(source, R.id.to_tel, "method 'toTelClick'");
    view2131428211 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toTelClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_msg, "method 'toMsgClick'");
    view2131428210 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMsgClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to the views.
    target.mToolbar = null;
    target.mHeadIcon = null;
    target.mName = null;
    target.mTel = null;
    target.mShortNumLayout = null;
    target.mSendMsgLayout = null;
    target.mText1Title = null;
    target.mText1 = null;
    target.mText2 = null;
    target.mLine = null;

    // Detaching the listeners drops their references to the target.
    view2131427631.setOnClickListener(null);
    view2131427631 = null;
    view2131428211.setOnClickListener(null);
    view2131428211 = null;
    view2131428210.setOnClickListener(null);
    view2131428210 = null;

    this.target = null;
  }
}
