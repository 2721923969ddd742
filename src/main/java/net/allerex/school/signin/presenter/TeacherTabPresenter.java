/*
 * Holds a context for a teacher-tab view and adds no requests or state beyond the base presenter
 * it extends.
 */
package net.allerex.school.signin.presenter;

import android.content.Context;

import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.signin.view.ITeacherTabView;

public class TeacherTabPresenter extends BasePresenter<ITeacherTabView> {

    public Context context;

    public TeacherTabPresenter(Context context) {
        this.context = context;
    }

}
