/*
 * Encodes and decodes the tag-type-length fields of the 145/53 watchlist body, using one
 * ByteArrayOutputStream both as the outgoing field list and as the buffer for incoming packages.
 * Requests are built with the put methods and copied out by encode. Replies are gathered with
 * reset and append and then searched by tag with the get methods, each scanning from the start.
 * Because both directions share the stream, reset must come between writing a request and
 * gathering a reply, or the request's fields would be found first.
 */
package com.sellalia.common.net;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Tagged body of 145/53 (watchlist upload and its reply). A body is a run of fields, each:
 *
 * <pre>
 *  [0]     u8  tag
 *  [1]     u8  type: 1 = int (4 bytes), 2 = bytes, 3 = UTF-8 string, 4 = date-time (int yyyyMMdd, int HHmmss)
 *  [2..3]  u16 value length
 *  [4..]   value, little-endian
 * </pre>
 *
 * The same object writes a request (put*, encode) and gathers a reply (reset, append, get*).
 */
public class PacketWriter {
    public static final int TYPE_INT = 1;
    public static final int TYPE_BYTES = 2;
    public static final int TYPE_STRING = 3;
    public static final int TYPE_DATETIME = 4;

    private final ByteArrayOutputStream data = new ByteArrayOutputStream();

    private void putField(int tag, int type, byte[] value, int len) {
        data.write(tag);
        data.write(type);
        // The value length goes out as two bytes, low byte first, so 300 becomes 0x2C and then
        // 0x01.
        data.write(len & 0xff);
        data.write((len >> 8) & 0xff);
        data.write(value, 0, len);
    }

    public void putInt(int tag, int value) {
        byte[] b = new byte[4];
        BinaryIo.writeInt(b, 0, value);
        putField(tag, TYPE_INT, b, 4);
    }

    /** len bytes of value; a null value is written as an empty field. */
    public void putBytes(int tag, byte[] value, int len) {
        if (value == null) {
            value = new byte[0];
            len = 0;
        }
        // Math.min keeps a len larger than the array from reading past its end, so a 10-byte array
        // with len 20 writes 10 bytes.
        putField(tag, TYPE_BYTES, value, Math.min(len, value.length));
    }

    public void putString(int tag, String value) {
        byte[] b = (value == null ? "" : value).getBytes(StandardCharsets.UTF_8);
        putField(tag, TYPE_STRING, b, b.length);
    }

    public void putDateTime(int tag, int date, int time) {
        byte[] b = new byte[8];
        BinaryIo.writeInt(b, 0, date);
        BinaryIo.writeInt(b, 4, time);
        putField(tag, TYPE_DATETIME, b, 8);
    }

    /** Copies the fields into buf at off. Returns their length, or -1 when more than max. */
    public int encode(byte[] buf, int off, int max) {
        byte[] b = data.toByteArray();
        // Both the caller's limit and the room left in buf are checked, and on failure nothing is
        // copied.
        if (b.length > max || off + b.length > buf.length) {
            return -1;
        }
        System.arraycopy(b, 0, buf, off, b.length);
        return b.length;
    }

    public void reset() {
        data.reset();
    }

    /** Adds len received bytes (one package of a reply). */
    public void append(byte[] buf, int len) {
        // The bytes are added after whatever the stream already holds, so packages are joined in
        // the order they are appended.
        data.write(buf, 0, len);
    }

    /** Offset of the value of the first field with this tag, or -1; type and length in out. */
    private int find(byte[] b, int tag, int[] out) {
        int pos = 0;
        // Fields are walked by their own lengths, and the first one with a matching tag wins. A
        // field whose length runs past the end stops the search with -1.
        while (pos + 4 <= b.length) {
            int t = b[pos] & 0xff;
            int type = b[pos + 1] & 0xff;
            int len = BinaryIo.readShort(b, pos + 2) & 0xffff;
            if (pos + 4 + len > b.length) {
                return -1;
            }
            if (t == tag) {
                out[0] = type;
                out[1] = len;
                return pos + 4;
            }
            pos += 4 + len;
        }
        return -1;
    }

    /** The int value of tag (or the date of a date-time field); 0 when absent. */
    public int getInt(int tag) {
        byte[] b = data.toByteArray();
        int[] tl = new int[2];
        int at = find(b, tag, tl);
        // A date-time field also answers here, since its first 4 bytes are the date. A field
        // shorter than 4 bytes gives 0.
        return at < 0 || tl[1] < 4 ? 0 : BinaryIo.readInt(b, at);
    }

    /** The text of tag; an int field gives its decimal text; "" when absent. */
    public String getString(int tag) {
        byte[] b = data.toByteArray();
        int[] tl = new int[2];
        int at = find(b, tag, tl);
        if (at < 0) {
            return "";
        }
        if (tl[0] == TYPE_INT && tl[1] == 4) {
            return String.valueOf(BinaryIo.readInt(b, at));
        }
        // Any other field, bytes and date-time included, is decoded as UTF-8 text over its whole
        // length.
        return new String(b, at, tl[1], StandardCharsets.UTF_8);
    }

    /** The date (yyyyMMdd) of a date-time field. */
    public int getDate(int tag) {
        return getInt(tag);
    }

    /** The time (HHmmss) of a date-time field; 0 for other fields. */
    public int getTime(int tag) {
        byte[] b = data.toByteArray();
        int[] tl = new int[2];
        int at = find(b, tag, tl);
        // Only a date-time field of at least 8 bytes has a time, read as the second int, 4 bytes
        // after the value offset.
        return at < 0 || tl[0] != TYPE_DATETIME || tl[1] < 8 ? 0 : BinaryIo.readInt(b, at + 4);
    }
}
