/*
 * Base activity that ties a presenter to its screen and adds shared helpers for tip views,
 * dialogs, the cached login user and system-bar colouring. onCreate gets the presenter from
 * createPresenter and attaches this activity as its view; onDestroy detaches it. The dialog
 * helpers share one lazily built BaseDialogManager, which dismissDialog drops. getLoginUser caches
 * the stored user until refreshData clears it. On KitKat-era devices the bars are made translucent
 * and padded by hand; on Lollipop and later their colours are set directly.
 */
package net.allerex.school.compoent_basic.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import net.allerex.school.compoent_basic.R;
import net.allerex.school.compoent_basic.data.db.entity.LoginUserEntity;
import net.allerex.school.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.school.compoent_basic.dialog.BaseDialogControl;
import net.allerex.school.compoent_basic.dialog.BaseDialogManager;
import net.allerex.school.compoent_basic.rong.RongIMUtils;
import net.allerex.school.compoent_basic.view.BasicTipsView;

public abstract class BaseActivity<V, T extends BasePresenter<V>> extends AppCompatActivity {
    protected Context mContext;
    protected Activity mActivity;
    public T presenter;
    private LoginUserEntity loginUser;
    private BaseDialogManager baseDialogManager;
    private BasicTipsView tipsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only API 19 and 20 make the status and navigation bars translucent, so content draws
        // beneath them until setOrChangeTranslucentColor adds room for the bars.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) &&
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // The application context, which lives beyond this screen; dialogs use the activity itself
        // instead.
        mContext = getApplicationContext();
        mActivity = this;
        presenter = createPresenter();
        if (presenter != null) {
            // The cast is unchecked, so the subclass must implement V; a mismatch goes unreported
            // here and shows up only when the presenter uses its view.
            presenter.attachView((V) this);
        }
    }

    /**
     * 设置TipsView
     *
     * @param state 0 错误提示;1 空提示;2 加载提示;3 隐藏
     */
    public void setTipsView(BasicTipsView view, int state, View... views) {
        // State 3 hides the tips view and shows the content views again. Any other state shows the
        // tips view and hides the content views, and values outside 0 to 2 leave the tip content
        // as it was.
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
     * true sets every given view to GONE and false sets it to VISIBLE; with no views, nothing
     * changes.
     */
    private void showTipsView(boolean isGone, View... views) {
        if (views.length == 0) {
            return;
        }

        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(isGone ? View.GONE : View.VISIBLE);
        }
    }

    /*设置透明状态栏和设置透明底部栏*/
    public void setOrChangeTranslucentColor(Toolbar toolbar, View bottomView) {
        // Both bars take the primary colour.
        setOrChangeTranslucentColor(toolbar, bottomView, getResources().getColor(R.color.basic_colorPrimary));
    }

    @SuppressLint("NewApi")
    public void setOrChangeTranslucentColor(Toolbar toolbar, View bottomView, int colorId) {
        setOrChangeTranslucentColor(toolbar, bottomView, colorId, colorId);
    }

    @SuppressLint("NewApi")
    public void setOrChangeTranslucentColor(Toolbar toolbar, View bottomView, int toolbarColor, int bottomColor) {
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) &&
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)) {
            //改变toolbar
            if (toolbar != null) {
                ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
                int statusBarHeight = getStatusBarHeight(this);
                // The toolbar grows by the status bar height and its top padding rises by the same
                // amount, so its content clears the translucent bar; each call adds again, so
                // apply it once per toolbar.
                layoutParams.height = layoutParams.height + statusBarHeight;
                toolbar.setLayoutParams(layoutParams);
                toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop() + getStatusBarHeight(this),
                        toolbar.getPaddingRight(), toolbar.getPaddingBottom());
                toolbar.setBackgroundColor(toolbarColor);
            }

            //改变底部
            if (bottomView == null) {
                return;
            }
            // The bottom view is extended by the navigation bar height and coloured only when a
            // navigation bar takes screen space.
            if (hasNavigationBarShow(getWindowManager())) {
                ViewGroup.LayoutParams bottomParams = bottomView.getLayoutParams();
                int bottomH = getNavigationBarHeight(this);
                bottomParams.height = bottomParams.height + bottomH;
                bottomView.setLayoutParams(bottomParams);
                bottomView.setBackgroundColor(bottomColor);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, only the window's bar colours change, and the toolbar and bottom
            // view keep their sizes.
            getWindow().setNavigationBarColor(bottomColor);
            getWindow().setStatusBarColor(toolbarColor);
        }
    }

    private int getNavigationBarHeight(Context context) {
        return getSystemComponentDimen(this, "navigation_bar_height");
    }

    private int getStatusBarHeight(Context context) {
        return getSystemComponentDimen(this, "status_bar_height");
    }

    /**
     * Reads the platform's internal dimen field by reflection to get a resource id, then converts
     * that id to pixels. Any failure, such as an absent field, is printed and the method returns
     * -1.
     */
    private static int getSystemComponentDimen(Context context, String dimenName) {
        int statusHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField(dimenName).get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }


    /**
     * 判断Android 手机是否有底部虚拟按键导航栏
     */
    private static boolean hasNavigationBarShow(WindowManager windowManager) {
        // Compares the physical size from getRealMetrics with the usable size from getMetrics; a
        // shortfall on either axis counts as a navigation bar, so real height 1920 against usable
        // 1794 returns true.
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        display.getRealMetrics(realDisplayMetrics);
        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;
        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }

    public void tipsDialog(String msg) {
        // Created on first use and shared by all three dialog helpers, so a later call's dialog
        // control replaces an earlier one.
        if (baseDialogManager == null) {
            baseDialogManager = new BaseDialogManager(this);
        }
        baseDialogManager.showAlerDialog(msg);
    }

    public BaseDialogManager tipsDialog(String msg, BaseDialogControl baseDialogControl) {
        if (baseDialogManager == null) {
            baseDialogManager = new BaseDialogManager(this);
        }
        baseDialogManager.setDialogControl(baseDialogControl);
        baseDialogManager.showTipsDialog(msg);
        return baseDialogManager;
    }

    public void tipsProgressDialog(String msg){
        if (baseDialogManager == null) {
            baseDialogManager = new BaseDialogManager(this);
        }
        if (tipsView==null){
            tipsView = new BasicTipsView(this);
        }

        // The message goes on the reused tips view, which TipsDialogControl hands to the dialog as
        // its custom content, with hiddenBottomLayout returning true.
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
        if (baseDialogManager != null) {
            baseDialogManager.dismiss();
            // Dropped after dismissal, so the next helper call builds a fresh manager.
            baseDialogManager = null;
        }
    }

    public LoginUserEntity getLoginUser() {
        if (loginUser == null) {
            // Loaded from LoginUserSer on the first call and reused until refreshData clears it.
            loginUser = LoginUserSer.getInstance().get();
        }
        return loginUser;
    }

    public void refreshData() {
        // Clears the cache so the next getLoginUser reloads it, then calls
        // RongIMUtils.updateUserInfo.
        loginUser = null;
        RongIMUtils.updateUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching clears the presenter's weak reference, so its getView then returns null
        // instead of this destroyed activity.
        if (presenter != null) {
            presenter.disAttachView();
        }
    }

    /**
     * May return null for a screen with no presenter; onCreate and onDestroy both skip it then.
     */
    protected abstract T createPresenter();
}
