/*
 * Generated ButterKnife binder that assigns the activity's view fields and wires the avatar-layout
 * click to toModfiyPic. The constructor does all lookups at once; unbind reverses them and may be
 * called only once.
 */
package net.allerex.school.component_user.module.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.allerex.school.compoent_basic.image.BasicImageView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.component_user.R;
import net.allerex.school.component_user.ui.PersonalItemView;

/**
 * Holds the target only until unbind, which uses a null target to detect a second call.
 */
public class PersonInfoActivity_ViewBinding <T extends PersonInfoActivity> implements Unbinder {
    protected T target;

    private View picLayoutView;

    @UiThread
    public PersonInfoActivity_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup is required: a missing or wrongly typed view throws at bind time, and the
        // message names the field.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.personal_toolbar, "field 'mToolbar'", BasicToolBar.class);
        target.portraitPic = Utils.findRequiredViewAsType(source, R.id.portrait_pic, "field 'portraitPic'", BasicImageView.class);
        target.mNameItem = Utils.findRequiredViewAsType(source, R.id.personal_name, "field 'mNameItem'", PersonalItemView.class);
        target.mUserNameItem = Utils.findRequiredViewAsType(source, R.id.personal_username, "field 'mUserNameItem'", PersonalItemView.class);
        target.mTelItem = Utils.findRequiredViewAsType(source, R.id.personal_tel, "field 'mTelItem'", PersonalItemView.class);
        target.mShortNumItem = Utils.findRequiredViewAsType(source, R.id.personal_short_num, "field 'mShortNumItem'", PersonalItemView.class);
        target.mSchoolItem = Utils.findRequiredViewAsType(source, R.id.personal_school, "field 'mSchoolItem'", PersonalItemView.class);
        target.mPwdItem = Utils.findRequiredViewAsType(source, R.id.personal_password, "field 'mPwdItem'", PersonalItemView.class);
        target.mHistoryItem = Utils.findRequiredViewAsType(source, R.id.personal_my_history, "field 'mHistoryItem'", PersonalItemView.class);
        target.mClassNameItem = Utils.findRequiredViewAsType(source, R.id.personal_class_name, "field 'mClassNameItem'", PersonalItemView.class);
        target.mTeacherNameItem = Utils.findRequiredViewAsType(source, R.id.personal_teacher_name, "field 'mTeacherNameItem'", PersonalItemView.class);
        target.mTeacherTelItem = Utils.findRequiredViewAsType(source, R.id.personal_teacher_tel, "field 'mTeacherTelItem'", PersonalItemView.class);
        // The layout view is kept so unbind can remove its listener. The debouncing listener drops
        // taps that come in quick succession, so a burst of taps opens the picker once.
        picLayoutView = Utils.findRequiredView(source, R.id.persional_pic_layout, "method 'toModfiyPic'");
        picLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toModfiyPic(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        // Nulling the fields drops the activity's references to the views after unbinding.
        target.mToolbar = null;
        target.portraitPic = null;
        target.mNameItem = null;
        target.mUserNameItem = null;
        target.mTelItem = null;
        target.mShortNumItem = null;
        target.mSchoolItem = null;
        target.mPwdItem = null;
        target.mHistoryItem = null;
        target.mClassNameItem = null;
        target.mTeacherNameItem = null;
        target.mTeacherTelItem = null;

        // The listener is removed before the reference is dropped, so the view no longer calls
        // into the target.
        picLayoutView.setOnClickListener(null);
        picLayoutView = null;

        this.target = null;
    }
}
