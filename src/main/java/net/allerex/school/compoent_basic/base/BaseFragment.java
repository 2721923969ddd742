/*
 * Fragment counterpart of the activity base, giving fragment screens the same presenter wiring,
 * tip-view toggling, dialog helpers and cached login user. A subclass must implement V, because
 * onCreate casts this to it without a check. Unlike the activity base, dismissDialog keeps the
 * manager after dismissing it, and refreshData only clears the cached user.
 */
package net.allerex.school.compoent_basic.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import net.allerex.school.compoent_basic.data.db.entity.LoginUserEntity;
import net.allerex.school.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.school.compoent_basic.dialog.BaseDialogControl;
import net.allerex.school.compoent_basic.dialog.BaseDialogManager;
import net.allerex.school.compoent_basic.view.BasicTipsView;

/**
 * Same presenter and dialog helpers as the activity base: the presenter is attached in onCreate
 * and detached in onDestroy. The dialogs are built on the host activity captured in onCreate.
 */
public abstract class BaseFragment<V, T extends BasePresenter<V>> extends Fragment {

    protected Activity mActivity;
    public T presenter;
    private LoginUserEntity loginUser;
    private BaseDialogManager baseDialogManager;
    private BasicTipsView tipsView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set once here; the dialog helpers build on this field, so they work only after the
        // fragment has been created.
        mActivity=getActivity();

        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView((V) this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.disAttachView();
        }
    }

    /**
     * 设置TipsView
     *
     * @param state 0 错误提示;1 空提示;2 加载提示;3 隐藏
     */
    public void setTipsView(BasicTipsView view, int state, View... views) {
        // Same state codes as the activity: 3 restores the content views, 0 to 2 cover them with
        // the matching tip, and other values only swap visibility.
        if (state == 3) {
            showTipsView(false, views);
            view.hiddentLoading();
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            showTipsView(true, views);
            if (state == 0) {
                view.showErrorTips();
            } else if (state == 1) {
                view.showEmptyTips();
            } else if (state == 2) {
                view.showLoadding();
            }
        }
    }

    /**
     * true hides every given view and false shows it; with no views, nothing changes.
     */
    private void showTipsView(boolean isGone, View... views) {
        if (views.length == 0) {
            return;
        }

        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(isGone ? View.GONE : View.VISIBLE);
        }
    }

    public void tipsDialog(String msg) {
        // Shared by all three helpers and kept after dismissDialog, so a later call reuses it with
        // whichever control was set last.
        if (baseDialogManager == null) {
            baseDialogManager = new BaseDialogManager(mActivity);
        }
        baseDialogManager.showAlerDialog(msg);
    }

    public BaseDialogManager tipsDialog(String msg, BaseDialogControl baseDialogControl) {
        if (baseDialogManager == null) {
            baseDialogManager = new BaseDialogManager(mActivity);
        }
        baseDialogManager.setDialogControl(baseDialogControl);
        baseDialogManager.showTipsDialog(msg);
        return baseDialogManager;
    }

    public void tipsProgressDialog(String msg) {
        if (baseDialogManager == null) {
            baseDialogManager = new BaseDialogManager(mActivity);
        }
        if (tipsView == null) {
            // Built once on the host activity and reused, so each call only replaces its loading
            // message.
            tipsView = new BasicTipsView(mActivity);
        }
        tipsView.setLoaddingMsg(msg);
        baseDialogManager.setDialogControl(new TipsDialogControl());
        baseDialogManager.showTipsDialog();
    }

    private class TipsDialogControl extends BaseDialogControl {
        @Override
        public View setCustomView() {
            return tipsView;
        }

        @Override
        public boolean hiddenBottomLayout() {
            return true;
        }
    }

    public void dismissDialog() {
        // The manager is not cleared, so the next helper call reuses it.
        if (baseDialogManager != null) baseDialogManager.dismiss();
    }

    public LoginUserEntity getLoginUser() {
        if (loginUser == null) {
            // Loaded from LoginUserSer once and cached until refreshData.
            loginUser = LoginUserSer.getInstance().get();
        }
        return loginUser;
    }

    public void refreshData() {
        // Makes the next getLoginUser reload from LoginUserSer.
        loginUser = null;
    }

    /**
     * Returning null skips both attach and detach.
     */
    protected abstract T createPresenter();
}
