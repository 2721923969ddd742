package net.allerex.school.compoent_basic.event;

/**
 * Number of unread chat messages.
 */
public class UnReadMsgEvent {
    public int count;

    public UnReadMsgEvent(int count) {
        this.count = count;
    }
}
