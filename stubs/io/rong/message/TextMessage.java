// Stand-in for RongCloud IMLib (io.rong.message), which can't be had here: a text message.
package io.rong.message;

import io.rong.imlib.MessageTag;

@MessageTag("RC:TxtMsg")
public class TextMessage {
    private final String content;

    private TextMessage(String content) {
        this.content = content;
    }

    public static TextMessage obtain(String text) {
        return new TextMessage(text);
    }

    public String getContent() {
        return content;
    }
}
