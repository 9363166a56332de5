// Stand-in for Minecraft 1.20.1's ClientTooltipComponent: a drawn tooltip part; create turns a
// TooltipComponent into one through the registered factories.
package net.minecraft.client.gui.screens.inventory.tooltip;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraftforge.client.event.RegisterClientTooltipComponentFactoriesEvent;

public interface ClientTooltipComponent {
    static ClientTooltipComponent m_169950_(TooltipComponent component) {
        var factory = RegisterClientTooltipComponentFactoriesEvent.FACTORIES.get(component.getClass());
        if (factory == null) throw new IllegalArgumentException("Unknown TooltipComponent");
        return factory.apply(component);
    }

    int m_142103_();

    int m_142069_(Font font);

    default void m_183452_(Font font, int x, int y, GuiGraphics graphics) {
    }
}
