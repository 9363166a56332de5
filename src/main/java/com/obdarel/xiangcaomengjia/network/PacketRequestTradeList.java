/*
 * Client request for the current trade rules. The server answers the sending player with a
 * PacketTradeList built from its in-memory rules, without reloading. Senders who fail the level-2
 * permission check get nothing.
 */
package com.obdarel.xiangcaomengjia.network;

import com.obdarel.xiangcaomengjia.config.SellingBinConfig;
import com.obdarel.xiangcaomengjia.config.SellingBinConfigClient;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/** 服务端：请求交易列表 */
public record PacketRequestTradeList() {

    public static void encode(PacketRequestTradeList pkt, FriendlyByteBuf buf) {}

    public static PacketRequestTradeList decode(FriendlyByteBuf buf) {
        return new PacketRequestTradeList();
    }

    public static void handle(PacketRequestTradeList pkt, NetworkEvent.Context ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer sender = ctx.getSender();
            if (sender != null && sender.m_20310_(2)) {
                // Each rule's input item, input count and value map to the entry's id, count and
                // price.
                List<SellingBinConfigClient.TradeEntry> entries = SellingBinConfig.getInstance().getTradeRules().stream()
                        .map(r -> new SellingBinConfigClient.TradeEntry(r.inputItem, r.inputCount, r.sdmValue))
                        .collect(Collectors.toList());
                // Uses the one-argument constructor, so reloadSuccess is false and the client
                // stores the list without showing the reload message.
                ObdarelNet.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sender), new PacketTradeList(entries));
            }
        });
        ctx.setPacketHandled(true);
    }
}
