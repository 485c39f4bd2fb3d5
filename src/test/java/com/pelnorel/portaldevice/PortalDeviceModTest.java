/*
 * Drives the mod through a Launcher that is built fresh for each test over a JUnit temporary
 * directory, with System.out captured into a buffer. Tests run command strings, then check the
 * printed text and the server-side state: the block entities in the overworld and the
 * PortalReceiverIndex of the running server. send injects a raw client packet, which lets tests
 * try requests the screens would never build. Restart tests stop the game and build a new Launcher
 * over the same directory, so only saved data carries over.
 */
package com.pelnorel.portaldevice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelnorel.portaldevice.block.PortalReceiverBlock;
import com.pelnorel.portaldevice.block.PortalReceiverBlockEntity;
import com.pelnorel.portaldevice.data.PortalReceiverIndex;
import com.pelnorel.portaldevice.data.ReceiverEntry;
import com.pelnorel.portaldevice.item.PortalDeviceItem;
import com.pelnorel.portaldevice.network.RenameReceiverPacket;
import com.pelnorel.portaldevice.network.TeleportRequestPacket;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Launcher;

/** Each test plays launcher commands, as a player types them, on the mod loaded as the host loads it. */
class PortalDeviceModTest {
    private static final String MOD = "com.pelnorel.portaldevice.PortalDeviceMod";
    /**
     * Commands that put the receiver item, or the device below, into slot 0 before the place and
     * use commands.
     */
    private static final String RECEIVER = "slot 0 portaldevice:portal_receiver";
    private static final String DEVICE = "slot 0 portaldevice:portal_device";
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream console = System.out;
    /**
     * A new directory for each test, used as the save folder. The restart tests reopen it with a
     * second Launcher.
     */
    @TempDir
    Path world;
    private Launcher game;

    @BeforeEach
    void start() throws Exception {
        // Stdout is redirected before the Launcher is built, so nothing the game prints reaches
        // the console. Autoflush and UTF-8 match the decoding in play.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        game = new Launcher(MOD, world);
    }

    @AfterEach
    void restoreConsole() {
        // Restores the real stdout so output after the test is not swallowed by the buffer.
        System.setOut(console);
    }

    /** Plays the commands and returns what they printed. */
    private String play(String... commands) throws Exception {
        // Clearing first makes each call return only its own commands' output, which lets a test
        // compare separate chunks.
        out.reset();
        for (String command : commands) game.run(command);
        return out.toString(StandardCharsets.UTF_8);
    }

    private String send(CustomPacketPayload payload) throws Exception {
        ClientPacketDistributor.sendToServer(payload);
        // The empty command lets the queued payload reach the server. The returned text is read
        // for the server's reply.
        return play("");
    }

    private ServerPlayer player() {
        // The client player is cast to ServerPlayer, so position, level and UUID are read straight
        // from it.
        return (ServerPlayer) game.client.player;
    }

    private PortalReceiverIndex index() {
        return PortalReceiverIndex.get(game.server);
    }

