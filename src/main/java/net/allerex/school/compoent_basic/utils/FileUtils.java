package net.allerex.school.compoent_basic.utils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Files and folders: sizes, listing, deleting and the kind of a file by its name.
 */
public class FileUtils {
    private static final List<String> AUDIO = Arrays.asList("mp3", "wav", "amr", "aac", "m4a", "ogg", "wma", "flac");
    private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "avi", "mkv", "mov", "wmv", "flv", "rmvb");
    private static final List<String> TEXT = Arrays.asList("txt", "log", "xml", "json", "html", "htm");
    private static final List<String> PICTURE = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");

    /**
     * Size in bytes of a file, or of everything under a folder.
     */
    public static long getFileDirSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileDirSize(child);
            }
        }
        return size;
    }

    /**
     * Bytes in the largest fitting unit with three decimals: 1536 gives "1.500KB".
     */
    public static String byte2FitMemorySize(long byteNum) {
        if (byteNum < 0) {
            return "shouldn't be less than zero!";
        } else if (byteNum < 1024) {
            return String.format(Locale.getDefault(), "%.3fB", (double) byteNum);
        } else if (byteNum < 1048576) {
            return String.format(Locale.getDefault(), "%.3fKB", (double) byteNum / 1024);
        } else if (byteNum < 1073741824) {
            return String.format(Locale.getDefault(), "%.3fMB", (double) byteNum / 1048576);
        } else {
            return String.format(Locale.getDefault(), "%.3fGB", (double) byteNum / 1073741824);
        }
    }

    /**
     * Bytes with at most one decimal: 1536 gives "1.5 KB".
     */
    public static String readableFileSize(long size) {
        if (size <= 0) {
            return "0 B";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int group = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + " " + units[group];
    }

    /**
     * Deletes what is inside the folder (or the file itself); the folder stays.
     */
    public static void delAllFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    delAllFile(child.getPath());
                }
                child.delete();
            }
        }
    }

    /**
     * The files directly in the folder (not its sub-folders).
     */
    public static List<File> getFile(File dir) {
        List<File> files = new ArrayList<>();
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isFile()) {
                    files.add(child);
                }
            }
        }
        return files;
    }

    /**
     * Same files, the most recently changed first.
     */
    public static List<File> getFileSortByModifyTime(File dir) {
        List<File> files = getFile(dir);
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                return Long.compare(o2.lastModified(), o1.lastModified());
            }
        });
        return files;
    }

    public static boolean isAudioFile(String type) {
        return isKind(type, AUDIO, "audio/");
    }

    public static boolean isVideoFile(String type) {
        return isKind(type, VIDEO, "video/");
    }

    public static boolean isTextFile(String type) {
        return isKind(type, TEXT, "text/");
    }

    public static boolean isPictureFile(String type) {
        return isKind(type, PICTURE, "image/");
    }

    /**
     * type is a file name, an extension or a MIME type: "a.MP3", "mp3" and "audio/mpeg" are all
     * audio.
     */
    private static boolean isKind(String type, List<String> extensions, String mime) {
        if (type == null) {
            return false;
        }
        String lower = type.toLowerCase(Locale.ROOT);
        if (lower.startsWith(mime)) {
            return true;
        }
        return extensions.contains(lower.substring(lower.lastIndexOf('.') + 1));
    }
}
