/*
 * Builds and registers a Forge common config for selling bins: tooltip display options,
 * price-variation tuning values and, per bin tier, the shipping interval and the number of items
 * handled per shipment. register() must run first, because it assigns every static value handle,
 * fills ENTRIES, builds the spec and registers it under the common toml file name. Each getter
 * reads its handle, and while that handle is still null it returns a fixed fallback instead.
 * Numeric fallbacks equal the defaults declared in register. Boolean getters report false until
 * then. Tier getters look up ENTRIES and fall back to the tier enum's own fields.
 */
package com.obdarel.xiangcaomengjia.config;

import com.obdarel.xiangcaomengjia.block.SellingBinTier;

import java.util.HashMap;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

/**
 * 出货箱配置：回收价显示、价格变动，以及每种出货箱档位的出货间隔与每次处理数量。
 * 配置文件：xiangcaomengjia-common.toml，档位设置位于 tiers 节下。
 */
public class ObdarelTierConfig {

    /**
     * One entry per tier, written only by the loop in register; until then every lookup misses and
     * the tier getters return the enum defaults.
     */
    private static final Map<SellingBinTier, TierEntry> ENTRIES = new HashMap<>();
    /**
     * Null until register builds it, so getSpec returns null before that call.
     */
    private static ForgeConfigSpec CONFIG_SPEC;
    /** 是否在物品提示中显示回收价 */
    private static ForgeConfigSpec.BooleanValue SHOW_RECYCLING_PRICE_TOOLTIP;
    /** 回收价显示样式："text" 文本样式（绿字 → X 财产点数），"icon" 贴图样式（黄字 出售此商品可获得 + 贴图 + 价格） */
    private static ForgeConfigSpec.ConfigValue<String> RECYCLING_PRICE_TOOLTIP_STYLE;
    /** 是否启用价格变动 */
    private static ForgeConfigSpec.BooleanValue PRICE_VARIATION_ENABLED;
    /**
     * Handles for the priceVariation section, each assigned once in register and read only through
     * its matching getter below.
     */
    private static ForgeConfigSpec.DoubleValue PRICE_MULTIPLIER_MIN;
    private static ForgeConfigSpec.DoubleValue PRICE_MULTIPLIER_MAX;
    private static ForgeConfigSpec.DoubleValue PRICE_RANDOM_PERCENT;
    private static ForgeConfigSpec.BooleanValue PRICE_REFRESH_ON_SLEEP;
    private static ForgeConfigSpec.IntValue PRICE_REFRESH_PERIOD_MINUTES;
    private static ForgeConfigSpec.BooleanValue PRICE_MANUAL_REFRESH_ALLOWED;
    private static ForgeConfigSpec.BooleanValue SUPPLY_DROP_ENABLED;
    private static ForgeConfigSpec.IntValue SUPPLY_DROP_STACKS_PER_STEP;
    private static ForgeConfigSpec.DoubleValue SUPPLY_DROP_PERCENT_PER_STEP;
    private static ForgeConfigSpec.DoubleValue SUPPLY_DROP_MAX_PERCENT;
    private static ForgeConfigSpec.BooleanValue SUPPLY_DECAY_ON_REFRESH;
    private static ForgeConfigSpec.DoubleValue SUPPLY_DECAY_FACTOR;
    private static ForgeConfigSpec.BooleanValue DEMAND_BONUS_ENABLED;
    private static ForgeConfigSpec.IntValue DEMAND_BONUS_TICKS_PER_STEP;
    private static ForgeConfigSpec.DoubleValue DEMAND_BONUS_PERCENT_PER_STEP;
    private static ForgeConfigSpec.DoubleValue DEMAND_BONUS_MAX_PERCENT;
    private static ForgeConfigSpec.BooleanValue PRICE_SPIKE_ENABLED;
    private static ForgeConfigSpec.DoubleValue PRICE_SPIKE_CHANCE;
    private static ForgeConfigSpec.DoubleValue PRICE_SPIKE_MULTIPLIER;
    private static ForgeConfigSpec.DoubleValue PRICE_CAP_MAX;
    private static ForgeConfigSpec.DoubleValue PRICE_CAP_MIN;
    private static ForgeConfigSpec.BooleanValue BULK_BONUS_ENABLED;
    private static ForgeConfigSpec.IntValue BULK_BONUS_STACKS;
    private static ForgeConfigSpec.DoubleValue BULK_BONUS_PERCENT;
    private static ForgeConfigSpec.BooleanValue VARIETY_BONUS_ENABLED;
    private static ForgeConfigSpec.IntValue VARIETY_BONUS_TYPES;
    private static ForgeConfigSpec.DoubleValue VARIETY_BONUS_PERCENT;
    private static ForgeConfigSpec.DoubleValue MARKET_FEE_PERCENT;
    private static ForgeConfigSpec.BooleanValue FIRST_SELL_BONUS_ENABLED;
    private static ForgeConfigSpec.DoubleValue FIRST_SELL_BONUS_PERCENT;

