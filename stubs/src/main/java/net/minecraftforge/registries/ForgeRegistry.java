// Stand-in for Forge 47's ForgeRegistry: ids to values in registration order; an unknown id gives the
// registry's default value (air for items), or null.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * Registration here has no lock check and a reused name silently replaces its value, where Forge
 * throws in both cases.
 */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();
    private final ResourceLocation defaultKey;

    ForgeRegistry(ResourceLocation defaultKey) {
        this.defaultKey = defaultKey;
    }

    public void register(ResourceLocation key, V value) {
        V old = values.put(key, value);
        if (old != null) keys.remove(old);
        keys.put(value, key);
    }

    @Override
    public ResourceLocation getKey(V value) {
        return keys.get(value);
    }

    @Override
    public V getValue(ResourceLocation key) {
        V v = values.get(key);
        return v != null || defaultKey == null ? v : values.get(defaultKey);
    }

    @Override
    public Collection<V> getValues() {
        return List.copyOf(values.values());
    }

    @Override
    public boolean containsKey(ResourceLocation key) {
        return values.containsKey(key);
    }
}
