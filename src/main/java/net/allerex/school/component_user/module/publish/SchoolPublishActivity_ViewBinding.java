/*
 * Binds SchoolPublishActivity's six view fields from the layout: toolbar, title and content
 * editors, the camera and photo buttons, and the catalog drop-down. The camera and photo buttons
 * also forward debounced clicks to camerClick and photoClick. Both button views are kept in this
 * binding, so unbind can remove their click listeners. unbind also nulls every bound field and
 * drops the target, and a second call throws.
 */
package net.allerex.school.component_user.module.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.allerex.school.compoent_basic.view.BasicDropDownMenu;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_user.R;

public class SchoolPublishActivity_ViewBinding<T extends SchoolPublishActivity> implements Unbinder {
  /**
   * Cleared by unbind; null afterwards marks the bindings as released.
   */
  protected T target;

  private View view2131427769;

  private View view2131427771;

  @UiThread
  public SchoolPublishActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.publish_toolbar, "field 'toolBar'", BasicToolBar.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.publish_title, "field 'mTitle'", EditText.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.publish_content, "field 'mContent'", EditText.class);
    // A single lookup gives both the mCamerBtn field and the view that gets the click listener; it
    // fails if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.publish_camer, "field 'mCamerBtn' and method 'camerClick'");
    target.mCamerBtn = Utils.castView(view, R.id.publish_camer, "field 'mCamerBtn'", ImageView.class);
    view2131427769 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.camerClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.publish_photo, "field 'mPhotoBtn' and method 'photoClick'");
    target.mPhotoBtn = Utils.castView(view, R.id.publish_photo, "field 'mPhotoBtn'", ImageView.class);
    view2131427771 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.photoClick(p0);
      }
    });
    target.acticleSelectView = Utils.findRequiredViewAsType(source, R.id.acticle_sle_view, "field 'acticleSelectView'", BasicDropDownMenu.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Rejects a repeated unbind, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolBar = null;
    target.mTitle = null;
    target.mContent = null;
    target.mCamerBtn = null;
    target.mPhotoBtn = null;
    target.acticleSelectView = null;

    // Listeners are detached before the references are dropped, so the buttons no longer reach the
    // activity.
    view2131427769.setOnClickListener(null);
    view2131427769 = null;
    view2131427771.setOnClickListener(null);
    view2131427771 = null;

    this.target = null;
  }
}
