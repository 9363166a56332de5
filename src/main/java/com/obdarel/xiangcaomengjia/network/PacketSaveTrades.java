/*
 * Operator request to write the in-memory trade rules to file. The sender gets a chat message
 * saying whether the save worked.
 */
package com.obdarel.xiangcaomengjia.network;

import com.obdarel.xiangcaomengjia.config.SellingBinConfig;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** 服务端：保存配置到文件 */
public record PacketSaveTrades() {

    public static void encode(PacketSaveTrades pkt, FriendlyByteBuf buf) {}

    public static PacketSaveTrades decode(FriendlyByteBuf buf) {
        return new PacketSaveTrades();
    }

    public static void handle(PacketSaveTrades pkt, NetworkEvent.Context ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer sender = ctx.getSender();
            if (sender != null && sender.m_20310_(2)) {
                SellingBinConfig cfg = SellingBinConfig.getInstance();
                if (cfg.saveToFile()) {
                    // Reloading runs only after saveToFile reports success. On failure the
                    // in-memory rules stay as they are and only the failure message is sent.
                    cfg.reloadConfig();
                    sender.m_213846_(Component.m_237115_("gui.xiangcaomengjia.config.saved"));
                } else {
                    sender.m_213846_(Component.m_237115_("gui.xiangcaomengjia.config.save_failed"));
                }
            }
        });
        ctx.setPacketHandled(true);
    }
}
