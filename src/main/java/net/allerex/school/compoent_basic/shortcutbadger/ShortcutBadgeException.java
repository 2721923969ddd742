package net.allerex.school.compoent_basic.shortcutbadger;

/**
 * Exception which will be thrown, when the shortcut badge cannot be applied
 */
public class ShortcutBadgeException extends Exception {

    /**
     * Constructor with message parameter
     * @param message Message to print
     */
    public ShortcutBadgeException(String message) {
        super(message);
    }

    /**
     * Constructor with message parameter and inner exception
     * @param message  Message to print
     * @param exception Inner exception
     */
    public ShortcutBadgeException(String message, Exception exception) {
        // Keeps the underlying exception as the cause, so its stack trace stays available to
        // whoever catches this one.
        super(message, exception);
    }

}
