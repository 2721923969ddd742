package net.allerex.school;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.billy.cc.core.component.CC;

import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import net.allerex.school.ad.AdUtils;
import net.allerex.school.compoent_basic.rong.setting.MyExtensionModule;
import net.allerex.school.compoent_basic.utils.Utils;
import net.allerex.school.component_user.module.login.LoginActivity;
import net.allerex.school.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Application, the welcome screen and ComponentApp. */
public class StartTest extends ShellTestBase {

    /** The Application sets up Utils, JPush and RongIM's chat plug-ins. */
    @Test
    public void applicationInitialisesWhatScreensRead() {
        assertTrue(app instanceof SchoolApplication);
        assertSame(app, Utils.getApp());
        assertFalse(JPushInterface.getRegistrationID(app).isEmpty());
        // the app's chat plug-ins in the place of the default ones, so none is offered twice
        List<IExtensionModule> modules = RongExtensionManager.getInstance().getExtensionModules();
        assertEquals(1, modules.size());
        assertTrue(modules.get(0) instanceof MyExtensionModule);
        // Umeng finds its companion library and shows no failure toast
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** The welcome screen hands over to the log-in; a cached advert shows longer first. */
    @Test
    public void welcomeShowsCachedAdThenLogin() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(View.GONE, welcome.findViewById(R.id.welcome_ad_img).getVisibility());
        idleFor(1000);
        started(LoginActivity.class);

        File ad = new File(AdUtils.AD_IMAGE_PATH, AdUtils.JJAD_IMG_NAME);
        ad.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(ad)) {
            Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.welcome_ad_img).getVisibility());
        idleFor(1000);
        assertNull(shadowOf(app).getNextStartedActivity());
        idleFor(2000);
        started(LoginActivity.class);
        ad.delete();
    }

    /** A stored account logs in through ComponentApp; calling it again shows the workbench. */
    @Test
    public void componentAppBringsMainToFront() throws Exception {
        ActivityController<MainActivity> main = login(TEACHER);
        ViewPager pager = main.get().findViewById(R.id.main_vp);
        pager.setCurrentItem(4, false);

        assertTrue(CC.obtainBuilder("ComponentApp").setActionName("to_login_action").build().call().isSuccess());
        Intent front = started(MainActivity.class);
        assertTrue((front.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        main.newIntent(front);
        assertEquals(1, pager.getCurrentItem());
    }
}
