/*
 * A stateless bit reader: the caller keeps its own bit position and advances it by the return
 * value after each code. The return value tells a read code apart from the end of input and from a
 * bad call.
 */
package com.sellalia.common.net;

/**
 * Bit reader under LzwDecoder. Codes are packed least significant bit first: bit k of the stream
 * is bit (k % 8) of byte k / 8, and a code's lowest bit comes first.
 */
public class CompressorBase {
    /**
     * Reads a width-bit code starting at bit bitPos into out[0]. bitLimit is the number of bits
     * in buf that may be read (the input length times 8). Returns width on success, 0 when the
     * code would pass bitLimit, -1 for bad arguments.
     */
    public int readBits(byte[] buf, int bitLimit, int bitPos, int[] out, int width) {
        // The width is capped at 24, so the code fits in an int with room to spare.
        if (buf == null || out == null || width <= 0 || width > 24 || bitPos < 0) {
            return -1;
        }
        // The limit is clamped to the real buffer size, so a limit that is too large cannot index
        // past the array.
        if (bitLimit > buf.length * 8) {
            bitLimit = buf.length * 8;
        }
        // For example, with a 2-byte buffer (16 bits), bitPos 12 and width 9 would need bits up to
        // 20, so the call returns 0.
        if (bitPos + width > bitLimit) {
            return 0;
        }
        int value = 0;
        for (int i = 0; i < width; i++) {
            int bit = bitPos + i;
            // For example, bitPos 10 and width 3 read bits 2, 3 and 4 of byte 1, placing them at
            // bits 0, 1 and 2 of the result.
            if ((buf[bit >> 3] >> (bit & 7) & 1) != 0) {
                value |= 1 << i;
            }
        }
        out[0] = value;
        return width;
    }
}
