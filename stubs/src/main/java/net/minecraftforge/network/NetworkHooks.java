// Stand-in for Forge 47's NetworkHooks.openScreen: the server opens the provider's menu; the client,
// on delivery, makes its menu through the menu type's factory from the extra data, and its screen.
package net.minecraftforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkHooks {
    private static int nextContainerId;

    public static void openScreen(ServerPlayer player, MenuProvider provider, BlockPos pos) {
        player.m_6915_();
        int id = ++nextContainerId;
        AbstractContainerMenu menu = provider.m_7208_(id, player.m_150109_(), player);
        if (menu == null) return;
        player.f_36096_ = menu;
        FriendlyByteBuf extra = new FriendlyByteBuf();
        extra.m_130064_(pos);
        byte[] bytes = extra.toByteArray();
        MenuType<?> type = menu.m_6772_();
        Component title = provider.m_5446_();
        SimpleChannel.enqueue(() -> {
            Minecraft mc = Minecraft.m_91087_();
            mc.f_91074_.f_36096_ = type.create(id, mc.f_91074_.m_150109_(), new FriendlyByteBuf(bytes, bytes.length));
            MenuScreens.m_96201_(type, mc, id, title);
        });
    }
}
