/*
 * Edits one selling-bin trade for a fixed item id. A centred panel shows the item, two digit-only
 * boxes prefilled with the count and price, and confirm and cancel buttons. Confirm parses both
 * boxes; on bad values it stores an error string, which the draw method prints above the buttons.
 * Otherwise it sends a PacketAddTrade and then a PacketRequestTradeList to the server and returns
 * to the parent screen. Cancel and the close override go straight back to the parent without
 * sending anything.
 */
package com.obdarel.xiangcaomengjia.client;

import com.obdarel.xiangcaomengjia.network.PacketAddTrade;
import com.obdarel.xiangcaomengjia.network.PacketRequestTradeList;
import com.obdarel.xiangcaomengjia.network.ObdarelNet;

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
 * 新增/编辑单条回收配置：选中物品、输入数量、售价。
 * 新增时 itemId 已有，提供数量与售价输入，确认后发送 PacketAddTrade。
 */
public class EditTradeScreen extends Screen {

    private final SellingBinConfigScreen parent;
    private final String itemId;
    private final int count;
    private final long price;
    private EditBox countInput;
    private EditBox priceInput;
    private String error;
    private static final int PANEL_W = 320;
    private static final int PANEL_H = 260;
    private static final int PAD = 20;
    private static final int TITLE_H = 24;
    private static final int ITEM_BAR_H = 44;
    private static final int LABEL_TO_INPUT = 14;
    private static final int SECTION_GAP = 18;
    private static final int INPUT_H = 22;
    private static final int BTN_H = 28;
    private static final int BTN_GAP = 12;
    private static final int PANEL_BG = 0xFF2A2B35;
    private static final int PANEL_BORDER = 0xFF3D3F4A;
    private static final int ITEM_BAR_BG = 0xFF1E1F26;
    private static final int LABEL_COLOR = 0xB0B0B0;
    private int panelLeft, panelTop;

