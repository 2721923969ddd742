/*
 * Queues cache tasks and runs them on a background thread that turns each task tag into a
 * CachePresenter request. all() queues the list for a teacher or a parent, check() clears the
 * queue and asks the server for cache times, and checkCahe() then queues only the tables whose
 * server time differs from the local one. cacheClassStus() compares server classes with stored
 * ones and queues one student task for the changed classes. The queue and the stop flag are shared
 * between the caller's thread and the worker.
 */
package net.allerex.school.component_user.data.cache;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.data.db.entity.CacheTimeEntity;
import net.allerex.school.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.school.compoent_basic.data.db.service.CacheTimeSer;
import net.allerex.school.compoent_basic.data.db.service.ClassService;
import net.allerex.school.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.utils.Utils;
import net.allerex.school.component_user.presenter.CachePresenter;

/**
 * 缓存分发
 */

public class CacheDispense {
    private static final String TAG = CacheDispense.class.getSimpleName();
    //是否停止
    private volatile int stop = 0;
    private CacheQueue cacheQueue = new CacheQueue();
    private CachePresenter cachePresenter;
    private CacheCallback callback;
    /**
     * Number of tasks queued when toRequestData started the worker; stuSize is the number of
     * classes that cacheClassStus last marked for student caching.
     */
    private int cacheSize;
    private int stuSize;
    private Context context;

    /**
     * The presenter gets the same callback, so its results and this class's finish and hasStuCache
     * notices reach one listener.
     */
    public CacheDispense(Context context, CacheCallback callback) {
        this.cachePresenter = new CachePresenter(context, callback);
        this.callback = callback;
    }

    public void addTask(CacheTask cacheTask) {
        cacheQueue.push(cacheTask);
    }

    /***
     * 开始请求数据
     */
    public void toRequestData() {
        // With nothing queued, no worker starts and finish is reported at once.
        if (cacheQueue.isEmpty()) {
            if(callback!=null){
                callback.finish();
            }
            return;
        }
        // Read before the worker begins draining the queue, so tasks added later are not part of
        // this count.
        cacheSize = cacheQueue.getSize();
        CacheThread cacheThread = new CacheThread();
        Thread thread = new Thread(cacheThread);
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
    }

    public int getCacheSize() {
        // Adds one for the single CACHE_CLASS_STU task that cacheClassStus queues, for teachers
        // only: 9 tasks from all() plus 3 changed classes gives 10, not 12.
        if (Utils.isTeacher() && stuSize > 0) {
            return cacheSize + 1;
        } else {
            return cacheSize;
        }
    }

    public int getStuSize() {
        return stuSize;
    }

    /**
     * Collects the ids of classes whose students must be fetched: every server class when nothing
     * is stored locally, otherwise classes that are missing locally or whose update time differs.
     */
    public void cacheClassStus(List<ClassesEntity> serverClasses) {
        List<String> stuClassIds = new ArrayList<String>();
        if (CollUtils.isNull(ClassService.getInstance().getDataList())) {
            for (ClassesEntity serverClass : serverClasses) {
                stuClassIds.add(serverClass.getId() + "");
            }
        } else {
            for (ClassesEntity serverClass : serverClasses) {
                ClassesEntity localClass = ClassService.getInstance().getClass4Id(serverClass.getId());
                if (localClass == null) {
                    stuClassIds.add(serverClass.getId() + "");
                } else {
                    if (needCache(serverClass.getUpdateTime(), localClass.getUpdateTime())) {
                        stuClassIds.add(serverClass.getId() + "");
                    }
                }
            }
        }
        // All chosen ids go into one task, and the worker calls cacheStudent once per id;
        // hasStuCache is reported even when the answer is false.
        stuSize = stuClassIds.size();
        if (callback != null) {
            callback.hasStuCache(stuSize > 0);
        }
        if (stuSize > 0) {
            addTask(new CacheTask(CacheTag.CACHE_CLASS_STU, stuClassIds));
        }
        // Saved only after the comparison, because saving first would make every local update time
        // equal the server's.
        ClassService.getInstance().saveData(serverClasses);
    }

