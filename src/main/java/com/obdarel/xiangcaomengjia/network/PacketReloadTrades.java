/*
 * Lets an operator make the server reload the trade config and get the fresh rules back. Only a
 * sender who passes the level-2 permission check is served; other senders get no reply.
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

/** 服务端：重新加载配置并把交易列表发回请求者 */
public record PacketReloadTrades() {

    public static void encode(PacketReloadTrades pkt, FriendlyByteBuf buf) {}

    public static PacketReloadTrades decode(FriendlyByteBuf buf) {
        return new PacketReloadTrades();
    }

    public static void handle(PacketReloadTrades pkt, NetworkEvent.Context ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer sender = ctx.getSender();
            // A null sender means the packet did not come from a player connection, so it is
            // ignored, the same as an under-privileged player.
            if (sender != null && sender.m_20310_(2)) {
                SellingBinConfig.getInstance().reloadConfig();
                // Built after reloadConfig returns, so the list holds the newly loaded rules. Each
                // rule's input item, input count and value become the entry's id, count and price.
                List<SellingBinConfigClient.TradeEntry> entries = SellingBinConfig.getInstance().getTradeRules().stream()
                        .map(r -> new SellingBinConfigClient.TradeEntry(r.inputItem, r.inputCount, r.sdmValue))
                        .collect(Collectors.toList());
                // 发送交易列表，并标记为重新加载成功
                ObdarelNet.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sender),
                        new PacketTradeList(entries, true));
            }
        });
        ctx.setPacketHandled(true);
    }
}
