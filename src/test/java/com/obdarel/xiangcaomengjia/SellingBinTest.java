/*
 * Runs a wood selling bin in a Game: fills it, ticks to the sale, and checks money, slots and
 * countdown, then saves, restarts and sells again. A second test reads the bin items' tooltip
 * lines.
 */
package com.obdarel.xiangcaomengjia;

import static com.obdarel.xiangcaomengjia.Fixture.stack;
import static com.obdarel.xiangcaomengjia.Fixture.strings;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.Slot;
import net.sixik.sdmshoprework.SDMShopR;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

class SellingBinTest {
    private static final BlockPos POS = new BlockPos(0, 64, 0);

    @TempDir
    Path dir;

    /**
     * Slots of the player's f_36096_ menu that pass m_6657_, each as a string like "0:8
     * minecraft:wheat".
     */
    private static List<String> binContents(Game game) {
        return game.player.f_36096_.f_38839_.stream().filter(Slot::m_6657_).map(s -> s.f_40219_ + ":" + s.m_7993_()).toList();
    }

    @Test
    void sellsRuledWholeBatchesUpToCapacityOnTheIntervalAndPaysTheOwner() throws Exception {
        Game game = Fixture.start(dir, false, "[tiers.wood]\nupdateDelayTicks = 20\nmaxProcessPerTick = 64\n", Fixture.TRADES);
        game.place(new ResourceLocation("xiangcaomengjia", "wood_selling_bin"), POS);
        game.use(POS);
        game.put(54, stack("minecraft:wheat", 40));
        game.quickMove(54);
        game.put(1, stack("minecraft:wheat", 10));
        game.put(2, stack("minecraft:diamond", 5));
        game.put(3, stack("minecraft:potato", 64));
        game.tick(1);
        // One of 20 ticks gone, the bin shows 0.9s to the next sale.
        assertTrue(strings(game.render().texts).contains("下次出货：0.9s"));
        game.tick(18);
        assertEquals(0, SDMShopR.getMoney(game.player));

        game.tick(1);
        // Capacity 64: 2 batches of 16 wheat (80), then 1 batch of 32 potatoes worth 2 emeralds (100);
        // each item's first sale this period adds 5%.
        assertEquals(84 + 105, SDMShopR.getMoney(game.player));
        // Slot 0 kept 40 - 32 = 8 wheat, slot 1 was untouched, diamonds have no rule and 32
        // potatoes remain.
        assertEquals(List.of("0:8 minecraft:wheat", "1:10 minecraft:wheat", "2:5 minecraft:diamond", "3:32 minecraft:potato"), binContents(game));

        game.save();
        game = Fixture.start(dir, false, null, null);
        game.tick(20);
        // Only the other 32 potatoes sell, for 100 without the 5%; the 8 and 10 wheat sit in
        // separate slots and make no batch of 16.
        assertEquals(84 + 105 + 100, SDMShopR.getMoney(game.player));
        game.use(POS);
        assertEquals(List.of("0:8 minecraft:wheat", "1:10 minecraft:wheat", "2:5 minecraft:diamond"), binContents(game));
    }

    @Test
    void binItemTooltipShowsIntervalAndCapacity() throws Exception {
        Game game = Fixture.start(dir, false, "[tiers.wood]\nupdateDelayTicks = 2400\nmaxProcessPerTick = 640\n", null);
        // 2400 ticks at 20 a second is 2 minutes; 640 is 10 stacks of 64.
        assertEquals(List.of("木出货箱", "每 2分钟 出货一次，每次最多处理 10组"),
                strings(Fixture.tooltip(game, stack("xiangcaomengjia:wood_selling_bin", 1))));
        // The netherite bin is untouched by the [tiers.wood] settings.
        assertEquals("每 5秒 出货一次，每次最多处理 全部",
                strings(Fixture.tooltip(game, stack("xiangcaomengjia:netherite_selling_bin", 1))).get(1));
    }
}
