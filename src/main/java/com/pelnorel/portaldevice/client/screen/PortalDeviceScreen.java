/*
 * Shows a scrollable panel of receivers, each with a teleport button that is disabled while the
 * receiver is on cooldown. Opening the screen asks the server for the list, and the reply arrives
 * through acceptList. acceptList stores the entries and pairs the server time with the local
 * nanoTime, so the current server time can be estimated between syncs. rebuildRows recreates the
 * buttons for the visible window on init, on a new list and on scroll. extractRenderState redraws
 * the panel every frame and refreshes each button's label and state, which lets countdowns run
 * without another sync. A click sends a teleport request and closes the screen.
 */
package com.pelnorel.portaldevice.client.screen;

import com.pelnorel.portaldevice.data.ReceiverEntry;
import com.pelnorel.portaldevice.network.ModPackets;
import com.pelnorel.portaldevice.network.RequestReceiverListPacket;
import com.pelnorel.portaldevice.network.TeleportRequestPacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

/**
 * Lists receivers with one teleport button per visible row. A receiver is on cooldown for
 * ModPackets.COOLDOWN_MS after its lastUpdated, checked against an estimate of server time.
 */
public class PortalDeviceScreen extends Screen {

    private static final int PANEL_W = 250;
    private static final int PANEL_H = 200;
    private static final int ROW_H = 22;
    /**
     * Seven 22-pixel rows starting 30 pixels below the panel top take up 154 pixels, ending at
     * 184, just above the hint line at 186.
     */
    private static final int VISIBLE_ROWS = 7;

    private List<ReceiverEntry> entries = new ArrayList<>();
    /**
     * serverTimeAtSync is only meaningful together with clientNanosAtSync. Before the first reply
     * both are 0, but the list is empty then.
     */
    private long serverTimeAtSync = 0L;
    private long clientNanosAtSync = 0L;
    private int scrollOffset = 0;

    /**
     * Button i belongs to visible row i, not to entry i, and extractRenderState relies on that.
     */
    private final List<Button> rowButtons = new ArrayList<>();

    public PortalDeviceScreen() {
        super(Component.translatable("screen.portaldevice.portal_device.title"));
    }

    @Override
    protected void init() {
        super.init();
        // Ask the server for the current list; cooldowns are interpolated
        // locally between syncs.
        ClientPacketDistributor.sendToServer(new RequestReceiverListPacket());
        // init also runs again when the window is resized, which re-lays the existing entries at
        // the new panel position. On first open the list is still empty, so no buttons are made.
        rebuildRows();
    }

    public void acceptList(List<ReceiverEntry> list, long serverTime) {
        this.entries = list;
        this.serverTimeAtSync = serverTime;
        this.clientNanosAtSync = System.nanoTime();
        // Keeps the window full when the list shrinks. For example, with the offset at 3 and a new
        // list of 8 entries, the limit is 8-7=1, so the offset becomes 1.
        if (scrollOffset > Math.max(0, entries.size() - VISIBLE_ROWS)) {
            scrollOffset = Math.max(0, entries.size() - VISIBLE_ROWS);
        }
        rebuildRows();
    }

    /** Approximate "now" on the server, interpolated from the last sync. */
    private long approxServerTimeNow() {
        // nanoTime is monotonic, so the estimate is not affected by changes to the wall clock. For
        // example, a sync at server time 1_000_000 ms followed by 2.5 s locally gives 1_002_500.
        long elapsedMs = (System.nanoTime() - clientNanosAtSync) / 1_000_000L;
        return serverTimeAtSync + elapsedMs;
    }

    private void rebuildRows() {
        // Old buttons must be removed from the screen as well as from the list, or stale buttons
        // would stay drawn and clickable.
        for (Button b : rowButtons) removeWidget(b);
        rowButtons.clear();

        int panelX = (width - PANEL_W) / 2;
        int panelY = (height - PANEL_H) / 2;
        int listTop = panelY + 30;

        long now = approxServerTimeNow();

        for (int row = 0; row < VISIBLE_ROWS; row++) {
            int idx = row + scrollOffset;
            if (idx >= entries.size()) break;
            ReceiverEntry entry = entries.get(idx);

            int y = listTop + row * ROW_H;
            long elapsed = now - entry.lastUpdated();
            // A lastUpdated of 0 or less counts as never used and is never on cooldown. A negative
            // elapsed time, with the estimate behind, still counts as cooling.
            boolean onCooldown = elapsed < ModPackets.COOLDOWN_MS && entry.lastUpdated() > 0L;
            // The remaining milliseconds are divided down and then 1 is added, so 4500 ms shows 5,
            // 4000 ms shows 5, and 300 ms shows 1.
            long remainingSec = onCooldown
                    ? Math.max(1L, (ModPackets.COOLDOWN_MS - elapsed) / 1000L + 1L)
                    : 0L;
            Component label = onCooldown
                    ? Component.translatable("screen.portaldevice.cooldown", remainingSec)
                    : Component.translatable("screen.portaldevice.teleport");

            // The lambda captures this row's entry, so each button sends its own position and
            // dimension.
            Button btn = Button.builder(label, b -> onTeleportClick(entry))
                    .bounds(panelX + PANEL_W - 80, y, 70, 20)
                    .build();
            // An inactive button ignores clicks until the next rebuild or frame marks it active.
            btn.active = !onCooldown;
            addRenderableWidget(btn);
            rowButtons.add(btn);
        }
    }

