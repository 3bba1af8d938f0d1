/*
 * Checks the wire layer under the trade and quote clients with inputs built here rather than
 * captured traffic. frame writes a 16-byte header followed by a body, mdbf and sdbf serialize
 * narrow and wide record tables, and lzw is a small encoder that follows LzwDecoder's code rules.
 * The tests cover header parsing and its complete, partial and bad results, table round trips, LZW
 * decoding and its error returns, key derivation and the symmetric cipher, and how TradeConnection
 * and PacketProcessor gather multi-package replies into a single table.
 */
package com.sellalia.common.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sellalia.common.app.QlMobileApp;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules under the protocol: the frame header, MDBF and SDBF tables, LZW, the cipher and its key
 * schedule, and the gathering of multi-package replies. (Robolectric only because the clients log
 * through android.util.Log.)
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

    /** A frame as a server sends it: header fields set here, body after it. */
    static byte[] frame(int main, int child, int packageNum, int packageNo, int sessionId, byte[] body) {
        // The header always takes the first 16 bytes and the body is copied right behind it, so a
        // frame is 16 + body.length bytes long.
        byte[] f = new byte[16 + body.length];
        PacketHeader h = new PacketHeader();
        h.mainType = main;
        h.childType = child;
        h.packageNum = packageNum;
        h.packageNo = packageNo;
        h.sessionId = sessionId;
        // bodyLength must equal the copied body, or checkFrame would measure a frame of a
        // different length than the array holds.
        h.bodyLength = body.length;
        h.write(f, 0);
        System.arraycopy(body, 0, f, 16, body.length);
        return f;
    }

    static byte[] mdbf(RecordTable t) {
        // 2048 bytes is ample for the one- and two-row tables used here; copyOf trims to the
        // length serialize reports.
        byte[] buf = new byte[2048];
        int n = t.serialize(0, t.getRowCount(), buf, 0, buf.length);
        return Arrays.copyOf(buf, n);
    }

    /**
     * Fields 1697 and 1695 are the ones the gathering test reads back from the wide table.
     */
    static byte[] sdbf(String code, int id) {
        WideRecordTable t = new WideRecordTable();
        t.putString(1697, code);
        t.putInt(1695, id);
        byte[] buf = new byte[512];
        return Arrays.copyOf(buf, t.serialize(0, t.getRowCount(), buf, 0, buf.length));
    }

    /**
     * A one-row narrow table with string field 22 and int field 7, the two fields the gathering
     * and account tests read.
     */
    static RecordTable row(String name, int qty) {
        RecordTable t = new RecordTable();
        t.putString(22, name);
        t.putInt(7, qty);
        return t;
    }

    @Test
    public void frameHeaderCompletePartialAndBad() {
        byte[] body = {1, 2, 3, 4, 5};
        // A 5-byte body, so the whole frame is 16 + 5 = 21 bytes.
        byte[] f = frame(146, 217, 1, 0, 0x1234, body);
        PacketHeader h = new PacketHeader();

        // complete: the whole frame length, and the fields read back little-endian
        assertEquals(21, FrameChecker.checkFrame(f, f.length, h));
        assertEquals(146, h.mainType);
        assertEquals(217, h.childType);
        // subType mirrors childType and dataLength mirrors bodyLength after a parse.
        assertEquals(217, h.subType);
        assertEquals(5, h.bodyLength);
        assertEquals(5, h.dataLength);
        assertEquals(0x1234, h.sessionId);
        // The low byte of session id 0x1234 sits at offset 12, showing the id is stored low byte
        // first.
        assertEquals(0x34, f[12] & 0xff);

        // partial: short header, or header without the whole body
        assertEquals(0, FrameChecker.checkFrame(f, 15, h));
        assertEquals(0, FrameChecker.checkData(f, 20, h));

        // several frames in one read: only the first is measured
        byte[] two = new byte[f.length * 2];
        System.arraycopy(f, 0, two, 0, f.length);
        System.arraycopy(f, 0, two, f.length, f.length);
        // 42 bytes are offered but the result is still 21, so the caller must handle the remainder
        // itself.
        assertEquals(21, FrameChecker.checkFrame(two, two.length, h));

        // bad: no packages, or a package number past the count
        assertTrue(FrameChecker.checkFrame(frame(145, 10, 0, 0, 1, body), 21, h) < 0);
        // With a count of 2 the valid package numbers are 0 and 1, so number 2 is rejected.
        assertTrue(FrameChecker.checkFrame(frame(145, 10, 2, 2, 1, body), 21, h) < 0);

        // builders: header written in front of the body, crypt set by the builder's name
        byte[] out = new byte[32];
        // The returned 32 covers header and body together, and checkFrame then accepts all 32
        // bytes as one frame.
        assertEquals(32, FrameChecker.buildFrame(146, 1, 0, 7, 1, out, 0, 32, 1));
        assertEquals(32, FrameChecker.checkFrame(out, 32, h));
        assertEquals(1, h.crypt);
        assertEquals(1, h.version);
        assertEquals(1, h.errorCode);
        assertEquals(7, h.sessionId);
        // wrapFrame rewrites the header over the same buffer, and the re-parse shows crypt 0 and
        // pageId 1.
        FrameChecker.wrapFrame(145, 26, 1, 7, 0, out, 0, 32, 0);
        FrameChecker.checkFrame(out, 32, h);
        assertEquals(0, h.crypt);
        assertEquals(1, h.pageId);
        // A negative length is refused with -1 instead of writing a header.
        assertEquals(-1, FrameChecker.buildRawFrame(144, 20, 0, 7, 20, out, 0, -1, 1));
    }

    @Test
    public void mdbfAndSdbfTablesReadBack() {
        RecordTable t = new RecordTable();
        // An 11-character string, a 4-byte int and a 3-byte byte field give the 11 + 4 + 3 row
        // counted below.
        t.putString(20, "20090514.01");
        t.putInt(7, -42);
        t.putBytes(21, new byte[]{'a', 'b', 0});
        byte[] b = mdbf(t);
        // 7-byte header, 3 four-byte field definitions, one row of 11 + 4 + 3 bytes
        assertEquals(7 + 12 + 18, b.length);
        // The first byte is the field count, 3 here.
        assertEquals(3, b[0]);
        RecordTable r = new RecordTable();
        // The whole table is consumed, which is what lets a second table be found right after it.
        assertEquals(b.length, r.loadFrom(b, 0, b.length));
        r.seekFirst();
        assertEquals(1, r.getRowCount());
        assertEquals("20090514.01", r.getString(20));
        assertEquals(-42, r.getInt(7));
        // getString on an int field returns its decimal text.
        assertEquals("-42", r.getString(7));
        // The trailing zero byte is not part of the string read back.
        assertEquals("ab", r.getString(21));

        // two tables back to back (the 146/1 reply): the first load says where the second starts
        byte[] pair = new byte[b.length * 2];
        System.arraycopy(b, 0, pair, 0, b.length);
        // The second table (20 bytes) is smaller than the first (37), so b.length * 2 has room;
        // the zero tail after it is offered to the second load but not needed.
        System.arraycopy(mdbf(row("x", 5)), 0, pair, b.length, mdbf(row("x", 5)).length);
        RecordTable first = new RecordTable();
        int n = first.loadFrom(pair, 0, pair.length);
        RecordTable second = new RecordTable();
        // The second load starts at offset n, the length the first load consumed.
        assertTrue(second.loadFrom(pair, n, pair.length - n) > 0);
        second.seekFirst();
        assertEquals(5, second.getInt(7));

        WideRecordTable w = new WideRecordTable();
        w.putInt(1695, 12345);
        w.putString(148, "acct");
        byte[] buf = new byte[512];
        // One row holding a 4-byte int and the 4 bytes of "acct".
        int len = w.serialize(0, w.getRowCount(), buf, 0, buf.length);
        // 8-byte header, 2 seven-byte definitions, one row
        assertEquals(8 + 14 + 4 + 4, len);
        WideRecordTable wr = new WideRecordTable();
        assertTrue(wr.loadFrom(buf, 0, len) > 0);
        // A row must be selected before fields are read.
        wr.seekRow(0);
        assertEquals(12345, wr.getInt(1695));
        assertEquals("acct", wr.getString(148));
    }

    /** An encoder for LzwDecoder's rules: LSB-first codes, 9 bits to start, 257 widens, 256 ends. */
    static byte[] lzw(byte[] in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // acc[0] holds bits not yet written and acc[1] their count; arrays let emit and put update
        // them in place.
        long[] acc = new long[2];
        int[] width = {9};
        Map<String, Integer> dict = new HashMap<String, Integer>();
        // Codes 256 (end) and 257 (widen) are reserved, so dictionary codes start at 258.
        int next = 258;
        // Single bytes are their own codes 0 to 255; in[0] is read unchecked, so the input must
        // not be empty.
        String w = String.valueOf((char) (in[0] & 0xff));
        for (int i = 1; i < in.length; i++) {
            char c = (char) (in[i] & 0xff);
            if (dict.containsKey(w + c)) {
                w = w + c;
            } else {
                // A one-character string is sent as its byte value, and a longer one as its
                // dictionary code.
                emit(out, acc, width, w.length() == 1 ? w.charAt(0) : dict.get(w));
                dict.put(w + c, next++);
                w = String.valueOf(c);
            }
        }
        // The string still pending after the loop is sent before the end code.
        emit(out, acc, width, w.length() == 1 ? w.charAt(0) : dict.get(w));
        // The end code is written at whatever width the stream has reached.
        put(out, acc, 256, width[0]);
        // Fewer than 8 bits can remain; they go out as a final partial byte padded with zeros.
        if (acc[1] > 0) {
            out.write((int) acc[0]);
        }
        return out.toByteArray();
    }

    static void emit(ByteArrayOutputStream out, long[] acc, int[] width, int code) {
        // A code that does not fit is preceded by 257 at the old width, then the width grows; for
        // example code 512 at width 9 sends 257 in 9 bits and is written in 10.
        while (code >= (1 << width[0])) {
            put(out, acc, 257, width[0]);
            width[0]++;
        }
        put(out, acc, code, width[0]);
    }

    static void put(ByteArrayOutputStream out, long[] acc, int code, int width) {
        // Bits are packed least significant first: each new code is shifted above the bits already
        // pending.
        acc[0] |= ((long) code) << acc[1];
        acc[1] += width;
        // Whole bytes are drained from the low end until fewer than 8 bits are left.
        while (acc[1] >= 8) {
            out.write((int) (acc[0] & 0xff));
            acc[0] >>>= 8;
            acc[1] -= 8;
        }
    }

    @Test
    public void lzwDecodes() {
        byte[] small = "TOBEORNOTTOBEORTOBEORNOT".getBytes(StandardCharsets.US_ASCII);
        byte[] out = new byte[9100];
        byte[] packed = lzw(small);
        // decompress returns the decoded length, here 24, within the 9000-byte limit.
        assertEquals(small.length, new LzwDecoder().decompress(packed, packed.length, out, 9000));
        assertArrayEquals(small, Arrays.copyOf(out, small.length));

        // long enough for the code width to grow past 9 and 10 bits
        Random rnd = new Random(7);
        byte[] big = new byte[6000];
        for (int i = 0; i < big.length; i++) {
            big[i] = (byte) ("abcdefgh".charAt(rnd.nextInt(8)));
        }
        packed = lzw(big);
        // Eight letters repeated over 6000 bytes build long dictionary strings, so the packed form
        // is shorter.
        assertTrue(packed.length < big.length);
        assertEquals(big.length, new LzwDecoder().decompress(packed, packed.length, out, 9000));
        assertArrayEquals(big, Arrays.copyOf(out, big.length));

        // output cap and truncated input are errors, not data
        assertTrue(new LzwDecoder().decompress(packed, packed.length, out, 100) < 0);
        // Half the input never reaches the end code, so no positive length is returned.
        assertTrue(new LzwDecoder().decompress(packed, packed.length / 2, out, 9000) <= 0);

        int[] v = new int[1];
        // Reading 9 bits from bit 0 of 0xff, 0x01 takes all 8 bits of the first byte plus bit 0 of
        // the second, giving 0x1ff and a count of 9.
        assertEquals(9, new CompressorBase().readBits(new byte[]{(byte) 0xff, 0x01}, 16, 0, v, 9));
        assertEquals(0x1ff, v[0]);
        // Starting 8 bits in, a 9-bit read would pass the end of the two bytes, so nothing is read
        // and 0 is returned.
        assertEquals(0, new CompressorBase().readBits(new byte[]{1, 1}, 16, 8, v, 9));
    }

    @Test
    public void cryptoKeyScheduleAndRoundTrip() throws Exception {
        // deriveKey is the SHA-256 prefix of the given bytes
        byte[] random = new byte[1025];
        Crypto.randomBytes(random, 1024);
        byte[] k1 = new byte[17];
        // The 16-byte key is the first 16 bytes of the SHA-256 digest of the 1024 random bytes,
        // and the byte after it is left 0.
        assertEquals(16, Crypto.deriveKey(random, 1024, k1, 16));
        byte[] sha = MessageDigest.getInstance("SHA-256").digest(Arrays.copyOf(random, 1024));
        assertArrayEquals(Arrays.copyOf(sha, 16), Arrays.copyOf(k1, 16));
        assertEquals(0, k1[16]);
        byte[] again = new byte[17];
        // makeKey gives the same key as deriveKey for the same input.
        Crypto.makeKey(random, 1024, again, 16);
        assertArrayEquals(k1, again);

        // the exchange: server and client derive the same K2 from the string S
        String s = "server-random-1";
        byte[] clientK2 = new byte[17];
        byte[] serverK2 = new byte[17];
        Crypto.deriveKey(s.getBytes(), s.length(), clientK2, 16);
        // The string is plain ASCII, so the default charset and US-ASCII produce the same bytes
        // and both sides derive the same key.
        Crypto.deriveKey(s.getBytes(StandardCharsets.US_ASCII), s.length(), serverK2, 16);
        assertArrayEquals(clientK2, serverK2);
        assertFalse(Arrays.equals(k1, clientK2));

        // in-place round trip keeps the length; another key does not decrypt
        byte[] plain = "body of a 146/217 request".getBytes(StandardCharsets.UTF_8);
        byte[] buf = new byte[64];
        System.arraycopy(plain, 0, buf, 16, plain.length);
        // Source and target are the same 16-byte offset, so the cipher works in place and returns
        // the plaintext length unchanged.
        assertEquals(plain.length, Crypto.crypt(buf, 16, plain.length, buf, 16, buf.length - 16, clientK2));
        assertFalse(Arrays.equals(plain, Arrays.copyOfRange(buf, 16, 16 + plain.length)));
        byte[] copy = buf.clone();
        // Run on a copy so the wrong key's output does not spoil buf for the round trip below.
        Crypto.decrypt(copy, 16, plain.length, copy, 16, plain.length, k1);
        assertFalse(Arrays.equals(plain, Arrays.copyOfRange(copy, 16, 16 + plain.length)));
        // The same crypt call with the same key restores the plaintext, and a capacity of exactly
        // plain.length is enough.
        assertEquals(plain.length, Crypto.crypt(buf, 16, plain.length, buf, 16, plain.length, serverK2));
        assertArrayEquals(plain, Arrays.copyOfRange(buf, 16, 16 + plain.length));

        // An output capacity of 5 for 10 input bytes is refused with a negative result.
        assertTrue(Crypto.crypt(buf, 0, 10, buf, 0, 5L, k1) < 0);
        assertTrue(Crypto.initKey == Crypto.defaultKey && Crypto.commonKey == Crypto.fixedKey);
    }

    @Test
    public void multiPackageRepliesAreGathered() {
        // Built without a context; packet handling here needs none.
        TradeConnection qq = new TradeConnection(null);
        // Both frames share session 9 and a count of 2, numbered 0 and 1.
        byte[] p0 = frame(146, 218, 2, 0, 9, mdbf(row("A", 1)));
        byte[] p1 = frame(146, 218, 2, 1, 9, mdbf(row("BCD", 2)));
        byte[] both = new byte[p0.length + p1.length];
        System.arraycopy(p0, 0, both, 0, p0.length);
        System.arraycopy(p1, 0, both, p0.length, p1.length);

        // one read holding both packages: each call consumes one frame
        int used = qq.handlePacket(both, both.length);
        assertEquals(p0.length, used);
        // Nothing is ready until the last numbered package has arrived.
        assertFalse(qq.dataReady);
        byte[] rest = Arrays.copyOfRange(both, used, both.length);
        assertEquals(p1.length, qq.handlePacket(rest, rest.length));
        assertTrue(qq.dataReady);
        assertEquals(100, qq.errorCode);
        assertEquals(218, qq.lastSubType);
        assertEquals(9, qq.sessionId);
        // Rows from both packages are appended into one table in package order.
        RecordTable t = (RecordTable) qq.result;
        assertEquals(2, t.getRowCount());
        t.seekRow(0);
        assertEquals("A", t.getString(22));
        t.seekRow(1);
        assertEquals("BCD", t.getString(22));
        assertEquals(2, t.getInt(7));

        // another session id is refused; a page-1 frame (heartbeat reply) is skipped whole
        byte[] other = frame(146, 218, 1, 0, 10, mdbf(row("Z", 3)));
        // Once the session id is 9, a frame carrying 10 is refused with -10 and nothing is
        // consumed.
        assertEquals(-10, qq.handlePacket(other, other.length));
        byte[] beat = frame(146, 217, 1, 0, 9, mdbf(row("Z", 3)));
        // Header byte 2 is set to 1, which marks the page-1 frame.
        beat[2] = 1;
        // Cleared so the assertion below reflects only this frame.
        qq.dataReady = false;
        assertEquals(beat.length, qq.handlePacket(beat, beat.length));
        assertFalse(qq.dataReady);

        // SDBF (unused = 1): the 16/114 combination query, gathered the same way
        byte[] w0 = frame(16, 114, 2, 0, 9, sdbf("S1", 11));
        byte[] w1 = frame(16, 114, 2, 1, 9, sdbf("S22", 22));
        // Header byte 3 set to 1 selects the wide table format for both packages.
        w0[3] = 1;
        w1[3] = 1;
        qq.handlePacket(w0, w0.length);
        assertFalse(qq.dataReady);
        qq.handlePacket(w1, w1.length);
        assertTrue(qq.dataReady);
        // Gathered wide packages give a WideRecordTable rather than a RecordTable.
        WideRecordTable wt = (WideRecordTable) qq.result;
        assertEquals(2, wt.getRowCount());
        wt.seekRow(0);
        assertEquals("S1", wt.getString(1697));
        wt.seekRow(1);
        assertEquals(22, wt.getInt(1695));

        // hq: 145/81 news pages gathered the same way
        PacketProcessor hq = new PacketProcessor(null);
        byte[] n0 = frame(145, 81, 2, 0, 3, mdbf(row("title1", 1)));
        byte[] n1 = frame(145, 81, 2, 1, 3, mdbf(row("title2", 2)));
        assertEquals(n0.length, hq.parseFrame(n0, n0.length));
        assertFalse(hq.responseReady);
        assertEquals(n1.length, hq.parseFrame(n1, n1.length));
        assertTrue(hq.responseReady);
        assertEquals(2, ((RecordTable) hq.result).getRowCount());
    }

    /** 145/111: the text kept under MESSAGE is the reply body alone, not the whole decode buffer. */
    @Test
    public void messageReplyKeepsBodyOnly() {
        // The application from Robolectric is needed because the parsed text is stored in
        // app.spUtils.
        QlMobileApp app = (QlMobileApp) RuntimeEnvironment.getApplication();
        byte[] body = mdbf(row("notice", 1));
        byte[] f = frame(145, 111, 1, 0, 3, body);
        assertEquals(f.length, new PacketProcessor(app).parseFrame(f, f.length));
        // The stored string equals the body decoded as UTF-8, so nothing past the body is kept.
        assertEquals(new String(body, StandardCharsets.UTF_8), app.spUtils.getString("MESSAGE"));
    }

    /** An error text sent compressed (zip 1) is read at its expanded length, by both trade clients. */
    @Test
    public void compressedErrorTextReadWhole() {
        // The repeated phrase gives LZW something to compress.
        String text = "可用资金不足，可用资金不足，可用资金不足，可用资金不足";
        byte[] f = frame(146, 28, 1, 0, 9, lzw(text.getBytes(StandardCharsets.UTF_8)));
        f[5] = 1; // zip
        f[6] = 1; // errorFlag
        TradeClient stock = new TradeClient(null);
        // Each client gets its own copy, so one client's handling cannot change the bytes the
        // other sees.
        assertEquals(f.length, stock.handlePacket(f.clone(), f.length));
        assertEquals(text, stock.response);
        TradeConnection options = new TradeConnection(null);
        assertEquals(f.length, options.handlePacket(f.clone(), f.length));
        // The stock client keeps the text in response; the options client keeps it in result.
        assertEquals(text, options.result);
    }
}
