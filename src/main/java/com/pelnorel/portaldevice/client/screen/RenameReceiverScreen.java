/*
 * Lets the player rename the receiver at a given block position. The edit box starts with the
 * current name and has a length limit. Save or Enter sends the position and text to the server in
 * a RenameReceiverPacket and closes the screen. Cancel closes the screen without sending anything.
 */
package com.pelnorel.portaldevice.client.screen;

import com.pelnorel.portaldevice.network.ModPackets;
import com.pelnorel.portaldevice.network.RenameReceiverPacket;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

import org.lwjgl.glfw.GLFW;

public class RenameReceiverScreen extends Screen {

    private static final int PANEL_W = 220;
    private static final int PANEL_H = 110;

    private final BlockPos pos;
    private final String startingName;
    private EditBox nameField;

    public RenameReceiverScreen(BlockPos pos, String currentName) {
        super(Component.translatable("screen.portaldevice.rename.title"));
        this.pos = pos;
        // A null current name is turned into "", so setValue always gets a string.
        this.startingName = currentName == null ? "" : currentName;
    }

    @Override
    protected void init() {
        super.init();

        int panelX = (width - PANEL_W) / 2;
        int panelY = (height - PANEL_H) / 2;

        nameField = new EditBox(font,
                panelX + 12, panelY + 40,
                PANEL_W - 24, 18,
                Component.translatable("screen.portaldevice.rename.field"));
        // This limit matches the truncation in save.
        nameField.setMaxLength(ModPackets.MAX_NAME_LENGTH);
        // Because the limit is set first, a longer starting name is cut to the limit when shown.
        nameField.setValue(startingName);
        addRenderableWidget(nameField);
        // Focus starts in the field, so typing goes straight into the name.
        setInitialFocus(nameField);

        // Save sits 12 pixels from the left edge. Cancel, at 220-102=118 with a width of 90, ends
        // at 208, which mirrors it 12 pixels from the right edge.
        addRenderableWidget(Button.builder(
                        Component.translatable("screen.portaldevice.save"),
                        b -> save())
                .bounds(panelX + 12, panelY + PANEL_H - 30, 90, 20)
                .build());

        addRenderableWidget(Button.builder(
                        Component.translatable("screen.portaldevice.cancel"),
                        b -> onClose())
                .bounds(panelX + PANEL_W - 102, panelY + PANEL_H - 30, 90, 20)
                .build());
    }

    private void save() {
        String name = nameField.getValue();
        // Cuts the name to the same length as the field limit. The text is not trimmed, so
        // surrounding spaces are sent as typed.
        if (name.length() > ModPackets.MAX_NAME_LENGTH) name = name.substring(0, ModPackets.MAX_NAME_LENGTH);
        // The name is sent even when it is unchanged or empty, and an empty name appears as
        // "unnamed" in the device list.
        ClientPacketDistributor.sendToServer(new RenameReceiverPacket(pos, name));
        onClose();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor gfx, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(gfx, mouseX, mouseY, partialTick);

        int panelX = (width - PANEL_W) / 2;
        int panelY = (height - PANEL_H) / 2;

        gfx.fill(panelX, panelY, panelX + PANEL_W, panelY + PANEL_H, 0xC0101018);
        gfx.fill(panelX, panelY, panelX + PANEL_W, panelY + 1, 0xFF00D4FF);
        gfx.fill(panelX, panelY + PANEL_H - 1, panelX + PANEL_W, panelY + PANEL_H, 0xFF00D4FF);
        gfx.fill(panelX, panelY, panelX + 1, panelY + PANEL_H, 0xFF00D4FF);
        gfx.fill(panelX + PANEL_W - 1, panelY, panelX + PANEL_W, panelY + PANEL_H, 0xFF00D4FF);

        gfx.centeredText(font, title, width / 2, panelY + 12, 0xFF00D4FF);
        gfx.text(font,
                Component.translatable("screen.portaldevice.rename.label"),
                panelX + 12, panelY + 28, 0xFFFFFFFF);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Enter or keypad Enter saves
        if (event.key() == GLFW.GLFW_KEY_ENTER || event.key() == GLFW.GLFW_KEY_KP_ENTER) {
            save();
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
