/*
 * Client-side mixin on GuiGraphics that draws a recycling price block above an item tooltip and
 * moves the normal tooltip down to make room. The HEAD injection draws a header line and an
 * icon-and-price row at the mouse position, and records the block's height in a static field. The
 * ModifyArg hook in the same renderTooltip call then adds that height to the y passed to
 * renderTooltipInternal. That static field is the only link between the two hooks.
 */
package com.obdarel.xiangcaomengjia.mixin;

import com.obdarel.xiangcaomengjia.config.PriceVariationClient;
import com.obdarel.xiangcaomengjia.config.PriceVariationData;
import com.obdarel.xiangcaomengjia.config.SellingBinConfigClient;
import com.obdarel.xiangcaomengjia.config.ObdarelTierConfig;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 在物品 tooltip 上方显示回收价格（标题下一行为物品图标 → 财产点数），并将原 tooltip 下移。
 * 使用 renderTooltip(Font, ItemStack, int, int)，x/y 为鼠标位置，无需 HUD 类。
 */
@Mixin(GuiGraphics.class)
public class MixinGuiGraphics {

    /**
     * Reset to 0 at the start of every call, so a stack with no trade, or with either option
     * turned off, leaves the tooltip where it was.
     */
    @Unique
    private static int xiangcaomengjia$recyclingTooltipOffset;

    @Inject(method = "renderTooltip(Lnet/minecraft/client/gui/Font;Lnet/minecraft/world/item/ItemStack;II)V", at = @At("HEAD"))
    private void onRenderItemTooltipHead(Font font, ItemStack stack, int mouseX, int mouseY, CallbackInfo ci) {
        xiangcaomengjia$recyclingTooltipOffset = 0;
        if (!ObdarelTierConfig.showRecyclingPriceTooltip() || !ObdarelTierConfig.recyclingPriceTooltipIconStyle()) {
            return;
        }
        if (stack == null || stack.m_41619_()) {
            return;
        }
        var trade = SellingBinConfigClient.findTrade(stack);
        if (trade == null) {
            return;
        }
        // Per-item base price by integer division: price 10 for count 3 gives 3. A count of 0 or
        // less uses the price as is, which avoids division by zero.
        long basePerOne = trade.count() <= 0 ? trade.price() : (trade.price() / trade.count());
        long displayPrice = basePerOne;
        if (ObdarelTierConfig.priceVariationEnabled()) {
            displayPrice = PriceVariationData.getEffectivePriceForDisplay(basePerOne, trade.itemId(), PriceVariationClient.getMultipliers());
        }
        GuiGraphics self = (GuiGraphics) (Object) this;
        int iconSize = 16;
        int textGap = 4;
        int padding = 2;
        int lineHeight = font.f_92710_ + 2;
        int x = mouseX + 12;
        int y = mouseY - 12;
        self.m_280614_(font, Component.m_237115_("tooltip.xiangcaomengjia.recycling_price_header"), x, y, 0xFFAA00, false);
        y += lineHeight;
        self.m_280480_(stack, x, y);
        self.m_280370_(font, stack, x, y);
        // Moves the text 4 pixels down into the 16-pixel icon row so it sits beside the icon's
        // middle rather than its top edge.
        int textY = y + 4;
        self.m_280056_(font, "→", x + iconSize + padding, textY, 0xAAAAAA, false);
        String priceStr = displayPrice + " 财产点数";
        // The price starts after the icon, the gap, the measured width of the arrow and the
        // padding, so it never overlaps the arrow drawn just before it.
        self.m_280056_(font, priceStr, x + iconSize + textGap + font.m_92895_("→") + padding, textY, 0x55FF55, false);
        // Height of the drawn block: one header line plus the icon row plus the gap. With a line
        // height of 11 this is 11 + 16 + 4 = 31 pixels.
        xiangcaomengjia$recyclingTooltipOffset = lineHeight + iconSize + textGap;
    }

    @ModifyArg(method = "renderTooltip(Lnet/minecraft/client/gui/Font;Lnet/minecraft/world/item/ItemStack;II)V",
               at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/GuiGraphics;renderTooltipInternal(Lnet/minecraft/client/gui/Font;Ljava/util/List;IILnet/minecraft/client/gui/screens/inventory/tooltip/ClientTooltipPositioner;)V"),
               index = 3)
    private int modifyTooltipY(int mouseY) {
        return mouseY + xiangcaomengjia$recyclingTooltipOffset;
    }
}
