package net.allerex.school.compoent_basic.utils;

import java.util.Collection;
import java.util.List;

/**
 * Collection helpers.
 */
public class CollUtils {

    /**
     * True for a null or empty collection.
     */
    public static boolean isNull(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Joins the items with the separator: [1, 2, 3] and ',' give "1,2,3".
     */
    public static String listToString(List<?> list, char separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }
}
