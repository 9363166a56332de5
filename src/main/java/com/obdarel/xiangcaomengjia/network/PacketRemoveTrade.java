package com.obdarel.xiangcaomengjia.network;

import com.obdarel.xiangcaomengjia.config.SellingBinConfig;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** 服务端：移除交易规则 */
public record PacketRemoveTrade(String itemId) {

    public static void encode(PacketRemoveTrade pkt, FriendlyByteBuf buf) { buf.m_130070_(pkt.itemId()); }
    public static PacketRemoveTrade decode(FriendlyByteBuf buf) { return new PacketRemoveTrade(buf.m_130277_()); }

    /**
     * Removes the rule by item id only, under the same sender and permission level gate as adding a
     * rule.
     */
    public static void handle(PacketRemoveTrade pkt, NetworkEvent.Context ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer sender = ctx.getSender();
            if (sender != null && sender.m_20310_(2))
                SellingBinConfig.getInstance().removeRule(pkt.itemId());
        });
        ctx.setPacketHandled(true);
    }
}
