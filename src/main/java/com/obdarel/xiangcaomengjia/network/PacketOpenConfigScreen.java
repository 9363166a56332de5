/*
 * Empty server-to-client message that carries no bytes; its arrival alone tells the client to open
 * the config screen.
 */
package com.obdarel.xiangcaomengjia.network;

import net.minecraft.network.FriendlyByteBuf;

/** S→C：打开配置界面（收到后客户端通过反射调用 ClientPackets.openConfigScreen） */
public record PacketOpenConfigScreen() {
    public static void encode(PacketOpenConfigScreen pkt, FriendlyByteBuf buf) {
    }

    public static PacketOpenConfigScreen decode(FriendlyByteBuf buf) {
        return new PacketOpenConfigScreen();
    }
}
