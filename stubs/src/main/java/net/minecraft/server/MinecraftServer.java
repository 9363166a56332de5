// Stand-in for Minecraft 1.20.1's MinecraftServer: one level, its players and the commands.
package net.minecraft.server;

import java.util.List;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private ServerLevel overworld;

    public void setOverworld(ServerLevel level) {
        this.overworld = level;
    }

    public Iterable<ServerLevel> m_129785_() {
        // Only the overworld is listed here; Minecraft lists every loaded dimension.
        return List.of(overworld);
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public Commands m_129892_() {
        return commands;
    }
}
