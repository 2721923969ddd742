// Stand-in for RongCloud CallKit (io.rong.callkit), which can't be had here: the voice-call plug-in.
package io.rong.callkit;

import io.rong.imkit.plugin.IPluginModule;

public class AudioPlugin implements IPluginModule {
}
