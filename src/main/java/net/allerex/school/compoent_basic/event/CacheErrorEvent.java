package net.allerex.school.compoent_basic.event;

/**
 * Posted when refreshing the cached basic data fails; tips says why.
 */
public class CacheErrorEvent {
    public String tips;

    public CacheErrorEvent(String tips) {
        this.tips = tips;
    }
}
