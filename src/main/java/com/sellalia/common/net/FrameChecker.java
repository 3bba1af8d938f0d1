/*
 * Validates incoming frame headers for the readers and writes outgoing headers for every request
 * builder. checkFrame tells a parser whether a whole frame sits at the start of its buffer. All
 * build variants funnel into build, and they differ only in the crypt flag (1 for bodies the
 * caller encrypted, 0 for plain ones) and in the name each client uses.
 */
package com.sellalia.common.net;

/**
 * Checks and builds the 16-byte frame header described in PacketHeader.
 */
public class FrameChecker {
    /** The largest body a frame may announce (bodyLength is a u16). */
    public static final int MAX_BODY = 0xffff;

    /**
     * Reads the header at data[0] into head. Returns the whole frame length (16 + bodyLength)
     * when the frame is complete within len bytes, 0 when more bytes are needed, and a negative
     * value for a header that cannot be right: -1 no data, -2 packageNum 0, -3 packageNo not below
     * packageNum.
     */
    public static int checkFrame(byte[] data, int len, PacketHeader head) {
        if (data == null || len < 0) {
            return -1;
        }
        // A partial header is not an error; the caller keeps the bytes and calls again after its
        // next read.
        if (len < PacketHeader.LENGTH) {
            return 0;
        }
        head.read(data, 0);
        if (head.packageNum == 0) {
            return -2;
        }
        // Example: packageNum 3 allows packageNo 0-2, and packageNo 3 gives -3.
        if (head.packageNo >= head.packageNum) {
            return -3;
        }
        // Example: bodyLength 100 gives a total of 116. With len 80 the caller waits (0); with len
        // 200 it gets 116, and the next frame starts at data[116].
        int total = PacketHeader.LENGTH + head.bodyLength;
        if (len < total) {
            return 0;
        }
        return total;
    }

    /** The name TradeClient uses for checkFrame. */
    public static int checkData(byte[] data, int len, PacketHeader head) {
        return checkFrame(data, len, head);
    }

    /**
     * The one frame builder. The body is already at buf[off+16 .. off+totalLen); this writes the
     * header at buf[off] and returns totalLen, or a negative totalLen unchanged (a failed body
     * build). pageFlag goes to pageId, requestId to the errorCode slot, version to the version
     * byte; a request is always package 0 of 1.
     */
    static int build(int main, int child, int pageFlag, int sessionId, int requestId, byte[] buf, int off,
                     int totalLen, int version, int crypt) {
        if (totalLen < PacketHeader.LENGTH) {
            // A negative totalLen is a body builder's error code and passes through unchanged, so
            // the sender sees a negative length. Any other total shorter than a header gives -1.
            return totalLen < 0 ? totalLen : -1;
        }
        // The body must fit the u16 length field and the frame must fit in buf. Example: totalLen
        // 70000 leaves a 69984-byte body, which is over 65535 and gives -1.
        if (totalLen - PacketHeader.LENGTH > MAX_BODY || off + totalLen > buf.length) {
            return -1;
        }
        PacketHeader head = new PacketHeader();
        head.mainType = main;
        head.childType = child;
        head.pageId = pageFlag;
        head.crypt = crypt;
        head.version = version;
        // A request is always one package: packageNum 1 with packageNo 0 are the values checkFrame
        // accepts for a single-package frame.
        head.packageNum = 1;
        head.packageNo = 0;
        head.bodyLength = totalLen - PacketHeader.LENGTH;
        head.sessionId = sessionId;
        // The request id travels in the errorCode field. Connection reads it back from bytes 14-15
        // of each frame to tell replies (non-zero) from pushes (0).
        head.errorCode = requestId;
        head.write(buf, off);
        return totalLen;
    }

    /** Frame for a body the caller has encrypted (crypt = 1). */
    public static int buildFrame(int main, int child, int pageFlag, int sessionId, int requestId, byte[] buf,
                                 int off, int totalLen, int version) {
        return build(main, child, pageFlag, sessionId, requestId, buf, off, totalLen, version, 1);
    }

    /** buildFrame under the name TradeConnection uses for MDBF requests. */
    public static int buildTableFrame(int main, int child, int pageFlag, int sessionId, int requestId, byte[] buf,
                                      int off, int totalLen, int version) {
        return build(main, child, pageFlag, sessionId, requestId, buf, off, totalLen, version, 1);
    }

    /** buildFrame under the name TradeClient uses for its heartbeat. */
    public static int buildHeartbeatFrame(int main, int child, int pageFlag, int sessionId, int requestId, byte[] buf,
                                          int off, int totalLen, int version) {
        return build(main, child, pageFlag, sessionId, requestId, buf, off, totalLen, version, 1);
    }

    /** Frame for a plain body (crypt = 0): 144/20 and 144/21. */
    public static int buildRawFrame(int main, int child, int pageFlag, int sessionId, int requestId, byte[] buf,
                                    int off, int totalLen, int version) {
        return build(main, child, pageFlag, sessionId, requestId, buf, off, totalLen, version, 0);
    }

    /** buildRawFrame under TradeClient's name. */
    public static int buildPlainFrame(int main, int child, int pageFlag, int sessionId, int requestId, byte[] buf,
                                      int off, int totalLen, int version) {
        return build(main, child, pageFlag, sessionId, requestId, buf, off, totalLen, version, 0);
    }

    /** Plain frame for hq, news and certify requests (MessageBuilder, NetSender). */
    public static int wrapFrame(int main, int child, int pageFlag, int sessionId, int requestId, byte[] buf,
                                int off, int totalLen, int version) {
        return build(main, child, pageFlag, sessionId, requestId, buf, off, totalLen, version, 0);
    }
}
