package com.obdarel.xiangcaomengjia.tooltip;

import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;

/** 文本样式回收价提示的数据：物品与单个物品的回收价。 */
public record RecyclingPriceTooltipData(ItemStack stack, long price) implements TooltipComponent {
}