    public static ForgeConfigSpec getSpec() {
        return CONFIG_SPEC;
    }

    /**
     * A missing entry or handle, or a read of zero or less, yields the tier's built-in delay. For
     * example, a configured 40 returns 40.
     */
    public static int getUpdateDelayTicks(SellingBinTier tier) {
        TierEntry e = ENTRIES.get(tier);
        if (e == null || e.updateDelayTicks == null) return tier.updateDelayTicks;
        int v = e.updateDelayTicks.get();
        return v > 0 ? v : tier.updateDelayTicks;
    }

    /**
     * 999999 and anything above it is the "process everything" sentinel and becomes
     * Integer.MAX_VALUE. For example, 1000000 also means all, 64 stays 64, and 0 falls back to the
     * tier default.
     */
    public static int getMaxProcessPerTick(SellingBinTier tier) {
        TierEntry e = ENTRIES.get(tier);
        if (e == null || e.maxProcessPerTick == null) return tier.maxProcessPerTick;
        int v = e.maxProcessPerTick.get();
        if (v <= 0) return tier.maxProcessPerTick;
        return v >= 999999 ? Integer.MAX_VALUE : v;
    }

    public static boolean showRecyclingPriceTooltip() {
        return SHOW_RECYCLING_PRICE_TOOLTIP != null && SHOW_RECYCLING_PRICE_TOOLTIP.get();
    }

    /** 回收价提示是否使用贴图样式（黄字 出售此商品可获得 + 贴图 + 价格）。false 为文本样式（绿字 → 点数）。 */
    public static boolean recyclingPriceTooltipIconStyle() {
        // Comparison ignores case, so "ICON" also selects the icon style; "text", a typo or any
        // other string gives the text style.
        return RECYCLING_PRICE_TOOLTIP_STYLE != null && "icon".equalsIgnoreCase(RECYCLING_PRICE_TOOLTIP_STYLE.get());
    }

    public static boolean priceVariationEnabled() {
        return PRICE_VARIATION_ENABLED != null && PRICE_VARIATION_ENABLED.get();
    }

    public static double priceMultiplierMin() {
        return PRICE_MULTIPLIER_MIN != null ? PRICE_MULTIPLIER_MIN.get() : 0.8;
    }

    public static double priceMultiplierMax() {
        return PRICE_MULTIPLIER_MAX != null ? PRICE_MULTIPLIER_MAX.get() : 1.2;
    }

    /** 随机浮动百分比，如 5 表示 ±5%；0 表示不随机。 */
    public static double priceRandomPercent() {
        return PRICE_RANDOM_PERCENT != null ? PRICE_RANDOM_PERCENT.get() : 0.0;
    }

