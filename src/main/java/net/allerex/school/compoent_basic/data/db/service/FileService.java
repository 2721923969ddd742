/*
 * Persists FileEntity records through one BoxService owned by a lazily created singleton, and
 * reads them back filtered by owning account id, file type and a name fragment. Callers get the
 * shared instance from getInstance, and every method goes straight to the box with no caching of
 * its own.
 */
package net.allerex.school.compoent_basic.data.db.service;

import io.objectbox.query.QueryBuilder;

import java.util.List;

import net.allerex.school.compoent_basic.data.db.BoxService;
import net.allerex.school.compoent_basic.data.db.entity.FileEntity;
import net.allerex.school.compoent_basic.data.db.entity.FileEntity_;

public class FileService extends BaseService<FileEntity> {

    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed instance.
     */
    private static volatile FileService instance;

    public static FileService getInstance() {
        if (instance == null) {
            synchronized (FileService.class) {
                if (instance == null) {
                    instance = new FileService();
                }
            }
        }
        return instance;
    }

    private BoxService<FileEntity> serBoxService;

    private FileService() {
        serBoxService = new BoxService<>(FileEntity.class);
    }

    @Override
    public void saveData(List<FileEntity> list) {
        serBoxService.put(list);
    }

    @Override
    public List<FileEntity> getDataList() {
        return serBoxService.getList();
    }

    public void saveFile(FileEntity fileEntity) {
        serBoxService.put(fileEntity);
    }

    public List<FileEntity> getFilesByLoginId(long loginid, String type) {
        QueryBuilder<FileEntity> queryBuilder = serBoxService.getQueryBuilder();
        // file_stuid is stored as text, so the numeric id is compared in its decimal form (42
        // matches only "42"), and both conditions must hold.
        queryBuilder.equal(FileEntity_.file_stuid, String.valueOf(loginid)).and().equal(FileEntity_.file_type, type);
        return serBoxService.queryData(queryBuilder);
    }

    public List<FileEntity> getFilesByKeyWord(long loginid, String type, String keyWord) {
        QueryBuilder<FileEntity> queryBuilder = serBoxService.getQueryBuilder();
        // contains matches keyWord anywhere inside file_name, on top of the same account and type
        // filters that getFilesByLoginId applies.
        queryBuilder.equal(FileEntity_.file_stuid, String.valueOf(loginid)).and().
                equal(FileEntity_.file_type, type).and().
                contains(FileEntity_.file_name, keyWord);
        return serBoxService.queryData(queryBuilder);
    }

    /**
     * 根据ID删除文件
     *
     * @param fileId
     */
    public void delFileById(long fileId) {
        serBoxService.getBox().remove(fileId);
    }
}
