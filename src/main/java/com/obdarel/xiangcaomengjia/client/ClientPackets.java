package com.obdarel.xiangcaomengjia.client;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public final class ClientPackets {

    public static void openConfigScreen() {
        Minecraft.m_91087_().m_91152_(new SellingBinConfigScreen());
    }

    public static void showReloadSuccessMessage() {
        Minecraft mc = Minecraft.m_91087_();
        // Skipped when there is no local player, so the message is dropped instead of throwing.
        if (mc.f_91074_ != null) {
            mc.f_91074_.m_5661_(Component.m_237115_("gui.xiangcaomengjia.config.reloaded"), true);
        }
    }
}
