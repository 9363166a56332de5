/*
 * Editor for the selling bin trade list, showing entries from SellingBinConfigClient in a
 * scrollable table of seven rows, filtered by a search box. Rendering and click handling share
 * filteredList, scrollOffset, pendingDeleteItemId and the same layout constants, so a row's
 * buttons are hit-tested where they are drawn. filteredList is rebuilt on every search edit and on
 * every tick, so changes to the client list appear without reopening the screen. Adding and
 * editing go through separate screens that receive this screen, while the footer buttons and a
 * confirmed row delete send packets on ObdarelNet.CHANNEL.
 */
package com.obdarel.xiangcaomengjia.client;

import com.obdarel.xiangcaomengjia.config.SellingBinConfigClient;
import com.obdarel.xiangcaomengjia.network.PacketReloadTrades;
import com.obdarel.xiangcaomengjia.network.PacketRemoveTrade;
import com.obdarel.xiangcaomengjia.network.PacketRequestTradeList;
import com.obdarel.xiangcaomengjia.network.PacketSaveTrades;
import com.obdarel.xiangcaomengjia.network.ObdarelNet;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 出货箱交易列表配置界面
 * 表格：物品图标 | 名称 | ×数量 | 金额 | [修改] [删除]，修改弹窗输入数量与金额，删除在行内确定/取消
 * 头部：搜索框；底部：添加 | 保存 | 重新加载 | 关闭
 */
public class SellingBinConfigScreen extends Screen {

    private static final int PAD = 12;
    private static final int ROW_H = 28;
    private static final int TITLE_H = 22;
    private static final int SEARCH_H = 22;
    private static final int HEADER_H = 68;
    private static final int LIST_TOP = 70;
    /**
     * Equals VISIBLE_ROWS * ROW_H, that is 7 * 28 = 196.
     */
    private static final int LIST_H = 196;
    private static final int VISIBLE_ROWS = 7;
    private static final int FOOTER_H = 36;
    private static final int PANEL_W = 440;
    private static final int PANEL_H = 324;
    private static final int ICON_SIZE = 18;
    private static final int ICON_X = 14;
    /**
     * NAME_X works out to 14 + 18 + 6 = 38, and COUNT_X below to 38 + 120 + 8 = 166.
     */
    private static final int NAME_X = ICON_X + ICON_SIZE + 6;
    private static final int NAME_W = 120;
    private static final int COUNT_X = NAME_X + NAME_W + 8;
    private static final int COUNT_W = 32;
    private static final int PRICE_EDIT_GAP = 16;
    private static final int BTN_GAP = 6;
    private static final int ROW_BTN_W = 40;
    private static final int ROW_BTN_H = 20;
    private static final int CONFIRM_BTN_W = 18;
    private static final int CANCEL_BTN_W = 18;
    private static final int CONFIRM_CANCEL_GAP = 4;
    // 删除区：删除 | 确定 | 取消
    private static final int DEL_X = 388;
    /**
     * Works out to 388 - 40 - 6 = 342, so the edit button sits just left of the delete button.
     */
    private static final int EDIT_X = DEL_X - ROW_BTN_W - BTN_GAP;
    private static final int CONFIRM_X = DEL_X;
    /**
     * Works out to 388 + 18 + 4 = 410, so the cancel button ends at 428, the same right edge as
     * the delete button and the list.
     */
    private static final int CANCEL_X = CONFIRM_X + CONFIRM_BTN_W + CONFIRM_CANCEL_GAP;

    private static final int PANEL_BG = 0xFF2A2B35;
    private static final int PANEL_BORDER = 0xFF3D3F4A;
    private static final int LIST_BG = 0xFF1E1F26;
    private static final int ROW_HOVER = 0xFF36384A;
    private static final int BTN_BG = 0xFF3D3F4A;
    private static final int BTN_DEL_BG = 0xFF4A3535;

    private int leftPos;
    private int topPos;
    private EditBox searchBox;
    private List<SellingBinConfigClient.TradeEntry> filteredList = new ArrayList<>();
    private int scrollOffset;
    /** 列表内删除：待确认删除的 itemId，点击列表内「删除」后进入确定/取消 */
    private String pendingDeleteItemId;

    public SellingBinConfigScreen() {
        super(Component.m_237115_("gui.xiangcaomengjia.config.title"));
    }

