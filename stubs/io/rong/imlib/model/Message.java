// Stand-in for RongCloud IMLib (io.rong.imlib), which can't be had here: a sent message and its
// time.
package io.rong.imlib.model;

import io.rong.message.TextMessage;

public class Message {
    private final TextMessage content;
    private final long sentTime;

    public Message(TextMessage content, long sentTime) {
        this.content = content;
        this.sentTime = sentTime;
    }

    public TextMessage getContent() {
        return content;
    }

    public long getSentTime() {
        return sentTime;
    }
}
