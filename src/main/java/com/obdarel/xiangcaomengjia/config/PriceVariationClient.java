/*
 * Keeps a static client-side copy of per-item price multipliers: setMultipliers copies the given
 * map (null empties it), getMultiplier falls back to 1.0 for unknown ids, and getMultipliers
 * returns a read-only view.
 */
package com.obdarel.xiangcaomengjia.config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 客户端缓存的价格波动倍率，用于显示「有效售价」。
 */
public final class PriceVariationClient {
    private static Map<String, Double> itemMultipliers = new HashMap<>();

    public static void setMultipliers(Map<String, Double> multipliers) {
        itemMultipliers = multipliers != null ? new HashMap<>(multipliers) : new HashMap<>();
    }

    public static double getMultiplier(String itemId) {
        return itemMultipliers.getOrDefault(itemId, 1.0);
    }

    public static Map<String, Double> getMultipliers() {
        return Collections.unmodifiableMap(itemMultipliers);
    }
}
