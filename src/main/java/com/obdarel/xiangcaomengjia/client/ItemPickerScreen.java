/*
 * Shows every registered item except air in a scrollable 10 by 11 grid sorted by display name,
 * with a search box that narrows the grid by substring on id or name. Items whose id is in the
 * given set are tinted green. Clicking one of them looks up its current count and price in
 * SellingBinConfigClient and asks the parent to open the edit entry; clicking any other item hands
 * its id to the parent's pick handler. The full list is built once in the constructor. Filter
 * replaces only the filtered view and resets scrollOffset, through which the scroll, click and
 * draw code all index.
 */
package com.obdarel.xiangcaomengjia.client;

import com.obdarel.xiangcaomengjia.config.SellingBinConfigClient;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 从注册表中列出物品供玩家选择；物品网格可滚动浏览。
 */
public class ItemPickerScreen extends Screen {

    private final SellingBinConfigScreen parent;
    private EditBox searchBox;
    private final List<ItemEntry> allItems = new ArrayList<>();
    private List<ItemEntry> filtered = new ArrayList<>();
    private int scrollOffset;
    private static final int COLS = 10;
    private static final int ROWS = 11;
    private static final int SLOT = 26;
    private static final int PAD = 14;
    private static final int TITLE_H = 20;
    private static final int SEARCH_H = 22;
    /**
     * The header is padding, title, padding and search box, 14+20+14+22 = 70 px, and the grid
     * starts this far below panelTop.
     */
    private static final int HEADER_H = PAD + TITLE_H + PAD + SEARCH_H;
    private static final int GRID_W = COLS * SLOT;
    private static final int GRID_H = ROWS * SLOT;
    /**
     * The panel comes out 260+28 = 288 px wide and 70+286+28 = 384 px tall.
     */
    private static final int PANEL_W = GRID_W + PAD * 2;
    private static final int PANEL_H = HEADER_H + GRID_H + PAD * 2;
    private static final int PANEL_BG = 0xFF2A2B35;
    private static final int PANEL_BORDER = 0xFF3D3F4A;
    private static final int SLOT_BG = 0xFF1E1F26;
    private static final int SLOT_HOVER = 0xFF36384A;
    private final Set<String> alreadyAddedIds;
    private int panelLeft, panelTop;

    public ItemPickerScreen(SellingBinConfigScreen parent, Set<String> alreadyAddedIds) {
        super(Component.m_237115_("gui.xiangcaomengjia.config.pick_item"));
        this.parent = parent;
        // A null set is replaced by an empty immutable set, so later contains checks need no null
        // test.
        this.alreadyAddedIds = alreadyAddedIds != null ? alreadyAddedIds : Set.of();
        // The item list is built once, in the constructor, and skips air and items with
        // no registry key.
        for (Item item : ForgeRegistries.ITEMS.getValues()) {
            if (item == Items.f_41852_) continue;
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
            if (id == null) continue;
            allItems.add(new ItemEntry(id.toString(), new ItemStack(item)));
        }
        // Entries are sorted by display name, not by id, and the filtered view starts as a copy
        // holding every entry.
        allItems.sort(Comparator.comparing(e -> e.stack.m_41786_().getString()));
        filtered.addAll(allItems);
    }

