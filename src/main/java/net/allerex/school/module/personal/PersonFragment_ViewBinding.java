/*
 * Connects PersonFragment's annotated fields and click handlers to views in its inflated layout,
 * and undoes that in unbind. The constructor looks up each required view and casts it to the
 * field's type. Clickable views get a debounced listener that calls the fragment's method; the
 * face row gets a listener but no field. Each clickable view is kept here so unbind can remove its
 * listener, and unbind also nulls the fragment's fields.
 */
package net.allerex.school.module.personal;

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

import net.allerex.school.R;
import net.allerex.school.compoent_basic.image.BasicImageView;

public class PersonFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a second unbind throws because of it.
   */
  private PersonFragment target;

  /**
   * Views holding listeners, kept only so unbind can detach them.
   */
  private View aboutLayoutView;
  private View settingLayoutView;
  private View accountLayoutView;
  private View favLayoutView;
  private View userNameView;
  private View userRoleView;
  private View portraitPicView;
  private View faceLayoutView;

  @UiThread
  public PersonFragment_ViewBinding(final PersonFragment target, View source) {
    this.target = target;

    // findRequiredView throws when the id is missing from the layout; the quoted text names the
    // field or method in that error.
    target.mNameLayout = Utils.findRequiredViewAsType(source, R.id.center_name_layout, "field 'mNameLayout'", LinearLayout.class);
    View view;
    // A view that is both a field and a click target is found once, cast for the field and given a
    // listener; the description names both uses for the error text.
    view = Utils.findRequiredView(source, R.id.center_about_layout, "field 'mAboutLayout' and method 'toAbout'");
    target.mAboutLayout = Utils.castView(view, R.id.center_about_layout, "field 'mAboutLayout'", RelativeLayout.class);
    aboutLayoutView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled on
    // the main thread, so a double tap does not open a component twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAbout(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.center_setting_layout, "field 'mSettingLayout' and method 'toSetting'");
    target.mSettingLayout = Utils.castView(view, R.id.center_setting_layout, "field 'mSettingLayout'", RelativeLayout.class);
    settingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSetting(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.center_account_layout, "field 'mAccountLayout' and method 'toAccountManager'");
    target.mAccountLayout = Utils.castView(view, R.id.center_account_layout, "field 'mAccountLayout'", RelativeLayout.class);
    accountLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAccountManager(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.center_fav_layout, "field 'mFavLayout' and method 'toMyFav'");
    target.mFavLayout = Utils.castView(view, R.id.center_fav_layout, "field 'mFavLayout'", RelativeLayout.class);
    favLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMyFav(p0);
      }
    });
    target.mAboutLine = Utils.findRequiredViewAsType(source, R.id.center_about_line, "field 'mAboutLine'", ImageView.class);
    target.mAccoutLine = Utils.findRequiredViewAsType(source, R.id.center_account_line, "field 'mAccoutLine'", ImageView.class);
    // Name, role and portrait all route to toUserInfo, each through its own listener.
    view = Utils.findRequiredView(source, R.id.person_user_name, "field 'mName' and method 'toUserInfo'");
    target.mName = Utils.castView(view, R.id.person_user_name, "field 'mName'", TextView.class);
    userNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toUserInfo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.person_user_role, "field 'mRole' and method 'toUserInfo'");
    target.mRole = Utils.castView(view, R.id.person_user_role, "field 'mRole'", TextView.class);
    userRoleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toUserInfo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.center_portrait_pic, "field 'basicImageView' and method 'toUserInfo'");
    target.basicImageView = Utils.castView(view, R.id.center_portrait_pic, "field 'basicImageView'", BasicImageView.class);
    portraitPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toUserInfo(p0);
      }
    });
    // Click only: the face row has no field in the fragment, so it is looked up without a cast.
    view = Utils.findRequiredView(source, R.id.center_face_layout, "method 'toFaceManager'");
    faceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toFaceManager(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonFragment target = this.target;
    // target is cleared right after the check, so any later call trips it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view tree once the view is
    // gone.
    target.mNameLayout = null;
    target.mAboutLayout = null;
    target.mSettingLayout = null;
    target.mAccountLayout = null;
    target.mFavLayout = null;
    target.mAboutLine = null;
    target.mAccoutLine = null;
    target.mName = null;
    target.mRole = null;
    target.basicImageView = null;

    // Listeners are removed before the view references are dropped, because each listener holds
    // the fragment through target.
    aboutLayoutView.setOnClickListener(null);
    aboutLayoutView = null;
    settingLayoutView.setOnClickListener(null);
    settingLayoutView = null;
    accountLayoutView.setOnClickListener(null);
    accountLayoutView = null;
    favLayoutView.setOnClickListener(null);
    favLayoutView = null;
    userNameView.setOnClickListener(null);
    userNameView = null;
    userRoleView.setOnClickListener(null);
    userRoleView = null;
    portraitPicView.setOnClickListener(null);
    portraitPicView = null;
    faceLayoutView.setOnClickListener(null);
    faceLayoutView = null;
  }
}
