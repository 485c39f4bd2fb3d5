// Stand-in for the host: loads the @Mod class named on the command line, starts a server on the world
// folder and a client, then plays the commands read from standard input and prints what the player sees.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.jspecify.annotations.Nullable;

public final class Launcher {
    private static boolean modLoaded;
    public final MinecraftServer server;
    public final Minecraft client;
    private @Nullable Screen shown;

    public Launcher(String modClass, Path world) throws ReflectiveOperationException {
        loadMod(modClass);
        server = new MinecraftServer(world);
        client = new Minecraft(server);
    }

    /** As the host does, once a process: builds the mod with the mod bus, then fills the registries. */
    private static synchronized void loadMod(String modClass) throws ReflectiveOperationException {
        if (modLoaded) return;
        IEventBus modBus = BusBuilder.builder().build();
        Class<?> mod = Class.forName(modClass);
        // Only a constructor taking just the mod bus is found; NeoForge also accepts ones taking
        // the mod container or dist.
        mod.getConstructor(IEventBus.class).newInstance(modBus);
        Component.loadLanguage(mod.getAnnotation(Mod.class).value());
        // Only these four registries get a RegisterEvent, unlike NeoForge, which fires one for
        // every registry.
        for (Registry<?> registry : List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM,
                BuiltInRegistries.BLOCK_ENTITY_TYPE, BuiltInRegistries.CREATIVE_MODE_TAB)) {
            modBus.post(new RegisterEvent(registry));
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        modLoaded = true;
    }

    public static void main(String[] args) throws Exception {
        Launcher launcher = new Launcher(args[0], Path.of(args[1]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            System.out.println("> " + line);
            try {
                if (!launcher.run(line)) return;
            } catch (RuntimeException e) {
                System.out.println("error: " + e.getMessage());
            }
        }
    }

    /** Plays one command, then ticks both sides until neither has work left; false after stop. */
    public boolean run(String line) throws IOException {
        String command = line.strip();
        String[] words = command.split(" +");
        String rest = command.substring(words[0].length()).strip();
        switch (words[0]) {
            case "" -> { }
            case "login" -> client.player = server.login(rest);
            case "slot" -> player().getInventory().setItem(Integer.parseInt(words[1]), stack(words[2]));
            case "offhand" -> player().getInventory().setItem(Inventory.SLOT_OFFHAND, stack(words[1]));
            case "place" -> place(pos(words));
            case "use" -> {
                ServerPlayer player = player();
                if (words.length == 1) {
                    Item held = player.getMainHandItem().getItem();
                    if (held != null) held.use(player.level(), player, InteractionHand.MAIN_HAND);
                } else {
                    BlockPos pos = pos(words);
                    player.level().getBlockState(pos).useWithoutItem(player.level(), player, new BlockHitResult(pos));
                }
            }
            // The level just removes the block here; a player breaking it in Minecraft goes
            // through destroyBlock, which drops items.
            case "break" -> player().level().removeBlock(pos(words), false);
            case "goto" -> {
                ServerLevel level = server.getLevel(ResourceKey.create(Registries.DIMENSION, Identifier.parse(words[1])));
                if (level == null) throw new IllegalArgumentException("no level " + words[1]);
                ServerPlayer player = player();
                player.teleportTo(level, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]),
                        Set.of(), player.getYRot(), player.getXRot(), true);
            }
            case "where" -> {
                ServerPlayer player = player();
                System.out.printf("%s at %.2f %.2f %.2f%n", player.level().dimension().identifier(), player.getX(), player.getY(), player.getZ());
            }
            case "tab" -> {
                for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
                    System.out.println("tab " + tab.getDisplayName().getString() + " (icon " + name(tab.getIconItem()) + "): "
                            + tab.getDisplayItems().stream().map(Launcher::name).collect(Collectors.joining(", ")));
                }
            }
            case "screen" -> printScreen();
            case "click" -> {
                Button button = (Button) screen().children().stream().filter(Button.class::isInstance)
                        .toList().get(Integer.parseInt(words[1]) - 1);
                if (button.active) button.onPress();
            }
            case "type" -> ((EditBox) Objects.requireNonNull(screen().getFocused(), "no text field")).insertText(rest);
            case "key" -> screen().keyPressed(new KeyEvent(Integer.parseInt(words[1]), 0, 0));
            case "esc" -> screen().keyPressed(new KeyEvent(256, 0, 0));
            case "scroll" -> screen().mouseScrolled(0, 0, 0, Double.parseDouble(words[1]));
            case "stop" -> {
                server.saveAll();
                System.out.println("world saved");
                return false;
            }
            default -> throw new IllegalArgumentException("unknown command " + words[0]);
        }
        while (server.runQueuedTasks() | client.runQueuedTasks()) {
            // Each side handles what the other sent on its next tick, until both are idle.
        }
        if (client.screen != shown) {
            shown = client.screen;
            if (shown == null) System.out.println("screen closed");
            else printScreen();
        }
        return true;
    }

    private ServerPlayer player() {
        return (ServerPlayer) Objects.requireNonNull(client.player, "log in first");
    }

    private Screen screen() {
        return screen(new GuiGraphicsExtractor());
    }

    /** The open screen, its state brought up to date into gfx, as each frame does. */
    private Screen screen(GuiGraphicsExtractor gfx) {
        Screen screen = Objects.requireNonNull(client.screen, "no screen is open");
        screen.extractRenderState(gfx, 0, 0, 0f);
        return screen;
    }

    private void printScreen() {
        GuiGraphicsExtractor gfx = new GuiGraphicsExtractor();
        screen(gfx);
        System.out.println("screen:");
        gfx.lines().forEach(text -> System.out.println("  " + text));
    }

    private void place(BlockPos pos) {
        ServerPlayer player = player();
        ItemStack stack = player.getMainHandItem();
        if (!(stack.getItem() instanceof BlockItem item)) throw new IllegalArgumentException("no block in the main hand");
        // Only air is replaced here; Minecraft also places into replaceable blocks such as tall
        // grass or water.
        if (!player.level().getBlockState(pos).isAir()) throw new IllegalArgumentException("that position is not empty");
        // Uses the block's default state and leaves the stack whole, unlike Minecraft's BlockItem
        // placement, which asks the block for a placement state and shrinks the stack outside
        // creative.
        BlockState state = item.getBlock().defaultBlockState();
        player.level().setBlock(pos, state, Block.UPDATE_ALL);
        item.getBlock().setPlacedBy(player.level(), pos, state, player, stack);
    }

    private static BlockPos pos(String[] words) {
        return new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }

    private static ItemStack stack(String id) {
        if (id.equals("empty")) return ItemStack.EMPTY;
        return new ItemStack(Objects.requireNonNull(BuiltInRegistries.ITEM.getValue(Identifier.parse(id)), "no item " + id));
    }

    /** The item's translated name (a block item shows its block's, registered under the same id). */
    private static String name(ItemStack stack) {
        String kind = stack.getItem() instanceof BlockItem ? "block." : "item.";
        return Component.translatable(kind + BuiltInRegistries.ITEM.getKey(stack.getItem()).toString().replace(':', '.')).getString();
    }
}
