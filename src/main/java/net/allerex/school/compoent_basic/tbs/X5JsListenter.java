package net.allerex.school.compoent_basic.tbs;

/**
 * What a page in X5WebView asks of its screen (through the "android" JS object): title bar,
 * buttons, picture viewer, back and reload. Called on the main thread.
 */
public interface X5JsListenter {
    void showPicture(String[] urls, String currentUrl);

    void showTitleBar(boolean show);

    void showTitleText(String title);

    void showLeftBtn(boolean isHide);

    void showRightBtn(boolean isHide, String title);

    void goBack();

    void refresh();
}
