/*
 * Binds the activity's annotated view fields for ButterKnife. The constructor looks up each id
 * under the source view, which by default is the window's decor view, and assigns the typed view
 * to the matching field. findRequiredViewAsType throws when a view is missing or of the wrong
 * type, so every id must exist in the layout. unbind clears all ten fields and the target
 * reference.
 */
package net.allerex.school.module.contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.allerex.school.R;
import net.allerex.school.compoent_basic.view.BasicDropDownMenu;
import net.allerex.school.compoent_basic.view.BasicRecyclerView;
import net.allerex.school.compoent_basic.view.BasicSearchEditText;
import net.allerex.school.compoent_basic.view.BasicTipsView;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.compoent_basic.view.SideBar;

public class IMContactActivity_ViewBinding implements Unbinder {
    private IMContactActivity target;

    @UiThread
    public IMContactActivity_ViewBinding(IMContactActivity target) {
        // Without an explicit source view, lookups search the whole window, so setContentView must
        // already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public IMContactActivity_ViewBinding(IMContactActivity target, View source) {
        this.target = target;

        // The quoted field names are used only in the exception message when the lookup fails.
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
        IMContactActivity target = this.target;
        // A second unbind throws, because the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views after unbinding.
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
    }
}
