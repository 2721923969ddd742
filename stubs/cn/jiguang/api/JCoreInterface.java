// Stand-in for JCore (cn.jiguang.api), which can't be had here; the server time it reports is this
// device's clock.
package cn.jiguang.api;

public class JCoreInterface {

    /** The current time in seconds. */
    public static long getReportTime() {
        return System.currentTimeMillis() / 1000;
    }
}
