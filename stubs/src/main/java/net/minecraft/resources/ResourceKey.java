// Stand-in for Minecraft 1.20.1's ResourceKey: a typed id, here only for dimensions.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {
    public static <T> ResourceKey<T> create(ResourceLocation location) {
        return new ResourceKey<>(location);
    }
}
