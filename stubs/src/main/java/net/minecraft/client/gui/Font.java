// Stand-in for Minecraft 1.20.1's Font: 9 px lines; an ASCII character is 6 px wide, any other 9 px.
package net.minecraft.client.gui;

import net.minecraft.network.chat.FormattedText;

public class Font {
    public final int f_92710_ = 9;

    public int m_92895_(String text) {
        return text.codePoints().map(c -> c < 128 ? 6 : 9).sum();
    }

    public int m_92852_(FormattedText text) {
        return m_92895_(text.getString());
    }

    public String m_92834_(String text, int width) {
        int end = 0;
        for (int w = 0; end < text.length(); end++) {
            w += m_92895_(text.substring(end, end + 1));
            if (w > width) break;
        }
        return text.substring(0, end);
    }
}
