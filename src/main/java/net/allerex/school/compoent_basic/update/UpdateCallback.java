package net.allerex.school.compoent_basic.update;

/**
 * The answer of Updater.checkVersion, on the main thread.
 */
public interface UpdateCallback {
    void noUpdate();

    void hasUpdate(UpdateEntity updateEntity);
}
