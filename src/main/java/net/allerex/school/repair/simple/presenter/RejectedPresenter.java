/*
 * Holds only the context it is given and adds no requests or view calls beyond what BasePresenter
 * provides.
 */
package net.allerex.school.repair.simple.presenter;

import android.content.Context;

import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.repair.simple.view.IRejectedView;

public class RejectedPresenter extends BasePresenter<IRejectedView> {

    private Context context;

    public RejectedPresenter(Context context) {
        this.context = context;
    }
}
