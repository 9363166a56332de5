/*
 * Server-to-client copy of the trade rules, plus a flag saying whether the list answers a reload.
 * The client stores the list and, when the flag is set, shows the reload message through a class
 * loaded by name.
 */
package com.obdarel.xiangcaomengjia.network;

import com.obdarel.xiangcaomengjia.config.SellingBinConfigClient;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** S→C：交易列表同步 */
public record PacketTradeList(List<SellingBinConfigClient.TradeEntry> list, boolean reloadSuccess) {
    public PacketTradeList(List<SellingBinConfigClient.TradeEntry> list) {
        this(list, false);
    }

    public static void encode(PacketTradeList pkt, FriendlyByteBuf buf) {
        // Wire order is the flag, the entry count, then each entry's id, count and price. decode
        // mirrors it field for field.
        buf.writeBoolean(pkt.reloadSuccess());
        List<SellingBinConfigClient.TradeEntry> entries = pkt.list();
        buf.writeInt(entries.size());
        for (SellingBinConfigClient.TradeEntry e : entries) {
            buf.m_130070_(e.itemId()); buf.m_130130_(e.count()); buf.m_130103_(e.price());
        }
    }

    public static PacketTradeList decode(FriendlyByteBuf buf) {
        boolean reloadSuccess = buf.readBoolean();
        int size = buf.readInt(); List<SellingBinConfigClient.TradeEntry> entries = new ArrayList<>();
        for (int i = 0; i < size; i++)
            entries.add(new SellingBinConfigClient.TradeEntry(buf.m_130277_(), buf.m_130242_(), buf.m_130258_()));
        return new PacketTradeList(entries, reloadSuccess);
    }

    public static void handle(PacketTradeList pkt, NetworkEvent.Context ctx) {
        ctx.enqueueWork(() -> {
            // The list is stored on every receipt, whether or not it answers a reload.
            SellingBinConfigClient.setTradeList(pkt.list());
            if (pkt.reloadSuccess()) {
                // 通过反射调用客户端的包处理，避免直接引用客户端类
                try {
                    Class.forName("com.obdarel.xiangcaomengjia.client.ClientPackets")
                            .getMethod("showReloadSuccessMessage").invoke(null);
                } catch (Exception e) {
                    throw new RuntimeException("Show reload message (client)", e);
                }
            }
        });
        ctx.setPacketHandled(true);
    }
}
