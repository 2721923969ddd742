/*
 * Hosts the web page named by the WorkBeachEntity in the launching intent, and handles that page's
 * toolbar and JavaScript callbacks. Through MyAdapter the page pushes a role string and a
 * whichPage value, and through showRightBtn it can set the right button's text and a follow-up
 * URL. Tapping the right button runs goToNext. When whichPage is empty it builds a QuickAction
 * popup from the ChooseMenus array for the role, and onChoosed maps the picked label to a native
 * screen or to loading nextUrl. The back key, the left toolbar button and goBack all step back
 * through web history before finishing. putRole must have run before the right-button tap;
 * otherwise an error toast is shown.
 */
package net.allerex.school.component_web.module.choosecourse;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.billy.cc.core.component.CC;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.db.entity.LoginUserEntity;
import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.school.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.compoent_basic.media.video.util.LogUtil;
import net.allerex.school.compoent_basic.tbs.X5JsInterfaceAdapter;
import net.allerex.school.compoent_basic.tbs.X5JsListenter;
import net.allerex.school.compoent_basic.tbs.X5WebView;
import net.allerex.school.compoent_basic.view.AppToast;
import net.allerex.school.compoent_basic.view.BasicToolBar;
import net.allerex.school.compoent_basic.view.quick.ActionItem;
import net.allerex.school.compoent_basic.view.quick.QuickAction;
import net.allerex.school.component_web.R;
import net.allerex.school.component_web.module.choosecourse.performance.MyPerformanceActivity;
import net.allerex.school.component_web.module.choosecourse.schedule.ScheduleActivity;
import net.allerex.school.component_web.module.choosecourse.signin.AttendanceSignActivity;
import net.allerex.school.component_web.module.choosecourse.signin.MyAttendanceActivity;
import net.allerex.school.component_web.module.choosecourse.signin.StudentAttendanceForHeadTeacherActivity;

public class ChooseWebActivity extends BaseActivity implements X5JsListenter {
    private static final String TAG = "ChooseWebActivity";
    private BasicToolBar mToolbar;
    private WorkBeachEntity workBeachEntity;
    private X5WebView x5WebView;
    /**
     * An empty value means the right button opens the role popup; any other value makes it load
     * nextUrl directly. Starts empty and changes only through putWhichPage.
     */
    private String whichPage = "";
    /**
     * Set only by showRightBtn when its title has a comma; otherwise it keeps its previous value.
     * Read by goToNext and by the class-page menu items.
     */
    private String nextUrl;

