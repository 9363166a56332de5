/*
 * Reads sale rules from trades.json in config/xiangcaomengjia into one rule per input item id, so
 * a later entry for the same id replaces an earlier one. The single instance is created on first
 * getInstance, whose constructor performs the first load; reloadConfig clears everything and reads
 * again. addRule and removeRule change only memory until saveToFile writes the file back.
 * findTrade matches a stack by registry id and minimum count, getAllSellableItemIds gives the id
 * set that price refresh draws multipliers for, and getSettings returns per-tier bin settings with
 * defaults of 200 ticks and 1 row.
 */
package com.obdarel.xiangcaomengjia.config;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.mojang.logging.LogUtils;
import com.obdarel.xiangcaomengjia.SellingBinSDMValues;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

public class SellingBinConfig {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String CONFIG_FILE_NAME = "trades.json";

    /**
     * Set on the first getInstance call; its constructor runs the first load.
     */
    private static SellingBinConfig instance;
    /**
     * Keyed by the rule's input item id; putting a rule for an existing id replaces the old one.
     */
    private final Map<String, TradeRule> tradeRules = new HashMap<>();
    /**
     * Keyed by the tier name as written under "settings" in the file; tiers absent here get
     * defaults from getSettings.
     */
    private final Map<String, BinSettings> settings = new HashMap<>();
    /**
     * Cached path; null makes getConfigPath rebuild it.
     */
    private Path configPath;

    /**
     * inputCount is the minimum stack size findTrade requires. For the item/count/price form
     * sdmValue is the configured price; for the input/output form it is derived from the output
     * item's per-item value times outputCount.
     */
    public static class TradeRule {
        public final String inputItem;
        public final int inputCount;
        public final String outputItem;
        public final int outputCount;
        public final long sdmValue;

        public TradeRule(String inputItem, int inputCount, String outputItem, int outputCount, long sdmValue) {
            this.inputItem = inputItem;
            this.inputCount = inputCount;
            this.outputItem = outputItem;
            this.outputCount = outputCount;
            this.sdmValue = sdmValue;
        }
    }

    public static class BinSettings {
        public final int updateDelayTicks;
        public final int inventoryRows;

        public BinSettings(int updateDelayTicks, int inventoryRows) {
            this.updateDelayTicks = updateDelayTicks;
            this.inventoryRows = inventoryRows;
        }
    }

    public static SellingBinConfig getInstance() {
        if (instance == null) {
            instance = new SellingBinConfig();
        }
        return instance;
    }

    private SellingBinConfig() {
        loadConfig();
    }

    /**
     * Creates the config directory as a side effect and ignores failure, so the returned path's
     * folder may not exist.
     */
    public Path getConfigPath() {
        if (configPath != null) {
            return configPath;
        }
        Path dir = FMLPaths.CONFIGDIR.get().resolve("xiangcaomengjia");
        configPath = dir.resolve(CONFIG_FILE_NAME);
        try {
            Files.createDirectories(dir);
        } catch (IOException ignored) {
        }
        return configPath;
    }

    /**
     * Both maps are emptied first, so a missing or unreadable file leaves no rules, and unsaved
     * addRule or removeRule changes are lost.
     */
    public void reloadConfig() {
        tradeRules.clear();
        settings.clear();
        configPath = null;
        loadConfig();
    }

    public List<TradeRule> getTradeRules() {
        return new ArrayList<>(tradeRules.values());
    }

    /**
     * Builds a rule whose output is the same item with count 1, so saveToFile writes it in the
     * item/count/price form.
     */
    public void addRule(String itemId, int inputCount, long price) {
        tradeRules.put(itemId, new TradeRule(itemId, inputCount, itemId, 1, price));
    }

    public void addRule(TradeRule rule) {
        tradeRules.put(rule.inputItem, rule);
    }

    public void removeRule(String itemId) {
        tradeRules.remove(itemId);
    }

    /** 将当前交易规则写入 trades.json */
    public boolean saveToFile() {
        Path path = getConfigPath();
        try {
            JsonObject root = new JsonObject();
            JsonArray arr = new JsonArray();
            // A rule whose output is another item or count is written in the input/output form, so
            // that it reads back the same; the settings block is written back as it was read.
            for (TradeRule r : tradeRules.values()) {
                JsonObject o = new JsonObject();
                if (r.outputItem.equals(r.inputItem) && r.outputCount == 1) {
                    o.add("item", new JsonPrimitive(r.inputItem));
                    o.add("count", new JsonPrimitive(r.inputCount));
                    o.add("price", new JsonPrimitive(r.sdmValue));
                } else {
                    JsonObject in = new JsonObject();
                    in.add("filter", new JsonPrimitive(r.inputItem));
                    in.add("count", new JsonPrimitive(r.inputCount));
                    JsonObject out = new JsonObject();
                    out.add("item", new JsonPrimitive(r.outputItem));
                    out.add("count", new JsonPrimitive(r.outputCount));
                    o.add("input", in);
                    o.add("output", out);
                }
                arr.add(o);
            }
            // With no settings loaded the key is left out, and a later load falls back to
            // defaults.
            if (!settings.isEmpty()) {
                JsonObject settingsObj = new JsonObject();
                settings.forEach((tier, b) -> {
                    JsonObject tierObj = new JsonObject();
                    tierObj.add("updateDelayTicks", new JsonPrimitive(b.updateDelayTicks));
                    tierObj.add("inventoryRows", new JsonPrimitive(b.inventoryRows));
                    settingsObj.add(tier, tierObj);
                });
                root.add("settings", settingsObj);
            }
            root.add("trades", arr);
            Files.writeString(path, root.toString());
            LOGGER.info("saved {} trades to {}", tradeRules.size(), path);
            return true;
        } catch (IOException e) {
            LOGGER.error("save trades.json failed", e);
            return false;
        }
    }

