// Stand-in for RongCloud IMLib (io.rong.imlib), which can't be had here: what the other party is
// typing (the tag of a message type).
package io.rong.imlib.typingmessage;

public class TypingStatus {
    private final String typingContentType;

    public TypingStatus(String typingContentType) {
        this.typingContentType = typingContentType;
    }

    public String getTypingContentType() {
        return typingContentType;
    }
}
