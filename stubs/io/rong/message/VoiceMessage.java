// Stand-in for RongCloud IMLib (io.rong.message), which can't be had here: the tag of a voice
// message (none is recorded here).
package io.rong.message;

import io.rong.imlib.MessageTag;

@MessageTag("RC:VcMsg")
public class VoiceMessage {
}
