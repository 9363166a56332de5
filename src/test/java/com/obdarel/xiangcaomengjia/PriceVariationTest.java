/*
 * Tests the price multiplier flow from end to end: refresh by command, by sleep and by period,
 * refusal of the command, survival across save and restart, the broadcast after a sale, and the
 * arithmetic of getEffectivePriceForSell. Each test starts from its own temporary run folder
 * through Fixture.start, with priceVariation switched on or configured in TOML.
 */
package com.obdarel.xiangcaomengjia;

import static com.obdarel.xiangcaomengjia.Fixture.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obdarel.xiangcaomengjia.config.PriceVariationClient;
import com.obdarel.xiangcaomengjia.config.PriceVariationData;

import java.nio.file.Path;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

class PriceVariationTest {
    private static final String ON = "[priceVariation]\nenabled = true\n";

    @TempDir
    Path dir;

    private static Map<String, Double> client() {
        // Map.copyOf takes a snapshot, so later syncs do not change values that were already
        // captured.
        return Map.copyOf(PriceVariationClient.getMultipliers());
    }

    @Test
    void commandWakingAndPeriodEachRefreshTheClientsMultipliers() throws Exception {
        Game game = Fixture.start(dir, true, ON + "refreshPeriodMinutes = 1\n", Fixture.TRADES);
        assertEquals(Map.of(), client());
        game.command("/xiangcaomengjia refreshPrice");
        assertTrue(game.minecraft.shown.contains("[chat] 已刷新价格倍率"));
        Map<String, Double> byCommand = client();
        assertEquals(Set.of("minecraft:wheat", "minecraft:potato"), byCommand.keySet());
        game.sleep();
        Map<String, Double> byWaking = client();
        assertNotEquals(byCommand, byWaking);
        // With refreshPeriodMinutes = 1 the period is 1200 ticks: 1199 ticks leave the multipliers
        // as they were after waking, and one more tick triggers a refresh.
        game.tick(1199);
        assertEquals(byWaking, client());
        game.tick(1);
        assertNotEquals(byWaking, client());
        assertEquals(byWaking.keySet(), client().keySet());
    }

    @Test
    void commandIsRefusedWhenManualRefreshIsNotAllowed() throws Exception {
        Game game = Fixture.start(dir, true, ON + "manualRefreshAllowed = false\n", Fixture.TRADES);
        game.command("/xiangcaomengjia refreshPrice");
        assertTrue(game.minecraft.shown.contains("[chat] 配置不允许手动刷新价格倍率"));
        assertEquals(Map.of(), PriceVariationData.get(game.level).getItemMultipliers());
        assertEquals(Map.of(), client());
    }

    @Test
    void multipliersSurviveSaveAndRestartAndReachThePlayerOnLogin() throws Exception {
        Game game = Fixture.start(dir, true, ON, Fixture.TRADES);
        game.command("/xiangcaomengjia refreshPrice");
        Map<String, Double> before = PriceVariationData.get(game.level).getItemMultipliers();
        game.save();
        PriceVariationClient.setMultipliers(null);
        // The null config arguments keep the files from the first start, so only the saved world
        // data and the login sync can bring the multipliers back.
        game = Fixture.start(dir, true, null, null);
        assertEquals(before, PriceVariationData.get(game.level).getItemMultipliers());
        assertEquals(before, client());
    }

    @Test
    void aSaleBroadcastsTheMultipliersItMoved() throws Exception {
        Game game = Fixture.start(dir, true, ON + "supplyDropStacksPerStep = 1\n", Fixture.TRADES);
        game.command("/xiangcaomengjia refreshPrice");
        BlockPos pos = new BlockPos(1, 64, 1);
        game.place(new ResourceLocation("xiangcaomengjia", "netherite_selling_bin"), pos);
        game.use(pos);
        game.put(0, stack("minecraft:wheat", 64));
        // The netherite bin sells on the 100th tick. 64 wheat is one stack, which is one step at
        // one stack per step, so the client's wheat value becomes the base times 0.95.
        game.tick(100);
        double base = PriceVariationData.get(game.level).getItemMultipliers().getOrDefault("minecraft:wheat", 1.0);
        assertEquals(base * 0.95, client().get("minecraft:wheat"), 1e-9);
    }

    @Test
    void salePriceRules() throws Exception {
        Game game = Fixture.start(dir.resolve("rules"), false, """
                [priceVariation]
                supplyDropStacksPerStep = 1
                supplyDropPercentPerStep = 10.0
                supplyDropMaxPercent = 30.0
                demandBonusTicksPerStep = 100
                demandBonusPercentPerStep = 2.0
                demandBonusMaxPercent = 6.0
                varietyBonusTypes = 3
                bulkBonusStacks = 2
                bulkBonusPercent = 10.0
                """, null);
        PriceVariationData data = new PriceVariationData();
        // Bonuses multiply. The first sale of an item never sold gets +5%, so 1000 becomes 1050.
        // Once 64 have been sold that bonus is gone and one stack step takes 10%, giving 900.
        assertEquals(1050, data.getEffectivePriceForSell(1000, "a", 1, game.level), "first sale +5%");
        data.addSoldCount("a", 64, 0);
        assertEquals(900, data.getEffectivePriceForSell(1000, "a", 1, game.level), "one stack sold: -10%");
        data.addSoldCount("a", 320, 0);
        // 384 sold is six stacks, a 60% drop capped at 30%, giving 700; quoting 128 at once adds
        // the 10% bulk bonus, so 700 × 1.1 = 770.
        assertEquals(700, data.getEffectivePriceForSell(1000, "a", 1, game.level), "six stacks: drop capped at 30%");
        assertEquals(770, data.getEffectivePriceForSell(1000, "a", 128, game.level), "two stacks at once: +10%");
        game.tick(250);
        // The last sale was at tick 0, so 250 ticks make two whole 100-tick steps for +4%: 700 ×
        // 1.04 = 728. After 1250 ticks the bonus stops at 6%: 700 × 1.06 = 742.
        assertEquals(728, data.getEffectivePriceForSell(1000, "a", 1, game.level), "250 ticks unsold: +4%");
        game.tick(1000);
        assertEquals(742, data.getEffectivePriceForSell(1000, "a", 1, game.level), "demand capped at 6%");
        data.addSoldCount("b", 1, game.level.m_46467_());
        // With two kinds already sold, c is the third kind, so 1000 × 1.03 × 1.05 × 1.06 =
        // 1146.39, asserted as 1146.
        assertEquals(1146, data.getEffectivePriceForSell(1000, "c", 1, game.level), "third kind: +3% variety, +5% first, +6% demand");

        game = Fixture.start(dir.resolve("caps"), false, "[priceVariation]\npriceCapMax = 1.0\npriceCapMin = 0.9\nmarketFeePercent = 10.0\n", null);
        data = new PriceVariationData();
        // The fee applies after the caps. Here 1.05 is capped to 1.0 and the 10% fee gives 900.
        // Later 1920 sold is 30 stacks, and the drop lifted to the 0.9 floor gives 0.9 × 0.9 ×
        // 1000 = 810.
        assertEquals(900, data.getEffectivePriceForSell(1000, "a", 1, game.level), "first sale capped at 1.0, then the 10% fee");
        data.addSoldCount("a", 1920, 0);
        assertEquals(810, data.getEffectivePriceForSell(1000, "a", 1, game.level), "50% drop raised to the 0.9 floor, then the fee");
    }
}
