// Stand-in for Forge 47's ModConfig: a spec and its file name in the config folder.
package net.minecraftforge.fml.config;

import java.io.IOException;
import java.nio.file.Files;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.loading.FMLPaths;

public class ModConfig {
    private final IConfigSpec<?> spec;
    private final String fileName;

    public ModConfig(Type type, IConfigSpec<?> spec, String fileName) {
        this.spec = spec;
        this.fileName = fileName;
    }

    public void load() throws IOException {
        Files.createDirectories(FMLPaths.CONFIGDIR.get());
        ((ForgeConfigSpec) spec).load(FMLPaths.CONFIGDIR.get().resolve(fileName));
    }

    public enum Type {
        COMMON, CLIENT, SERVER
    }
}
