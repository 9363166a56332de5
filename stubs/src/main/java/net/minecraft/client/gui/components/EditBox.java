// Stand-in for Minecraft 1.20.1's EditBox: a one-line text field; typing appends at the end and
// backspace deletes the last character, each change passing the filter, the maximum length and then
// the responder.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Appends and rejects overflowing text; the game inserts at the cursor, trimming to fit.
 */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Component hint;
    private Consumer<String> responder;
    private Predicate<String> filter = s -> true;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public String m_94155_() {
        return value;
    }

    public void m_94144_(String text) {
        if (!filter.test(text)) return;
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) responder.accept(value);
    }

    public void m_94164_(String text) {
        String inserted = value + text;
        if (inserted.length() <= maxLength) m_94144_(inserted);
    }

    /**
     * A positive count does nothing here; the game deletes forward from the cursor.
     */
    public void m_94180_(int count) {
        if (count < 0 && !value.isEmpty()) m_94144_(value.substring(0, Math.max(0, value.length() + count)));
    }

    public void m_257771_(Component hint) {
        this.hint = hint;
    }

    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) m_94144_(value.substring(0, maxLength));
    }

    public void m_94153_(Predicate<String> filter) {
        this.filter = filter;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        return button == 0 && m_5953_(mouseX, mouseY);
    }

    @Override
    public boolean m_5534_(char c, int modifiers) {
        if (!m_93696_() || c < ' ' || c == 127) return false;
        m_94164_(String.valueOf(c));
        return true;
    }

    @Override
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        // Only backspace is handled; the game also handles delete, arrows, home, end and clipboard
        // shortcuts.
        if (!m_93696_() || key != 259) return false;
        m_94180_(-1);
        return true;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = m_252754_();
        int y = m_252907_();
        graphics.m_280509_(x - 1, y - 1, x + f_93618_ + 1, y + f_93619_ + 1, m_93696_() ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.m_280509_(x, y, x + f_93618_, y + f_93619_, 0xFF000000);
        int textY = y + (f_93619_ - 8) / 2;
        if (value.isEmpty() && hint != null && !m_93696_()) graphics.m_280614_(font, hint, x + 4, textY, 0x707070, true);
        else graphics.m_280056_(font, value + (m_93696_() ? "_" : ""), x + 4, textY, 0xE0E0E0, true);
    }
}
