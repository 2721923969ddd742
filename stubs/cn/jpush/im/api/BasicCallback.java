// Stand-in for JMessage (cn.jpush.im), which can't be had here; see JMessageClient.
package cn.jpush.im.api;

/** Result of a JMessage call: status 0 is success, desc says why not. */
public abstract class BasicCallback {

    public abstract void gotResult(int status, String desc);
}
