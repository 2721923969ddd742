package net.allerex.school.compoent_basic.utils;

/**
 * String checks used across the app.
 */
public class StringUtils {

    /**
     * True for null, "", blank text and the text "null" that a missing JSON value turns into.
     */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    /**
     * True for null and "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isHttpUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * Makes an uploaded picture's URL an image tag for rich-text content, where it replaces the
     * local path.
     */
    public static String formatImg(String url) {
        return "<img src=\"" + url + "\"/>";
    }
}
