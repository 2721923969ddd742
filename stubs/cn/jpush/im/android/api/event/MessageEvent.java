// Stand-in for JMessage (cn.jpush.im), which can't be had here: the event of an incoming message.
package cn.jpush.im.android.api.event;

public class MessageEvent {
}