    /**
     * 初始化所有
     */
    public void all() {
        // Teachers queue seven school-wide tables; anyone else gets the parent list from
        // parentTask.
        if (Utils.isTeacher()) {
            addTask(new CacheTask(CacheTag.CACHE_CLASSES, null));
            addTask(new CacheTask(CacheTag.CACHE_DEPT, null));
            addTask(new CacheTask(CacheTag.CACHE_GROUP, null));
            addTask(new CacheTask(CacheTag.CACHE_COURSE, null));
            addTask(new CacheTask(CacheTag.CACHE_SEMESTER, null));
            addTask(new CacheTask(CacheTag.CACHE_GRADE, null));
            addTask(new CacheTask(CacheTag.CACHE_ALL_TEACHER, null));
        } else {
            parentTask();
        }
        addTask(new CacheTask(CacheTag.CACHE_RIGHT, null));
        addTask(new CacheTask(CacheTag.CACHE_WORK, null));
        toRequestData();
    }

    /**
     * CACHE_STU fetches only the logged-in user's class, and CACHE_STU_GROUP and CACHE_TEACHER map
     * to the same presenter calls as CACHE_GROUP and CACHE_ALL_TEACHER.
     */
    private void parentTask() {
        addTask(new CacheTask(CacheTag.CACHE_STU, null));
        addTask(new CacheTask(CacheTag.CACHE_STU_GROUP, null));
        addTask(new CacheTask(CacheTag.CACHE_TEACHER, null));
        addTask(new CacheTask(CacheTag.CACHE_SEMESTER, null));
        addTask(new CacheTask(CacheTag.CACHE_COURSE, null));
    }

    /**
     * Discards pending tasks before requesting the server cache times, so the next run starts from
     * an empty queue.
     */
    public void check() {
        cacheQueue.clear();
        cachePresenter.cacheTime();
    }

    public void refreshParentData() {
        cacheQueue.clear();
        parentTask();
        // Counted like all(): Cacher.refresh() reports menus and rights as two more completions.
        addTask(new CacheTask(CacheTag.CACHE_RIGHT, null));
        addTask(new CacheTask(CacheTag.CACHE_WORK, null));
        toRequestData();
    }

    /**
     * Only sets the flag: the worker exits after its current request call returns, and any tasks
     * still queued stay in the queue.
     */
    public void stopCache() {
        stop = 1;
    }

    /***
     * 执行添加任务
     * @param serverCacheTime
     */
    public void checkCahe(CacheTimeEntity serverCacheTime) {
        // Returns without queuing anything or calling toRequestData when the server time is
        // missing or no local cache-time row exists, so finish is not reported on these paths.
        if (serverCacheTime == null) {
            return;
        }
        if (CollUtils.isNull(CacheTimeSer.getInstance().getDataList())) {
            return;
        }
        // Only the first stored row serves as the local cache times.
        CacheTimeEntity localCacheTime = CacheTimeSer.getInstance().getDataList().get(0);
        if (localCacheTime == null) {
            return;
        }
        AppLog.i(TAG, "检查那些接口需要进行更新：checkCahe()");
        // Each table is queued only when both times are present and differ; grades have no check
        // here.
        if (needCache(serverCacheTime.getSemesterTime(), localCacheTime.getSemesterTime())) {
            AppLog.i(TAG, "===更新学期缓存===");
            addTask(new CacheTask(CacheTag.CACHE_SEMESTER, null));
        }
        if (needCache(serverCacheTime.getCourseinfoTime(), localCacheTime.getCourseinfoTime())) {
            AppLog.i(TAG, "===更新学科缓存===");
            addTask(new CacheTask(CacheTag.CACHE_COURSE, null));
        }
        if (needCache(serverCacheTime.getClasstableTime(), localCacheTime.getClasstableTime())) {
            AppLog.i(TAG, "===更新班级缓存===");
            addTask(new CacheTask(CacheTag.CACHE_CLASSES, null));
        }
        if (needCache(serverCacheTime.getCommunityTime(), localCacheTime.getCommunityTime())) {
            AppLog.i(TAG, "===更新社团缓存===");
            addTask(new CacheTask(CacheTag.CACHE_GROUP, null));
        }
        if (needCache(serverCacheTime.getDepartmentTime(), localCacheTime.getDepartmentTime())) {
            AppLog.i(TAG, "===更新部门缓存===");
            addTask(new CacheTask(CacheTag.CACHE_DEPT, null));
        }
        if (needCache(serverCacheTime.getTeacherTime(), localCacheTime.getTeacherTime())) {
            AppLog.i(TAG, "===更新全校老师数据===");
            addTask(new CacheTask(CacheTag.CACHE_ALL_TEACHER, null));
        }
        // Rights and menus are queued on every check, whatever the times say.
        addTask(new CacheTask(CacheTag.CACHE_RIGHT, null));
        addTask(new CacheTask(CacheTag.CACHE_WORK, null));
        toRequestData();
    }

