/*
 * Item form of a selling bin block that keeps its tier and adds one tooltip line built from the
 * tier config. The line says how often the bin runs and how much it handles each time. Both values
 * are read again on every tooltip render.
 */
package com.obdarel.xiangcaomengjia.item;

import com.obdarel.xiangcaomengjia.block.SellingBinTier;
import com.obdarel.xiangcaomengjia.config.ObdarelTierConfig;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.Nullable;

/**
 * 出货箱物品：tooltip 显示处理间隔与每次处理容量。
 */
public class ObdarelSellingBinItem extends BlockItem {

    private final SellingBinTier tier;

    public ObdarelSellingBinItem(Block block, SellingBinTier tier) {
        super(block, new Item.Properties());
        this.tier = tier;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        int ticks = ObdarelTierConfig.getUpdateDelayTicks(tier);
        String timeDesc;
        // Picks the largest whole unit by integer division, so 1500 ticks shows 1 minute and 30
        // ticks shows 1 second. Below 20 ticks the raw tick count is shown.
        if (ticks >= 1200) {
            timeDesc = (ticks / 1200) + "分钟";
        } else if (ticks >= 20) {
            timeDesc = (ticks / 20) + "秒";
        } else {
            timeDesc = ticks + " tick";
        }
        int maxProcess = ObdarelTierConfig.getMaxProcessPerTick(tier);
        // Integer.MAX_VALUE means no limit. Any other count is shown in stacks of 64, truncated,
        // so 100 shows 1 and anything under 64 shows 0.
        String capacityDesc = maxProcess == Integer.MAX_VALUE ? "全部" : (maxProcess / 64) + "组";
        tooltip.add(Component.m_237110_("tooltip.xiangcaomengjia.selling_bin", timeDesc, capacityDesc));
    }
}
