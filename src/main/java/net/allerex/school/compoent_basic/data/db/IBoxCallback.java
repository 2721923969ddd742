package net.allerex.school.compoent_basic.data.db;

import java.util.List;

/**
 * Description: Box异步操作回调接口
 */
public interface IBoxCallback {
    void done();

    /**
     * Receives the list an async put wrote or an async query found; called right after done().
     */
    void done(List<?> data);
}
