// Stand-in for JMessage (cn.jpush.im), which can't be had here: the event of the IM login ending
// elsewhere (another device, password change).
package cn.jpush.im.android.api.event;

public class LoginStateChangeEvent {
}
