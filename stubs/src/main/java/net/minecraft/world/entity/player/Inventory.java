// Stand-in for Minecraft 1.20.1's Inventory: the 36 main slots (hotbar 0-8).
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;

public class Inventory extends SimpleContainer {
    public Inventory() {
        super(36);
    }
}
