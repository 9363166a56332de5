/*
 * Looks up a fixed SDM point value for a single item by its registry id.
 */
package com.obdarel.xiangcaomengjia;

import java.util.Map;

/**
 * 产出物品的单个 SDM 财产点数价值，用于 trades.json 的 input/output 格式；未列出的物品价值为 0。
 */
public final class SellingBinSDMValues {
    private static final Map<String, Long> VALUE_PER_ITEM = Map.of(
            "minecraft:iron_ingot", 10L,
            "minecraft:gold_ingot", 20L,
            "minecraft:emerald", 50L,
            "minecraft:diamond", 100L);

    private SellingBinSDMValues() {
    }

    /**
     * Ids not in the map give 0: minecraft:diamond gives 100, while minecraft:stone gives 0.
     */
    public static long getValuePerItem(String itemId) {
        return VALUE_PER_ITEM.getOrDefault(itemId, 0L);
    }
}
