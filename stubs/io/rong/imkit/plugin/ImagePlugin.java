// Stand-in for RongCloud IMKit (io.rong.imkit), which can't be had here: the send-a-picture plug-in.
package io.rong.imkit.plugin;

public class ImagePlugin implements IPluginModule {
}
