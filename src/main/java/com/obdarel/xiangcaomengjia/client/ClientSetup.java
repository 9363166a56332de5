/*
 * Client-only mod-bus listener that links the bin menu type to its screen and the recycling price
 * tooltip data to its client component.
 */
package com.obdarel.xiangcaomengjia.client;

import com.obdarel.xiangcaomengjia.Xiangcaomengjia;
import com.obdarel.xiangcaomengjia.tooltip.RecyclingPriceTooltipData;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/** 客户端注册：出货箱界面与文本样式回收价提示组件。 */
@Mod.EventBusSubscriber(modid = Xiangcaomengjia.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientSetup {

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork runs the screen registration on the main thread rather than during parallel
        // setup.
        event.enqueueWork(() -> MenuScreens.m_96206_(Xiangcaomengjia.SELLING_BIN_MENU.get(), ObdarelSellingBinScreen::new));
    }

    @SubscribeEvent
    public static void onRegisterTooltipFactories(RegisterClientTooltipComponentFactoriesEvent event) {
        // Any RecyclingPriceTooltipData in a tooltip is drawn by RecyclingPriceClientTooltip.
        event.register(RecyclingPriceTooltipData.class, RecyclingPriceClientTooltip::new);
    }
}