    /** 是否每天睡醒时刷新价格倍率（周期=一游戏日，约 20 分钟）。 */
    public static boolean priceRefreshOnSleep() {
        return PRICE_REFRESH_ON_SLEEP != null && PRICE_REFRESH_ON_SLEEP.get();
    }

    /** 按分钟定时刷新周期；0 表示不按此周期刷新。例如 60 表示 1 小时一个周期。 */
    public static int priceRefreshPeriodMinutes() {
        return PRICE_REFRESH_PERIOD_MINUTES != null ? PRICE_REFRESH_PERIOD_MINUTES.get() : 0;
    }

    /** 是否允许通过指令手动刷新价格（刷新后周期从此时起重算）。 */
    public static boolean priceManualRefreshAllowed() {
        return PRICE_MANUAL_REFRESH_ALLOWED != null && PRICE_MANUAL_REFRESH_ALLOWED.get();
    }

    public static boolean supplyDropEnabled() {
        return SUPPLY_DROP_ENABLED != null && SUPPLY_DROP_ENABLED.get();
    }

    public static int supplyDropStacksPerStep() {
        return SUPPLY_DROP_STACKS_PER_STEP != null ? SUPPLY_DROP_STACKS_PER_STEP.get() : 3;
    }

    public static double supplyDropPercentPerStep() {
        return SUPPLY_DROP_PERCENT_PER_STEP != null ? SUPPLY_DROP_PERCENT_PER_STEP.get() : 5.0;
    }

    public static double supplyDropMaxPercent() {
        return SUPPLY_DROP_MAX_PERCENT != null ? SUPPLY_DROP_MAX_PERCENT.get() : 50.0;
    }

    public static boolean supplyDecayOnRefresh() {
        return SUPPLY_DECAY_ON_REFRESH != null && SUPPLY_DECAY_ON_REFRESH.get();
    }

    public static double supplyDecayFactor() {
        return SUPPLY_DECAY_FACTOR != null ? SUPPLY_DECAY_FACTOR.get() : 0.5;
    }

    public static boolean demandBonusEnabled() {
        return DEMAND_BONUS_ENABLED != null && DEMAND_BONUS_ENABLED.get();
    }

    public static int demandBonusTicksPerStep() {
        return DEMAND_BONUS_TICKS_PER_STEP != null ? DEMAND_BONUS_TICKS_PER_STEP.get() : 6000;
    }

    public static double demandBonusPercentPerStep() {
        return DEMAND_BONUS_PERCENT_PER_STEP != null ? DEMAND_BONUS_PERCENT_PER_STEP.get() : 1.0;
    }

    public static double demandBonusMaxPercent() {
        return DEMAND_BONUS_MAX_PERCENT != null ? DEMAND_BONUS_MAX_PERCENT.get() : 15.0;
    }

    public static boolean priceSpikeEnabled() {
        return PRICE_SPIKE_ENABLED != null && PRICE_SPIKE_ENABLED.get();
    }

    public static double priceSpikeChance() {
        return PRICE_SPIKE_CHANCE != null ? PRICE_SPIKE_CHANCE.get() : 0.2;
    }

    public static double priceSpikeMultiplier() {
        return PRICE_SPIKE_MULTIPLIER != null ? PRICE_SPIKE_MULTIPLIER.get() : 1.5;
    }

    public static double priceCapMax() {
        return PRICE_CAP_MAX != null ? PRICE_CAP_MAX.get() : 0.0;
    }

    public static double priceCapMin() {
        return PRICE_CAP_MIN != null ? PRICE_CAP_MIN.get() : 0.0;
    }

    public static boolean bulkBonusEnabled() {
        return BULK_BONUS_ENABLED != null && BULK_BONUS_ENABLED.get();
    }

    public static int bulkBonusStacks() {
        return BULK_BONUS_STACKS != null ? BULK_BONUS_STACKS.get() : 4;
    }

    public static double bulkBonusPercent() {
        return BULK_BONUS_PERCENT != null ? BULK_BONUS_PERCENT.get() : 5.0;
    }

