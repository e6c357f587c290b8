// Stand-in for Minecraft's FriendlyByteBuf: a byte buffer with VarInts and VarInt-prefixed UTF-8
// strings, written and read back in order.
package net.minecraft.network;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * The fixed 2 MiB buffer throws BufferOverflowException on writes past its end, where the real
 * buffer grows.
 */
public class FriendlyByteBuf {

    // The protocol's limit for one packet.
    private final ByteBuffer bytes = ByteBuffer.allocate(1 << 21);
    private int readerIndex;

    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            bytes.put((byte) (value & 0x7F | 0x80));
            value >>>= 7;
        }
        bytes.put((byte) value);
        return this;
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
        throw new IllegalStateException("VarInt too big");
    }

    public FriendlyByteBuf writeUtf(String text) {
        byte[] utf = text.getBytes(StandardCharsets.UTF_8);
        writeVarInt(utf.length);
        bytes.put(utf);
        return this;
    }

    /**
     * Length is not capped here, unlike the real readUtf, which rejects overlong strings.
     */
    public String readUtf() {
        byte[] utf = new byte[readVarInt()];
        if (readerIndex + utf.length > bytes.position()) throw new IndexOutOfBoundsException("string past the end");
        bytes.get(readerIndex, utf);
        readerIndex += utf.length;
        return new String(utf, StandardCharsets.UTF_8);
    }

    private byte readByte() {
        if (readerIndex >= bytes.position()) throw new IndexOutOfBoundsException("read past the end");
        return bytes.get(readerIndex++);
    }
}
