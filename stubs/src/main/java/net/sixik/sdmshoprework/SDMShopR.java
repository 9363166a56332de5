// Stand-in for SDM Shop Rework's money API (SDMShopR): a balance per player, saved with the world.
package net.sixik.sdmshoprework;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public class SDMShopR {
    public static final Map<UUID, Long> BALANCES = new HashMap<>();

    public static long getMoney(Player player) {
        return BALANCES.getOrDefault(player.m_20148_(), 0L);
    }

    public static void setMoney(Player player, long money) {
        BALANCES.put(player.m_20148_(), money);
    }

    public static void addMoney(Player player, long money) {
        setMoney(player, getMoney(player) + money);
    }
}
