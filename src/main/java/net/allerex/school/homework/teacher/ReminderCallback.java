/*
 * Hides WorkSubmitFragment's reminder label when the reminder request returns a success code. A
 * non-success code and a transport error both show the same failure toast and leave the label
 * visible.
 */
package net.allerex.school.homework.teacher;

import android.view.View;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.homework.R;

class ReminderCallback implements ResultCallback<BaseBean> {
    /**
     * The fragment's package-visible tvNotify is read directly through this reference.
     */
    final WorkSubmitFragment fragment;

    ReminderCallback(WorkSubmitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BaseBean result) {
        if (result.getCode() == Code.SUCCESS) {
            fragment.tvNotify.setVisibility(View.GONE);
        } else {
            AppToast.showToast(fragment.getString(R.string.basic_reminder_failed));
        }
    }

    @Override
    public void onError(String errMsg) {
        AppToast.showToast(fragment.getString(R.string.basic_reminder_failed));
    }
}
