/*
 * Lists the five selling bin tiers. Each has a name used as its config section and registry
 * prefix, a default delay in ticks between sales, and a default budget of items per sale.
 */
package com.obdarel.xiangcaomengjia.block;

/**
 * 出货箱档位：name 为配置节名与注册名前缀，默认出货间隔与每次处理数量随档位提升。
 */
public enum SellingBinTier {
    WOOD("wood", 2400, 64),
    IRON("iron", 1200, 320),
    GOLD("gold", 600, 640),
    DIAMOND("diamond", 200, 1728),
    NETHERITE("netherite", 100, Integer.MAX_VALUE);

    public final String name;
    public final int updateDelayTicks;
    /** Integer.MAX_VALUE 表示全部 */
    public final int maxProcessPerTick;

    SellingBinTier(String name, int updateDelayTicks, int maxProcessPerTick) {
        this.name = name;
        this.updateDelayTicks = updateDelayTicks;
        this.maxProcessPerTick = maxProcessPerTick;
    }
}