    public static boolean varietyBonusEnabled() {
        return VARIETY_BONUS_ENABLED != null && VARIETY_BONUS_ENABLED.get();
    }

    public static int varietyBonusTypes() {
        return VARIETY_BONUS_TYPES != null ? VARIETY_BONUS_TYPES.get() : 5;
    }

    public static double varietyBonusPercent() {
        return VARIETY_BONUS_PERCENT != null ? VARIETY_BONUS_PERCENT.get() : 3.0;
    }

    public static double marketFeePercent() {
        return MARKET_FEE_PERCENT != null ? MARKET_FEE_PERCENT.get() : 0.0;
    }

    public static boolean firstSellBonusEnabled() {
        return FIRST_SELL_BONUS_ENABLED != null && FIRST_SELL_BONUS_ENABLED.get();
    }

    public static double firstSellBonusPercent() {
        return FIRST_SELL_BONUS_PERCENT != null ? FIRST_SELL_BONUS_PERCENT.get() : 5.0;
    }

    /**
     * Exhaustive switch expression with no default, so adding a SellingBinTier constant stops
     * compilation until it gets a label here; the label only prefixes the tier section's comment.
     */
    private static String tierNameCn(SellingBinTier tier) {
        return switch (tier) {
            case WOOD -> "木";
            case IRON -> "铁";
            case GOLD -> "金";
            case DIAMOND -> "钻石";
            case NETHERITE -> "下界合金";
        };
    }

