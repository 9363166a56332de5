/*
 * Keeps one saved economy state per level and turns a base price into a sell price. refresh decays
 * sold counts, clears the first-sold set and draws a new random base multiplier for every id that
 * SellingBinConfig lists as sellable, with an optional spike on one of them. addSoldCount records
 * each sale into the sold counts, last-sale ticks and first-sold set, and getEffectivePriceForSell
 * reads those same maps to apply supply, demand, bulk, variety and first-sell factors, then caps
 * and fee. Until refresh has run, no item has a base multiplier, so selling uses 1.0 and the
 * display map is empty. load and m_7176_ carry the four collections and the refresh tick through
 * NBT under matching keys.
 */
package com.obdarel.xiangcaomengjia.config;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * 经济状态：
 * - 基础随机波动（期间内固定，刷新时重算）
 * - 补货/超涨：出售越多 → 降低售价（按出售累计折算）
 * - 持币待涨：冷落一段时间没人卖 → 提高售价（按无人出售时长）
 * - 首次出售：本期第一次出售该物品时加价
 * - 商品多样性：本期出售品种达到阈值 → 售价×M
 */
public class PriceVariationData extends SavedData {
    private static final String DATA_NAME = "xiangcaomengjia_price_variation";
    /**
     * Fixed item count per stack, used to turn configured stack counts into items for the supply
     * penalty and the bulk bonus, whatever the item's real stack limit is.
     */
    private static final int STACK_SIZE = 64;

    /**
     * Base multiplier per item, rebuilt from scratch on each refresh; only ids in this map appear
     * in getEffectiveMultipliersForDisplay.
     */
    private final Map<String, Double> itemMultipliers = new HashMap<>();
    /**
     * Running total of items sold per id; it only grows while supply drop is enabled and is scaled
     * down, or dropped at zero, on refresh.
     */
    private final Map<String, Long> itemSoldCount = new HashMap<>();
    /**
     * Tick of the latest sale per id; an id with no entry is treated as last sold at tick 0.
     */
    private final Map<String, Long> lastSellTick = new HashMap<>();
    /** 本期内已出售过的物品ID集合，用于首次出售加成与商品多样性；刷新时清空 */
    private final Set<String> firstSoldThisPeriod = new HashSet<>();
    /**
     * Written only by refresh, and only when price variation is enabled.
     */
    private long lastRefreshTick;
    /**
     * Unseeded, so base multipliers, spikes and jitter differ between runs; only the drawn
     * multipliers are saved.
     */
    private final Random random = new Random();

    public static PriceVariationData get(ServerLevel level) {
        return level.m_8895_().m_164861_(PriceVariationData::load, PriceVariationData::new, DATA_NAME);
    }

