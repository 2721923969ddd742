/*
 * Connects IMDetailActivity's annotated fields and click methods to views found under a root view,
 * and later undoes that link. The constructor looks up each required view by id, casts it and
 * assigns it to the activity's field. It wraps the click targets in DebouncingOnClickListener so
 * that taps reach sendMsgClick, toTelClick and toMsgClick. unbind clears the fields and listeners
 * and can succeed only once per binding.
 */
package net.allerex.school.module.contact;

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

import net.allerex.school.R;
import net.allerex.school.compoent_basic.image.BasicImageView;
import net.allerex.school.compoent_basic.view.BasicToolBar;

public class IMDetailActivity_ViewBinding implements Unbinder {
    private IMDetailActivity target;

    /**
     * Hold the three views that got click listeners, so unbind can remove those listeners.
     */
    private View view2131296916;
    private View view2131298466;
    private View view2131298465;

    @UiThread
    public IMDetailActivity_ViewBinding(IMDetailActivity target) {
        // The single-argument form searches the whole window through its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public IMDetailActivity_ViewBinding(final IMDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has another type. The
        // quoted text names the field in that error.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.contact_detail_toolbar, "field 'mToolbar'", BasicToolBar.class);
        target.mHeadIcon = Utils.findRequiredViewAsType(source, R.id.im_portrait_pic, "field 'mHeadIcon'", BasicImageView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.address_name, "field 'mName'", TextView.class);
        target.mTel = Utils.findRequiredViewAsType(source, R.id.address_tel, "field 'mTel'", TextView.class);
        target.mShortNumLayout = Utils.findRequiredViewAsType(source, R.id.im_shortnum_layout, "field 'mShortNumLayout'", LinearLayout.class);
        // im_send_msg is both a field and a click target, so it is found once, cast, and kept for
        // listener removal.
        view = Utils.findRequiredView(source, R.id.im_send_msg, "field 'mSendMsgLayout' and method 'sendMsgClick'");
        target.mSendMsgLayout = Utils.castView(view, R.id.im_send_msg, "field 'mSendMsgLayout'", Button.class);
        view2131296916 = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not start two
        // activities or two dialogs.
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
        // to_tel and to_msg only carry click methods and are not stored in activity fields.
        view = Utils.findRequiredView(source, R.id.to_tel, "method 'toTelClick'");
        view2131298466 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toTelClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.to_msg, "method 'toMsgClick'");
        view2131298465 = view;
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
        IMDetailActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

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

        // Removing the listeners releases the anonymous classes that hold target, so they no
        // longer keep the activity reachable.
        view2131296916.setOnClickListener(null);
        view2131296916 = null;
        view2131298466.setOnClickListener(null);
        view2131298466 = null;
        view2131298465.setOnClickListener(null);
        view2131298465 = null;
    }
}
