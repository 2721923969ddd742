package net.allerex.school.compoent_basic.media.video.util;

import net.allerex.school.compoent_basic.log.AppLog;

/**
 * Info logging of the camera and web code: the messages are joined into one line.
 */
public class LogUtil {

    public static void i(String tag, String... msgs) {
        StringBuilder sb = new StringBuilder();
        for (String msg : msgs) sb.append(msg);
        AppLog.i(tag, sb.toString());
    }
}
