/*
 * Butter Knife binding for ContactListFragment. It finds the five rows and wires each to its click
 * method through a debouncing listener, then finds the four divider lines and two labels. unbind()
 * nulls every field on the fragment and removes the five listeners, using the row references kept
 * here.
 */
package net.allerex.school.module.contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.allerex.school.R;

public class ContactListFragment_ViewBinding implements Unbinder {
  private ContactListFragment target;

  /**
   * Held only so unbind() can detach listeners after the fragment's fields are nulled.
   */
  private View tongshiLayoutView;
  private View parentLayoutView;
  private View groupLayoutView;
  private View shetuanLayoutView;
  private View serviceLayoutView;

  /**
   * Must run on the UI thread; source is the view passed to ButterKnife.bind() in onCreateView().
   */
  @UiThread
  public ContactListFragment_ViewBinding(final ContactListFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent; the text names the field and method for the error message.
    view = Utils.findRequiredView(source, R.id.im_teacher_layout, "field 'mTongshiLayout' and method 'toMyTongshiOrTeacher'");
    // Second step checks the type and throws if the view is not a RelativeLayout.
    target.mTongshiLayout = Utils.castView(view, R.id.im_teacher_layout, "field 'mTongshiLayout'", RelativeLayout.class);
    tongshiLayoutView = view;
    // Debouncing drops a second click that arrives before the main thread re-enables clicks after
    // the first, so a fast double tap starts one activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toMyTongshiOrTeacher(clicked);
      }
    });
    // Same pattern for the student or classmate row.
    view = Utils.findRequiredView(source, R.id.im_parent_layout, "field 'mStudentLayout' and method 'toMyParentOrTongxue'");
    target.mStudentLayout = Utils.castView(view, R.id.im_parent_layout, "field 'mStudentLayout'", RelativeLayout.class);
    parentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toMyParentOrTongxue(clicked);
      }
    });
    // Group row calls toMyGroup(), which opens IMGroupActivity rather than going through
    // startIM().
    view = Utils.findRequiredView(source, R.id.im_group_layout, "field 'mGroupLayout' and method 'toMyGroup'");
    target.mGroupLayout = Utils.castView(view, R.id.im_group_layout, "field 'mGroupLayout'", RelativeLayout.class);
    groupLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toMyGroup(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_shetuan_layout, "field 'mShetuanLayout' and method 'toMyShetuan'");
    target.mShetuanLayout = Utils.castView(view, R.id.im_shetuan_layout, "field 'mShetuanLayout'", RelativeLayout.class);
    shetuanLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toMyShetuan(clicked);
      }
    });
    // The service row is wired the same way, to toMyService().
    view = Utils.findRequiredView(source, R.id.im_service_layout, "field 'mServiceLayout' and method 'toMyService'");
    target.mServiceLayout = Utils.castView(view, R.id.im_service_layout, "field 'mServiceLayout'", RelativeLayout.class);
    serviceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toMyService(clicked);
      }
    });
    // Lines and labels take no clicks, so no reference to them is kept here.
    target.mParentLine = Utils.findRequiredViewAsType(source, R.id.parent_line, "field 'mParentLine'", ImageView.class);
    target.mShetuanLine = Utils.findRequiredViewAsType(source, R.id.shetuan_line, "field 'mShetuanLine'", ImageView.class);
    target.mGroupLine = Utils.findRequiredViewAsType(source, R.id.group_line, "field 'mGroupLine'", ImageView.class);
    target.mTongshiLine = Utils.findRequiredViewAsType(source, R.id.tongshi_line, "field 'mTongshiLine'", ImageView.class);
    target.mTongshiTxt = Utils.findRequiredViewAsType(source, R.id.im_tongshi, "field 'mTongshiTxt'", TextView.class);
    target.mTongxueTxt = Utils.findRequiredViewAsType(source, R.id.im_parent, "field 'mTongxueTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactListFragment target = this.target;
    // A second unbind() throws, since target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTongshiLayout = null;
    target.mStudentLayout = null;
    target.mGroupLayout = null;
    target.mShetuanLayout = null;
    target.mServiceLayout = null;
    target.mParentLine = null;
    target.mShetuanLine = null;
    target.mGroupLine = null;
    target.mTongshiLine = null;
    target.mTongshiTxt = null;
    target.mTongxueTxt = null;

    // Removing the listener stops later taps on the still-attached views from calling into the
    // fragment.
    tongshiLayoutView.setOnClickListener(null);
    tongshiLayoutView = null;
    parentLayoutView.setOnClickListener(null);
    parentLayoutView = null;
    groupLayoutView.setOnClickListener(null);
    groupLayoutView = null;
    shetuanLayoutView.setOnClickListener(null);
    shetuanLayoutView = null;
    serviceLayoutView.setOnClickListener(null);
    serviceLayoutView = null;
  }
}
