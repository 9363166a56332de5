/*
 * Carries the whole item-to-multiplier map from server to client for the recycling price display.
 */
package com.obdarel.xiangcaomengjia.network;

import com.obdarel.xiangcaomengjia.config.PriceVariationClient;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * S→C：同步物品价格倍率给客户端，供 UI 显示回收点数。
 */
public record PacketPriceMultiplier(Map<String, Double> itemMultipliers) {

    public static void encode(PacketPriceMultiplier pkt, FriendlyByteBuf buf) {
        Map<String, Double> map = pkt.itemMultipliers();
        // The layout is an int entry count, then a string key and a double for each entry. decode
        // reads in exactly this order, so the two must change together.
        buf.writeInt(map.size());
        for (Map.Entry<String, Double> e : map.entrySet()) {
            buf.m_130070_(e.getKey());
            buf.writeDouble(e.getValue());
        }
    }

    public static PacketPriceMultiplier decode(FriendlyByteBuf buf) {
        int size = buf.readInt();
        Map<String, Double> map = new HashMap<>();
        for (int i = 0; i < size; i++) {
            String key = buf.m_130277_();
            double value = buf.readDouble();
            map.put(key, value);
        }
        return new PacketPriceMultiplier(map);
    }

    public static void handle(PacketPriceMultiplier pkt, NetworkEvent.Context ctx) {
        // Hands the decoded map to the client-side store that the tooltip price display reads its
        // multipliers from.
        PriceVariationClient.setMultipliers(pkt.itemMultipliers());
    }
}
