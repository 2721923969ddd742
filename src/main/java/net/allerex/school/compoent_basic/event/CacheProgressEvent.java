package net.allerex.school.compoent_basic.event;

/**
 * Progress of the basic data refresh: progress of max parts done.
 */
public class CacheProgressEvent {
    public int progress;
    public int max;

    public CacheProgressEvent(int progress, int max) {
        this.progress = progress;
        this.max = max;
    }
}
