// Stand-in for Minecraft's FriendlyByteBuf, over a Netty buffer.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;

/**
 * Owns a fresh unpooled buffer, while Minecraft's class wraps a buffer given to it.
 */
public class FriendlyByteBuf {
    private final ByteBuf buf = Unpooled.buffer();

    public void writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
    }

    /**
     * Reads any number of bytes, while Minecraft rejects a VarInt over five bytes.
     */
    public int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = buf.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public void writeLong(long value) { buf.writeLong(value); }
    public long readLong() { return buf.readLong(); }

    /**
     * Writes twelve bytes as three ints, while Minecraft writes one packed long.
     */
    public void writeBlockPos(BlockPos pos) {
        buf.writeInt(pos.getX()).writeInt(pos.getY()).writeInt(pos.getZ());
    }

    public BlockPos readBlockPos() { return new BlockPos(buf.readInt(), buf.readInt(), buf.readInt()); }

    public void writeUtf(String text, int maxLength) {
        checkLength(text, maxLength);
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        buf.writeBytes(bytes);
    }

    public String readUtf(int maxLength) {
        String text = buf.readCharSequence(readVarInt(), StandardCharsets.UTF_8).toString();
        checkLength(text, maxLength);
        return text;
    }

    private static void checkLength(String text, int maxLength) {
        if (text.length() > maxLength) {
            throw new IllegalArgumentException("String too big (" + text.length() + " characters, max " + maxLength + ")");
        }
    }

    public void writeIdentifier(Identifier id) { writeUtf(id.toString(), 32767); }
    public Identifier readIdentifier() { return Identifier.parse(readUtf(32767)); }
}
