/*
 * Gives callers one shared entry point for reading locally stored class and department lists, each
 * call forwarding to the matching service's data list. The instance is created lazily on first
 * use.
 */
package net.allerex.school.compoent_basic.data;

import java.util.List;

import net.allerex.school.compoent_basic.data.db.BoxUtils;
import net.allerex.school.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.school.compoent_basic.data.db.entity.DeptEntity;
import net.allerex.school.compoent_basic.data.db.service.ClassService;
import net.allerex.school.compoent_basic.data.db.service.DeptService;

/**
 * Description: 数据本地缓存
 */
public final class DataCacheHelper {
    /**
     * Marked volatile so a thread skipping the locked block sees a fully built instance.
     */
    private volatile static DataCacheHelper instance = null;

    /**
     * Uses double-checked locking: only the first callers take the lock, and the inner null check
     * keeps two racing threads from both constructing.
     */
    public static DataCacheHelper getInstance() {
        if (instance == null) {
            synchronized (BoxUtils.class) {
                if (instance == null) {
                    instance = new DataCacheHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 获取所有班级
     * @return
     */
    public List<ClassesEntity> getAllClass() {
        // Each call asks the service afresh; nothing is held in this helper.
        return ClassService.getInstance().getDataList();
    }

    /**
     * 获取所有部门
     * @return
     */
    public List<DeptEntity> getAllDept() {
        return DeptService.getInstance().getDataList();
    }
}
