// Stand-in for Minecraft 1.20.1's LocalPlayer: the client's player; messages are shown on the
// client, and closing a container closes it on the server too.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.server.ServerLifecycleHooks;

public class LocalPlayer extends Player {
    private final Minecraft minecraft;

    public LocalPlayer(Minecraft minecraft, UUID uuid) {
        super(null, uuid);
        this.minecraft = minecraft;
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        minecraft.show((actionBar ? "[action bar] " : "[chat] ") + message.getString());
    }

    @Override
    public void m_6915_() {
        super.m_6915_();
        SimpleChannel.enqueue(() -> ServerLifecycleHooks.getCurrentServer().m_6846_().m_11259_(m_20148_()).m_6915_());
        minecraft.m_91152_(null);
    }
}