    public EditTradeScreen(SellingBinConfigScreen parent, String itemId, int count, long price, boolean isEdit) {
        super(Component.m_237115_(isEdit ? "gui.xiangcaomengjia.config.edit_trade" : "gui.xiangcaomengjia.config.add_trade"));
        this.parent = parent;
        this.itemId = itemId;
        // Starting values are clamped, so a count below 1 opens as 1 and a negative price opens as
        // 0; for example count 0 and price -5 prefill the boxes with 1 and 0.
        this.count = Math.max(1, count);
        this.price = Math.max(0, price);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // The panel is centred by halving the leftover space; if the screen is smaller than
        // 320x260 the result goes negative and the panel starts partly off-screen.
        panelLeft = (this.f_96543_ - PANEL_W) / 2;
        panelTop = (this.f_96544_ - PANEL_H) / 2;
        int inputW = PANEL_W - PAD * 2;
        // Input rows stack below the title and item bar: with panelTop 0 the count box lands at y
        // 24+44+20+14 = 102 and the price box at 102+22+18+14 = 156. The draw method repeats this
        // arithmetic for the labels, so both places must change together.
        int countLabelY = panelTop + TITLE_H + ITEM_BAR_H + PAD;
        int countInputY = countLabelY + LABEL_TO_INPUT;
        int priceLabelY = countInputY + INPUT_H + SECTION_GAP;
        int priceInputY = priceLabelY + LABEL_TO_INPUT;

        countInput = new EditBox(this.f_96547_, panelLeft + PAD, countInputY, inputW, INPUT_H, Component.m_237113_("count"));
        countInput.m_94144_(String.valueOf(count));
        countInput.m_257771_(Component.m_237113_("1"));
        // The filter accepts only empty text or ASCII digits, so signs and decimals never reach
        // confirm. The empty case lets the user clear the box, which confirm then reports as a
        // number error.
        countInput.m_94153_(s -> s.isEmpty() || s.matches("\\d+"));
        this.m_142416_(countInput);

        priceInput = new EditBox(this.f_96547_, panelLeft + PAD, priceInputY, inputW, INPUT_H, Component.m_237113_("price"));
        priceInput.m_94144_(String.valueOf(price));
        priceInput.m_257771_(Component.m_237113_("0"));
        priceInput.m_94153_(s -> s.isEmpty() || s.matches("\\d+"));
        this.m_142416_(priceInput);

        // The two buttons share the input width minus the gap, (280 - 12) / 2 = 134 px each, and
        // sit PAD above the panel bottom.
        int btnY = panelTop + PANEL_H - PAD - BTN_H;
        int btnW = (inputW - BTN_GAP) / 2;
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.xiangcaomengjia.config.confirm"), b -> confirm())
                .m_252987_(panelLeft + PAD, btnY, btnW, BTN_H).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.cancel"), b -> this.f_96541_.m_91152_(parent))
                .m_252987_(panelLeft + PAD + btnW + BTN_GAP, btnY, btnW, BTN_H).m_253136_());
    }

    private void confirm() {
        error = null;
        // Digit-only text can still exceed the int or long range; for example a count of
        // 9999999999 lands in the NumberFormatException branch.
        try {
            int c = Integer.parseInt(countInput.m_94155_().trim());
            long p = Long.parseLong(priceInput.m_94155_().trim());
            // Because the filter allows only digits, p < 0 cannot happen here, and c < 1 only
            // catches zero, such as "0" or "000".
            if (c < 1 || p < 0) {
                error = Component.m_237115_("gui.xiangcaomengjia.config.error_range").getString();
                return;
            }
            // The add packet is queued before the list request, and the screen switches back to
            // the parent without waiting for any reply.
            ObdarelNet.CHANNEL.sendToServer(new PacketAddTrade(itemId, c, p));
            ObdarelNet.CHANNEL.sendToServer(new PacketRequestTradeList());
            this.f_96541_.m_91152_(parent);
        } catch (NumberFormatException e) {
            error = Component.m_237115_("gui.xiangcaomengjia.config.error_number").getString();
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        int x = panelLeft;
        int y = panelTop;
        graphics.m_280509_(x, y, x + PANEL_W, y + PANEL_H, PANEL_BG);
        graphics.m_280509_(x, y, x + PANEL_W, y + 1, PANEL_BORDER);
        graphics.m_280509_(x, y + PANEL_H - 1, x + PANEL_W, y + PANEL_H, PANEL_BORDER);
        graphics.m_280509_(x, y, x + 1, y + PANEL_H, PANEL_BORDER);
        graphics.m_280509_(x + PANEL_W - 1, y, x + PANEL_W, y + PANEL_H, PANEL_BORDER);
        // Drawing order matters. The panel fill and borders come first, then the item bar and
        // labels. Super then draws the widgets on top, and the error text is drawn last so nothing
        // covers it.
        graphics.m_280653_(this.f_96547_, this.f_96539_, x + PANEL_W / 2, y + 8, 0xF0F0F0);
        int barY = y + TITLE_H;
        graphics.m_280509_(x + PAD, barY, x + PANEL_W - PAD, barY + ITEM_BAR_H, ITEM_BAR_BG);
        ItemStack stack = itemStackFor(itemId);
        graphics.m_280480_(stack, x + PAD + 4, barY + 14);
        graphics.m_280370_(this.f_96547_, stack, x + PAD + 4, barY + 14);
        String name = stack.m_41786_().getString();
        // Names wider than 248 px (panel width minus padding minus 32) are cut to 240 px and given
        // an ellipsis so they stay inside the item bar.
        if (this.f_96547_.m_92895_(name) > PANEL_W - PAD * 2 - 32) {
            name = this.f_96547_.m_92834_(name, PANEL_W - PAD * 2 - 40) + "...";
        }
        graphics.m_280056_(this.f_96547_, name, x + PAD + 24, barY + 18, 0xE0E0E0, false);
        int countLabelY = y + TITLE_H + ITEM_BAR_H + PAD;
        int countInputY = countLabelY + LABEL_TO_INPUT;
        int priceLabelY = countInputY + INPUT_H + SECTION_GAP;
        graphics.m_280056_(this.f_96547_, Component.m_237115_("gui.xiangcaomengjia.config.count").getString(), x + PAD, countLabelY, LABEL_COLOR, false);
        graphics.m_280056_(this.f_96547_, Component.m_237115_("gui.xiangcaomengjia.config.price").getString(), x + PAD, priceLabelY, LABEL_COLOR, false);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        if (error != null) {
            // The error line sits 14 px above the button row, at panelTop + 260 - 20 - 28 - 14 =
            // panelTop + 198.
            graphics.m_280653_(this.f_96547_, Component.m_237113_(error), x + PANEL_W / 2, y + PANEL_H - PAD - BTN_H - 14, 0xFF6666);
        }
    }

    private static ItemStack itemStackFor(String itemId) {
        // An unparsable id falls back to a barrier stack; a parsable id goes to the
        // registry lookup as is.
        ResourceLocation id = ResourceLocation.m_135820_(itemId);
        if (id == null) return new ItemStack(Items.f_42127_);
        return new ItemStack(ForgeRegistries.ITEMS.getValue(id));
    }

    @Override
    public void m_7379_() {
        // Closing this screen returns to the parent screen rather than leaving it.
        this.f_96541_.m_91152_(parent);
    }
}
