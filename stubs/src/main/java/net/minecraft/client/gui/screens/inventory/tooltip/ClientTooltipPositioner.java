// Stand-in for Minecraft 1.20.1's ClientTooltipPositioner: only named by the internal tooltip method.
package net.minecraft.client.gui.screens.inventory.tooltip;

public interface ClientTooltipPositioner {
}
