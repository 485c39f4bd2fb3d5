// Stand-in for Minecraft's GUI render-state extractor: draws nothing, collects the texts and widgets
// a screen shows, top to bottom, for the launcher to print.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
    private record Line(int y, String text) {}

    private final List<Line> lines = new ArrayList<>();
    private int buttons;

    public void fill(int x1, int y1, int x2, int y2, int color) {}

    public void text(Font font, String text, int x, int y, int color) { lines.add(new Line(y, text)); }

    public void text(Font font, Component text, int x, int y, int color) {
        text(font, text.getString(), x, y, color);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        text(font, text, x, y, color);
    }

    /** Buttons are numbered in the order they are drawn, from 1. */
    public int nextButtonNumber() { return ++buttons; }

    public List<String> lines() {
        return lines.stream().sorted(Comparator.comparingInt(Line::y)).map(Line::text).toList();
    }
}
