// Stand-in for Minecraft 1.20.1's Tag: an NBT value (compound, list or string here; numbers are
// held inside compounds).
package net.minecraft.nbt;

public interface Tag {
    byte m_7060_();
}
