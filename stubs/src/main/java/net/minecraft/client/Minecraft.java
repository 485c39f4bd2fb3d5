// Stand-in for Minecraft's client: one player, one screen at a time, the server in the same process.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.thread.BlockableEventLoop;
import net.minecraft.world.entity.player.Player;

import org.jspecify.annotations.Nullable;

public class Minecraft extends BlockableEventLoop {
    private static Minecraft instance;
    public final Font font = new Font();
    public @Nullable Player player;
    public @Nullable Screen screen;
    private final MinecraftServer server;

    public Minecraft(MinecraftServer server) {
        this.server = server;
        instance = this;
    }

    public static Minecraft getInstance() { return instance; }
    public MinecraftServer getSingleplayerServer() { return server; }

    public void setScreen(@Nullable Screen screen) {
        this.screen = screen;
        // The size is fixed at 427 by 240 here, while Minecraft passes the window's scaled GUI
        // size.
        if (screen != null) screen.init(this, 427, 240);
    }
}
