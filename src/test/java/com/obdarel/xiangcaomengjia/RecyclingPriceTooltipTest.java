/*
 * Checks the sell-price tooltip in both styles on a Game from Fixture.start, given a temp folder,
 * TOML text and the fixture trades. Icon-style results are read from the texts the GuiGraphics
 * stub records with their places, and text-style results from what a GatherComponents listener
 * adds. The price follows the trade list the client last received, and a [display] key hides it in
 * either style.
 */
package com.obdarel.xiangcaomengjia;

import static com.obdarel.xiangcaomengjia.Fixture.stack;
import static com.obdarel.xiangcaomengjia.Fixture.strings;
import static com.obdarel.xiangcaomengjia.Fixture.tooltip;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.datafixers.util.Either;
import com.obdarel.xiangcaomengjia.config.PriceVariationClient;
import com.obdarel.xiangcaomengjia.config.SellingBinConfigClient;
import com.obdarel.xiangcaomengjia.network.ObdarelNet;
import com.obdarel.xiangcaomengjia.network.PacketTradeList;
import com.obdarel.xiangcaomengjia.tooltip.RecyclingPriceTooltipData;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

class RecyclingPriceTooltipTest {
    /**
     * Ends in the [display] table, so keys appended after it, as in the last test, belong there
     * too.
     */
    private static final String TEXT_STYLE = "[display]\nrecyclingPriceTooltipStyle = \"text\"\n";

    @TempDir
    Path dir;

    @Test
    void iconStyleDrawsHeaderAndPriceAboveTheShiftedTooltip() throws Exception {
        Game game = Fixture.start(dir, false, null, Fixture.TRADES);
        // The stub tooltip starts 12 px right of and 12 px above this point, hence 412 and 188
        // below.
        game.mouseX = 400;
        game.mouseY = 200;
        List<GuiGraphics.Text> wheat = tooltip(game, stack("minecraft:wheat", 20));
        assertEquals(List.of("出售此商品可获得", "20", "→", "2 财产点数", "小麦"), strings(wheat));
        assertEquals(new GuiGraphics.Text("出售此商品可获得", 412, 188, 0xFFAA00, true), wheat.get(0));
        // The name, fifth of the texts, is 31 px lower: the header and price rows sit above it and
        // the tooltip shifts down.
        assertEquals(188 + 31, wheat.get(4).y());
        List<GuiGraphics.Text> apple = tooltip(game, stack("minecraft:apple", 20));
        // Apple has no rule, so the name alone is drawn, at the unshifted corner.
        assertEquals(List.of(new GuiGraphics.Text("苹果", 412, 188, 0xFFFFFF, true)), apple);
        // The client prices by the list the server sent, not by a local rules file.
        ObdarelNet.CHANNEL.send(PacketDistributor.PLAYER.with(() -> game.player),
                new PacketTradeList(List.of(new SellingBinConfigClient.TradeEntry("minecraft:wheat", 16, 80))));
        // Read after settle(); the new list prices 16 wheat at 80 and the tooltip now shows 5,
        // that is 80 / 16.
        game.settle();
        assertEquals("5 财产点数", strings(tooltip(game, stack("minecraft:wheat", 20))).get(3));
    }

    @Test
    void textStyleAddsThePriceComponentWithItsPriceAndWidth() throws Exception {
        Game game = Fixture.start(dir, false, TEXT_STYLE + "[priceVariation]\nenabled = true\n", Fixture.TRADES);
        assertEquals(List.of("小麦", "16", "2 财产点数"), strings(tooltip(game, stack("minecraft:wheat", 16))));
        // With 1.5 the 16-wheat price goes from the 2 shown above to the 3 checked below.
        PriceVariationClient.setMultipliers(Map.of("minecraft:wheat", 1.5));
        List<Either<FormattedText, TooltipComponent>> elements = new ArrayList<>();
        // The list starts empty, so element 0 is what a listener added for this stack.
        MinecraftForge.EVENT_BUS.post(new RenderTooltipEvent.GatherComponents(stack("minecraft:wheat", 16), elements));
        RecyclingPriceTooltipData data = (RecyclingPriceTooltipData) elements.get(0).map(t -> null, c -> c);
        assertEquals(3, data.price());
        // 20 for the icon and gap, "3" is 6 wide, 4 between, " 财产点数" is 6 + 4 × 9 wide.
        assertEquals(20 + 6 + 4 + 42, ClientTooltipComponent.m_169950_(data).m_142069_(game.minecraft.f_91062_));
    }

    @Test
    void noPriceInEitherStyleWhenTheTooltipIsOff() throws Exception {
        Game game = Fixture.start(dir, false, "[display]\nshowRecyclingPriceTooltip = false\n", Fixture.TRADES);
        assertEquals(List.of("小麦"), strings(tooltip(game, stack("minecraft:wheat", 16))));
        // A folder apart from the first game's, checking the text style with the same key.
        game = Fixture.start(dir.resolve("text"), false, TEXT_STYLE + "showRecyclingPriceTooltip = false\n", Fixture.TRADES);
        assertEquals(List.of("小麦"), strings(tooltip(game, stack("minecraft:wheat", 16))));
    }
}
