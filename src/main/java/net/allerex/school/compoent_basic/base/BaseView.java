/*
 * Callbacks each screen gives its presenter: show a message, show loading.
 */
package net.allerex.school.compoent_basic.base;

public interface BaseView {
    void tips(String msg);

    void loading();
}
