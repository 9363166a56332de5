/*
 * Test helper that writes a run folder's config files and starts a Game on it, with shortcuts for
 * item stacks and tooltip text. Passing null for toml or trades leaves any existing file in place,
 * which lets a test restart on saved state.
 */
package com.obdarel.xiangcaomengjia;

import com.obdarel.xiangcaomengjia.config.SellingBinConfig;
import com.obdarel.xiangcaomengjia.config.SellingBinConfigClient;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

import standin.Game;

/** Starts the stand-in game on a run folder, with TOML settings and trade rules written first. */
final class Fixture {
    /**
     * Shows both trade formats, a flat rule with item, count and price and an input/output rule;
     * the settings override only the wood tier.
     */
    static final String TRADES = """
            {"settings": {"wood": {"updateDelayTicks": 100, "inventoryRows": 3}},
             "trades": [
              {"item": "minecraft:wheat", "count": 16, "price": 40},
              {"input": {"filter": "minecraft:potato", "count": 32}, "output": {"item": "minecraft:emerald", "count": 2}}
            ]}""";

    static Game start(Path dir, boolean operator, String toml, String trades) throws Exception {
        Files.createDirectories(dir.resolve("config/xiangcaomengjia"));
        if (toml != null) Files.writeString(dir.resolve("config/xiangcaomengjia-common.toml"), toml);
        if (trades != null) Files.writeString(dir.resolve("config/xiangcaomengjia/trades.json"), trades);
        // The server reads its rules before the player logs in; the client starts with no list.
        FMLPaths.setGameDir(dir);
        SellingBinConfig.getInstance().reloadConfig();
        // Clearing the client list means a test sees only what the login sync sends.
        SellingBinConfigClient.setTradeList(null);
        return new Game(dir, operator);
    }

    static ItemStack stack(String id, int count) {
        return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)), count);
    }

    static List<GuiGraphics.Text> tooltip(Game game, ItemStack stack) {
        // Keeps only the texts that are drawn as tooltip lines.
        return game.tooltip(stack).texts.stream().filter(GuiGraphics.Text::tooltip).toList();
    }

    static List<String> strings(List<GuiGraphics.Text> texts) {
        return texts.stream().map(GuiGraphics.Text::text).toList();
    }
}
