/*
 * Subclasses FileProvider unchanged, giving this module its own provider class.
 */
package net.allerex.school.component_notice.utils;

import android.support.v4.content.FileProvider;

public class NoticeFileProvider extends FileProvider {
}