    class CacheThread extends Thread {
        @Override
        public void run() {
            // The loop ends only when stop becomes nonzero; on an empty queue poll returns null
            // and the loop checks again at once.
            while (stop == 0) {
                CacheTask cacheTask = cacheQueue.poll();
                if (cacheTask != null) {
                    try {
                        // Waits 20 ms before each request, spacing out calls to the presenter.
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    requestData(cacheTask);
                }
            }
        }
    }

    /**
     * Dispatches by tag with equals; a tag with no branch here, such as CACHE_RIGHT or CACHE_WORK,
     * is dequeued without a request, and cacheRight and cacheMenus are the methods that issue
     * those two.
     */
    private void requestData(CacheTask cacheTask) {
        if (cacheTask.taskName.equals(CacheTag.CACHE_CLASSES)) {
            AppLog.i(TAG, "开始请求获取班级信息");
            cachePresenter.cacheClass();
        } else if (cacheTask.taskName.equals(CacheTag.CACHE_DEPT)) {
            AppLog.i(TAG, "开始请求获取部门信息");
            cachePresenter.cacheDept();
        } else if (cacheTask.taskName.equals(CacheTag.CACHE_GROUP) || cacheTask.taskName.equals(CacheTag.CACHE_STU_GROUP)) {
            AppLog.i(TAG, "开始请求获社团信息");
            cachePresenter.cacheGroup();
        } else if (cacheTask.taskName.equals(CacheTag.CACHE_COURSE)) {
            AppLog.i(TAG, "开始请求获取学科信息");
            cachePresenter.cacheCourse();
        } else if (cacheTask.taskName.equals(CacheTag.CACHE_SEMESTER)) {
            AppLog.i(TAG, "开始请求获取学期信息");
            cachePresenter.cacheSemester();
        } else if (cacheTask.taskName.equals(CacheTag.CACHE_GRADE)) {
            AppLog.i(TAG, "开始请求获取年级信息");
            cachePresenter.cacheGrade();
        } else if (cacheTask.taskName.equals(CacheTag.CACHE_ALL_TEACHER) || cacheTask.taskName.equals(CacheTag.CACHE_TEACHER)) {
            AppLog.i(TAG, "开始请求获取老师信息");
            cachePresenter.cacheTeacher();
        } else if (cacheTask.taskName.equals(CacheTag.CACHE_CLASS_STU)) {
            AppLog.i(TAG, "开始请求获取学生信息");
            // A null or empty id list sends nothing; each id is parsed to a long, so a non-numeric
            // id throws NumberFormatException on the worker thread.
            if (!CollUtils.isNull(cacheTask.taskValue)) {
                for (String classId : cacheTask.taskValue) {
                    cachePresenter.cacheStudent(Long.parseLong(classId));
                }
            }
        } else if (cacheTask.taskName.equals(CacheTag.CACHE_STU)) {
            AppLog.i(TAG, "开始请求获取同学信息");
            // Uses the class of the logged-in user from LoginUserSer, so a parent run caches that
            // one class's students.
            int classId = LoginUserSer.getInstance().get().getClassId();
            cachePresenter.cacheStudent(classId);
        }
    }

    /**
     * Requests workbench menus for every role id of the logged-in user; cacheRight sends the same
     * list for right codes.
     */
    public void cacheMenus() {
        List<Integer> roleIds = LoginUserSer.getInstance().get().getRoleId();
        cachePresenter.cacheMenus(roleIds);
    }

    public void cacheRight() {
        List<Integer> roleIds = LoginUserSer.getInstance().get().getRoleId();
        cachePresenter.cacheRightCode(roleIds);
    }

    /**
     * Example: "5" against "4" gives true, equal strings give false, and an empty value on either
     * side gives false, so nothing is refetched.
     */
    private boolean needCache(String serverTime, String localTime) {
        AppLog.d(TAG, "判断更新时间，当前服务器时间为：" + serverTime + " 本地时间为：" + localTime);
        if (StringUtils.isNull(serverTime) || StringUtils.isNull(localTime)) {
            return false;
        }
        return !serverTime.equals(localTime);
    }

    /**
     * Only the presenter's subscriptions are released; the worker thread keeps polling until
     * stopCache is also called.
     */
    public void unSubscribe() {
        cachePresenter.unSubscribe();
    }
}