    /**
     * Rebuilt by initPop on every right-button tap in popup mode, so a new popup replaces the
     * previous one.
     */
    private QuickAction mItemClickQuickAction;
    //角色
    private String role;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity);
        // init must come first, because the next line uses mToolbar, which init looks up.
        init();
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(),null);
        // The launching intent must carry a WorkBeachEntity under "open_flag": its name becomes
        // the toolbar title and its URL is the first page loaded.
        workBeachEntity = (WorkBeachEntity) getIntent().getSerializableExtra("open_flag");
        mToolbar.setTitle(workBeachEntity.getName());
        // Both the listener and the adapter are set before the first loadUrl.
        x5WebView.setJsListener(this);
        x5WebView.setJsAdatper(new MyAdapter());
        x5WebView.loadUrl(workBeachEntity.getUrl());
        AppLog.d("URL","url=" + workBeachEntity.getUrl());
        // Joins the sub-role types with commas, only for the log. For example ["M","Z"] becomes
        // "M,Z," and the trailing comma is cut to give "M,Z"; an empty list stays "". The menus
        // use the role from putRole, not this string.
        LoginUserEntity entity = LoginUserSer.getInstance().get();
        List<String> list = entity.getSubRoleType();
        String s = "";
        for (String aList : list) {
            s += aList + ",";
        }
        s = s.lastIndexOf(",") != -1 ? s.substring(0, s.length() - 1) : s;
        AppLog.d(TAG, "THE S :" + s);
    }

    private void init() {
        mToolbar = findViewById(R.id.web_toolbar);
        x5WebView = findViewById(R.id.web_x5web);
        mToolbar.setAppToolBarListener(onAppToolbarListener);

    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen has no presenter.
        return null;
    }

    @Override
    public void showPicture(String[] urls, String currentUrl) {

        AppLog.d(TAG, "通知中心显示大图");
    }

    @Override
    public void showTitleBar(boolean isShow) {
        AppLog.d(TAG, "控制actionbar的隐藏和显示");
        // true shows the toolbar and false removes it from the layout (GONE).
        mToolbar.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showTitleText(String title) {
        mToolbar.setTitle(title);
    }

    @Override
    public void showLeftBtn(boolean isHide) {
        // The flag here means hide, the opposite of showTitleBar: true hides the left icon.
        mToolbar.getMyToolBar().getLeftIv().setVisibility(isHide ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showRightBtn(boolean isHide, String title) {
        // As with showLeftBtn, true hides the right button.
        mToolbar.getMyToolBar().getRightTextView().setVisibility(isHide ? View.GONE : View.VISIBLE);

        // "text,url" carries the target page for the right button
        if (title.contains(",")) {
            // The limit of -1 keeps trailing empty parts. "Class,page.html" gives the text "Class"
            // and nextUrl "page.html"; "Class," gives an empty nextUrl, which the class-page items
            // treat as no page. With "a,b,c" only "a" and "b" are used.
            String[] split = title.split(",", -1);
            nextUrl = split[1];
            mToolbar.getMyToolBar().setRightTitleText(split[0]);
        } else {
            mToolbar.getMyToolBar().setRightTitleText(title);
        }

    }

    @Override
    public void goBack() {
        // Same back behaviour as the left toolbar button and the hardware back key.
        if (x5WebView.canGoBack()) {
            x5WebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void refresh() {
        x5WebView.reload();
    }

    private void initPop(final String role, final String... itemArray) {
        // Each item's action id is its index in itemArray, so the click position maps straight
        // back to its label. The role and label are captured for onChoosed, then the popup is
        // closed.
        mItemClickQuickAction = new QuickAction(this, 1);
        for (int i = 0; i < itemArray.length; i++) {
            ActionItem actionItem = new ActionItem(i, itemArray[i], null);
            mItemClickQuickAction.addActionItem(actionItem);
        }
        mItemClickQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                onChoosed(role, itemArray[pos]);
                mItemClickQuickAction.dismiss();
            }
        });
    }

    /**
     * Matches the picked label against the same ChooseMenus array that goToNext gave initPop for
     * this role, so the two switches must stay in step. An unknown role or label does nothing.
     */
    private void onChoosed(String role, String choosed) {
        switch (role) {
            case "P"://家长

                if (TextUtils.equals(ChooseMenus.ITEM_POPUWINDOW_PARENT[0], choosed)) {
                    // The parent's schedule opens without the "key_is_gly" flag; performance and
                    // attendance receive the clicked label as their title.
                    goToCourseTableActivity(false);
                } else if (TextUtils.equals(ChooseMenus.ITEM_POPUWINDOW_PARENT[1], choosed)) {
                    goToMyPerformanceActivity(choosed);
                } else if (TextUtils.equals(ChooseMenus.ITEM_POPUWINDOW_PARENT[2], choosed)) {
                    goToMyAttendanceActivity(choosed);
                }
                break;
            case "S"://授课老师
                if (TextUtils.equals(ChooseMenus.ITEM_POPUWINDOW_TEACHER[0], choosed)) {
                    goToCourseTableActivity(false);
                } else if (TextUtils.equals(ChooseMenus.ITEM_POPUWINDOW_TEACHER[1], choosed)) {
                    startActivity(new Intent(this, AttendanceSignActivity.class));
                }
                break;
            // Admin-only users get the schedule and attendance sign-in with "key_is_gly" set to
            // true.
            case "M":    //管理员
                if (TextUtils.equals(ChooseMenus.ITEM_POPUWINDOW_HEAD_MASTER[0], choosed)) {
                    goToCourseTableActivity(true);
                } else if (TextUtils.equals(ChooseMenus.ITEM_POPUWINDOW_HEAD_MASTER[1], choosed)) {
                    Intent intent = new Intent(this, AttendanceSignActivity.class);
                    intent.putExtra("key_is_gly",true);
                    startActivity(intent);

                }
                break;
            // "M,S" uses the teacher items, so both of its screens open without the admin flag.
            case "M,S": //管理员,授课老师
                if (TextUtils.equals(ChooseMenus.ITEM_POPUWINDOW_TEACHER[0], choosed)) {
                    goToCourseTableActivity(false);
                } else if (TextUtils.equals(ChooseMenus.ITEM_POPUWINDOW_TEACHER[1], choosed)) {
                    startActivity(new Intent(this, AttendanceSignActivity.class));

                }
                break;
            case "M,Z":     //"班主任,管理"

                // "M,Z" is the only combined role that passes the admin flag, both to the schedule
                // and to attendance sign-in.
                if (TextUtils.equals(ChooseMenus.ITEM_POPUWINDOW_HEAD_MASTER_BZR[0], choosed)) {
                    goToCourseTableActivity(true);
                } else if (TextUtils.equals(ChooseMenus.ITEM_POPUWINDOW_HEAD_MASTER_BZR[1], choosed)) {
                    Intent intent = new Intent(this, AttendanceSignActivity.class);
                    intent.putExtra("key_is_gly",true);
                    startActivity(intent);
                } else if (TextUtils.equals(ChooseMenus.ITEM_POPUWINDOW_HEAD_MASTER_BZR[2], choosed) && !TextUtils.isEmpty(nextUrl)) {
                    AppLog.i(TAG, "准备加载新的网页了:" + nextUrl);
                    x5WebView.loadUrl(nextUrl, null);
                }
                break;
            case "Z":    //班主任
                // Head-teacher-only users have no schedule item: their first item opens student
                // attendance for the head teacher.
                if (TextUtils.equals(ChooseMenus.ITEM_POPUWINDOW_BZR[0], choosed)) {
                    startActivity(new Intent(this, StudentAttendanceForHeadTeacherActivity.class));

                } else if (TextUtils.equals(ChooseMenus.ITEM_POPUWINDOW_BZR[1], choosed) && !TextUtils.isEmpty(nextUrl)) {
                    AppLog.i(TAG, "准备加载新的网页了:" + nextUrl);
                    x5WebView.loadUrl(nextUrl, null);
                }
                break;
            case "Z,S":    //班主任,老师
                if (TextUtils.equals(ChooseMenus.ITEM_POPUWINDOW_TEACHER_BZR[0], choosed)) {
                    goToCourseTableActivity(false);
                } else if (TextUtils.equals(ChooseMenus.ITEM_POPUWINDOW_TEACHER_BZR[1], choosed)) {
                    startActivity(new Intent(this, AttendanceSignActivity.class));

                } else if (TextUtils.equals(ChooseMenus.ITEM_POPUWINDOW_TEACHER_BZR[2], choosed) && !TextUtils.isEmpty(nextUrl)) {
                    AppLog.i(TAG, "准备加载新的网页了:" + nextUrl);
                    x5WebView.loadUrl(nextUrl, null);
                }
                break;
            // "M,Z,S" uses the teacher and head-teacher items, so none of its actions pass the
            // admin flag.
            case "M,Z,S":    //班主任,老师,管理员
                if (TextUtils.equals(ChooseMenus.ITEM_POPUWINDOW_TEACHER_BZR[0], choosed)) {
                    goToCourseTableActivity(false);
                } else if (TextUtils.equals(ChooseMenus.ITEM_POPUWINDOW_TEACHER_BZR[1], choosed)) {
                    startActivity(new Intent(this, AttendanceSignActivity.class));

                } else if (TextUtils.equals(ChooseMenus.ITEM_POPUWINDOW_TEACHER_BZR[2], choosed) && !TextUtils.isEmpty(nextUrl)) {
                    AppLog.i(TAG, "准备加载新的网页了:" + nextUrl);
                    x5WebView.loadUrl(nextUrl, null);
                }
                break;
        }
    }

    /**
     * The "key_is_gly" extra carries the admin flag: true for the "M" and "M,Z" roles, false for
     * every other caller.
     */
    private void goToCourseTableActivity(boolean isGly) {
        Intent intent = new Intent(this, ScheduleActivity.class);
        intent.putExtra("key_is_gly", isGly);
        startActivity(intent);
    }

    /**
     * Passes the menu label as "actionbar_title", unlike the JavaScript path in MyAdapter, which
     * sends "name" and "stuid".
     */
    private void goToMyPerformanceActivity(String title) {
        Intent intent1 = new Intent();
        intent1.setClass(this, MyPerformanceActivity.class);
        intent1.putExtra("actionbar_title", title);
        startActivity(intent1);
    }

    private void goToMyAttendanceActivity(String title) {
        Intent intent1 = new Intent();
        intent1.setClass(this, MyAttendanceActivity.class);
        intent1.putExtra("actionbar_title", title);
        startActivity(intent1);
    }

    /**
     * With an empty whichPage this builds the popup for the role and anchors it to the right text
     * view. Any other whichPage loads nextUrl in this same web view, whatever the role.
     */
    private void goToNext() {

        LogUtil.i(TAG, "whichPage:" + whichPage);
        if (TextUtils.equals(whichPage, "")) {
            // A null or empty role means the page has not called putRole yet.
            if (TextUtils.isEmpty(role)) {
                AppToast.showToast("用户角色错误！");
                return;
            }
            switch (role) {
                case "P"://家长
                    LogUtil.i(TAG, "家长身份");

                    initPop(role, ChooseMenus.ITEM_POPUWINDOW_PARENT);
                    mItemClickQuickAction.show(mToolbar.getMyToolBar().getRightTextView());
                    break;
                case "S"://授课老师

                    LogUtil.i(TAG, "授课老师身份");
                    initPop(role, ChooseMenus.ITEM_POPUWINDOW_TEACHER);

                    mItemClickQuickAction.show(mToolbar.getMyToolBar().getRightTextView());

                    break;
                case "M":    //管理员

                    LogUtil.i(TAG, "管理员身份");
                    initPop(role, ChooseMenus.ITEM_POPUWINDOW_HEAD_MASTER);
                    mItemClickQuickAction.show(mToolbar.getMyToolBar().getRightTextView());


                    break;
                case "M,S": //管理员,授课老师

                    LogUtil.i(TAG, "管理员,授课老师身份");
                    initPop(role, ChooseMenus.ITEM_POPUWINDOW_TEACHER);
                    mItemClickQuickAction.show(mToolbar.getMyToolBar().getRightTextView());


                    break;
                case "M,Z":     //"班主任,管理"
                    LogUtil.i(TAG, "管理员,班主任身份");
                    initPop(role, ChooseMenus.ITEM_POPUWINDOW_HEAD_MASTER_BZR);
                    mItemClickQuickAction.show(mToolbar.getMyToolBar().getRightTextView());

                    break;
                case "Z":    //班主任
                    LogUtil.i(TAG, "班主任身份");
                    initPop(role, ChooseMenus.ITEM_POPUWINDOW_BZR);

                    mItemClickQuickAction.show(mToolbar.getMyToolBar().getRightTextView());


                    break;
                case "Z,S":    //班主任,老师
                    LogUtil.i(TAG, "授课老师,班主任身份");
                    initPop(role, ChooseMenus.ITEM_POPUWINDOW_TEACHER_BZR);
                    mItemClickQuickAction.show(mToolbar.getMyToolBar().getRightTextView());

                    break;
                case "M,Z,S":    //班主任,老师,管理员
                    LogUtil.i(TAG, "授课老师,班主任,管理员身份");
                    initPop(role, ChooseMenus.ITEM_POPUWINDOW_TEACHER_BZR);
                    mItemClickQuickAction.show(mToolbar.getMyToolBar().getRightTextView());

                    break;

                // Any role string not listed above, including a different order such as "S,Z",
                // only shows the error toast.
                default:
                    AppToast.showToast("用户角色错误！");
                    break;
            }
        } else {
            // nextUrl comes from the last showRightBtn call that had a comma in its title.
            x5WebView.loadUrl(nextUrl);
        }

    }

    /**
     * Left mirrors goBack, right runs goToNext, and middle taps are ignored.
     */
    BasicToolBar.AppToolBarListener onAppToolbarListener = new BasicToolBar.AppToolBarListener() {
        @Override
        public void onLeftClick(View v) {
            if (x5WebView.canGoBack()) {
                x5WebView.goBack();
            } else {
                finish();
            }
        }

        @Override
        public void onMiddClick(View v) {

        }

        @Override
        public void onRightClick(View v) {
            goToNext();
        }


    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is always consumed here: it steps back in web history or closes the screen. Other
        // keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (x5WebView.canGoBack()) {
                x5WebView.goBack();
            } else {
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are paired with resume and pause under the same TAG so the analytics
        // timing for this screen opens and closes together.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    /**
     * 回调
     */
    public class MyAdapter extends X5JsInterfaceAdapter {
        @Override
        @JavascriptInterface
        public void goToMyPerformanceActivity(String stuId, String ruleName) {
            Intent intent = new Intent();
            intent.setClass(ChooseWebActivity.this, MyPerformanceActivity.class);
            intent.putExtra("name", ruleName);
            intent.putExtra("stuid", stuId);
            startActivity(intent);

        }

        @Override
        @JavascriptInterface
        public void toContact(String contactId) {
            // Starts the "to_im_detail" action of the "ComponentUser" component with the contact
            // id as an int. A contactId that is not a plain integer makes Integer.parseInt throw
            // NumberFormatException before the call is made.
            CC.obtainBuilder("ComponentUser")
                    .setActionName("to_im_detail")
                    .addParam("ID", Integer.parseInt(contactId))
                    .build()
                    .call();
        }


        @Override
        @JavascriptInterface
        public void putRole(String role) {
            // The stored role is read by goToNext and onChoosed on the next right-button tap, so a
            // later putRole changes which menu appears.
            super.putRole(role);
            AppLog.d(TAG, "==PUT ROLE==" + role);
            ChooseWebActivity.this.role = role;
        }

        @Override
        @JavascriptInterface
        public void putWhichPage(String whichPage) {
            // Stored for goToNext: any non-empty value switches the right button from the popup to
            // loading nextUrl.
            super.putWhichPage(whichPage);
            AppLog.d(TAG, "==PUT which==" + whichPage);
            ChooseWebActivity.this.whichPage = whichPage;
        }
    }
}
