// Stand-in for Minecraft 1.20.1's TooltipFlag: only the normal (not advanced) tooltip.
package net.minecraft.world.item;

public interface TooltipFlag {
    Default f_256752_ = new Default();

    class Default implements TooltipFlag {
    }
}
