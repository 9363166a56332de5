// Stand-in for Minecraft 1.20.1's ServerPlayer: its messages go to the one client, which shows them.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final int permissionLevel;

    public ServerPlayer(ServerLevel level, UUID uuid, int permissionLevel) {
        super(level, uuid);
        this.permissionLevel = permissionLevel;
    }

    @Override
    public boolean m_20310_(int level) {
        return permissionLevel >= level;
    }

    public void m_213846_(Component message) {
        m_5661_(message, false);
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        // Every player's message reaches the one client here, not that player's own connection.
        Minecraft.m_91087_().f_91074_.m_5661_(message, actionBar);
    }
}
