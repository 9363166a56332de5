package com.obdarel.xiangcaomengjia.network;

import com.obdarel.xiangcaomengjia.config.SellingBinConfig;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** 服务端：添加或更新交易规则 */
public record PacketAddTrade(String itemId, int count, long price) {

    /**
     * Field order is itemId, count, price. decode must read them in the same order.
     */
    public static void encode(PacketAddTrade pkt, FriendlyByteBuf buf) {
        buf.m_130070_(pkt.itemId()); buf.m_130130_(pkt.count()); buf.m_130103_(pkt.price());
    }

    public static PacketAddTrade decode(FriendlyByteBuf buf) {
        return new PacketAddTrade(buf.m_130277_(), buf.m_130242_(), buf.m_130258_());
    }

    /**
     * Runs on the main thread. The rule changes only when a sender with permission level 2 sent it;
     * other requests are dropped without a reply.
     */
    public static void handle(PacketAddTrade pkt, NetworkEvent.Context ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer sender = ctx.getSender();
            if (sender != null && sender.m_20310_(2))
                SellingBinConfig.getInstance().addRule(pkt.itemId(), pkt.count(), pkt.price());
        });
        ctx.setPacketHandled(true);
    }
}
