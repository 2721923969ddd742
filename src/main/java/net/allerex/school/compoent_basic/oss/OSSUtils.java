/*
 * Holds the OSS endpoint, bucket and public hosts, and builds per-user object key prefixes from
 * the logged-in user. ENDPOINT, ALI_PATH and ALI_IMAGE_PATH can be overridden through system
 * properties, which are read once when the class loads.
 */
package net.allerex.school.compoent_basic.oss;

import net.allerex.school.compoent_basic.data.db.entity.LoginUserEntity;
import net.allerex.school.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.school.compoent_basic.utils.DateUtil;
import net.allerex.school.compoent_basic.utils.Utils;

public class OSSUtils {
    public static String ENDPOINT = System.getProperty("school.oss.endpoint", "https://oss-cn-shenzhen.aliyuncs.com");
    public static final String BUCKET = "hyjy";
    public static String ALI_PATH = System.getProperty("school.oss.path", "http://hyjy.oss-cn-shenzhen.aliyuncs.com");
    public static String ALI_IMAGE_PATH = System.getProperty("school.oss.image.path", "http://hyjy.img-cn-shenzhen.aliyuncs.com");

    public static final String FILE_TYPE_IMG = ".jpg";
    public static final String FILE_TYPE_AUDIO = ".mp3";
    public static final String FILE_TYPE_VIDEO = ".mp4";

    public static final String ALI_PATH_IMAGE = "image";
    public static final String ALI_PATH_AUDIO = "audio";
    public static final String ALI_PATH_VIDEO = "video";
    public static final String ALI_PATH_DOCUMENTS = "documents";

    /**
     * A logged-in user is required. Teachers get "0" in place of a class id. With sid 5, id 42,
     * classId 7 and type "image", a teacher gets "5/0/image/<ymd>/42/" and anyone else gets
     * "5/7/image/<ymd>/42/". The trailing slash lets callers append a file name directly.
     */
    public static String getUploadPath(String type) {
        LoginUserEntity ue = LoginUserSer.getInstance().get();
        String tenantPath = ue.getSid() + "/";
        String uidPath = ue.getId() + "/";
        String classIdPath = ue.getClassId() + "/";
        String timePath = DateUtil.getCurrentTime("ymd") + "/";

        String path;
        if (Utils.isTeacher()) {
            path = tenantPath + "0/" + type + "/" + timePath + uidPath;
        } else {
            path = tenantPath + classIdPath + type + "/" + timePath + uidPath;
        }
        return path;
    }

    /**
     * Moves a URL from the file host to the image host by plain substring replacement; any other
     * string is returned unchanged.
     */
    public static String fortImagePath(String old){
        if (old.contains(OSSUtils.ALI_PATH)){
            old = old.replace(OSSUtils.ALI_PATH,OSSUtils.ALI_IMAGE_PATH);
        }
        return old;
    }
}
