/*
 * Static helpers that read and write fixed-width integers in byte arrays in little-endian order,
 * with no state. Each reader masks every byte before adding it, so the masked parts never overlap
 * and the sum equals a bitwise OR. writeShort, writeInt and writeLong produce exactly the layout
 * that the matching reader takes back, so a write followed by a read at the same offset returns
 * the value. copyBytes and writeBytes only reorder the arguments for System.arraycopy.
 */
package com.sellalia.common.net;

/**
 * Little-endian helpers: the lowest byte sits at offset. Any out-of-range access throws as plain
 * array access does.
 */
public class BinaryIo {
    public static byte readByte(byte buffer[], int offset) {
        return buffer[offset];
    }

    /**
     * The & 255 keeps a signed byte from sign-extending. E.g. bytes 0x34, 0x12 read as 0x1234.
     */
    public static short readShort(byte buffer[], int offset) {
        // The cast to short keeps the low 16 bits, so bytes 0xFF, 0xFF give -1 rather than 65535.
        short x = (short) ((buffer[offset] & 255)
                + (buffer[offset + 1] << 8 & 65280));
        return x;
    }

    public static int readInt(byte buffer[], int offset) {
        // For example, bytes 0x78, 0x56, 0x34, 0x12 read as 0x12345678. With a top byte of 0x80 or
        // more the result is negative, as the int sign bit comes from the last byte.
        int x = (buffer[offset] & 255) + (buffer[offset + 1] << 8 & 65280)
                + (buffer[offset + 2] << 16 & 16711680)
                + (buffer[offset + 3] << 24 & 0xff000000);
        return x;
    }

    /**
     * Each byte is cast to long before shifting, because an int shift by 32 or more wraps its
     * distance mod 32.
     */
    public static long readLong(byte buffer[], int offset) {
        // The first term is masked as an int and then widened with no sign, so 0xFF gives 255
        // rather than -1.
        long x = (buffer[offset] & 0xff)
                + ((long) buffer[offset + 1] << 8 & 0xff00L)
                + ((long) buffer[offset + 2] << 16 & 16711680L)
                + ((long) buffer[offset + 3] << 24 & 4278190080L)
                + ((long) buffer[offset + 4] << 32 & 1095216660480L)
                + ((long) buffer[offset + 5] << 40 & 280375465082880L)
                + ((long) buffer[offset + 6] << 48 & 0xff000000000000L)
                + ((long) buffer[offset + 7] << 56 & 0xff00000000000000L);
        return x;
    }

    /**
     * Returns '\0' when offset is at or past the end.
     */
    public static char readChar(byte[] buffer, int offset) {
        if (offset >= buffer.length)
            return '\0';
        // An unsigned 16-bit value built in the same byte order as readShort; a negative offset
        // throws.
        return (char) ((buffer[offset] & 255)
                + ((buffer[(offset + 1)] << 8) & 65280));
    }

    public static void writeByte(byte buffer[], int offset, byte value) {
        buffer[offset] = value;
    }

    /**
     * The destination comes first here, unlike System.arraycopy.
     */
    public static void copyBytes(byte dst[], int offset, byte src[],
                                 int src_offset, int size) {
        System.arraycopy(src, src_offset, dst, offset, size);
    }

    /**
     * Same as copyBytes: destination first, then the source, its offset and the byte count.
     */
    public static void writeBytes(byte dst[], int offset, byte src[], int src_offset, int size) {
        copyBytes(dst, offset, src, src_offset, size);
    }

    public static void writeShort(byte buffer[], int offset, short value) {
        // For a negative value, >> copies the sign bit, but the & 0xff keeps only the wanted byte,
        // so -1 writes 0xFF, 0xFF.
        buffer[offset] = (byte) (value & 0xff);
        buffer[offset + 1] = (byte) ((value >> 8) & 0xff);
    }

    public static void writeInt(byte buffer[], int offset, int value) {
        // For example, 0x12345678 is written as 0x78, 0x56, 0x34, 0x12, which readInt reads back.
        buffer[offset] = (byte) (value & 0xff);
        buffer[offset + 1] = (byte) ((value >> 8) & 0xff);
        buffer[offset + 2] = (byte) ((value >> 16) & 0xff);
        buffer[offset + 3] = (byte) ((value >> 24) & 0xff);
    }

    public static void writeLong(byte buffer[], int offset, long value) {
        // Each byte is taken from the long before any narrowing, so the shifts of 32 and more act
        // on the full 64 bits.
        buffer[offset] = (byte) (value & 0xff);
        buffer[offset + 1] = (byte) ((value >> 8) & 0xff);
        buffer[offset + 2] = (byte) ((value >> 16) & 0xff);
        buffer[offset + 3] = (byte) ((value >> 24) & 0xff);
        buffer[offset + 4] = (byte) ((value >> 32) & 0xff);
        buffer[offset + 5] = (byte) ((value >> 40) & 0xff);
        buffer[offset + 6] = (byte) ((value >> 48) & 0xff);
        buffer[offset + 7] = (byte) ((value >> 56) & 0xff);
    }
}
