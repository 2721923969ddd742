package net.allerex.school.compoent_basic.download;

/**
 * Where downloaded files go, under FileHelper.getPhoneRootPath.
 */
public class DownloadUtils {
    public static final String FILE_MANAGER_DOWNLOAD_PATH = "download";
}
