// Stand-in for Forge 47's MinecraftForge: the game (FORGE) event bus, new for each game start.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    public static IEventBus EVENT_BUS = IEventBus.create();
}
