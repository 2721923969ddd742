// Stand-in for RongCloud IMKit (io.rong.imkit), which can't be had here: a plug-in of the chat's
// extension panel (here only named on the chat view).
package io.rong.imkit.plugin;

public interface IPluginModule {
}
