/*
 * Runs the data-cache pass and tracks its progress. start picks teacher or parent caching in
 * CacheDispense, then always refreshes menus and rights. CacheDispense reports back through the
 * CacheCallback methods here. Each finished unit raises curPro and posts a CacheProgressEvent
 * measured against max(). Reaching max exactly saves the time record and stops caching, while tips
 * records an error that later keeps finish from saving that record.
 */
package net.allerex.school.component_user.data.cache;

import android.content.Context;

import java.util.List;

import net.allerex.school.compoent_basic.data.db.entity.CacheTimeEntity;
import net.allerex.school.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.school.compoent_basic.data.db.service.CacheTimeSer;
import net.allerex.school.compoent_basic.event.CacheErrorEvent;
import net.allerex.school.compoent_basic.event.CacheProgressEvent;
import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.compoent_basic.message.MessageManager;
import net.allerex.school.compoent_basic.utils.Utils;

import org.greenrobot.eventbus.EventBus;

/**
 * 数据缓存统一管理类
 */
public class Cacher implements CacheCallback {

    private static final String TAG = Cacher.class.getSimpleName();
    private Context context;
    private CacheDispense cacheDispense;
    private boolean hasError;
    /**
     * Finished units counted toward max(); no method here resets it, so calling start again on the
     * same instance keeps counting from the old value.
     */
    private int curPro;
    /**
     * Student requests finished so far; for teachers they add up to a single curPro unit rather
     * than one unit each.
     */
    private int curStuPro;
    private boolean isCache;
    /**
     * Time record from the last checkTime, saved when progress completes or when finish runs
     * without an error.
     */
    private CacheTimeEntity timeEntity;

    public Cacher(Context context) {
        this.context = context;
        this.cacheDispense = new CacheDispense(context, this);
    }

    /**
     * 开始对数据进行整理
     */
    public void start() {
        // Teachers go through check, and everyone else through refreshParentData; both then share
        // the menu and right refresh below.
        if (Utils.isTeacher())
            cacheDispense.check();
        else
            cacheDispense.refreshParentData();
        refresh();
    }

    //更新菜单和权限
    public void refresh() {
        cacheDispense.cacheMenus();
        cacheDispense.cacheRight();
    }

    public int max() {
        return cacheDispense.getCacheSize();
    }

    private void progress(int progress) {
        AppLog.i(TAG, "当前进度：" + progress + "->总进度：" + max());
        EventBus.getDefault().post(new CacheProgressEvent(progress, max()));
        // Completion needs an exact match: with max() = 8, only the eighth counted unit saves the
        // record and stops caching.
        if (progress == max()) {
            AppLog.i(TAG, "缓存完成！progress=" + progress);
            if (timeEntity != null)
                CacheTimeSer.getInstance().saveData(timeEntity);
            cacheDispense.stopCache();
            MessageManager.getInstance().updateMessageNum();
        }
    }

    @Override
    public void checkTime(CacheTimeEntity timeEntity) {
        this.timeEntity = timeEntity;
        // A first run (no stored time records) with a server record fetches everything; otherwise,
        // including when the record is null, checkCahe decides what to refresh.
        if (CacheTimeSer.getInstance().getDataList().isEmpty() && this.timeEntity != null) {
            cacheDispense.all();
        } else
            cacheDispense.checkCahe(this.timeEntity);
    }

    @Override
    public void cacheStus(List<ClassesEntity> classesEntityList) {
        cacheDispense.cacheClassStus(classesEntityList);
    }

    @Override
    public void requestDone() {
        curPro++;
        progress(curPro);
    }

    @Override
    public void requestStuDone() {
        if (Utils.isTeacher()) {
            curStuPro++;
            // For example, with getStuSize() = 3 the third call makes curStuPro 3 and adds one
            // unit; the first two calls add none.
            if (cacheDispense.getStuSize() == curStuPro) {
                curPro++;
                progress(curPro);
            }
        } else {
            // Non-teachers count every student response as its own progress unit.
            curPro++;
            progress(curPro);
        }
    }

    /**
     * Without class students nothing more is counted: cacheClass's own requestDone covers the
     * class task, and max() adds the student unit only when there are students to fetch.
     */
    @Override
    public void hasStuCache(boolean hasstu) {
    }

    @Override
    public void finish() {
        // Posts 1 of 1 so listeners see the cache as full, whatever curPro had reached.
        EventBus.getDefault().post(new CacheProgressEvent(1, 1));
        AppLog.i(TAG, "缓存更新完成！");
        // An earlier tips call sets hasError, which skips this save so the time record isn't
        // stored after a failed run.
        if (!hasError)
            CacheTimeSer.getInstance().saveData(timeEntity);
        isCache = true;
        // isCache was set just above, so the guard inside unSubscribe passes on this path.
        unSubscribe();
    }

    @Override
    public void tips(String tips) {
        AppLog.d(TAG, "ERROR:" + tips);
        // Set before stopCache and never cleared, so a later finish leaves the time record
        // unsaved.
        hasError = true;
        EventBus.getDefault().post(new CacheErrorEvent(tips));
        cacheDispense.stopCache();
    }

    private void unSubscribe() {
        if (isCache) {
            AppLog.i(TAG, "取消订阅！");
            cacheDispense.unSubscribe();
        }
    }

}
