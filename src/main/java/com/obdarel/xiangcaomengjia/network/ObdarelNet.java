/*
 * Owns the mod's single network channel, registers its eight message types and pushes item price
 * multipliers to clients. Client and server accept each other only when both report the exact
 * protocol string. Each registered handler queues the packet's own handle on the main thread and
 * marks the packet handled. The two sync methods build the same map: effective multipliers when
 * price variation is on, raw ones otherwise. They differ only in sending to one player or to every
 * player in a dimension.
 */
package com.obdarel.xiangcaomengjia.network;

import com.obdarel.xiangcaomengjia.config.PriceVariationData;
import com.obdarel.xiangcaomengjia.config.ObdarelTierConfig;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ObdarelNet {

    private static final String PROTOCOL = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("xiangcaomengjia", "main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals
    );

    /**
     * Message ids come from registration order, starting at 0. Both sides must call register in
     * the same order, and reordering or inserting a type shifts every later id.
     */
    private static int id = 0;

    public static void register() {
        // handle is queued through enqueueWork rather than called directly, so it runs on the main
        // thread instead of the network thread that decoded the packet.
        CHANNEL.registerMessage(id++, PacketPriceMultiplier.class,
                PacketPriceMultiplier::encode, PacketPriceMultiplier::decode,
                (pkt, sup) -> { var ctx = sup.get(); ctx.enqueueWork(() -> PacketPriceMultiplier.handle(pkt, ctx)); ctx.setPacketHandled(true); });
        CHANNEL.registerMessage(id++, PacketTradeList.class,
                PacketTradeList::encode, PacketTradeList::decode,
                (pkt, sup) -> { var ctx = sup.get(); ctx.enqueueWork(() -> PacketTradeList.handle(pkt, ctx)); ctx.setPacketHandled(true); });
        CHANNEL.registerMessage(id++, PacketRequestTradeList.class,
                PacketRequestTradeList::encode, PacketRequestTradeList::decode,
                (pkt, sup) -> { var ctx = sup.get(); ctx.enqueueWork(() -> PacketRequestTradeList.handle(pkt, ctx)); ctx.setPacketHandled(true); });
        CHANNEL.registerMessage(id++, PacketAddTrade.class,
                PacketAddTrade::encode, PacketAddTrade::decode,
                (pkt, sup) -> { var ctx = sup.get(); ctx.enqueueWork(() -> PacketAddTrade.handle(pkt, ctx)); ctx.setPacketHandled(true); });
        CHANNEL.registerMessage(id++, PacketRemoveTrade.class,
                PacketRemoveTrade::encode, PacketRemoveTrade::decode,
                (pkt, sup) -> { var ctx = sup.get(); ctx.enqueueWork(() -> PacketRemoveTrade.handle(pkt, ctx)); ctx.setPacketHandled(true); });
        CHANNEL.registerMessage(id++, PacketSaveTrades.class,
                PacketSaveTrades::encode, PacketSaveTrades::decode,
                (pkt, sup) -> { var ctx = sup.get(); ctx.enqueueWork(() -> PacketSaveTrades.handle(pkt, ctx)); ctx.setPacketHandled(true); });
        CHANNEL.registerMessage(id++, PacketReloadTrades.class,
                PacketReloadTrades::encode, PacketReloadTrades::decode,
                (pkt, sup) -> { var ctx = sup.get(); ctx.enqueueWork(() -> PacketReloadTrades.handle(pkt, ctx)); ctx.setPacketHandled(true); });
        CHANNEL.registerMessage(id++, PacketOpenConfigScreen.class,
                PacketOpenConfigScreen::encode, PacketOpenConfigScreen::decode,
                (pkt, sup) -> {
                    var ctx = sup.get();
                    ctx.enqueueWork(() -> {
                        // Acts only on server-to-client delivery, so a copy that reaches the
                        // server does nothing.
                        if (ctx.getDirection() != NetworkDirection.PLAY_TO_CLIENT) return;
                        try {
                            // Looks up the client class by name at run time, so this common class
                            // has no compile-time link to client code. Any lookup or call failure
                            // is rethrown as a RuntimeException.
                            Class.forName("com.obdarel.xiangcaomengjia.client.ClientPackets").getMethod("openConfigScreen").invoke(null);
                        } catch (Exception e) { throw new RuntimeException("Open config screen (client)", e); }
                    });
                    ctx.setPacketHandled(true);
                });
    }

    /**
     * 向指定玩家同步物品价格倍率。
     */
    public static void syncPriceMultiplierToPlayer(ServerPlayer player) {
        // Does nothing when the player's level is not a ServerLevel, because the multiplier data
        // is fetched per server level.
        if (player.m_9236_() instanceof ServerLevel level) {
            PriceVariationData data = PriceVariationData.get(level);
            Map<String, Double> displayData = ObdarelTierConfig.priceVariationEnabled()
                ? data.getEffectiveMultipliersForDisplay(level)
                : data.getItemMultipliers();
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new PacketPriceMultiplier(displayData));
        }
    }

    /**
     * 向该维度内所有玩家同步物品价格倍率。
     */
    public static void broadcastPriceMultiplier(ServerLevel level) {
        PriceVariationData data = PriceVariationData.get(level);
        Map<String, Double> displayData = ObdarelTierConfig.priceVariationEnabled()
            ? data.getEffectiveMultipliersForDisplay(level)
            : data.getItemMultipliers();
        // Reaches every player in this level's dimension, chosen by the level's resource key.
        CHANNEL.send(PacketDistributor.DIMENSION.with(level::m_46472_),
            new PacketPriceMultiplier(displayData));
    }
}
