// Stand-in for RongCloud IMKit (io.rong.imkit), which can't be had here: its own main screen, an
// empty activity.
package io.rong.imkit;

import android.app.Activity;

public class MainActivity extends Activity {
}
