// Stand-in for Minecraft 1.20.1's DimensionDataStorage: saved data by name, read from and written to
// <world>/data/<name>.dat as NBT.
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final File dataFolder;

    public DimensionDataStorage(File dataFolder) {
        this.dataFolder = dataFolder;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) cache.computeIfAbsent(name, n -> {
            File file = new File(dataFolder, n + ".dat");
            if (!file.exists()) return create.get();
            try {
                return load.apply(NbtIo.m_128937_(file).m_128469_("data"));
            } catch (IOException e) {
                // A read error throws here, where Minecraft logs it and falls back to new data.
                throw new UncheckedIOException(e);
            }
        });
    }

    public void m_78151_() {
        dataFolder.mkdirs();
        cache.forEach((name, data) -> {
            if (!data.m_77764_()) return;
            CompoundTag root = new CompoundTag();
            root.m_128365_("data", data.m_7176_(new CompoundTag()));
            try {
                NbtIo.m_128944_(root, new File(dataFolder, name + ".dat"));
            } catch (IOException e) {
                // A write error throws here and stops the remaining saves, where Minecraft logs it
                // and goes on.
                throw new UncheckedIOException(e);
            }
            data.m_77760_(false);
        });
    }
}
