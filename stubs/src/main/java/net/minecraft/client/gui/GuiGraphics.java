// Stand-in for Minecraft 1.20.1's GuiGraphics: draws fills, text, item placeholders and tooltips
// into an image (saved as PNG for screenshots) and keeps the text it drew, with its place.
package net.minecraft.client.gui;

import com.mojang.datafixers.util.Either;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.common.MinecraftForge;

public class GuiGraphics {
    /** A text drawn, with whether it was drawn within a stack's tooltip (by GuiGraphics.m_280153_). */
    public record Text(String text, int x, int y, int color, boolean tooltip) {
    }

    private record TextLine(String text) implements ClientTooltipComponent {
        @Override
        public int m_142103_() {
            return 10;
        }

        @Override
        public int m_142069_(Font font) {
            return font.m_92895_(text);
        }
    }

    public final BufferedImage image;
    public final List<Text> texts = new ArrayList<>();
    private final Graphics2D g;

    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 9));
    }

    private static Color color(int argb) {
        return new Color((argb & 0xFC000000) == 0 ? argb | 0xFF000000 : argb, true);
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        g.setColor(color(color));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        boolean tooltip = StackWalker.getInstance().walk(frames -> frames.anyMatch(f -> f.getMethodName().equals("m_280153_")));
        texts.add(new Text(text, x, y, color & 0xFFFFFF, tooltip));
        g.setColor(color(color));
        g.drawString(text, x, y + 8);
        return x + font.m_92895_(text);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    public void m_280137_(Font font, String text, int x, int y, int color) {
        m_280056_(font, text, x - font.m_92895_(text) / 2, y, color, true);
    }

    public void m_280653_(Font font, Component text, int x, int y, int color) {
        m_280137_(font, text.getString(), x, y, color);
    }

    /** blit: the texture cannot be had, so its area is drawn as a plain panel. */
    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        m_280509_(x, y, x + width, y + height, 0xFF555555);
        m_280509_(x + 1, y + 1, x + width - 1, y + height - 1, 0xFFC6C6C6);
    }

    /** renderItem: a blank placeholder square, its shade taken from the item. */
    public void m_280480_(ItemStack stack, int x, int y) {
        if (stack.m_41619_()) return;
        m_280509_(x, y, x + 16, y + 16, 0xFF000000 | (stack.m_41720_().hashCode() & 0x7F7F7F) | 0x404040);
    }

    public void m_280370_(Font font, ItemStack stack, int x, int y) {
        // Draws only the count text; Minecraft also draws the durability bar and cooldown overlay
        // here.
        if (stack.m_41613_() > 1) {
            String count = String.valueOf(stack.m_41613_());
            m_280056_(font, count, x + 17 - font.m_92895_(count), y + 9, 0xFFFFFF, true);
        }
    }

    /** renderTooltip for a stack: its name, the item's lines and the Forge gather event, drawn by the
     *  internal tooltip method. */
    public void m_280153_(Font font, ItemStack stack, int x, int y) {
        List<Component> lines = new ArrayList<>();
        lines.add(stack.m_41786_());
        // Passes a null level and adds no tooltip image, where Minecraft passes the player's level
        // and the stack's image.
        stack.m_41720_().m_7373_(stack, null, lines, TooltipFlag.f_256752_);
        List<Either<FormattedText, TooltipComponent>> elements = new ArrayList<>();
        for (Component line : lines) elements.add(Either.left(line));
        RenderTooltipEvent.GatherComponents event = new RenderTooltipEvent.GatherComponents(stack, elements);
        MinecraftForge.EVENT_BUS.post(event);
        List<ClientTooltipComponent> components = new ArrayList<>();
        for (Either<FormattedText, TooltipComponent> e : event.getTooltipElements())
            components.add(e.map(text -> new TextLine(text.getString()), ClientTooltipComponent::m_169950_));
        this.m_280497_(font, components, x, y, null);
    }

    /** renderTooltipInternal: the parts stacked from 12 px right of and 12 px above the given point. */
    private void m_280497_(Font font, List<ClientTooltipComponent> components, int x, int y, ClientTooltipPositioner positioner) {
        if (components.isEmpty()) return;
        int width = 0;
        int height = components.size() == 1 ? -2 : 0;
        for (ClientTooltipComponent c : components) {
            width = Math.max(width, c.m_142069_(font));
            height += c.m_142103_();
        }
        // The positioner is ignored, so the tooltip never moves to stay on screen as Minecraft's
        // default positioner moves it.
        int tx = x + 12;
        int ty = y - 12;
        m_280509_(tx - 3, ty - 3, tx + width + 3, ty + height + 3, 0xF0100010);
        for (int i = 0; i < components.size(); i++) {
            ClientTooltipComponent c = components.get(i);
            if (c instanceof TextLine line) m_280056_(font, line.text(), tx, ty, 0xFFFFFF, true);
            else c.m_183452_(font, tx, ty, this);
            ty += c.m_142103_() + (i == 0 ? 2 : 0);
        }
    }
}
