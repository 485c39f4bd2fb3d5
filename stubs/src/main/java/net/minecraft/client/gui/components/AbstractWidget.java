// Stand-in for Minecraft's AbstractWidget.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    protected final int x;
    protected final int y;
    protected Component message;
    public boolean active = true;

    /**
     * No width or height is kept, unlike Minecraft's widget, which takes both.
     */
    protected AbstractWidget(int x, int y, Component message) {
        this.x = x;
        this.y = y;
        this.message = message;
    }

    public void setMessage(Component message) { this.message = message; }

    public abstract void extractRenderState(GuiGraphicsExtractor gfx);

    public boolean keyPressed(KeyEvent event) { return false; }
}
