package net.allerex.school.compoent_basic.utils;

import android.text.Html;

/**
 * Text decoding for server content.
 */
public class EncodeUtils {

    /**
     * Plain text of HTML content: tags dropped, entities such as &amp;nbsp; decoded.
     */
    public static String replaceChart(String content) {
        if (content == null) {
            return "";
        }
        return Html.fromHtml(content).toString().trim();
    }
}
