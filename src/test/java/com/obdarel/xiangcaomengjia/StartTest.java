/*
 * Starts a Game twice on one config folder: the first start registers the bin items and writes a
 * commented TOML with a table per tier, and the second reads values edited in between.
 */
package com.obdarel.xiangcaomengjia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.obdarel.xiangcaomengjia.block.SellingBinTier;
import com.obdarel.xiangcaomengjia.config.ObdarelTierConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

class StartTest {
    @TempDir
    Path dir;

    @Test
    void loadsThroughModClassWritesTomlAndReadsEditedValues() throws Exception {
        new Game(dir, false);
        assertTrue(ForgeRegistries.ITEMS.containsKey(new ResourceLocation("xiangcaomengjia", "wood_selling_bin")));
        Path toml = dir.resolve("config/xiangcaomengjia-common.toml");
        String text = Files.readString(toml);
        for (SellingBinTier tier : SellingBinTier.values()) assertTrue(text.contains("[tiers." + tier.name + "]"), tier.name);
        assertTrue(text.contains("#两次出货间隔"));

        // Edits go through NightConfig, loading first so the saved file keeps the other keys.
        try (CommentedFileConfig file = CommentedFileConfig.of(toml)) {
            file.load();
            file.set("tiers.wood.updateDelayTicks", 300);
            file.set("tiers.iron.updateDelayTicks", 0);
            file.save();
        }
        new Game(dir, false);
        assertEquals(300, ObdarelTierConfig.getUpdateDelayTicks(SellingBinTier.WOOD));
        // 0 for iron is not kept: the read value and the rewritten file both give the tier's
        // default.
        assertEquals(SellingBinTier.IRON.updateDelayTicks, ObdarelTierConfig.getUpdateDelayTicks(SellingBinTier.IRON));
        assertTrue(Files.readString(toml).contains("updateDelayTicks = " + SellingBinTier.IRON.updateDelayTicks));
    }
}
