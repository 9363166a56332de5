/*
 * Registers the /xiangcaomengjia command with its config and refreshPrice branches, and keeps the
 * price multipliers of each server level fresh. A refresh comes from the refreshPrice command,
 * from waking after sleep, or from the configured period. Each one runs refreshAndBroadcast, which
 * refreshes the level's PriceVariationData and then pushes the multipliers to clients. A player
 * who logs in gets the current multipliers and the trade list, so the client can price items
 * before any refresh happens.
 */
package com.obdarel.xiangcaomengjia;

import com.obdarel.xiangcaomengjia.config.ObdarelTierConfig;
import com.obdarel.xiangcaomengjia.config.PriceVariationData;
import com.obdarel.xiangcaomengjia.config.SellingBinConfig;
import com.obdarel.xiangcaomengjia.config.SellingBinConfigClient;
import com.obdarel.xiangcaomengjia.network.ObdarelNet;
import com.obdarel.xiangcaomengjia.network.PacketOpenConfigScreen;
import com.obdarel.xiangcaomengjia.network.PacketTradeList;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.SleepFinishedTimeEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * 指令 /xiangcaomengjia config、/xiangcaomengjia refreshPrice（权限 2），以及价格倍率的刷新与同步：
 * 睡醒、按周期、登录时；登录时也同步收购列表，供 tooltip 显示单价。
 */
@Mod.EventBusSubscriber(modid = Xiangcaomengjia.MODID)
public class ModEvents {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.m_82127_("xiangcaomengjia")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("config").executes(ctx -> {
                    ServerPlayer player = ctx.getSource().m_81375_();
                    // Opening the screen is left to the client that receives the packet; the
                    // command only sends it and reports 1.
                    ObdarelNet.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new PacketOpenConfigScreen());
                    return 1;
                }))
                .then(Commands.m_82127_("refreshPrice").executes(ctx -> refreshPrice(ctx.getSource()))));
    }

    private static int refreshPrice(CommandSourceStack source) {
        // Unlike the sleep and period paths, this does not check priceVariationEnabled, only
        // whether manual refresh is allowed; a refused command returns 0.
        if (!ObdarelTierConfig.priceManualRefreshAllowed()) {
            source.m_81352_(Component.m_237115_("command.xiangcaomengjia.refresh_price.not_allowed"));
            return 0;
        }
        // Refreshes each level the server iterates, and each level has its own PriceVariationData.
        source.m_81377_().m_129785_().forEach(ModEvents::refreshAndBroadcast);
        source.m_288197_(() -> Component.m_237115_("command.xiangcaomengjia.refresh_price.done"), true);
        return 1;
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ObdarelNet.syncPriceMultiplierToPlayer(player);
        // Each trade rule is cut down to its item, input count and value for the client's tooltip.
        ObdarelNet.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new PacketTradeList(SellingBinConfig.getInstance().getTradeRules().stream()
                .map(r -> new SellingBinConfigClient.TradeEntry(r.inputItem, r.inputCount, r.sdmValue)).toList()));
    }

    @SubscribeEvent
    public static void onSleepFinished(SleepFinishedTimeEvent event) {
        if (ObdarelTierConfig.priceVariationEnabled() && ObdarelTierConfig.priceRefreshOnSleep() && event.getLevel() instanceof ServerLevel level) {
            refreshAndBroadcast(level);
        }
    }

    /** 周期刷新：距上次刷新已过 refreshPeriodMinutes 分钟（每分钟 1200 tick）。 */
    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        int minutes = ObdarelTierConfig.priceRefreshPeriodMinutes();
        if (event.phase != TickEvent.Phase.END || minutes <= 0 || !ObdarelTierConfig.priceVariationEnabled()
                || !(event.level instanceof ServerLevel level)) return;
        // The long product keeps a large period from overflowing int. One minute is 1200 ticks, so
        // refreshPeriodMinutes = 1 refreshes once the gap reaches 1200. The check fires on every
        // tick until refresh moves getLastRefreshTick forward.
        if (level.m_46467_() - PriceVariationData.get(level).getLastRefreshTick() >= minutes * 1200L) refreshAndBroadcast(level);
    }

    private static void refreshAndBroadcast(ServerLevel level) {
        // Refreshes before broadcasting so clients receive the new multipliers rather than the old
        // ones.
        PriceVariationData.get(level).refresh(level);
        ObdarelNet.broadcastPriceMultiplier(level);
    }
}
