/*
 * Adds a recycling price to item tooltips. The event handler runs only when tooltips are enabled
 * and the icon style is off. It looks up the item's trade, turns it into a per-item price,
 * optionally adjusts it by price variation, and appends a RecyclingPriceTooltipData. Instances of
 * this class draw such data as a 20 px tall row: the stack's icon, then the price and unit in
 * green.
 */
package com.obdarel.xiangcaomengjia.client;

import com.mojang.datafixers.util.Either;
import com.obdarel.xiangcaomengjia.config.ObdarelTierConfig;
import com.obdarel.xiangcaomengjia.config.PriceVariationClient;
import com.obdarel.xiangcaomengjia.config.PriceVariationData;
import com.obdarel.xiangcaomengjia.config.SellingBinConfigClient;
import com.obdarel.xiangcaomengjia.tooltip.RecyclingPriceTooltipData;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "xiangcaomengjia", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class RecyclingPriceClientTooltip implements ClientTooltipComponent {

    private final RecyclingPriceTooltipData data;

    public RecyclingPriceClientTooltip(RecyclingPriceTooltipData data) {
        this.data = data;
    }

    /** 文本样式：可出售的物品在提示中加入单个物品的回收价，与贴图样式同样计价。 */
    @SubscribeEvent
    public static void onGatherComponents(RenderTooltipEvent.GatherComponents event) {
        if (!ObdarelTierConfig.showRecyclingPriceTooltip() || ObdarelTierConfig.recyclingPriceTooltipIconStyle()) return;
        var trade = SellingBinConfigClient.findTrade(event.getItemStack());
        if (trade == null) return;
        // The unit price divides the bundle price by the bundle count with integer division, so a
        // price of 10 for 3 items gives 3. A count of 0 or less uses the bundle price as is.
        long price = trade.count() <= 0 ? trade.price() : (trade.price() / trade.count());
        if (ObdarelTierConfig.priceVariationEnabled()) {
            price = PriceVariationData.getEffectivePriceForDisplay(price, trade.itemId(), PriceVariationClient.getMultipliers());
        }
        event.getTooltipElements().add(Either.right(new RecyclingPriceTooltipData(event.getItemStack(), price)));
    }

    @Override
    public int m_142103_() {
        return 20;
    }

    @Override
    public int m_142069_(Font font) {
        // Width is 20 px for the icon and gap, plus the price text, 4 px, and the unit text.
        return 20 + font.m_92895_(String.valueOf(data.price())) + 4 + font.m_92895_(" 财产点数");
    }

    @Override
    public void m_183452_(Font font, int x, int y, GuiGraphics graphics) {
        ItemStack stack = data.stack();
        // An empty stack skips the icon, but the text still starts 20 px in.
        if (!stack.m_41619_()) {
            graphics.m_280480_(stack, x, y);
            graphics.m_280370_(font, stack, x, y);
        }
        String priceText = data.price() + " 财产点数";
        graphics.m_280056_(font, priceText, x + 16 + 4, y + 4, 0x55FF55, false);
    }
}
