// Stand-in for Minecraft's RegistryFriendlyByteBuf: a growable byte buffer written, then read back.
package net.minecraft.network;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class RegistryFriendlyByteBuf {
    private ByteBuffer buffer = ByteBuffer.allocate(64);
    private int readIndex;

    private ByteBuffer room(int bytes) {
        if (this.buffer.remaining() < bytes) {
            ByteBuffer bigger = ByteBuffer.allocate((this.buffer.capacity() + bytes) * 2);
            this.buffer.flip();
            this.buffer = bigger.put(this.buffer);
        }
        return this.buffer;
    }

    public void writeInt(int value) {
        room(4).putInt(value);
    }

    public int readInt() {
        int value = this.buffer.getInt(this.readIndex);
        this.readIndex += 4;
        return value;
    }

    public void writeLong(long value) {
        room(8).putLong(value);
    }

    public long readLong() {
        long value = this.buffer.getLong(this.readIndex);
        this.readIndex += 8;
        return value;
    }

    /**
     * The length goes first as a four-byte int with no limit; Minecraft writes a VarInt length and
     * rejects strings over its maximum.
     */
    public void writeUtf(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeInt(bytes.length);
        room(bytes.length).put(bytes);
    }

    public String readUtf() {
        byte[] bytes = new byte[readInt()];
        this.buffer.get(this.readIndex, bytes);
        this.readIndex += bytes.length;
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
