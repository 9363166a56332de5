// Stand-in for Minecraft 1.20.1's MutableComponent: a literal text, or a key with arguments
// translated through the loaded language.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final Object[] args;

    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    @Override
    public String getString() {
        if (args == null) return text;
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) shown[i] = args[i] instanceof Component c ? c.getString() : args[i];
        return String.format(Language.m_128107_().m_6834_(text), shown);
    }

    @Override
    public String toString() {
        return getString();
    }
}
