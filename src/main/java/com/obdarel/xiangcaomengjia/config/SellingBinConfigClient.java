/*
 * Holds a client-side list of trade entries that setTradeList replaces as a whole; findTrade scans
 * it for the first entry with the stack's registry id and a count the stack meets, and
 * hasServerTradeList reports whether any entry is present. A separate static slot keeps the last
 * error string until set again or cleared.
 */
package com.obdarel.xiangcaomengjia.config;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 客户端缓存的收购规则，用于检测物品是否可卖与显示单价。
 */
public final class SellingBinConfigClient {
    private static final List<TradeEntry> TRADE_LIST = new ArrayList<>();
    private static String lastError;

    public record TradeEntry(String itemId, int count, long price) {}

    public static void setTradeList(List<TradeEntry> list) {
        TRADE_LIST.clear();
        if (list != null) {
            TRADE_LIST.addAll(list);
        }
    }

    public static List<TradeEntry> getTradeList() {
        return new ArrayList<>(TRADE_LIST);
    }

    /**
     * 若该物品在客户端收购列表中且数量足够，返回对应 TradeEntry，否则返回 null。
     */
    public static TradeEntry findTrade(ItemStack stack) {
        if (stack == null || stack.m_41619_() || TRADE_LIST.isEmpty()) {
            return null;
        }
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (id == null) return null;
        String itemId = id.toString();
        // List order decides the match when one id appears more than once: a first entry needing
        // more items than the stack has is passed over, and a later one with a lower count can
        // still match.
        for (TradeEntry e : TRADE_LIST) {
            if (e.itemId().equals(itemId) && stack.m_41613_() >= e.count()) {
                return e;
            }
        }
        return null;
    }

    /**
     * 是否已有收购列表。
     */
    public static boolean hasServerTradeList() {
        return !TRADE_LIST.isEmpty();
    }

    public static void setLastError(String err) {
        lastError = err;
    }

    public static String getLastError() {
        return lastError;
    }

    public static void clearError() {
        lastError = null;
    }
}
