/*
 * Wires SettingActivity's settings screen to its layout: it fills the toolbar, the two switch
 * fields and the two text fields, and routes view events to the activity. The Wi-Fi and notice
 * switches forward each checked-state change to onCheckWifi and onCheckNotice. Three plain views
 * forward debounced clicks to checkVersion, logout and onClearCache. Each view that gets a
 * listener is also kept in a field of this binding, so unbind can detach the listeners. unbind
 * then nulls the bound fields and drops the target, and calling it a second time throws.
 */
package net.allerex.school.component_user.module.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.allerex.school.compoent_basic.rong.switchbutton.BasicSwitchButton;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_user.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  /**
   * Non-null only between the constructor and unbind; unbind uses null here to detect a second
   * call.
   */
  protected T target;

  private View view2131428160;

  private View view2131428153;

  private View view2131428148;

  private View view2131428150;

  private View view2131428149;

  @UiThread
  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is absent from the layout, or if the view is not of the
    // requested type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.setting_toolbar, "field 'mToolbar'", BasicToolBar.class);
    // One lookup serves both the field and the listener, so the description names both for the
    // error message.
    view = Utils.findRequiredView(source, R.id.setting_wifi_toggle, "field 'mWifiSb' and method 'onCheckWifi'");
    target.mWifiSb = Utils.castView(view, R.id.setting_wifi_toggle, "field 'mWifiSb'", BasicSwitchButton.class);
    // Kept so unbind can remove the listener from this exact view later.
    view2131428160 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Forwards the switch itself and its new checked state unchanged.
        target.onCheckWifi(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_notice_toggle, "field 'mNoticeSb' and method 'onCheckNotice'");
    target.mNoticeSb = Utils.castView(view, R.id.setting_notice_toggle, "field 'mNoticeSb'", BasicSwitchButton.class);
    view2131428153 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckNotice(p0, p1);
      }
    });
    target.mCacheSizeTxt = Utils.findRequiredViewAsType(source, R.id.setting_cache_size, "field 'mCacheSizeTxt'", TextView.class);
    target.versionTxt = Utils.findRequiredViewAsType(source, R.id.setting_version, "field 'versionTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_check_version, "method 'checkVersion'");
    view2131428148 = view;
    // DebouncingOnClickListener drops a click that arrives right after another debounced click,
    // before the next frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkVersion();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_exit_login, "method 'logout'");
    view2131428150 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // logout and onClearCache receive the clicked view, while checkVersion takes no argument.
        target.logout(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_clear_cache_view, "method 'onClearCache'");
    view2131428149 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearCache(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mWifiSb = null;
    target.mNoticeSb = null;
    target.mCacheSizeTxt = null;
    target.versionTxt = null;

    ((CompoundButton) view2131428160).setOnCheckedChangeListener(null);
    view2131428160 = null;
    ((CompoundButton) view2131428153).setOnCheckedChangeListener(null);
    view2131428153 = null;
    view2131428148.setOnClickListener(null);
    view2131428148 = null;
    view2131428150.setOnClickListener(null);
    view2131428150 = null;
    view2131428149.setOnClickListener(null);
    view2131428149 = null;

    this.target = null;
  }
}
