package net.allerex.school.compoent_basic.oss;

/**
 * Receives the results of MyOSS.upload and the methods built on it.
 */
public interface OSSCallback {

    void onSuccess(String path);

    /**
     * MyOSS passes a readable error message here.
     */
    void onFailure(String message);

    void onProgress(long currentSize, long totalSize);
}
