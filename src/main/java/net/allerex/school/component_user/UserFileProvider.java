/*
 * An empty FileProvider subclass that gives this module its own provider class.
 */
package net.allerex.school.component_user;

import android.support.v4.content.FileProvider;

public class UserFileProvider extends FileProvider {
}
