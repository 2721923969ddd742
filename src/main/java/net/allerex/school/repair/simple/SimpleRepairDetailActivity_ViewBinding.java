/*
 * Links the activity's annotated fields to views found under a given root view and routes clicks
 * on four of those views to its handler methods, then undoes both in unbind. Each lookup is
 * required: a missing id or a view of the wrong type raises an exception that quotes the field or
 * method description. Clicks go through DebouncingOnClickListener, which drops rapid repeat
 * clicks. The four clicked views are kept in fields only so unbind can detach their listeners.
 */
package net.allerex.school.repair.simple;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.allerex.school.compoent_basic.image.BasicImageView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.repair.R;

public class SimpleRepairDetailActivity_ViewBinding<T extends SimpleRepairDetailActivity> implements Unbinder {
    /**
     * Held until unbind, where setting it to null marks the bindings as cleared.
     */
    protected T target;

    /**
     * Kept only so unbind can remove their click listeners.
     */
    private View viewIvImage;
    private View viewBtnRejecte;
    private View viewBtnRepair;
    private View viewBtnTransfer;

    @UiThread
    public SimpleRepairDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.simple_detail_toolbar, "field 'mToolbar'", BasicToolBar.class);
        target.mCircleImageView = Utils.findRequiredViewAsType(source, R.id.circleImageView, "field 'mCircleImageView'", BasicImageView.class);
        target.mTvTeacher = Utils.findRequiredViewAsType(source, R.id.tv_teacher, "field 'mTvTeacher'", TextView.class);
        target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);

        target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
        View view;
        // One lookup serves as both the mIvImage field and the picture-preview click source;
        // castView checks the type.
        view = Utils.findRequiredView(source, R.id.iv_image, "field 'mIvImage' and method 'showPictrue'");
        target.mIvImage = Utils.castView(view, R.id.iv_image, "field 'mIvImage'", BasicImageView.class);
        viewIvImage = view;
        viewIvImage.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showPictrue();
            }
        });
        target.ll_btn = Utils.findRequiredViewAsType(source, R.id.ll_btn, "field 'll_btn'", LinearLayout.class);
        target.ll_container = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'll_container'", LinearLayout.class);
        // The three buttons are bound for clicks only and have no field on the activity.
        view = Utils.findRequiredView(source, R.id.btn_rejecte, "method 'rejectedBtn'");
        viewBtnRejecte = view;
        viewBtnRejecte.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.rejectedBtn(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_repair, "method 'wxBtn'");
        viewBtnRepair = view;
        viewBtnRepair.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.wxBtn(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_transfer, "method 'transferBtn'");
        viewBtnTransfer = view;
        viewBtnTransfer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.transferBtn(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbar = null;
        target.mCircleImageView = null;
        target.mTvTeacher = null;
        target.mTvDate = null;

        target.mTvType = null;

        target.mTvContent = null;
        target.mIvImage = null;

        target.ll_btn = null;
        target.ll_container = null;
        // Listeners are detached before the references are dropped, so the views stop calling into
        // the activity.
        viewIvImage.setOnClickListener(null);
        viewIvImage = null;

        viewBtnRejecte.setOnClickListener(null);
        viewBtnRejecte = null;

        viewBtnRepair.setOnClickListener(null);
        viewBtnRepair = null;

        viewBtnTransfer.setOnClickListener(null);
        viewBtnTransfer = null;

        this.target = null;
    }

}
