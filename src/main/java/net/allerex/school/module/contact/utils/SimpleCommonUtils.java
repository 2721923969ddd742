/*
 * Declares an empty class with no fields or methods.
 */
package net.allerex.school.module.contact.utils;

public class SimpleCommonUtils {
}
