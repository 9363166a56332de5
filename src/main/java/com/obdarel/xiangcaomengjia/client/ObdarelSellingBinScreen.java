/*
 * Draws a chest-style 176x222 panel for the selling bin menu and, above it, a right-aligned "next
 * sell" countdown. When the menu first reports a positive cycle length, the screen copies the
 * cycle length and remaining ticks from the menu and notes the wall-clock time. Each frame after
 * that, it estimates the remaining ticks from local elapsed time, wrapping around the cycle.
 */
package com.obdarel.xiangcaomengjia.client;

import com.obdarel.xiangcaomengjia.block.ObdarelSellingBinMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * 出货箱客户端界面：与箱子界面一致，显示下次售货倒计时。
 * 打开后按本地经过的时间推算剩余时间，按周期循环。
 */
public class ObdarelSellingBinScreen extends AbstractContainerScreen<ObdarelSellingBinMenu> {

    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/gui/container/generic_54.png");

    private long openTimeMs;
    private int initialRemainingTicks;
    private int totalTicks;
    private boolean countdownInited;

    public ObdarelSellingBinScreen(ObdarelSellingBinMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.f_97726_ = 176;
        this.f_97727_ = 222;
        // Set to 128, which is 94 pixels above the panel's bottom edge.
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Cleared here so that each time this method runs, the next render takes a fresh snapshot
        // of the menu's values.
        this.countdownInited = false;
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;
        graphics.m_280218_(TEXTURE, x, y, 0, 0, this.f_97726_, this.f_97727_);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);

        int total = this.f_97732_.getTotalTicks();
        // Snapshots only once, and only after the total is positive, so the modulo below never
        // divides by zero.
        if (!this.countdownInited && total > 0) {
            this.countdownInited = true;
            this.totalTicks = total;
            this.initialRemainingTicks = this.f_97732_.getRemainingTicks();
            this.openTimeMs = System.currentTimeMillis();
        }
        if (this.countdownInited && this.totalTicks > 0) {
            long elapsedMs = System.currentTimeMillis() - this.openTimeMs;
            // Converts at 20 ticks per second, so 1500 ms counts as 30 ticks.
            int elapsedTicks = (int) (elapsedMs * 20L / 1000L);
            // Wraps into [0, total). For example, with total 200, initial 50 and elapsed 60: (50 -
            // 60 + 200) % 200 = 190.
            int remaining = (this.initialRemainingTicks - (elapsedTicks % this.totalTicks) + this.totalTicks) % this.totalTicks;
            float sec = remaining / 20.0f;
            String timeStr;
            // For example, 1500 ticks is 75.0 s, which is shown as "1:15.0s".
            if (sec >= 60.0f) {
                int m = (int) (sec / 60.0f);
                float s = sec % 60.0f;
                timeStr = String.format("%d:%.1fs", m, s);
            } else {
                timeStr = String.format("%.1fs", sec);
            }
            Component label = Component.m_237110_("gui.xiangcaomengjia.next_sell", timeStr);
            int w = this.f_96547_.m_92852_(label);
            // Puts the label's right edge 8 pixels inside the panel's right edge, whatever the
            // text width.
            int tx = this.f_97735_ + this.f_97726_ - w - 8;
            int ty = this.f_97736_ + 6;
            graphics.m_280614_(this.f_96547_, label, tx, ty, 0x404040, false);
        }

        this.m_280072_(graphics, mouseX, mouseY);
    }
}