    private void onTeleportClick(ReceiverEntry entry) {
        // The screen closes right away without waiting for a reply, and any later list packet is
        // then dropped by ClientHandler.
        ClientPacketDistributor.sendToServer(new TeleportRequestPacket(entry.pos(), entry.dimension().identifier()));
        if (minecraft != null) minecraft.setScreen(null);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor gfx, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(gfx, mouseX, mouseY, partialTick);

        int panelX = (width - PANEL_W) / 2;
        int panelY = (height - PANEL_H) / 2;

        // A translucent dark fill, then four 1-pixel border strips along the top, bottom, left and
        // right edges.
        gfx.fill(panelX, panelY, panelX + PANEL_W, panelY + PANEL_H, 0xC0101018);
        gfx.fill(panelX, panelY, panelX + PANEL_W, panelY + 1, 0xFF00D4FF);
        gfx.fill(panelX, panelY + PANEL_H - 1, panelX + PANEL_W, panelY + PANEL_H, 0xFF00D4FF);
        gfx.fill(panelX, panelY, panelX + 1, panelY + PANEL_H, 0xFF00D4FF);
        gfx.fill(panelX + PANEL_W - 1, panelY, panelX + PANEL_W, panelY + PANEL_H, 0xFF00D4FF);

        gfx.centeredText(font, title, width / 2, panelY + 10, 0xFF00D4FF);

        long now = approxServerTimeNow();
        int listTop = panelY + 30;

        for (int row = 0; row < VISIBLE_ROWS; row++) {
            int idx = row + scrollOffset;
            if (idx >= entries.size()) break;
            ReceiverEntry entry = entries.get(idx);

            int y = listTop + row * ROW_H;
            long elapsed = now - entry.lastUpdated();
            boolean onCooldown = elapsed < ModPackets.COOLDOWN_MS && entry.lastUpdated() > 0L;

            // An empty or missing name falls back to the translated "unnamed" text.
            String name = entry.name();
            if (name == null || name.isEmpty()) {
                name = Component.translatable("screen.portaldevice.unnamed").getString();
            }
            int color = onCooldown ? 0xFF888888 : 0xFFFFFFFF;
            gfx.text(font, name, panelX + 8, y + 2, color);

            String dimName = shortDimensionName(entry.dimension().identifier());
            String coords = entry.pos().getX() + ", " + entry.pos().getY() + ", " + entry.pos().getZ();
            gfx.text(font, dimName + "  " + coords, panelX + 8, y + 12, 0xFFAAAAAA);

            // Relabelling the existing button every frame lets the countdown tick down and
            // re-enables the button when the cooldown ends, without rebuilding the widgets.
            if (row < rowButtons.size()) {
                Button b = rowButtons.get(row);
                if (onCooldown) {
                    long remainingSec = Math.max(1L, (ModPackets.COOLDOWN_MS - elapsed) / 1000L + 1L);
                    b.setMessage(Component.translatable("screen.portaldevice.cooldown", remainingSec));
                    b.active = false;
                } else {
                    b.setMessage(Component.translatable("screen.portaldevice.teleport"));
                    b.active = true;
                }
            }
        }

        if (entries.isEmpty()) {
            gfx.centeredText(font, Component.translatable("screen.portaldevice.empty"),
                    width / 2, panelY + 100, 0xFFAAAAAA);
        }

        // For example, with 10 entries and an offset of 2, the hint reads "3–9 / 10" and both
        // arrows appear, because 2 is below the limit of 3 and above 0.
        if (entries.size() > VISIBLE_ROWS) {
            int max = entries.size() - VISIBLE_ROWS;
            String hint = (scrollOffset + 1) + "–" + Math.min(entries.size(), scrollOffset + VISIBLE_ROWS)
                    + " / " + entries.size();
            gfx.text(font, hint, panelX + 8, panelY + PANEL_H - 14, 0xFF888888);
            if (scrollOffset < max) {
                gfx.text(font, "▼ scroll", panelX + PANEL_W - 60, panelY + PANEL_H - 14, 0xFF888888);
            }
            if (scrollOffset > 0) {
                gfx.text(font, "▲", panelX + PANEL_W - 70, panelY + PANEL_H - 14, 0xFF888888);
            }
        }
    }

    /**
     * The three vanilla dimensions get short names, any other minecraft path shows bare, and other
     * namespaces show the full namespace:path.
     */
    private static String shortDimensionName(Identifier dim) {
        String path = dim.getPath();
        if (dim.getNamespace().equals("minecraft")) {
            return switch (path) {
                case "overworld" -> "Overworld";
                case "the_nether" -> "Nether";
                case "the_end" -> "End";
                default -> path;
            };
        }
        return dim.toString();
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        int max = Math.max(0, entries.size() - VISIBLE_ROWS);
        // A positive scrollY moves the window up one row. At either end the event falls through to
        // super.
        if (scrollY > 0 && scrollOffset > 0) {
            scrollOffset--;
            rebuildRows();
            return true;
        }
        if (scrollY < 0 && scrollOffset < max) {
            scrollOffset++;
            rebuildRows();
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while the screen is open.
        return false;
    }
}
