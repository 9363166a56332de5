// Stand-in for Minecraft 1.20.1's FriendlyByteBuf: a growable byte buffer with the game's var-int,
// var-long and length-prefixed UTF-8 encodings.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import net.minecraft.core.BlockPos;

public class FriendlyByteBuf {
    private byte[] bytes;
    private int writerIndex;
    private int readerIndex;

    public FriendlyByteBuf() {
        this(new byte[64], 0);
    }

    public FriendlyByteBuf(byte[] bytes, int length) {
        this.bytes = bytes;
        this.writerIndex = length;
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(bytes, writerIndex);
    }

    public int readableBytes() {
        return writerIndex - readerIndex;
    }

    public FriendlyByteBuf writeByte(int b) {
        if (writerIndex == bytes.length) bytes = Arrays.copyOf(bytes, bytes.length * 2);
        bytes[writerIndex++] = (byte) b;
        return this;
    }

    public byte readByte() {
        if (readerIndex >= writerIndex) throw new IndexOutOfBoundsException("readerIndex " + readerIndex + " past writerIndex " + writerIndex);
        return bytes[readerIndex++];
    }

    public FriendlyByteBuf writeBoolean(boolean b) {
        return writeByte(b ? 1 : 0);
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public FriendlyByteBuf writeInt(int v) {
        for (int shift = 24; shift >= 0; shift -= 8) writeByte(v >>> shift);
        return this;
    }

    public int readInt() {
        int v = 0;
        for (int i = 0; i < 4; i++) v = (v << 8) | (readByte() & 0xFF);
        return v;
    }

    public FriendlyByteBuf writeLong(long v) {
        writeInt((int) (v >>> 32));
        return writeInt((int) v);
    }

    public long readLong() {
        return ((long) readInt() << 32) | (readInt() & 0xFFFFFFFFL);
    }

    public FriendlyByteBuf writeDouble(double v) {
        return writeLong(Double.doubleToLongBits(v));
    }

    public double readDouble() {
        return Double.longBitsToDouble(readLong());
    }

    public FriendlyByteBuf m_130130_(int v) {
        return m_130103_(v & 0xFFFFFFFFL);
    }

    public int m_130242_() {
        long v = readVar(5);
        return (int) v;
    }

    public FriendlyByteBuf m_130103_(long v) {
        while ((v & ~0x7FL) != 0) {
            writeByte((int) (v & 0x7F) | 0x80);
            v >>>= 7;
        }
        return writeByte((int) v);
    }

    public long m_130258_() {
        // For a too-long var-long the game's message says VarLong, not VarInt as here.
        return readVar(10);
    }

    private long readVar(int maxBytes) {
        long v = 0;
        for (int i = 0; ; i++) {
            if (i >= maxBytes) throw new RuntimeException("VarInt too big");
            byte b = readByte();
            v |= (long) (b & 0x7F) << (7 * i);
            if ((b & 0x80) == 0) return v;
        }
    }

    public FriendlyByteBuf m_130070_(String s) {
        byte[] utf8 = s.getBytes(StandardCharsets.UTF_8);
        if (utf8.length > 32767 * 3) throw new RuntimeException("String too big (was " + utf8.length + " bytes encoded, max " + 32767 * 3 + ")");
        m_130130_(utf8.length);
        for (byte b : utf8) writeByte(b);
        return this;
    }

    public String m_130277_() {
        int length = m_130242_();
        // Only the bytes left are checked; the game also refuses encoded lengths over 32767 * 3
        // and decoded strings over 32767 characters.
        if (length < 0 || length > readableBytes()) throw new RuntimeException("The received string length is invalid: " + length);
        String s = new String(bytes, readerIndex, length, StandardCharsets.UTF_8);
        readerIndex += length;
        return s;
    }

    public FriendlyByteBuf m_130064_(BlockPos pos) {
        return writeLong(pos.m_121878_());
    }
}
