package net.allerex.school.compoent_basic.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.allerex.school.compoent_basic.data.db.entity.LoginUserEntity;
import net.allerex.school.compoent_basic.data.db.entity.RoleEntity;
import net.allerex.school.compoent_basic.data.db.service.CacheTimeSer;
import net.allerex.school.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.school.compoent_basic.data.db.service.RoleSer;
import net.allerex.school.compoent_basic.data.db.service.MenusService;
import net.allerex.school.compoent_basic.constant.RightConstants;

/**
 * The application, its open activities (most recent last) and the logged-in user's kind.
 * The Application calls init(this); until then getApp() finds the running application itself.
 */
public class Utils {
    @SuppressLint("StaticFieldLeak")
    private static Application sApplication;
    private static final LinkedList<Activity> ACTIVITIES = new LinkedList<>();
    private static long lastClickTime;

    private static final Application.ActivityLifecycleCallbacks CALLBACKS = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            setTop(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            setTop(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            setTop(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ACTIVITIES.remove(activity);
        }
    };

    public static void init(Application app) {
        if (sApplication != app) {
            sApplication = app;
            app.registerActivityLifecycleCallbacks(CALLBACKS);
        }
    }

    public static Application getApp() {
        if (sApplication == null) {
            try {
                @SuppressLint("PrivateApi")
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                Object app = activityThread.getMethod("currentApplication").invoke(null);
                init((Application) app);
            } catch (Exception e) {
                throw new IllegalStateException("Utils is not initialised", e);
            }
        }
        return sApplication;
    }

    private static void setTop(Activity activity) {
        if (ACTIVITIES.isEmpty() || ACTIVITIES.getLast() != activity) {
            ACTIVITIES.remove(activity);
            ACTIVITIES.addLast(activity);
        }
    }

    /**
     * The activity in front, or the application when none is open.
     */
    public static Context getTopActivityOrApp() {
        getApp();
        if (!ACTIVITIES.isEmpty()) {
            return ACTIVITIES.getLast();
        }
        return sApplication;
    }

    /**
     * True when the activity in front is of the named class.
     */
    public static boolean isActivityTop(String className, Context context) {
        getApp();
        return !ACTIVITIES.isEmpty() && ACTIVITIES.getLast().getClass().getName().equals(className);
    }

    public static void finishActivity(Class<?> clz) {
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            if (activity.getClass().equals(clz)) {
                activity.finish();
            }
        }
    }

    /**
     * Closes every open activity.
     */
    public static void eixtApp() {
        List<Activity> activities = new ArrayList<>(ACTIVITIES);
        for (int i = activities.size() - 1; i >= 0; i--) {
            activities.get(i).finish();
        }
    }

    /**
     * True when called again within the given milliseconds of the last call that returned false.
     */
    public static boolean isFastDoubleClick(long millis) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < millis) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * Teachers and managers ("T", "M") against parents ("P").
     */
    public static boolean isTeacher() {
        LoginUserEntity user = LoginUserSer.getInstance().get();
        return user != null && !RightConstants.Role.P.toString().equals(user.getRoleType());
    }

    public static boolean isManager() {
        LoginUserEntity user = LoginUserSer.getInstance().get();
        return user != null && ("M".equals(user.getRoleType()) || user.getSubRoleType().contains("M"));
    }

    /**
     * A teacher whose sub-roles hold "Z" (班主任).
     */
    public static boolean isClassMaster() {
        LoginUserEntity user = LoginUserSer.getInstance().get();
        return user != null && user.getSubRoleType().contains("Z");
    }

    public static boolean isFamily() {
        LoginUserEntity user = LoginUserSer.getInstance().get();
        return user != null && user.getIsFamily() == 1;
    }

    /**
     * A parent account with more than one student to switch between.
     */
    public static boolean isMuiltyStu() {
        for (RoleEntity role : RoleSer.getInstance().getRoles()) {
            if (RightConstants.Role.P.toString().equals(role.getRoleType())) {
                return role.getUsers().size() > 1;
            }
        }
        return false;
    }

    /**
     * True until the basic data of the login now current has been cached: a teacher's cache holds
     * the server's update times (CacheTimeSer) from then on; a parent's, which asks for no times,
     * the workbench menus of this child.
     */
    public static boolean isFirstLogin() {
        return isTeacher() ? CacheTimeSer.getInstance().getDataList().isEmpty()
                : MenusService.getInstance().getMenusByLoginId(LoginUserSer.getInstance().get().getId()).isEmpty();
    }
}
