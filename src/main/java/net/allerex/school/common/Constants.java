/*
 * Holds string keys shared across modules, so senders and readers match.
 */
package net.allerex.school.common;

public class Constants {
    public static final String IS_NEED_REFRESH="is_need_refresh";//是否需要刷新
}
