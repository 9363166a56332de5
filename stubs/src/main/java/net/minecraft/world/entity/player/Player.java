// Stand-in for Minecraft 1.20.1's Player: a name, an inventory and the open menu.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    public AbstractContainerMenu f_36096_;

    protected Player(Level level, UUID uuid) {
        super(level, uuid);
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public abstract void m_5661_(Component message, boolean actionBar);

    public void m_6915_() {
        // The menu becomes null here, where Minecraft falls back to the player's inventory menu.
        if (f_36096_ != null) f_36096_.m_6877_(this);
        f_36096_ = null;
    }
}