    /**
     * Starts from an empty instance, so any list missing from the tag leaves that collection
     * empty; multipliers that are zero or negative are dropped, while counts and ticks are taken
     * as stored.
     */
    public static PriceVariationData load(CompoundTag tag) {
        PriceVariationData data = new PriceVariationData();
        data.lastRefreshTick = tag.m_128454_("lastRefreshTick");
        // 9 = 列表, 10 = 复合标签, 8 = 字符串
        if (tag.m_128425_("items", 9)) {
            ListTag list = tag.m_128437_("items", 10);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag t = list.m_128728_(i);
                String id = t.m_128461_("id");
                double mult = t.m_128459_("m");
                if (mult > 0) data.itemMultipliers.put(id, mult);
            }
        }
        if (tag.m_128425_("sold", 9)) {
            ListTag list = tag.m_128437_("sold", 10);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag t = list.m_128728_(i);
                data.itemSoldCount.put(t.m_128461_("id"), t.m_128454_("c"));
            }
        }
        if (tag.m_128425_("lastSell", 9)) {
            ListTag list = tag.m_128437_("lastSell", 10);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag t = list.m_128728_(i);
                data.lastSellTick.put(t.m_128461_("id"), t.m_128454_("t"));
            }
        }
        if (tag.m_128425_("firstSold", 9)) {
            ListTag list = tag.m_128437_("firstSold", 8);
            for (int i = 0; i < list.size(); i++) {
                data.firstSoldThisPeriod.add(list.m_128778_(i));
            }
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128356_("lastRefreshTick", lastRefreshTick);
        ListTag list = new ListTag();
        for (Map.Entry<String, Double> e : itemMultipliers.entrySet()) {
            CompoundTag t = new CompoundTag();
            t.m_128359_("id", e.getKey());
            t.m_128347_("m", e.getValue());
            list.add(t);
        }
        tag.m_128365_("items", list);
        ListTag soldList = new ListTag();
        for (Map.Entry<String, Long> e : itemSoldCount.entrySet()) {
            CompoundTag t = new CompoundTag();
            t.m_128359_("id", e.getKey());
            t.m_128356_("c", e.getValue());
            soldList.add(t);
        }
        tag.m_128365_("sold", soldList);
        ListTag lastSellList = new ListTag();
        for (Map.Entry<String, Long> e : lastSellTick.entrySet()) {
            CompoundTag t = new CompoundTag();
            t.m_128359_("id", e.getKey());
            t.m_128356_("t", e.getValue());
            lastSellList.add(t);
        }
        tag.m_128365_("lastSell", lastSellList);
        ListTag firstSoldList = new ListTag();
        for (String id : firstSoldThisPeriod) {
            firstSoldList.add(StringTag.m_129297_(id));
        }
        tag.m_128365_("firstSold", firstSoldList);
        return tag;
    }

    /**
     * Returns a copy, so callers can't change the stored multipliers.
     */
    public Map<String, Double> getItemMultipliers() {
        return new HashMap<>(itemMultipliers);
    }

    /** 当前各物品的「有效售价倍率」（基础波动 × 补货惩罚 × 持币奖励），再经价格区间与手续费 */
    public Map<String, Double> getEffectiveMultipliersForDisplay(ServerLevel level) {
        long tick = level.m_46467_();
        double capMax = ObdarelTierConfig.priceCapMax();
        double capMin = ObdarelTierConfig.priceCapMin();
        double fee = ObdarelTierConfig.marketFeePercent() / 100.0;
        Map<String, Double> out = new HashMap<>();
        for (Map.Entry<String, Double> e : itemMultipliers.entrySet()) {
            String id = e.getKey();
            double base = e.getValue();
            double supply = getSupplyPenalty(id);
            double demand = getDemandBonus(id, tick);
            double mult = Math.max(0.01, base * (1.0 - supply) * (1.0 + demand));
            // A cap of zero or less turns that bound off; a fee of 100% or more takes the
            // multiplier to 0.
            if (capMax > 0 && mult > capMax) mult = capMax;
            if (capMin > 0 && mult < capMin) mult = capMin;
            if (fee > 0) mult *= Math.max(0, 1.0 - fee);
            out.put(id, mult);
        }
        return out;
    }

    public long getLastRefreshTick() {
        return lastRefreshTick;
    }

    /** 刷新经济：衰减补货累计、清空本期出售记录，重算基础随机波动。 */
    public void refresh(ServerLevel level) {
        // When variation is off nothing changes, not even the sold-count decay or the first-sold
        // set.
        if (!ObdarelTierConfig.priceVariationEnabled()) return;
        long now = level.m_46467_();
        double min = ObdarelTierConfig.priceMultiplierMin();
        double max = ObdarelTierConfig.priceMultiplierMax();
        if (ObdarelTierConfig.supplyDecayOnRefresh()) {
            double f = ObdarelTierConfig.supplyDecayFactor();
            // Loops over a copy of the keys because the body removes entries from the same map.
            for (String id : new HashMap<>(itemSoldCount).keySet()) {
                long c = itemSoldCount.getOrDefault(id, 0L);
                // The cast truncates: 100 sold with factor 0.5 gives 50, while 1 sold gives 0 and
                // the entry is removed.
                long nc = (long) (c * f);
                if (nc <= 0) itemSoldCount.remove(id);
                else itemSoldCount.put(id, nc);
            }
        }
        // Clearing this starts a new period, so each item can earn the first-sell bonus again and
        // the variety count restarts.
        firstSoldThisPeriod.clear();
        Set<String> ids = SellingBinConfig.getInstance().getAllSellableItemIds();
        // Cleared before the rebuild, so ids no longer in the trade rules lose their multiplier
        // and new ids gain one.
        itemMultipliers.clear();
        for (String itemId : ids) {
            // Uniform draw between min and max; with min 0.8, max 1.2 and a draw of 0.25 this
            // gives 0.8 + 0.4 × 0.25 = 0.9.
            double m = min + (max - min) * random.nextDouble();
            itemMultipliers.put(itemId, m);
        }
        // 随机热点：按概率随机挑一个物品抬价
        if (ObdarelTierConfig.priceSpikeEnabled() && !ids.isEmpty() && random.nextDouble() < ObdarelTierConfig.priceSpikeChance()) {
            String[] arr = ids.toArray(new String[0]);
            String spikeId = arr[random.nextInt(arr.length)];
            // The lookup can't be null because every id in ids was just given a multiplier; the
            // spiked value may exceed max and is only limited later by the price caps.
            double mult = itemMultipliers.get(spikeId) * ObdarelTierConfig.priceSpikeMultiplier();
            itemMultipliers.put(spikeId, mult);
        }
        lastRefreshTick = now;
        m_77762_();
    }

    /**
     * Sell pricing must run before this for the same sale: once the id is in firstSoldThisPeriod,
     * getEffectivePriceForSell no longer applies the first-sell bonus and counts the id as an
     * existing type for variety.
     */
    public void addSoldCount(String itemId, long amount, long currentTick) {
        if (ObdarelTierConfig.supplyDropEnabled()) {
            itemSoldCount.merge(itemId, amount, Long::sum);
        }
        if (ObdarelTierConfig.demandBonusEnabled()) {
            lastSellTick.put(itemId, currentTick);
        }
        firstSoldThisPeriod.add(itemId);
        m_77762_();
    }

    /** 补货/超涨惩罚：按出售累计折算，返回 0～max% */
    private double getSupplyPenalty(String itemId) {
        if (!ObdarelTierConfig.supplyDropEnabled()) return 0;
        long sold = itemSoldCount.getOrDefault(itemId, 0L);
        int stacksPerStep = ObdarelTierConfig.supplyDropStacksPerStep();
        double percentPerStep = ObdarelTierConfig.supplyDropPercentPerStep();
        double maxPercent = ObdarelTierConfig.supplyDropMaxPercent();
        // The long operand makes the product a long; the guard below also keeps the division from
        // dividing by zero.
        long itemsPerStep = stacksPerStep * (long) STACK_SIZE;
        if (itemsPerStep <= 0) return 0;
        long steps = sold / itemsPerStep;
        double penalty = steps * (percentPerStep / 100.0);
        return Math.min(maxPercent / 100.0, penalty);
    }

    /** 持币待涨奖励：按无人出售时长折算，返回 0～max% */
    private double getDemandBonus(String itemId, long currentTick) {
        if (!ObdarelTierConfig.demandBonusEnabled()) return 0;
        long last = lastSellTick.getOrDefault(itemId, 0L);
        long elapsed = currentTick - last;
        int ticksPerStep = ObdarelTierConfig.demandBonusTicksPerStep();
        if (ticksPerStep <= 0) return 0;
        long steps = elapsed / ticksPerStep;
        double pct = ObdarelTierConfig.demandBonusPercentPerStep() / 100.0;
        double maxPct = ObdarelTierConfig.demandBonusMaxPercent() / 100.0;
        return Math.min(maxPct, steps * pct);
    }

    /**
     * 售价：基础波动 × 随机扰动 × 补货惩罚 × 持币奖励 × 批量奖励 × 多样性 × 首次出售加成，再经价格区间与手续费钳位。
     */
    public long getEffectivePriceForSell(long basePrice, String itemId, int amountConsumed, ServerLevel level) {
        double mult = 1.0;
        if (ObdarelTierConfig.priceVariationEnabled()) {
            mult = itemMultipliers.getOrDefault(itemId, 1.0);
            // 运行时随机扰动：在基础倍率周围再抖一次
            double rp = ObdarelTierConfig.priceRandomPercent();
            if (rp > 0) {
                // Jitter lies in [-rp%, +rp%): with rp 10 and a draw of 0.75, jitter is 0.5 × 0.1
                // = 0.05, so the multiplier grows by 5%; a new value is drawn on every call.
                double jitter = (random.nextDouble() * 2.0 - 1.0) * rp / 100.0;
                mult *= (1.0 + jitter);
            }
        }
        double supply = getSupplyPenalty(itemId);
        // Only the supply factor is floored here, so a full penalty of 1.0 leaves 1% of the price
        // instead of zero.
        mult *= Math.max(0.01, (1.0 - supply));
        long tick = level.m_46467_();
        double demand = getDemandBonus(itemId, tick);
        mult *= (1.0 + demand);

        // 批量奖励：一次卖出整组达到指定组数则额外加价
        if (ObdarelTierConfig.bulkBonusEnabled() && amountConsumed >= STACK_SIZE) {
            // Partial stacks are dropped: 130 items make 2 stacks, so bulkBonusStacks must be 2 or
            // less; at least one full stack is needed even when that setting is 0.
            int stacks = amountConsumed / STACK_SIZE;
            if (stacks >= ObdarelTierConfig.bulkBonusStacks()) {
                mult *= (1.0 + ObdarelTierConfig.bulkBonusPercent() / 100.0);
            }
        }

        // 多品种：本期已出售品类（含当前物品）达到阈值，再额外加价
        if (ObdarelTierConfig.varietyBonusEnabled()) {
            // Counts the current item as already sold: with {a, b} recorded, selling c gives 3
            // types, selling a gives 2.
            int effectiveTypes = firstSoldThisPeriod.size() + (firstSoldThisPeriod.contains(itemId) ? 0 : 1);
            if (effectiveTypes >= ObdarelTierConfig.varietyBonusTypes()) {
                mult *= (1.0 + ObdarelTierConfig.varietyBonusPercent() / 100.0);
            }
        }

        // 首次出售加成：本期第一次卖该物品时额外加价
        if (ObdarelTierConfig.firstSellBonusEnabled() && !firstSoldThisPeriod.contains(itemId)) {
            mult *= (1.0 + ObdarelTierConfig.firstSellBonusPercent() / 100.0);
        }

        double capMax = ObdarelTierConfig.priceCapMax();
        if (capMax > 0 && mult > capMax) mult = capMax;
        double capMin = ObdarelTierConfig.priceCapMin();
        if (capMin > 0 && mult < capMin) mult = capMin;
        double fee = ObdarelTierConfig.marketFeePercent() / 100.0;
        if (fee > 0) mult *= Math.max(0, 1.0 - fee);
        // Rounds to the nearest whole price and never returns less than 0.
        return Math.max(0, Math.round(basePrice * mult));
    }

    /** 仅用于展示：按客户端缓存的倍率计算显示售价（不含首次出售/多样性等加成） */
    public static long getEffectivePriceForDisplay(long basePrice, String itemId, Map<String, Double> clientMultipliers) {
        if (!ObdarelTierConfig.priceVariationEnabled()) return basePrice;
        double mult = clientMultipliers != null ? clientMultipliers.getOrDefault(itemId, 1.0) : 1.0;
        return Math.max(0, Math.round(basePrice * mult));
    }
}