    /**
     * Rebuilds filteredList from the client trade list, matching the trimmed, lowercased query
     * against the item id or the item's display name.
     */
    private void refreshFilter() {
        List<SellingBinConfigClient.TradeEntry> all = SellingBinConfigClient.getTradeList();
        // Before the search box exists, this uses an empty query, so the full list is copied.
        String q = searchBox != null ? searchBox.m_94155_().toLowerCase(Locale.ROOT).trim() : "";
        if (q.isEmpty()) {
            filteredList = new ArrayList<>(all);
        } else {
            filteredList = all.stream()
                    .filter(e -> e.itemId().toLowerCase(Locale.ROOT).contains(q)
                            || itemStackFor(e.itemId()).m_41786_().getString().toLowerCase(Locale.ROOT).contains(q))
                    .collect(Collectors.toList());
        }
        // Keeps the window in range after the list shrinks: with 10 entries the maximum offset is
        // 3, and with 3 entries it is 0.
        scrollOffset = Math.min(scrollOffset, Math.max(0, filteredList.size() - VISIBLE_ROWS));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        leftPos = (f_96543_ - PANEL_W) / 2;
        topPos = (f_96544_ - PANEL_H) / 2;

        // Clears any old error before requesting a fresh list, so a stale message is not shown.
        SellingBinConfigClient.clearError();
        ObdarelNet.CHANNEL.sendToServer(new PacketRequestTradeList());

        int searchY = topPos + TITLE_H + PAD;
        searchBox = new EditBox(f_96547_, leftPos + PAD, searchY, PANEL_W - PAD * 2, SEARCH_H, Component.m_237113_("search"));
        searchBox.m_257771_(Component.m_237115_("gui.xiangcaomengjia.config.search_hint"));
        // Refilters on every text change; the per-tick refresh also covers list updates that
        // arrive without typing.
        searchBox.m_94151_(s -> refreshFilter());
        searchBox.m_94199_(64);
        m_142416_(searchBox);

        // Works out to topPos + 324 - 36 + 7 = topPos + 295; the three left buttons start at PAD,
        // PAD + 64 and PAD + 128.
        int btnY = topPos + PANEL_H - FOOTER_H + 7;
        int btnW = 58;
        m_142416_(Button.m_253074_(Component.m_237115_("gui.xiangcaomengjia.config.add"), b -> openItemPicker())
                .m_252987_(leftPos + PAD, btnY, btnW, 22).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("gui.xiangcaomengjia.config.save"), b -> ObdarelNet.CHANNEL.sendToServer(new PacketSaveTrades()))
                .m_252987_(leftPos + PAD + btnW + BTN_GAP, btnY, btnW, 22).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("gui.xiangcaomengjia.config.reload"), b -> {
            ObdarelNet.CHANNEL.sendToServer(new PacketReloadTrades());
            // Refilters against the client list as it stands now; later changes are picked up by
            // the per-tick refresh.
            refreshFilter();
        }).m_252987_(leftPos + PAD + (btnW + BTN_GAP) * 2, btnY, btnW, 22).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("gui.xiangcaomengjia.config.close"), b -> m_7379_())
                .m_252987_(leftPos + PANEL_W - PAD - 72, btnY, 72, 22).m_253136_());
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        // Runs every tick, so filteredList and the scroll clamp follow whatever the client list
        // currently holds.
        refreshFilter();
    }

    /** 打开物品选择界面 */
    private void openItemPicker() {
        // Passes the ids already in the trade list to the picker, which gets this screen to call
        // back.
        f_96541_.m_91152_(new ItemPickerScreen(this, SellingBinConfigClient.getTradeList().stream().map(SellingBinConfigClient.TradeEntry::itemId).collect(Collectors.toSet())));
    }

    /** 选物后打开添加物品弹窗（数量、金额） */
    public void onPickedItem(String itemId) {
        // A new entry starts at count 1 and price 1; the last argument is false here and true in
        // openEditEntry.
        f_96541_.m_91152_(new EditTradeScreen(this, itemId, 1, 1L, false));
    }

    /** 打开编辑弹窗（修改） */
    public void openEditEntry(String itemId, int count, long price) {
        f_96541_.m_91152_(new EditTradeScreen(this, itemId, count, price, true));
    }


    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Handles the wheel only over the list area; elsewhere the event goes to the parent.
        if (mouseX >= leftPos + PAD && mouseX <= leftPos + PANEL_W - PAD && mouseY >= topPos + LIST_TOP && mouseY <= topPos + LIST_TOP + LIST_H) {
            int maxScroll = Math.max(0, filteredList.size() - VISIBLE_ROWS);
            // Subtracts delta, so a positive delta moves toward the top, and the result is clamped
            // to [0, maxScroll].
            scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset - (int) delta));
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only the left button (0) is handled here; other buttons go straight to the parent.
        if (button != 0) return super.m_6375_(mouseX, mouseY, button);
        int listTop = topPos + LIST_TOP;
        for (int i = 0; i < VISIBLE_ROWS; i++) {
            int idx = scrollOffset + i;
            if (idx >= filteredList.size()) break;
            SellingBinConfigClient.TradeEntry e = filteredList.get(idx);
            int rowY = listTop + i * ROW_H;
            if (mouseY < rowY || mouseY >= rowY + ROW_H) continue;
            if (mouseX < leftPos + PAD || mouseX >= leftPos + PANEL_W - PAD) continue;
            boolean isPendingRow = e.itemId().equals(pendingDeleteItemId);
            // On the pending row only the confirm/cancel slot differs; its edit button and name
            // still open the edit dialog below.
            if (isPendingRow && mouseX >= leftPos + CONFIRM_X) {
                if (mouseX >= leftPos + CONFIRM_X && mouseX < leftPos + CONFIRM_X + CONFIRM_BTN_W) {
                    // Sends the removal and then a new list request, and leaves the pending state
                    // afterwards.
                    ObdarelNet.CHANNEL.sendToServer(new PacketRemoveTrade(pendingDeleteItemId));
                    ObdarelNet.CHANNEL.sendToServer(new PacketRequestTradeList());
                    refreshFilter();
                    pendingDeleteItemId = null;
                } else if (mouseX >= leftPos + CANCEL_X && mouseX < leftPos + CANCEL_X + CANCEL_BTN_W) {
                    pendingDeleteItemId = null;
                }
            } else {
                if (mouseX >= leftPos + DEL_X && mouseX < leftPos + DEL_X + ROW_BTN_W) {
                    pendingDeleteItemId = e.itemId();
                } else if (mouseX >= leftPos + EDIT_X && mouseX < leftPos + EDIT_X + ROW_BTN_W) {
                    openEditEntry(e.itemId(), e.count(), e.price());
                } else if (mouseX < leftPos + EDIT_X) {
                    openEditEntry(e.itemId(), e.count(), e.price());
                }
            }
            // Any click inside a visible row is consumed, even in the gaps between buttons, so the
            // parent never sees it.
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        int x = leftPos;
        int y = topPos;

        graphics.m_280509_(x, y, x + PANEL_W, y + PANEL_H, PANEL_BG);
        graphics.m_280509_(x, y, x + PANEL_W, y + 1, PANEL_BORDER);
        graphics.m_280509_(x, y + PANEL_H - 1, x + PANEL_W, y + PANEL_H, PANEL_BORDER);
        graphics.m_280509_(x, y, x + 1, y + PANEL_H, PANEL_BORDER);
        graphics.m_280509_(x + PANEL_W - 1, y, x + PANEL_W, y + PANEL_H, PANEL_BORDER);

        graphics.m_280509_(x + PAD, y + LIST_TOP - 1, x + PANEL_W - PAD, y + LIST_TOP + LIST_H + 1, LIST_BG);
        graphics.m_280614_(f_96547_, f_96539_, x + PAD, y + 6, 0xF0F0F0, false);

        // Called after the panel and list backgrounds and before the rows, so widgets draw over
        // the panel and the rows draw over the widgets.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);

        int listTop = y + LIST_TOP;
        for (int i = 0; i < VISIBLE_ROWS; i++) {
            int idx = scrollOffset + i;
            if (idx >= filteredList.size()) break;
            SellingBinConfigClient.TradeEntry e = filteredList.get(idx);
            int rowY = listTop + i * ROW_H;
            boolean hover = mouseX >= x + PAD && mouseX < x + PANEL_W - PAD && mouseY >= rowY && mouseY < rowY + ROW_H;
            if (hover) graphics.m_280509_(x + PAD, rowY, x + PANEL_W - PAD, rowY + ROW_H, ROW_HOVER);

            // Centers the 18-pixel icon in the 28-pixel row and then lifts it one pixel: (28 - 18)
            // / 2 - 1 = 4.
            int iconY = rowY + (ROW_H - ICON_SIZE) / 2 - 1;
            ItemStack stack = itemStackFor(e.itemId());
            graphics.m_280480_(stack, x + ICON_X, iconY);
            graphics.m_280370_(f_96547_, stack, x + ICON_X, iconY);

            int textY = rowY + 10;
            String name = stack.m_41786_().getString();
            // Names wider than 116 pixels are cut to 112 pixels and end in "...".
            if (f_96547_.m_92895_(name) > NAME_W - 4) name = f_96547_.m_92834_(name, NAME_W - 8) + "...";
            graphics.m_280056_(f_96547_, name, x + NAME_X, textY, 0xF0F0F0, false);
            graphics.m_280056_(f_96547_, "×" + e.count(), x + COUNT_X, textY, 0xB0B0B0, false);
            String priceStr = String.valueOf(e.price());
            int priceW = f_96547_.m_92895_(priceStr);
            // Right-aligns the price 16 pixels left of the edit button, but never left of x + 202
            // (166 + 32 + 4). A 20-pixel-wide price starts at x + 306.
            int priceX = Math.max(x + COUNT_X + COUNT_W + 4, x + EDIT_X - PRICE_EDIT_GAP - priceW);
            graphics.m_280056_(f_96547_, priceStr, priceX, textY, 0x88DD88, false);
            // Centers the 20-pixel buttons in the row at an offset of 4; the button labels sit 6
            // below btnY.
            int btnY = rowY + (ROW_H - ROW_BTN_H) / 2;
            graphics.m_280509_(x + EDIT_X, btnY, x + EDIT_X + ROW_BTN_W, btnY + ROW_BTN_H, BTN_BG);
            graphics.m_280137_(f_96547_, Component.m_237115_("gui.xiangcaomengjia.config.edit").getString(), x + EDIT_X + ROW_BTN_W / 2, btnY + (ROW_BTN_H - 8) / 2, 0xE0E0E0);
            // 列表内删除：同样式，非待删除显示「删除」，待删除显示确定/取消
            boolean isPendingRow = e.itemId().equals(pendingDeleteItemId);
            if (isPendingRow) {
                graphics.m_280509_(x + CONFIRM_X, btnY, x + CONFIRM_X + CONFIRM_BTN_W, btnY + ROW_BTN_H, 0xFF2D5A2D);
                graphics.m_280137_(f_96547_, Component.m_237115_("gui.xiangcaomengjia.config.confirm").getString(), x + CONFIRM_X + CONFIRM_BTN_W / 2, btnY + (ROW_BTN_H - 8) / 2, 0xE0FFE0);
                graphics.m_280509_(x + CANCEL_X, btnY, x + CANCEL_X + CANCEL_BTN_W, btnY + ROW_BTN_H, BTN_BG);
                graphics.m_280137_(f_96547_, Component.m_237115_("gui.cancel").getString(), x + CANCEL_X + CANCEL_BTN_W / 2, btnY + (ROW_BTN_H - 8) / 2, 0xE0E0E0);
            } else {
                graphics.m_280509_(x + DEL_X, btnY, x + DEL_X + ROW_BTN_W, btnY + ROW_BTN_H, BTN_DEL_BG);
                graphics.m_280137_(f_96547_, Component.m_237115_("gui.xiangcaomengjia.config.delete").getString(), x + DEL_X + ROW_BTN_W / 2, btnY + (ROW_BTN_H - 8) / 2, 0xFFAAAA);
            }
        }

        String err = SellingBinConfigClient.getLastError();
        // Drawn 14 pixels above the panel's bottom edge, along the footer row.
        if (err != null) graphics.m_280056_(f_96547_, err, x + PAD, y + PANEL_H - 14, 0xFF6666, false);
    }

    private static ItemStack itemStackFor(String itemId) {
        ResourceLocation id = ResourceLocation.m_135820_(itemId);
        // Strings that do not parse as a resource location get a fixed fallback item, so callers
        // always receive a stack to draw and name.
        if (id == null) return new ItemStack(Items.f_42127_);
        return new ItemStack(ForgeRegistries.ITEMS.getValue(id));
    }

}