    private PortalReceiverBlockEntity receiver(BlockPos pos) {
        // Only the overworld is read; every receiver() call uses an overworld position.
        return (PortalReceiverBlockEntity) game.server.overworld().getBlockEntity(pos);
    }

    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("portaldevice", path);
    }

    @Test
    void loadingRegistersTheBlockItemsTabAndPayloads() throws Exception {
        Block block = BuiltInRegistries.BLOCK.getValue(id("portal_receiver"));
        assertInstanceOf(PortalReceiverBlock.class, block);
        assertSame(block, ((BlockItem) BuiltInRegistries.ITEM.getValue(id("portal_receiver"))).getBlock());
        assertInstanceOf(PortalDeviceItem.class, BuiltInRegistries.ITEM.getValue(id("portal_device")));
        assertTrue(BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(id("portal_receiver")).isValid(block.defaultBlockState()));
        assertEquals("tab Portal Device (icon Portal Device): Portal Device, Portal Receiver\n", play("tab"));
        // List.copyOf over keySet makes this check depend on registration order as well as
        // membership.
        assertEquals(List.of(id("open_portal_device_screen"), id("open_rename_screen"), id("receiver_list")),
                List.copyOf(PayloadRegistrar.TO_CLIENT.keySet()));
        assertEquals(List.of(id("request_receiver_list"), id("teleport_request"), id("rename_receiver")),
                List.copyOf(PayloadRegistrar.TO_SERVER.keySet()));
    }

    @Test
    void placingMakesThePlacerOwnerAndListsTheReceiver() throws Exception {
        play("login alice", RECEIVER, "place 1 64 1");
        UUID alice = player().getUUID();
        assertEquals(alice, receiver(new BlockPos(1, 64, 1)).getOwnerId());
        ReceiverEntry entry = index().find(alice, new BlockPos(1, 64, 1), Level.OVERWORLD);
        assertEquals("", entry.name());
        // A new receiver starts with an empty name and lastUpdated 0.
        assertEquals(0L, entry.lastUpdated());
    }

    @Test
    void ownerRenamesThroughTheScreen() throws Exception {
        BlockPos pos = new BlockPos(1, 64, 1);
        play("login alice", RECEIVER, "place 1 64 1");
        // Escape and the second button both leave without saving, so the name stays empty. The
        // first button is the one that saves.
        String cancelled = play("use 1 64 1", "type Base", "esc", "use 1 64 1", "type Base", "click 2");
        assertTrue(cancelled.contains("Rename Receiver"));
        assertEquals("", receiver(pos).getReceiverName());
        String saved = play("use 1 64 1", "type Home", "click 1");
        assertTrue(saved.contains("client got block entity data at 1 64 1: {\"ownerId\":\"" + player().getUUID()
                + "\",\"receiverName\":\"Home\"}"));
        // "[Home_]" is the edit box prefilled with the current name.
        assertTrue(play("use 1 64 1").contains("[Home_]"));
        // Key 259 twice trims "Home" to "Ho", typing gives "Host", and key 257 saves it to both
        // the block entity and the index.
        play("key 259", "key 259", "type st", "key 257");
        assertEquals("Host", receiver(pos).getReceiverName());
        assertEquals("Host", index().find(player().getUUID(), pos, Level.OVERWORLD).name());
    }

    @Test
    void breakingTakesTheReceiverOffTheList() throws Exception {
        play("login alice", RECEIVER, "place 1 64 1", "break 1 64 1");
        assertTrue(index().getForOwner(player().getUUID()).isEmpty());
    }

    @Test
    void renameIsCheckedOnTheServer() throws Exception {
        BlockPos pos = new BlockPos(1, 64, 1);
        play("login alice", RECEIVER, "place 1 64 1", "login bob");
        String used = play("use 1 64 1");
        // A non-owner gets the action-bar refusal and no screen is opened.
        assertTrue(used.contains("[action bar] You don't own this receiver") && !used.contains("screen"));
        // A forged rename from the non-owner is refused on the server too.
        assertTrue(send(new RenameReceiverPacket(pos, "Mine")).contains("You don't own this receiver"));
        play("login alice");
        assertTrue(send(new RenameReceiverPacket(new BlockPos(5000, 64, 5000), "Far")).contains("Receiver not found"));
        // 40 characters arrive and only the first 32 are stored, in both the block entity and the
        // index.
        send(new RenameReceiverPacket(pos, "x".repeat(40)));
        assertEquals("x".repeat(32), receiver(pos).getReceiverName());
        assertEquals("x".repeat(32), index().find(player().getUUID(), pos, Level.OVERWORLD).name());
    }

    @Test
    void deviceScreenListsReceiversAndScrolls() throws Exception {
        assertTrue(play("login alice", DEVICE, "use").contains("No receivers placed yet"));
        play("esc", RECEIVER);
        // Eight receivers at x 0 to 7, one row each.
        for (int x = 0; x < 8; x++) play("place " + x + " 64 5");
        String list = play(DEVICE, "use");
        assertTrue(list.contains("Unnamed\n  Overworld  0, 64, 5") && list.contains("[7] Teleport"), list);
        // Only seven rows show, numbered [1] to [7], and "1–7 / 8" uses an en dash.
        assertTrue(list.contains("1–7 / 8") && !list.contains("[8]"), list);
        // Scrolling by -1 moves the window down one row to entries 2–8, bringing in the receiver
        // at x 7.
        assertTrue(play("scroll -1", "screen").contains("Overworld  7, 64, 5\n  2–8 / 8"));
    }

    @Test
    void teleportsOntoReceiversInTheSameAndAnotherLevel() throws Exception {
        play("login alice", RECEIVER, "place 3 70 -4", "goto the_nether 0.5 64 0.5", "place 10 40 10",
                "goto overworld 0.5 64 0.5", DEVICE);
        String first = play("use", "click 1");
        assertTrue(first.contains("sound minecraft:entity.enderman.teleport at 3 70 -4") && first.contains("screen closed"));
        // A receiver at 3 70 -4 lands the player at the block centre one above: 3.5, 71.0, -3.5.
        assertEquals(List.of(Level.OVERWORLD, 3.5, 71.0, -3.5),
                List.of(player().level().dimension(), player().getX(), player().getY(), player().getZ()));
        play("use", "click 2");
        assertEquals(List.of(Level.NETHER, 10.5, 41.0, 10.5),
                List.of(player().level().dimension(), player().getX(), player().getY(), player().getZ()));
        // The receiver just used shows a seconds count and its button is inactive.
        assertTrue(play("use").matches("(?s).*\\[2] \\d+s \\(inactive\\)\n  Unnamed\n  Nether  10, 40, 10.*"));
    }

    @Test
    void teleportRequestsAreChecked() throws Exception {
        BlockPos pos = new BlockPos(1, 64, 1);
        Identifier overworld = Level.OVERWORLD.identifier();
        // The device sits only in slot 9 with slot 0 empty, and this is refused as having no
        // device.
        play("login alice", RECEIVER, "place 1 64 1", "slot 0 empty", "slot 9 portaldevice:portal_device");
        assertTrue(send(new TeleportRequestPacket(pos, overworld)).contains("You need a portal device"));
        // An offhand device passes the item check, so bob's request fails on the lookup instead,
        // since he owns nothing at that position.
        play("offhand portaldevice:portal_device", "login bob", "offhand portaldevice:portal_device");
        assertTrue(send(new TeleportRequestPacket(pos, overworld)).contains("Receiver not found"));
        play("login alice");
        UUID alice = player().getUUID();
        // The receiver is marked as used 15 000 ms ago, and the reply must say 45 or 46 s left,
        // that is about sixty seconds from that mark.
        index().markUsed(alice, pos, Level.OVERWORLD, System.currentTimeMillis() - 15_000);
        assertTrue(send(new TeleportRequestPacket(pos, overworld)).matches("(?s).*cooling down: 4[56] s left.*"));
        Identifier moon = Identifier.withDefaultNamespace("the_moon");
        // An index entry in a dimension the server does not have is reported as not found.
        index().addOrUpdate(alice, pos, ResourceKey.create(Registries.DIMENSION, moon), "");
        assertTrue(send(new TeleportRequestPacket(pos, moon)).contains("Receiver not found"));
        BlockPos empty = new BlockPos(2, 64, 2);
        // An index entry with no receiver block behind it is reported as not found and is removed
        // from the index.
        index().addOrUpdate(alice, empty, Level.OVERWORLD, "");
        assertTrue(send(new TeleportRequestPacket(empty, overworld)).contains("Receiver not found"));
        assertNull(index().find(alice, empty, Level.OVERWORLD));
        // The player is still at x 0.5, so none of the refused requests moved them.
        assertEquals(0.5, player().getX());
    }

    @Test
    void receiversSurviveARestart() throws Exception {
        // Bob owns one receiver. Alice names her overworld one Home, places a second in the
        // Nether, then teleports with click 1, which stamps Home with a non-zero lastUpdated.
        play("login bob", RECEIVER, "place 4 64 4", "login alice", RECEIVER, "place 1 64 1", "use 1 64 1",
                "type Home", "key 257", "goto the_nether 0.5 64 0.5", "place 2 64 2", DEVICE, "use", "click 1");
        UUID alice = player().getUUID();
        String before = describe(index().getForOwner(alice));
        play("stop");
        // A new Launcher over the same directory reloads only what was saved.
        game = new Launcher(MOD, world);
        assertEquals(before, describe(index().getForOwner(alice)));
        assertTrue(before.matches(".*overworld Home [1-9]\\d*, .*the_nether  0]"), before);
        assertTrue(play("login alice", "use 1 64 1").contains("[Home_]"));
        // Bob is still refused, so ownership came back from disk, and he still has exactly one
        // entry.
        assertTrue(play("esc", "login bob", "use 1 64 1").contains("You don't own this receiver"));
        assertEquals(1, index().getForOwner(player().getUUID()).size());
    }

    @Test
    void malformedSavedOwnerLoadsAsNoOwner() throws Exception {
        play("login alice", RECEIVER, "place 1 64 1", "stop");
        Path blocks = world.resolve("overworld/blocks.json");
        // The saved owner UUID is replaced with text that is not a UUID, and the block then loads
        // with no owner.
        Files.writeString(blocks, Files.readString(blocks).replace(player().getUUID().toString(), "not-a-uuid"));
        game = new Launcher(MOD, world);
        assertNull(receiver(new BlockPos(1, 64, 1)).getOwnerId());
        assertTrue(play("login alice", "use 1 64 1").contains("You don't own this receiver"));
    }

    private static String describe(List<ReceiverEntry> entries) {
        // One string per entry, giving position, dimension id, name and lastUpdated, in the order
        // getForOwner returns them.
        return entries.stream().map(e -> e.pos() + " " + e.dimension().identifier() + " " + e.name() + " " + e.lastUpdated()).toList().toString();
    }
}
