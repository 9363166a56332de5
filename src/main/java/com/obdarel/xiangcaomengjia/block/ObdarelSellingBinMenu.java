/*
 * Container menu that lays out the bin's 54 slots as indices 0–53, the player's main inventory as
 * 54–80 and the hotbar as 81–89, and exposes the two synced numbers from ContainerData. The server
 * builds it with the block entity's container and data. The client builds it with empty ones,
 * which the sync then fills.
 */
package com.obdarel.xiangcaomengjia.block;

import com.obdarel.xiangcaomengjia.Xiangcaomengjia;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * 出货箱菜单：6×9 出货格在上，玩家物品栏在下，与 176×222 箱子贴图一致；同步出货间隔与剩余时间。
 */
public class ObdarelSellingBinMenu extends AbstractContainerMenu {

    private static final int BIN_SLOTS = ObdarelSellingBinBlockEntity.SLOTS;
    private final Container bin;
    private final ContainerData data;

    /** Client side: filled by the server's slot and data sync. */
    public ObdarelSellingBinMenu(int containerId, Inventory playerInventory, FriendlyByteBuf extraData) {
        this(containerId, playerInventory, new SimpleContainer(BIN_SLOTS), new SimpleContainerData(2));
    }

    public ObdarelSellingBinMenu(int containerId, Inventory playerInventory, Container bin, ContainerData data) {
        super(Xiangcaomengjia.SELLING_BIN_MENU.get(), containerId);
        this.bin = bin;
        this.data = data;
        // Slots are 18 pixels apart starting at x = 8, and bin rows start at y = 18, so row 5 sits
        // at y = 108.
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 9; col++) {
                m_38897_(new Slot(bin, col + row * 9, 8 + col * 18, 18 + row * 18));
            }
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Player inventory indices start at 9 because 0–8 are the hotbar, which is added
                // below at y = 197.
                m_38897_(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 139 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(playerInventory, col, 8 + col * 18, 197));
        }
        m_38884_(data);
    }

    public int getTotalTicks() {
        return data.m_6413_(0);
    }

    public int getRemainingTicks() {
        return data.m_6413_(1);
    }

    /** Shift-click: bin slots go to the player's inventory, the player's slots go into the bin. */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = this.f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack original = stack.m_41777_();
        // Uses one index space split at BIN_SLOTS: index 60 is a player slot and moves into 0–53,
        // while index 10 is a bin slot and moves into the player's slots.
        boolean moved = index < BIN_SLOTS
                ? m_38903_(stack, BIN_SLOTS, this.f_38839_.size(), true)
                : m_38903_(stack, 0, BIN_SLOTS, false);
        if (!moved) return ItemStack.f_41583_;
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        return original;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Delegates to the container, which on the client is the empty SimpleContainer.
        return bin.m_6542_(player);
    }
}
