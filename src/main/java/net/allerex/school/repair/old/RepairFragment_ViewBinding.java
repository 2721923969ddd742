/*
 * ButterKnife binding for RepairFragment. The constructor finds the five views in the inflated
 * layout, assigns them to the fragment's fields and routes publish button clicks to toRepairClick.
 * unbind nulls those fields, detaches the click listener and allows only one call.
 */
package net.allerex.school.repair.old;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.allerex.school.compoent_basic.view.BasicRecyclerView;
import net.allerex.school.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.repair.R;
import net.allerex.school.repair.old.ui.RepairSearchView;

public class RepairFragment_ViewBinding<T extends RepairFragment> implements Unbinder {
  protected T target;

  private View toPublishBtnView;

@UiThread
public RepairFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // message names the field.
    target.basicSwipeRefreshView = Utils.findRequiredViewAsType(source, R.id.repair_old_srv, "field 'basicSwipeRefreshView'", BasicSwipeRefreshView.class);
    target.basicRecyclerView = Utils.findRequiredViewAsType(source, R.id.repair_old_lv, "field 'basicRecyclerView'", BasicRecyclerView.class);
    target.basicTipsView = Utils.findRequiredViewAsType(source, R.id.repair_old_tipsview, "field 'basicTipsView'", BasicTipsView.class);
    target.repairSearchView = Utils.findRequiredViewAsType(source, R.id.repair_old_search_view, "field 'repairSearchView'", RepairSearchView.class);
    // One lookup serves both the field and the click method. The view is kept in toPublishBtnView
    // so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.repair_to_publish_btn, "field 'mButton' and method 'toRepairClick'");
    target.mButton = Utils.castView(view, R.id.repair_to_publish_btn, "field 'mButton'", Button.class);
    toPublishBtnView = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toRepairClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.basicSwipeRefreshView = null;
    target.basicRecyclerView = null;
    target.basicTipsView = null;
    target.repairSearchView = null;
    target.mButton = null;

    toPublishBtnView.setOnClickListener(null);
    toPublishBtnView = null;

    this.target = null;
  }
}
