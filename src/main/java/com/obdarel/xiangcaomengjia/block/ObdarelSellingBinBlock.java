/*
 * Block for one selling bin tier. It creates an ObdarelSellingBinBlockEntity, records the player
 * who placed it as the owner, opens its menu on use, and hooks serverTick into the level's
 * ticking. Without an owner the entity's sell step returns early, so a bin placed by something
 * other than a player never sells.
 */
package com.obdarel.xiangcaomengjia.block;

import com.obdarel.xiangcaomengjia.Xiangcaomengjia;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

/**
 * 出货箱方块：放置者为主人，右键打开 54 格界面，服务端按档位定时出货。
 */
public class ObdarelSellingBinBlock extends Block implements EntityBlock {

    /**
     * Read back by ObdarelSellingBinBlockEntity.tier() for the delay and capacity lookups.
     */
    public final SellingBinTier tier;

    public ObdarelSellingBinBlock(SellingBinTier tier) {
        super(BlockBehaviour.Properties.m_284310_().m_60978_(2.5f));
        this.tier = tier;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ObdarelSellingBinBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // There is no ticker when level.f_46443_ is true or when the type belongs to another block
        // entity, so the cast below always receives a bin entity.
        if (level.f_46443_ || type != Xiangcaomengjia.SELLING_BIN_BLOCK_ENTITY.get()) return null;
        return (l, pos, s, be) -> ((ObdarelSellingBinBlockEntity) be).serverTick();
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        if (placer instanceof Player player && level.m_7702_(pos) instanceof ObdarelSellingBinBlockEntity bin) {
            // Only a Player placer sets the owner, and sell later looks for this UUID among online
            // players.
            bin.setOwner(player.m_20148_());
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (player instanceof ServerPlayer serverPlayer && level.m_7702_(pos) instanceof ObdarelSellingBinBlockEntity bin) {
            // openScreen writes pos into the extra buffer, but the client menu constructor reads
            // nothing from it.
            NetworkHooks.openScreen(serverPlayer, bin, pos);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