    private void filter(String q) {
        String lower = q.toLowerCase(Locale.ROOT).trim();
        // An empty or blank query restores a copy of the full list. Otherwise the id and the
        // display name are both lowercased with Locale.ROOT and matched by substring, so "stone"
        // matches any id or name containing that text.
        filtered = lower.isEmpty() ? new ArrayList<>(allItems) : allItems.stream()
                .filter(e -> e.itemId.toLowerCase(Locale.ROOT).contains(lower)
                        || e.stack.m_41786_().getString().toLowerCase(Locale.ROOT).contains(lower))
                .collect(Collectors.toList());
        // Scrolling resets on every change because the old offset could point past the end of a
        // shorter list.
        scrollOffset = 0;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        panelLeft = (this.f_96543_ - PANEL_W) / 2;
        panelTop = (this.f_96544_ - PANEL_H) / 2;
        int searchY = panelTop + TITLE_H + PAD;
        searchBox = new EditBox(this.f_96547_, panelLeft + PAD, searchY, GRID_W, SEARCH_H, Component.m_237113_("search"));
        searchBox.m_257771_(Component.m_237115_("gui.xiangcaomengjia.config.search_hint"));
        searchBox.m_94151_(this::filter);
        searchBox.m_94199_(64);
        this.m_142416_(searchBox);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        int gridLeft = panelLeft + PAD;
        int gridTop = panelTop + HEADER_H;
        if (mouseX >= gridLeft && mouseX < gridLeft + GRID_W && mouseY >= gridTop && mouseY < gridTop + GRID_H) {
            // The scroll limit is the number of filled rows minus the 11 visible ones, floored at
            // 0. With 250 matches that is (250+9)/10 - 11 = 14, so the top row can be 0 to 14.
            int maxScroll = Math.max(0, (filtered.size() + COLS - 1) / COLS - ROWS);
            // delta is cast to int and subtracted, so a positive delta moves toward row 0.
            // Fractional deltas below 1 truncate to 0 and do not scroll.
            scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset - (int) delta));
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button != 0) return super.m_6375_(mouseX, mouseY, button);
        int gridLeft = panelLeft + PAD;
        int gridTop = panelTop + HEADER_H;
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                // The slot index matches the draw loop: visible row plus scrollOffset, times 10,
                // plus column. The break ends only the current row, and later rows then break at
                // their first column.
                int idx = (scrollOffset + row) * COLS + col;
                if (idx >= filtered.size()) break;
                ItemEntry e = filtered.get(idx);
                int x = gridLeft + col * SLOT;
                int y = gridTop + row * SLOT;
                if (mouseX >= x && mouseX < x + SLOT && mouseY >= y && mouseY < y + SLOT) {
                    // Already-added items take the edit path with their stored count and price. If
                    // the client list holds no matching entry, the click is still consumed but
                    // nothing opens.
                    if (alreadyAddedIds.contains(e.itemId)) {
                        List<SellingBinConfigClient.TradeEntry> list = SellingBinConfigClient.getTradeList();
                        SellingBinConfigClient.TradeEntry entry = list.stream()
                                .filter(t -> t.itemId().equals(e.itemId))
                                .findFirst()
                                .orElse(null);
                        if (entry != null) {
                            parent.openEditEntry(e.itemId, entry.count(), entry.price());
                        }
                    } else {
                        parent.onPickedItem(e.itemId);
                    }
                    return true;
                }
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        int px = panelLeft;
        int py = panelTop;
        graphics.m_280509_(px, py, px + PANEL_W, py + PANEL_H, PANEL_BG);
        graphics.m_280509_(px, py, px + PANEL_W, py + 1, PANEL_BORDER);
        graphics.m_280509_(px, py + PANEL_H - 1, px + PANEL_W, py + PANEL_H, PANEL_BORDER);
        graphics.m_280509_(px, py, px + 1, py + PANEL_H, PANEL_BORDER);
        graphics.m_280509_(px + PANEL_W - 1, py, px + PANEL_W, py + PANEL_H, PANEL_BORDER);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, py + 6, 0xF0F0F0);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);

        // The grid is drawn after super, so it lies over the widgets.
        int gridLeft = px + PAD;
        int gridTop = py + HEADER_H;
        String hoveredTooltip = null;
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                int idx = (scrollOffset + row) * COLS + col;
                if (idx >= filtered.size()) break;
                ItemEntry e = filtered.get(idx);
                int x = gridLeft + col * SLOT;
                int y = gridTop + row * SLOT;
                boolean hover = mouseX >= x && mouseX < x + SLOT && mouseY >= y && mouseY < y + SLOT;
                boolean added = alreadyAddedIds.contains(e.itemId);
                // Added entries always use the semi-transparent green fill, whatever the hover
                // state.
                int slotBg = added ? 0xCC228822 : (hover ? SLOT_HOVER : SLOT_BG);
                graphics.m_280509_(x + 1, y + 1, x + SLOT - 1, y + SLOT - 1, slotBg);
                graphics.m_280480_(e.stack, x + 5, y + 5);
                graphics.m_280370_(this.f_96547_, e.stack, x + 5, y + 5);
                // Only the id of the hovered slot is kept; the tooltip is drawn after the loop so
                // no later slot paints over it.
                if (hover) hoveredTooltip = e.itemId;
            }
        }
        if (hoveredTooltip != null) {
            final String tip = hoveredTooltip;
            // The entry is found again by id across the whole filtered list, taking the first
            // match.
            ItemEntry e = filtered.stream().filter(i -> i.itemId.equals(tip)).findFirst().orElse(null);
            if (e != null) {
                graphics.m_280153_(this.f_96547_, e.stack, mouseX, mouseY);
                if (alreadyAddedIds.contains(e.itemId)) {
                    // Added items get an extra hint line beside the cursor, 12 px right and 4 px
                    // down.
                    graphics.m_280056_(this.f_96547_, Component.m_237115_("gui.xiangcaomengjia.config.click_to_edit").getString(), mouseX + 12, mouseY + 4, 0xA0A0A0, false);
                }
            }
        }
    }

    @Override
    public void m_7379_() {
        this.f_96541_.m_91152_(parent);
    }

    /**
     * Pairs a registry id string with a stack built once for it, used both for drawing and for
     * filtering by name.
     */
    private static class ItemEntry {
        final String itemId;
        final ItemStack stack;
        ItemEntry(String itemId, ItemStack stack) {
            this.itemId = itemId;
            this.stack = stack;
        }
    }
}
