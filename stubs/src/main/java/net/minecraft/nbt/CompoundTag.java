// Stand-in for Minecraft 1.20.1's CompoundTag: named ints, longs, doubles, strings, lists and
// compounds; a missing or mistyped value reads as zero, "" or empty.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    /**
     * Keys keep insertion order here; the game's compound uses a hash map, so its key order can
     * differ.
     */
    final Map<String, Object> values = new LinkedHashMap<>();

    @Override
    public byte m_7060_() {
        return 10;
    }

    public Set<String> m_128431_() {
        return values.keySet();
    }

    public void m_128365_(String key, Tag tag) {
        values.put(key, tag);
    }

    public void m_128405_(String key, int v) {
        values.put(key, v);
    }

    public void m_128356_(String key, long v) {
        values.put(key, v);
    }

    public void m_128347_(String key, double v) {
        values.put(key, v);
    }

    public void m_128359_(String key, String v) {
        values.put(key, v);
    }

    public boolean m_128441_(String key) {
        return values.containsKey(key);
    }

    /** contains(key, type): 99 matches any number. */
    public boolean m_128425_(String key, int type) {
        int id = NbtIo.typeOf(values.get(key));
        return id == type || (type == 99 && id >= 1 && id <= 6);
    }

    public int m_128451_(String key) {
        return values.get(key) instanceof Number n ? n.intValue() : 0;
    }

    public long m_128454_(String key) {
        return values.get(key) instanceof Number n ? n.longValue() : 0L;
    }

    public double m_128459_(String key) {
        return values.get(key) instanceof Number n ? n.doubleValue() : 0.0;
    }

    public String m_128461_(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** getList(key, elementType): empty unless the list holds that type. */
    public ListTag m_128437_(String key, int type) {
        if (values.get(key) instanceof ListTag l && (l.isEmpty() || l.get(0).m_7060_() == type)) return l;
        return new ListTag();
    }
}
