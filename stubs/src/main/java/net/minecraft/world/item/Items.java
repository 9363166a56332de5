// Stand-in for Minecraft 1.20.1's Items: air, the barrier and a few vanilla items to sell.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

public class Items {
    public static final Item f_41852_ = register("air");
    public static final Item f_42127_ = register("barrier");

    static {
        // Only these twelve items, air and the barrier are registered here, a small part of
        // Minecraft's items.
        for (String name : new String[] {"wheat", "carrot", "potato", "pumpkin", "apple", "coal", "iron_ingot",
                "gold_ingot", "emerald", "diamond", "cobblestone", "oak_log"}) {
            register(name);
        }
    }

    private static Item register(String name) {
        Item item = new Item(new Item.Properties());
        ((ForgeRegistry<Item>) ForgeRegistries.ITEMS).register(new ResourceLocation("minecraft", name), item);
        return item;
    }
}
