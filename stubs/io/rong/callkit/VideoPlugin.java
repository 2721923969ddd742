// Stand-in for RongCloud CallKit (io.rong.callkit), which can't be had here: the video-call plug-in.
package io.rong.callkit;

import io.rong.imkit.plugin.IPluginModule;

public class VideoPlugin implements IPluginModule {
}
