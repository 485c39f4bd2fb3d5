// Stand-in for Minecraft's Font: the stand-in prints texts instead of drawing them.
package net.minecraft.client.gui;

public class Font {}
