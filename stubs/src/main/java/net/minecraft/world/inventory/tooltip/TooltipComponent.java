// Stand-in for Minecraft 1.20.1's TooltipComponent: data for a tooltip part drawn by the client.
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}
