/*
 * Holds and converts the 16-byte header that leads every frame. read decodes the bytes at an
 * offset into int fields, widening each byte and each u16 to its unsigned value, and it copies
 * childType and bodyLength into their alias fields. write does the reverse from the int fields.
 * The caller owns the array and the offset, and checks the length beforehand.
 */
package com.sellalia.common.net;

/**
 * The 16-byte frame header that precedes every body, on requests and replies alike. All
 * multi-byte values are little-endian, like the bodies (BinaryIo). Offsets:
 *
 * <pre>
 *  [0]      mainType     main type (144 certify/session, 145 hq/news, 146 and 150 trade, 16 wide trade)
 *  [1]      childType    child type (the request or reply number inside the main type)
 *  [2]      pageId       1 = heartbeat frame; a reply with pageId 1 is skipped whole
 *  [3]      unused       1 = the body is an SDBF (wide) table, 0 = MDBF or a raw layout
 *  [4]      crypt        0 = plain body, 1 = encrypted with Crypto.crypt
 *  [5]      zip          0 = plain body, 1 = LZW (LzwDecoder)
 *  [6]      errorFlag    1 = the body is an error text (trade servers only)
 *  [7]      version      the builder's last argument: 1 on trade frames, 0 on hq frames;
 *                        2 on an hq reply selects protocol 101
 *  [8]      packageNum   number of packages in the reply (at least 1)
 *  [9]      packageNo    0 .. packageNum-1, in order
 *  [10..11] bodyLength   u16, body bytes after the header (the frame is 16 + bodyLength)
 *  [12..13] sessionId    u16, adopted by the client from the first reply and echoed back
 *  [14..15] errorCode    u16, the request id on requests (the child type), echoed on replies
 * </pre>
 *
 * Byte values reach 254, so every field is an int holding the unsigned value.
 */
public class PacketHeader {
    public static final int LENGTH = 16;

    public int mainType;
    public int childType;
    public int pageId;
    public int unused;
    public int crypt;
    public int zip;
    public int errorFlag;
    public int version;
    public int packageNum;
    public int packageNo;
    public int bodyLength;
    public int sessionId;
    public int errorCode;

    /**
     * Other names the clients use for the same header fields: subType is childType, dataLength is
     * bodyLength. They are kept equal by read().
     */
    public int subType;
    public int dataLength;

    /**
     * Reads the 16 header bytes at offset. The caller checks that 16 bytes are there.
     */
    public void read(byte[] data, int offset) {
        // Masking with 0xff turns a byte such as 0xFE into 254 instead of -2. Every single-byte
        // field is read this way.
        mainType = data[offset] & 0xff;
        childType = data[offset + 1] & 0xff;
        pageId = data[offset + 2] & 0xff;
        unused = data[offset + 3] & 0xff;
        crypt = data[offset + 4] & 0xff;
        zip = data[offset + 5] & 0xff;
        errorFlag = data[offset + 6] & 0xff;
        version = data[offset + 7] & 0xff;
        packageNum = data[offset + 8] & 0xff;
        packageNo = data[offset + 9] & 0xff;
        // The 16-bit values are masked with 0xffff after BinaryIo.readShort, so a body length of
        // 40000 stays 40000 rather than turning negative.
        bodyLength = BinaryIo.readShort(data, offset + 10) & 0xffff;
        sessionId = BinaryIo.readShort(data, offset + 12) & 0xffff;
        errorCode = BinaryIo.readShort(data, offset + 14) & 0xffff;
        // The aliases are refreshed only here. Setting subType or dataLength later does not change
        // what write puts out.
        subType = childType;
        dataLength = bodyLength;
    }

    /**
     * Writes this header's 16 bytes at offset (childType and bodyLength are the names used).
     */
    public void write(byte[] data, int offset) {
        // The casts keep the low 8 bits, so a field above 255 goes out truncated; 300 becomes 44.
        data[offset] = (byte) mainType;
        data[offset + 1] = (byte) childType;
        data[offset + 2] = (byte) pageId;
        data[offset + 3] = (byte) unused;
        data[offset + 4] = (byte) crypt;
        data[offset + 5] = (byte) zip;
        data[offset + 6] = (byte) errorFlag;
        data[offset + 7] = (byte) version;
        data[offset + 8] = (byte) packageNum;
        data[offset + 9] = (byte) packageNo;
        // The u16 fields are cast to short before writing, and values from 32768 to 65535 give the
        // same two bytes as their unsigned form.
        BinaryIo.writeShort(data, offset + 10, (short) bodyLength);
        BinaryIo.writeShort(data, offset + 12, (short) sessionId);
        BinaryIo.writeShort(data, offset + 14, (short) errorCode);
    }
}
