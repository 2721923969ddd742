/*
 * Supplies the plugins offered in the chat input area for each conversation type. Every
 * conversation gets an image plugin, and only PRIVATE conversations also get audio call, video
 * call and file plugins.
 */
package net.allerex.school.compoent_basic.rong.setting;

import io.rong.callkit.AudioPlugin;
import io.rong.callkit.VideoPlugin;
import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imkit.widget.provider.FilePlugin;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class MyExtensionModule extends DefaultExtensionModule {

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        // A new list is built on every call and the superclass list is never consulted, so these
        // plugins replace the default set rather than adding to it.
        List<IPluginModule> pluginModules = new ArrayList<>();

            pluginModules.add(new ImagePlugin());
        if (conversationType.equals(Conversation.ConversationType.PRIVATE)) {
            pluginModules.add(new AudioPlugin());
            pluginModules.add(new VideoPlugin());
            pluginModules.add(new FilePlugin());
        }

        return pluginModules;
    }

}
