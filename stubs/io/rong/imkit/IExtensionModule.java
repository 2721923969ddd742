// Stand-in for RongCloud IMKit (io.rong.imkit), which can't be had here: a module giving the chat's
// extension panel its plug-ins.
package io.rong.imkit;

import java.util.List;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public interface IExtensionModule {

    List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType);
}
