/*
 * Connects SimpleRepairApplyActivity to its layout. The constructor looks up each view by id,
 * casts it and stores it in the activity's fields. It also attaches click listeners that forward
 * to camerBtn, photoBtn, updateRepairBtn and delImgBtn. The four clicked views are kept so unbind
 * can remove their listeners. unbind clears every field the constructor set and may run only once.
 */
package net.allerex.school.repair.simple;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.repair.R;

public class SimpleRepairApplyActivity_ViewBinding<T extends SimpleRepairApplyActivity> implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; null marks the bindings as cleared.
     */
    protected T target;

    /**
     * These views carry click listeners and are kept only so unbind can detach them.
     */
    private View view2131427603;
    private View view2131427616;
    private View view2131427448;
    private View view2131428131;

    @UiThread
    public SimpleRepairApplyActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // A lookup fails if the id is missing from source or the view has another type, and the
        // error names the field.
        target.mActionbar = Utils.findRequiredViewAsType(source, R.id.simple_apply_toolbar, "field 'mActionbar'", BasicToolBar.class);
        target.mRg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'mRg'", RadioGroup.class);
        target.mRgServiceMan = Utils.findRequiredViewAsType(source, R.id.rg_service_man, "field 'mRgServiceMan'", RadioGroup.class);
        target.mTContent = Utils.findRequiredViewAsType(source, R.id.t_content, "field 'mTContent'", EditText.class);
        target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_camer, "field 'mIvCamer' and method 'camerBtn'");
        target.mIvCamer = Utils.castView(view, R.id.iv_camer, "field 'mIvCamer'", ImageView.class);
        view2131427603 = view;
        // DebouncingOnClickListener drops a click that arrives while another is still being
        // handled, so a quick double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.camerBtn(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_photo, "field 'mIvPhoto' and method 'photoBtn'");
        target.mIvPhoto = Utils.castView(view, R.id.iv_photo, "field 'mIvPhoto'", ImageView.class);
        view2131427616 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.photoBtn(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_publish, "field 'mBtnPublish' and method 'updateRepairBtn'");
        target.mBtnPublish = Utils.castView(view, R.id.btn_publish, "field 'mBtnPublish'", Button.class);
        view2131427448 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.updateRepairBtn(p0);
            }
        });

        // The preview container is both a stored field and the click target that asks whether to
        // delete the picture.
        view = Utils.findRequiredView(source, R.id.rl_image, "field 'mRelativeLayout' and method 'delImgBtn'");
        target.mRelativeLayout = Utils.castView(view, R.id.rl_image, "field 'mRelativeLayout'", RelativeLayout.class);
        view2131428131 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.delImgBtn(view);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mActionbar = null;
        target.mRg = null;
        target.mRgServiceMan = null;
        target.mTContent = null;
        target.mIvImage = null;
        target.mIvCamer = null;
        target.mIvPhoto = null;
        target.mBtnPublish = null;
        target.mRelativeLayout = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // back into the activity.
        view2131427603.setOnClickListener(null);
        view2131427603 = null;
        view2131427616.setOnClickListener(null);
        view2131427616 = null;
        view2131427448.setOnClickListener(null);
        view2131427448 = null;
        view2131428131.setOnClickListener(null);
        view2131428131 = null;

        this.target = null;
    }
}