    /**
     * Order inside matters: each push must be matched by a pop before the next section, and
     * handles are usable for reading only after the spec is built and registered at the end.
     */
    public static void register() {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        // Opens and closes "tiers" straight away only to attach the restart notice as its comment;
        // the tier subsections are added when the same path is pushed again further down.
        b.comment("出货箱设置修改后需重启游戏或重进存档生效").push("tiers");
        // 仅为 tiers 节写入说明，各档位在下方定义
        b.pop();

        b.comment("回收价与标签显示").push("display");
        SHOW_RECYCLING_PRICE_TOOLTIP = b
                .comment("是否在物品提示中显示回收价")
                .define("showRecyclingPriceTooltip", true);
        RECYCLING_PRICE_TOOLTIP_STYLE = b
                .comment("回收价显示：贴图显示=黄字「出售此商品可获得」+物品贴图+价格；文字显示=绿色「→ X 财产点数」。填 icon 或 text。默认：icon")
                .define("recyclingPriceTooltipStyle", "icon");
        b.pop();

        // Multi-line section comment explaining that a "cycle" is the span between price refreshes
        // and which of the three refresh modes sets its length.
        b.comment(
                "价格变动",
                "「周期」= 两次价格刷新之间的时间；每次刷新会重算倍率、重置「本周期首次出售」等。",
                "周期由下面刷新方式决定：",
                "· 睡醒刷新开启时：每睡一觉刷新 → 周期 ≈ 一游戏日（约 20 分钟现实时间）",
                "· 周期刷新间隔>0 时：每 N 分钟刷新 → 周期 = 下面 refreshPeriodMinutes（可自定义）",
                "· 手动刷新：执行 /xiangcaomengjia refreshPrice 时刷新 → 周期 = 两次指令之间"
        ).push("priceVariation");
        // Defined without its own comment line and defaults to false, unlike most switches in this
        // section.
        PRICE_VARIATION_ENABLED = b.define("enabled", false);
        // Lower and upper multiplier share the same 0.01–10.0 range and are defined as separate
        // keys.
        PRICE_MULTIPLIER_MIN = b.comment("刷新时倍率下限，如 0.8 表示 80%").defineInRange("multiplierMin", 0.8, 0.01, 10.0);
        PRICE_MULTIPLIER_MAX = b.comment("刷新时倍率上限，如 1.2 表示 120%").defineInRange("multiplierMax", 1.2, 0.01, 10.0);
        PRICE_RANDOM_PERCENT = b.comment("每次计价随机浮动百分比，如 5 表示 ±5%，0 表示不随机").defineInRange("randomPercent", 0.0, 0.0, 100.0);
        PRICE_REFRESH_ON_SLEEP = b.comment("每天睡醒时刷新价格倍率（此时周期=一游戏日）").define("refreshOnSleep", true);
        // 0 is the "no timed refresh" value and is also the range minimum; the upper bound allows
        // up to 10000 minutes.
        PRICE_REFRESH_PERIOD_MINUTES = b.comment("周期长度（分钟）：每过这么多分钟自动刷新一次，0=不按时间周期刷新。例如 60 即 1 小时一周期").defineInRange("refreshPeriodMinutes", 0, 0, 10000);
        PRICE_MANUAL_REFRESH_ALLOWED = b.comment("允许使用指令手动刷新价格倍率").define("manualRefreshAllowed", true);
        SUPPLY_DROP_ENABLED = b.comment("同种作物卖得越多价格越低").define("supplyDropEnabled", true);
        SUPPLY_DROP_STACKS_PER_STEP = b.comment("每卖几组算一档，默认3").defineInRange("supplyDropStacksPerStep", 3, 1, 64);
        SUPPLY_DROP_PERCENT_PER_STEP = b.comment("每档跌价百分比，默认5").defineInRange("supplyDropPercentPerStep", 5.0, 0.0, 100.0);
        // Minimum is 1.0, so this value can never be set to 0.
        SUPPLY_DROP_MAX_PERCENT = b.comment("最多跌到原价的百分之多少，默认50即最低50%").defineInRange("supplyDropMaxPercent", 50.0, 1.0, 100.0);
        SUPPLY_DECAY_ON_REFRESH = b.comment("刷新时已售数量按比例衰减，不直接清空").define("supplyDecayOnRefresh", true);
        // Range 0.0–1.0 keeps a fraction of the sold amount: 0.5 keeps half, 0 clears it, per its
        // comment.
        SUPPLY_DECAY_FACTOR = b.comment("衰减保留比例，0.5即剩一半，0即清空").defineInRange("supplyDecayFactor", 0.5, 0.0, 1.0);
        DEMAND_BONUS_ENABLED = b.comment("久未出售的物品涨价").define("demandBonusEnabled", true);
        // Lower bound of 100 ticks (5 seconds at 20 ticks per second); the default 6000 ticks is
        // 300 seconds, about 5 minutes.
        DEMAND_BONUS_TICKS_PER_STEP = b.comment("多少tick未卖算一档，6000约5分钟").defineInRange("demandBonusTicksPerStep", 6000, 100, 1_000_000);
        DEMAND_BONUS_PERCENT_PER_STEP = b.comment("每档加价百分比").defineInRange("demandBonusPercentPerStep", 1.0, 0.0, 100.0);
        DEMAND_BONUS_MAX_PERCENT = b.comment("需求加成最多加多少%").defineInRange("demandBonusMaxPercent", 15.0, 0.0, 100.0);
        PRICE_SPIKE_ENABLED = b.comment("刷新时随机一个物品本周期涨价").define("priceSpikeEnabled", true);
        PRICE_SPIKE_CHANCE = b.comment("触发概率0~1").defineInRange("priceSpikeChance", 0.2, 0.0, 1.0);
        // Minimum 1.0, so a spike can never lower a price through this multiplier.
        PRICE_SPIKE_MULTIPLIER = b.comment("涨价倍率").defineInRange("priceSpikeMultiplier", 1.5, 1.0, 5.0);
        // The range allows up to 10.0. The lower cap below is limited to 1.0, so it can
        // never require a total multiplier above 100%.
        PRICE_CAP_MAX = b.comment("总倍率上限，0为不限制").defineInRange("priceCapMax", 0.0, 0.0, 10.0);
        // Capped at 1.0, so the floor never exceeds the base price; 0 turns the floor off.
        PRICE_CAP_MIN = b.comment("总倍率下限，0为不限制，避免跌穿").defineInRange("priceCapMin", 0.0, 0.0, 1.0);
        BULK_BONUS_ENABLED = b.comment("单次出售达到指定组数时额外加成").define("bulkBonusEnabled", true);
        BULK_BONUS_STACKS = b.comment("达到几组触发批量加成").defineInRange("bulkBonusStacks", 4, 1, 64);
        BULK_BONUS_PERCENT = b.comment("批量加成百分比").defineInRange("bulkBonusPercent", 5.0, 0.0, 100.0);
        VARIETY_BONUS_ENABLED = b.comment("本周期出售物品种类数达到指定数量时加成").define("varietyBonusEnabled", true);
        // Minimum of 2 kinds, so a single item type can never trigger the variety bonus.
        VARIETY_BONUS_TYPES = b.comment("出售几种不同物品后触发种类加成").defineInRange("varietyBonusTypes", 5, 2, 64);
        VARIETY_BONUS_PERCENT = b.comment("种类加成百分比").defineInRange("varietyBonusPercent", 3.0, 0.0, 100.0);
        // Fee range stops at 50 percent.
        MARKET_FEE_PERCENT = b.comment("每笔手续费百分比，0为无").defineInRange("marketFeePercent", 0.0, 0.0, 50.0);
        FIRST_SELL_BONUS_ENABLED = b.comment("本周期首次出售某物品时给一次加成").define("firstSellBonusEnabled", true);
        FIRST_SELL_BONUS_PERCENT = b.comment("首次出售加成百分比").defineInRange("firstSellBonusPercent", 5.0, 0.0, 100.0);
        b.pop();

        // Reopens the tiers section declared earlier; each tier then gets its own subsection keyed
        // by the tier's name field.
        b.push("tiers");
        for (SellingBinTier tier : SellingBinTier.values()) {
            b.comment(tierNameCn(tier) + "出货箱档位").push(tier.name);
            TierEntry entry = new TierEntry();
            // Range minimum 1, so the spec rejects 0 or negative delays; the default comes from
            // the tier enum.
            entry.updateDelayTicks = b
                    .comment("两次出货间隔（单位：tick，20=1秒）。默认：" + tier.updateDelayTicks)
                    .defineInRange("updateDelayTicks", tier.updateDelayTicks, 1, Integer.MAX_VALUE);
            // An enum value of Integer.MAX_VALUE is written as the 999999 sentinel so the file
            // shows a readable number; getMaxProcessPerTick maps it back.
            int defaultMax = tier.maxProcessPerTick == Integer.MAX_VALUE ? 999999 : tier.maxProcessPerTick;
            entry.maxProcessPerTick = b
                    .comment("每次出货最多处理物品数量。填 999999 表示全部。默认：" + (tier.maxProcessPerTick == Integer.MAX_VALUE ? "全部" : tier.maxProcessPerTick))
                    .defineInRange("maxProcessPerTick", defaultMax, 1, Integer.MAX_VALUE);
            b.pop();
            // Stored after the subsection is popped; the handles stay bound to their paths, so
            // order relative to pop does not matter.
            ENTRIES.put(tier, entry);
        }
        b.pop();

        // Building freezes the layout; no further keys can be added after this.
        CONFIG_SPEC = b.build();
        // Registered as COMMON with an explicit file name, so the tiers, display and
        // priceVariation sections all live in one file.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, CONFIG_SPEC, "xiangcaomengjia-common.toml");
    }

    /**
     * Pair of handles for one tier; both are always assigned in register's loop before the entry
     * is stored.
     */
    private static class TierEntry {
        ForgeConfigSpec.IntValue updateDelayTicks;
        ForgeConfigSpec.IntValue maxProcessPerTick;
    }
}
