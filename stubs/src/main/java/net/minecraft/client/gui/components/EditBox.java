// Stand-in for Minecraft's EditBox: text typed at its end; backspace (key 259) deletes the last character.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, message);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        setValue(value);
    }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public String getValue() { return value; }
    public void insertText(String text) { setValue(value + text); }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Only backspace is handled here, while Minecraft's EditBox also moves the cursor, deletes
        // forward and takes other keys.
        if (event.key() != 259 || value.isEmpty()) return false;
        value = value.substring(0, value.length() - 1);
        return true;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor gfx) { gfx.text(null, "[" + value + "_]", x, y, 0); }
}