    /**
     * Does not clear the maps itself; reloadConfig does that before calling it. A missing file
     * only logs a warning, creates the directory and leaves the rules as they are.
     */
    private void loadConfig() {
        Path dir = FMLPaths.CONFIGDIR.get().resolve("xiangcaomengjia");
        configPath = dir.resolve(CONFIG_FILE_NAME);
        if (!Files.exists(configPath)) {
            LOGGER.warn("未找到 {}，请放在 config/xiangcaomengjia/ 下", CONFIG_FILE_NAME);
            try {
                Files.createDirectories(dir);
            } catch (IOException ignored) {
            }
            return;
        }

        // A malformed trade entry is skipped and the rest load. Any other parse error stops the
        // load there.
        try {
            JsonObject root = JsonParser.parseString(Files.readString(configPath)).getAsJsonObject();

            if (root.has("settings")) {
                JsonObject settingsObj = root.getAsJsonObject("settings");
                for (Map.Entry<String, JsonElement> entry : settingsObj.entrySet()) {
                    String tier = entry.getKey();
                    // Settings have no per-entry catch and are read before trades, so one
                    // non-object tier value stops the load before any trade is read.
                    JsonObject tierObj = entry.getValue().getAsJsonObject();

                    // These defaults match the ones getSettings returns for an unknown tier.
                    int updateDelay = tierObj.has("updateDelayTicks") ? tierObj.get("updateDelayTicks").getAsInt() : 200;
                    int inventoryRows = tierObj.has("inventoryRows") ? tierObj.get("inventoryRows").getAsInt() : 1;

                    settings.put(tier, new BinSettings(updateDelay, inventoryRows));
                }
            }

            if (root.has("trades")) {
                JsonArray tradesArray = root.getAsJsonArray("trades");
                for (JsonElement tradeElement : tradesArray) {
                  try {
                    JsonObject tradeObj = tradeElement.getAsJsonObject();

                    // 格式：item、count、price
                    if (tradeObj.has("item") && tradeObj.has("price")) {
                        String inputItem = tradeObj.get("item").getAsString();
                        int inputCount = tradeObj.has("count") ? tradeObj.get("count").getAsInt() : 1;
                        long sdmValue = tradeObj.get("price").getAsLong();
                        tradeRules.put(inputItem, new TradeRule(inputItem, inputCount, inputItem, 1, sdmValue));
                        continue;
                    }

                    // 格式：input / output
                    if (tradeObj.has("input") && tradeObj.has("output")) {
                        JsonObject inputObj = tradeObj.getAsJsonObject("input");
                        JsonObject outputObj = tradeObj.getAsJsonObject("output");

                        // A missing filter throws, and the entry is skipped.
                        String inputItem = inputObj.get("filter").getAsString();
                        int inputCount = inputObj.has("count") ? inputObj.get("count").getAsInt() : 1;

                        String outputItem = outputObj.get("item").getAsString();
                        int outputCount = outputObj.has("count") ? outputObj.get("count").getAsInt() : 1;

                        // Example: a per-item value of 5 and outputCount 3 give a rule value of
                        // 15, taken as it stands when the file is loaded.
                        long sdmValue = SellingBinSDMValues.getValuePerItem(outputItem) * outputCount;

                        tradeRules.put(inputItem, new TradeRule(inputItem, inputCount, outputItem, outputCount, sdmValue));
                    }
                  } catch (RuntimeException e) {
                    LOGGER.error("skipped trade entry {}", tradeElement, e);
                  }
                }
            }

            // Counts distinct input ids, so duplicate entries are counted once.
            LOGGER.info("loaded {} trades", tradeRules.size());

        } catch (IOException e) {
            LOGGER.error("read trades.json failed", e);
        } catch (Exception e) {
            LOGGER.error("parse trades.json failed", e);
        }
    }

    /**
     * Returns null for a null or empty stack, an unregistered item, an item with no rule, or a
     * stack smaller than inputCount; a rule needing 16 does not match a stack of 10.
     */
    public TradeRule findTrade(ItemStack stack) {
        if (stack == null || stack.m_41619_()) {
            return null;
        }

        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (itemId == null) {
            return null;
        }

        String itemKey = itemId.toString();
        TradeRule rule = tradeRules.get(itemKey);

        if (rule != null && stack.m_41613_() >= rule.inputCount) {
            return rule;
        }
        return null;
    }

    /**
     * A copy, so callers can't add or remove rules through it.
     */
    public Set<String> getAllSellableItemIds() {
        return new HashSet<>(tradeRules.keySet());
    }

    public BinSettings getSettings(String tier) {
        // An unknown tier gets a new default object on each call.
        return settings.getOrDefault(tier, new BinSettings(200, 1));
    }
}
