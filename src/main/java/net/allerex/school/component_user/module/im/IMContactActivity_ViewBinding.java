/*
 * Connects IMContactActivity's @BindView fields to the views of its layout. The constructor looks
 * up each view by id in source and assigns it to target, and unbind sets all of them back to null.
 * Binding has to happen before the activity uses any of those fields; onCreate does this with
 * ButterKnife.bind right after setContentView.
 */
package net.allerex.school.component_user.module.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.school.compoent_basic.view.BasicDropDownMenu;
import net.allerex.school.compoent_basic.view.BasicRecyclerView;
import net.allerex.school.compoent_basic.view.BasicSearchEditText;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.compoent_basic.view.SideBar;
import net.allerex.school.component_user.R;

public class IMContactActivity_ViewBinding<T extends IMContactActivity> implements Unbinder {
    protected T target;

    @UiThread
    public IMContactActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if the id is missing from source or the
        // view has another type, so a layout change cannot leave a field silently null.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.im_action_bar, "field 'mToolbar'", BasicToolBar.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.contact_list_lv, "field 'mListView'", BasicRecyclerView.class);
        target.dropMenus = Utils.findRequiredViewAsType(source, R.id.contact_choose, "field 'dropMenus'", BasicDropDownMenu.class);
        target.mTipsView = Utils.findRequiredViewAsType(source, R.id.contact_loading, "field 'mTipsView'", BasicTipsView.class);
        target.mUserLayout = Utils.findRequiredViewAsType(source, R.id.contact_user_layout, "field 'mUserLayout'", FrameLayout.class);
        target.mSidebar = Utils.findRequiredViewAsType(source, R.id.contact_sidrbar, "field 'mSidebar'", SideBar.class);
        target.mTipsDialog = Utils.findRequiredViewAsType(source, R.id.contact_tips_dialog, "field 'mTipsDialog'", TextView.class);
        target.mSearchText = Utils.findRequiredViewAsType(source, R.id.contact_name_text, "field 'mSearchText'", BasicSearchEditText.class);
        target.mDropMenuLayout = Utils.findRequiredViewAsType(source, R.id.contact_drop_menu_layout, "field 'mDropMenuLayout'", LinearLayout.class);
        target.mSearchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'mSearchView'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // unbind may run once per binding; a second call finds target already cleared and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mToolbar = null;
        target.mListView = null;
        target.dropMenus = null;
        target.mTipsView = null;
        target.mUserLayout = null;
        target.mSidebar = null;
        target.mTipsDialog = null;
        target.mSearchText = null;
        target.mDropMenuLayout = null;
        target.mSearchView = null;

        // Clearing target as well releases the activity from this binding object.
        this.target = null;
    }
}
