/*
 * Saves four media file records that differ in owner, type and name. It then checks lookups by
 * owner and type, keyword matches within the name, and delete by the id assigned on save.
 */
package net.allerex.school.compoent_basic.data.db.service;

import net.allerex.school.compoent_basic.data.db.StoreTest;
import net.allerex.school.compoent_basic.data.db.entity.FileEntity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The local index of recorded media files.
 */
public class FileServiceTest extends StoreTest {

    private static FileEntity file(String name, String owner, String type) {
        FileEntity file = new FileEntity();
        file.setFile_name(name);
        file.setFile_stuid(owner);
        file.setFile_type(type);
        file.setFile_path("/sdcard/" + name);
        return file;
    }

    @Test
    public void filesAreFoundByOwnerTypeAndNameAndDeleted() {
        FileService files = FileService.getInstance();
        files.saveFile(file("春游", "5", "video"));
        files.saveFile(file("秋游", "5", "video"));
        files.saveFile(file("春游", "5", "audio"));
        files.saveFile(file("春游", "6", "video"));

        // Owner 5 has two video files; the audio file and owner 6's video are left out.
        assertEquals(2, files.getFilesByLoginId(5, "video").size());
        // The keyword matches within the name, so only one of owner 5's two videos is found.
        assertEquals(1, files.getFilesByKeyWord(5, "video", "春").size());
        // The id is assigned on save, so it is read back from a query rather than set.
        long id = files.getFilesByKeyWord(5, "video", "秋").get(0).id;
        files.delFileById(id);
        assertEquals(1, files.getFilesByLoginId(5, "video").size());
        // The other three records remain after deleting one.
        assertEquals(3, files.getDataList().size());
    }
}
