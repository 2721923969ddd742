// Stand-in for RongCloud IMKit (io.rong.imkit), which can't be had here: the send-a-file plug-in.
package io.rong.imkit.widget.provider;

import io.rong.imkit.plugin.IPluginModule;

public class FilePlugin implements IPluginModule {
}
