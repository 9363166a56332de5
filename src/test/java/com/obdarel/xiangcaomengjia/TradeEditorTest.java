/*
 * Tests how the rules file is read and the in-game editor that /xiangcaomengjia config opens to
 * add, delete, save and reload rules. The editor is driven by clicks at screen points and typed
 * text on the Game's stub client. Results are read from SellingBinConfig's rules, the saved
 * trades.json, the shown chat lines and the drawn texts. A non-operator is refused both the
 * command and the rule packets.
 */
package com.obdarel.xiangcaomengjia;

import static com.obdarel.xiangcaomengjia.Fixture.strings;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obdarel.xiangcaomengjia.client.EditTradeScreen;
import com.obdarel.xiangcaomengjia.client.SellingBinConfigScreen;
import com.obdarel.xiangcaomengjia.config.SellingBinConfig;
import com.obdarel.xiangcaomengjia.network.ObdarelNet;
import com.obdarel.xiangcaomengjia.network.PacketAddTrade;
import com.obdarel.xiangcaomengjia.network.PacketRemoveTrade;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

class TradeEditorTest {
    @TempDir
    Path dir;

    /**
     * Each rule as "inCount->outItem x outCount=sdmValue", keyed by input item, so two rules on
     * one input would show as one.
     */
    private static Map<String, String> rules() {
        Map<String, String> out = new TreeMap<>();
        SellingBinConfig.getInstance().getTradeRules().forEach(r -> out.put(r.inputItem, r.inputCount + "->" + r.outputItem + "x" + r.outputCount + "=" + r.sdmValue));
        return out;
    }

    /** Opens the editor, then Add, the picker filtered to carrots, and the edit dialog for the carrot. */
    private static Game openCarrotDialog(Path dir) throws Exception {
        // True here and false in the non-operator test, where the command is refused.
        Game game = Fixture.start(dir, true, null, Fixture.TRADES);
        game.command("/xiangcaomengjia config");
        game.click(230, 380, 0);
        game.click(300, 90, 0);
        game.type("carrot");
        game.click(305, 125, 0);
        return game;
    }

    /**
     * Clicks the field at height y, sends key 259, GLFW's backspace, then types text.
     */
    private static void setField(Game game, int y, String text) {
        game.click(300, y, 0);
        game.key(259);
        game.type(text);
    }

    @Test
    void rulesFileReadsBothFormsAndLaterEntriesReplaceEarlier() throws Exception {
        Fixture.start(dir, false, null, null);
        assertEquals(Map.of(), rules());
        Files.writeString(dir.resolve("config/xiangcaomengjia/trades.json"), """
                {"trades": [
                  {"item": "minecraft:wheat", "count": 16, "price": 40},
                  {"input": {"filter": "minecraft:potato", "count": 32}, "output": {"item": "minecraft:emerald", "count": 3}},
                  {"input": {"filter": "minecraft:carrot"}, "output": {"item": "minecraft:apple"}},
                  {"item": "minecraft:wheat", "price": 7}
                ]}""");
        SellingBinConfig.getInstance().reloadConfig();
        // Wheat takes the later entry, with count defaulting to 1 and the item itself as output; 3
        // emeralds for 32 potatoes give 150, 50 each; the carrot rule gets count 1 and value 0 for
        // apple.
        assertEquals(Map.of("minecraft:wheat", "1->minecraft:wheatx1=7", "minecraft:potato", "32->minecraft:emeraldx3=150",
                "minecraft:carrot", "1->minecraft:applex1=0"), rules());
    }

    @Test
    void operatorAddsDeletesSavesAndReloadsThroughTheEditor() throws Exception {
        Game game = openCarrotDialog(dir);
        setField(game, 220, "8");
        setField(game, 275, "30");
        game.click(300, 330, 0);
        assertTrue(game.minecraft.f_91080_ instanceof SellingBinConfigScreen);
        game.click(230, 120, 0);
        game.type("wheat");
        // After these two clicks on the wheat row, the saved file holds no wheat.
        game.click(600, 155, 0);
        game.click(597, 155, 0);
        game.click(290, 380, 0);
        assertTrue(game.minecraft.shown.contains("[chat] 收购配置已保存到 trades.json"));
        String saved = Files.readString(dir.resolve("config/xiangcaomengjia/trades.json"));
        // The carrot rule is saved in the short form, the fixture potato rule in the long form
        // with its 2 emeralds, a value of 100.
        assertTrue(saved.contains("{\"item\":\"minecraft:carrot\",\"count\":8,\"price\":30}"), saved);
        assertTrue(saved.contains("{\"input\":{\"filter\":\"minecraft:potato\",\"count\":32},\"output\":{\"item\":\"minecraft:emerald\",\"count\":2}}"), saved);
        // Bin settings are written to the same file.
        assertTrue(saved.contains("\"settings\":{\"wood\":{\"updateDelayTicks\":100,\"inventoryRows\":3}}"), saved);
        assertEquals("32->minecraft:emeraldx2=100", rules().get("minecraft:potato"));
        assertTrue(!saved.contains("wheat"), saved);
        game.click(350, 380, 0);
        assertTrue(game.minecraft.shown.contains("[action bar] 收购配置已重新加载"));
    }

    @Test
    void nonOperatorCanNeitherOpenTheEditorNorChangeRules() throws Exception {
        Game game = Fixture.start(dir, false, null, Fixture.TRADES);
        game.command("/xiangcaomengjia config");
        assertNull(game.minecraft.f_91080_);
        // The command node is refused to this player, so no screen opens and the command reads as
        // unknown.
        assertTrue(game.minecraft.shown.contains("[chat] 未知或不完整的命令，错误见下"));
        ObdarelNet.CHANNEL.sendToServer(new PacketAddTrade("minecraft:apple", 1, 5));
        ObdarelNet.CHANNEL.sendToServer(new PacketRemoveTrade("minecraft:wheat"));
        game.settle();
        // Both packets went through settle(), yet the fixture's two rules, wheat among them, are
        // unchanged.
        assertEquals(2, rules().size());
        assertTrue(rules().containsKey("minecraft:wheat"));
    }

    @Test
    void editDialogRejectsZeroCountAndEmptyField() throws Exception {
        Game game = openCarrotDialog(dir);
        setField(game, 220, "0");
        game.click(300, 330, 0);
        // Count 0 fails the range check; an empty field, below, fails parsing instead.
        assertTrue(strings(game.render().texts).contains("数量至少为 1，金额不能为负数"));
        setField(game, 220, "");
        game.click(300, 330, 0);
        assertTrue(strings(game.render().texts).contains("请输入有效的数量与金额"));
        // The dialog stays open and nothing is added after either error.
        assertTrue(game.minecraft.f_91080_ instanceof EditTradeScreen);
        assertTrue(!rules().containsKey("minecraft:carrot"));
    }
}
