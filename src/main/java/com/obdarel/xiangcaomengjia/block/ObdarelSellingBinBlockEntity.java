/*
 * Block entity that holds a 54-slot container and, on a countdown set by its tier, sells slot
 * contents that match a trade rule and pays the owner. serverTick counts remainingTicks down and
 * then calls sell. sell asks SellingBinConfig for each slot's rule, gets a quote from
 * PriceVariationData, records the amount sold and broadcasts the new multipliers. The
 * ContainerData feeds the interval and the countdown to ObdarelSellingBinMenu, and the owner,
 * countdown and items go through NBT save and load.
 */
package com.obdarel.xiangcaomengjia.block;

import com.obdarel.xiangcaomengjia.Xiangcaomengjia;
import com.obdarel.xiangcaomengjia.config.ObdarelTierConfig;
import com.obdarel.xiangcaomengjia.config.PriceVariationData;
import com.obdarel.xiangcaomengjia.config.SellingBinConfig;
import com.obdarel.xiangcaomengjia.network.ObdarelNet;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.sixik.sdmshoprework.SDMShopR;

/**
 * 出货箱方块实体：54 格库存，每隔档位的出货间隔出售有收购规则的物品，所得财产点数付给主人。
 */
public class ObdarelSellingBinBlockEntity extends BlockEntity implements MenuProvider {

    public static final int SLOTS = 54;

    private final SimpleContainer items = new SimpleContainer(SLOTS) {
        @Override
        public void m_6596_() {
            super.m_6596_();
            // Forwards container changes to the block entity's own m_6596_, the same call that
            // setOwner and serverTick make after changing saved state, so edits made through the
            // menu count too.
            ObdarelSellingBinBlockEntity.this.m_6596_();
        }
    };
    /** 0 = 出货间隔，1 = 距下次出货的剩余 tick，同步给客户端界面 */
    private final ContainerData data = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            // Index 0 reads the configured delay live, so a config change shows at once. Only
            // index 1 is writable, and the count of 2 must match SimpleContainerData(2) in the
            // menu's client constructor.
            return index == 0 ? ObdarelTierConfig.getUpdateDelayTicks(tier()) : remainingTicks;
        }

        @Override
        public void m_8050_(int index, int value) {
            if (index == 1) remainingTicks = value;
        }

        @Override
        public int m_6499_() {
            return 2;
        }
    };
    private UUID owner;
    /** Ticks left before the sale, counting down from the interval minus one; below 0 until the first tick. */
    private int remainingTicks = -1;

    public ObdarelSellingBinBlockEntity(BlockPos pos, BlockState state) {
        super(Xiangcaomengjia.SELLING_BIN_BLOCK_ENTITY.get(), pos, state);
    }

    public SellingBinTier tier() {
        return ((ObdarelSellingBinBlock) m_58900_().m_60734_()).tier;
    }

    public void setOwner(UUID owner) {
        this.owner = owner;
        m_6596_();
    }

    public void serverTick() {
        int delay = ObdarelTierConfig.getUpdateDelayTicks(tier());
        // Resets a missing or out-of-range countdown to delay - 1, for example -1 after load, or
        // 150 after the delay drops to 100.
        if (remainingTicks < 0 || remainingTicks >= delay) remainingTicks = delay - 1;
        // With a delay of 100 the count runs from 99 down to 1 over 99 ticks, and on the 100th
        // tick, at 0, control falls through to sell.
        if (remainingTicks-- > 0) return;
        remainingTicks = delay - 1;
        sell();
        m_6596_();
    }

    /**
     * Sells slot by slot, at most the tier's capacity, in whole multiples of each rule's input count.
     * SDM money is kept on the player, so nothing is sold while the owner is offline.
     */
    private void sell() {
        if (!(f_58857_ instanceof ServerLevel level) || owner == null) return;
        ServerPlayer ownerPlayer = level.m_7654_().m_6846_().m_11259_(owner);
        if (ownerPlayer == null) return;
        PriceVariationData prices = PriceVariationData.get(level);
        int budget = ObdarelTierConfig.getMaxProcessPerTick(tier());
        long total = 0;
        boolean sold = false;
        for (int i = 0; i < SLOTS && budget > 0; i++) {
            ItemStack stack = items.m_8020_(i);
            SellingBinConfig.TradeRule rule = SellingBinConfig.getInstance().findTrade(stack);
            if (rule == null) continue;
            // Math.max keeps a zero or negative input count from causing a division by zero.
            int perBatch = Math.max(1, rule.inputCount);
            // Counts whole batches within both the stack and the budget: 64 wheat, 16 per batch
            // and a budget of 64 give 4 batches that consume 64; 10 wheat give 0 batches and stay
            // in the slot.
            int batches = Math.min(stack.m_41613_(), budget) / perBatch;
            if (batches == 0) continue;
            int consumed = batches * perBatch;
            // Getting the quote before addSoldCount keeps this batch's own volume out of its
            // price, since recorded sales lower later quotes.
            total += prices.getEffectivePriceForSell(rule.sdmValue * batches, rule.inputItem, consumed, level);
            prices.addSoldCount(rule.inputItem, consumed, level.m_46467_());
            items.m_7407_(i, consumed);
            budget -= consumed;
            sold = true;
        }
        if (!sold) return;
        // Money is added once for the whole pass, and only when something was sold.
        SDMShopR.addMoney(ownerPlayer, total);
        if (ObdarelTierConfig.priceVariationEnabled()) ObdarelNet.broadcastPriceMultiplier(level);
    }

    @Override
    public Component m_5446_() {
        return m_58900_().m_60734_().m_49954_();
    }

    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player) {
        return new ObdarelSellingBinMenu(containerId, inventory, items, data);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (owner != null) tag.m_128359_("Owner", owner.toString());
        tag.m_128405_("Remaining", remainingTicks);
        ListTag list = new ListTag();
        for (int i = 0; i < SLOTS; i++) {
            ItemStack stack = items.m_8020_(i);
            if (stack.m_41619_()) continue;
            CompoundTag t = stack.m_41739_(new CompoundTag());
            // Empty slots are skipped, so each entry carries its slot index; a bin with only slot
            // 5 filled saves one entry with Slot 5.
            t.m_128405_("Slot", i);
            list.add(t);
        }
        tag.m_128365_("Items", list);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        owner = tag.m_128441_("Owner") ? UUID.fromString(tag.m_128461_("Owner")) : null;
        // A missing Remaining gives -1, so serverTick starts a fresh countdown.
        remainingTicks = tag.m_128441_("Remaining") ? tag.m_128451_("Remaining") : -1;
        ListTag list = tag.m_128437_("Items", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.m_128728_(i);
            items.m_6836_(t.m_128451_("Slot"), ItemStack.m_41712_(t));
        }
    }
}
