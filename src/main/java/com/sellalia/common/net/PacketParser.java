/*
 * Decodes the hq reply bodies into QuoteInfo, MenuItem, TrendItem, TrendPoint, KLine and BlockInfo
 * objects. Each public parse method wraps the body in a Reader, which tracks a position and throws
 * IndexOutOfBoundsException at the body's end; the method catches that and returns the rows that
 * were complete. Quote-style replies all go through readQuotes, which reads each self-describing
 * field and hands it to applyText or applyField by id. allQuoteFieldIds supplies the id list a
 * request can send to ask for every field.
 */
package com.sellalia.common.net;

import com.sellalia.common.bean.BlockInfo;
import com.sellalia.common.bean.KLine;
import com.sellalia.common.bean.MenuItem;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.common.bean.TrendItem;
import com.sellalia.common.bean.TrendPoint;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The hq reply bodies (main type 145), after the frame header, little-endian. Every list starts
 * with a u16 row count; a body that ends early yields the rows read so far.
 *
 * <b>Quote rows</b> (10, 11, 12, 17, 27, 28, 29, 36):
 * <pre>
 *  [0] u8 market  [1..8] code, NUL-padded  [9] u8 n, then n fields:
 *      u8 id, u8 kind (1 = i32, 2 = i64, 3 = text: u8 length + UTF-8), value
 * </pre>
 * A row always carries the decimals (1), last price (5) and name (19), whatever ids were asked.
 * Field ids are those of utils.FileFormatter (the ids the screens request and show), plus ids for
 * the members FileFormatter has none for; see applyField. Unknown ids are skipped.
 *
 * <b>145/26 menu rows</b>: u8 market, 8 code, i32 date (yyyyMM or yyyyMMdd), u8 kind, u8 length +
 * UTF-8 name. Rows of one underlying are consecutive, one per month.
 *
 * <b>145/14 ticks</b>: i32 time (HHmmss), i32 price, i32 volume, u8 direction, u8 nature,
 * i32 open-interest change. Row 0 holds the time and price, later rows the differences to the
 * row before; the screens add them up.
 *
 * <b>145/33 minute points</b>: i32 time (HHmm), i32 price, i32 average price, i64 volume,
 * i64 amount, i64 open interest, i64 total volume, i64 total amount.
 *
 * <b>145/32 K-line bars</b>: i32 date, i32 open, high, low, close, preClose, i64 volume,
 * i64 amount, i32 open interest.
 *
 * <b>145/29 notices</b>: u16 total count, then quote rows.
 */
public class PacketParser {
    /** Ids without a FileFormatter column. */
    public static final int F_DECIMALS = 1;
    public static final int F_TYPE = 2;
    public static final int F_DATE = 3;
    public static final int F_TIME = 4;
    public static final int F_NOW_VOLUME = 7;
    public static final int F_IN_OUT = 8;
    public static final int F_VOLUME_UNIT = 13;
    public static final int F_NATURE = 14;
    public static final int F_FLOAT_SHARES = 15;
    public static final int F_TOTAL_VALUE = 16;
    public static final int F_FLOAT_VALUE = 18;
    public static final int F_OPTION_TYPE = 20;
    public static final int F_STRIKE_BASE = 21;
    public static final int F_STRIKE_FLAG = 22;
    public static final int F_MULTIPLIER = 29;
    public static final int F_THEORETICAL = 30;
    public static final int F_OUTER_VOLUME = 31;
    public static final int F_INNER_VOLUME = 32;
    public static final int F_VOLUME_RATIO = 33;
    public static final int F_ORDER_RATIO = 34;
    public static final int F_AMPLITUDE = 35;
    public static final int F_PE = 36;
    public static final int F_PB = 37;
    public static final int F_TRADE_STATE = 38;
    /** Book level i (0-4): buy price 40+i, buy volume 45+i, sell price 50+i, sell volume 55+i. */
    public static final int F_BUY_PRICE = 40;
    public static final int F_BUY_VOLUME = 45;
    public static final int F_SELL_PRICE = 50;
    public static final int F_SELL_VOLUME = 55;
    /** FileFormatter's ids. */
    public static final int F_LAST = 5, F_CHANGE = 6, F_PRE_CLOSE = 9, F_OPEN = 10, F_HIGH = 11, F_LOW = 12,
            F_CHANGE_RATE = 17, F_NAME = 19, F_VOLUME = 23, F_AMOUNT = 24, F_TURNOVER = 25, F_LIMIT_UP = 26,
            F_LIMIT_DOWN = 27, F_AVERAGE = 28, F_BID = 72, F_ASK = 73, F_OPEN_INTEREST = 160, F_SETTLE = 163,
            F_STRIKE = 170, F_IV = 171, F_DELTA = 172, F_GAMMA = 173, F_VEGA = 174, F_THETA = 175, F_RHO = 176,
            F_INTRINSIC = 177, F_TIME_VALUE = 178, F_PREMIUM = 179, F_LEVERAGE = 180, F_REAL_LEVERAGE = 181,
            F_PRE_SETTLE = 182, F_MONEYNESS = 183, F_CODE = 188, F_EXPIRE_DATE = 189;

    /**
     * The field kinds decide how many value bytes follow: 4, 8, or a text with a length prefix.
     */
    public static final int KIND_I32 = 1;
    public static final int KIND_I64 = 2;
    public static final int KIND_TEXT = 3;

    /** Every quote field id above, for requests that want them all (145/10). */
    static byte[] allQuoteFieldIds() {
        // The book levels go in as the literals 40 to 59: five buy prices, five buy volumes, five
        // sell prices and five sell volumes, matching the ranges applyField tests.
        int[] ids = {F_DECIMALS, F_TYPE, F_DATE, F_TIME, F_LAST, F_CHANGE, F_NOW_VOLUME, F_IN_OUT, F_PRE_CLOSE, F_OPEN,
                F_HIGH, F_LOW, F_VOLUME_UNIT, F_NATURE, F_FLOAT_SHARES, F_TOTAL_VALUE, F_CHANGE_RATE, F_FLOAT_VALUE,
                F_NAME, F_OPTION_TYPE, F_STRIKE_BASE, F_STRIKE_FLAG, F_VOLUME, F_AMOUNT, F_TURNOVER, F_LIMIT_UP,
                F_LIMIT_DOWN, F_AVERAGE, F_MULTIPLIER, F_THEORETICAL, F_OUTER_VOLUME, F_INNER_VOLUME, F_VOLUME_RATIO,
                F_ORDER_RATIO, F_AMPLITUDE, F_PE, F_PB, F_TRADE_STATE, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51,
                52, 53, 54, 55, 56, 57, 58, 59, F_OPEN_INTEREST, F_SETTLE, F_STRIKE, F_IV, F_DELTA, F_GAMMA, F_VEGA,
                F_THETA, F_RHO, F_INTRINSIC, F_TIME_VALUE, F_PREMIUM, F_LEVERAGE, F_REAL_LEVERAGE, F_PRE_SETTLE,
                F_MONEYNESS, F_CODE, F_EXPIRE_DATE};
        byte[] b = new byte[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // The cast keeps the low 8 bits, so an id such as 189 becomes the byte -67 and still
            // reads back as 189 once masked with 0xff. Every id here is below 256.
            b[i] = (byte) ids[i];
        }
        return b;
    }

    /** A read position over one body; reads past the end throw IndexOutOfBoundsException. */
    static final class Reader {
        /**
         * b is the caller's array, and the reader only reads from it.
         */
        final byte[] b;
        final int end;
        int pos;

        Reader(byte[] b, int len) {
            this.b = b;
            // Clamping to the array length means a len larger than the buffer still stops reads at
            // the array's real end.
            this.end = Math.min(len, b.length);
        }

        /**
         * Every read checks first, so a short body throws before pos moves. The parse methods
         * treat this exception as the end of the data.
         */
        void need(int n) {
            if (pos + n > end) {
                throw new IndexOutOfBoundsException("body ends at " + end);
            }
        }

        int u8() {
            need(1);
            return b[pos++] & 0xff;
        }

        int u16() {
            need(2);
            // Masked to stay unsigned, so a row count runs from 0 to 65535.
            int v = BinaryIo.readShort(b, pos) & 0xffff;
            pos += 2;
            return v;
        }

        int i32() {
            need(4);
            int v = BinaryIo.readInt(b, pos);
            pos += 4;
            return v;
        }

        long i64() {
            need(8);
            long v = BinaryIo.readLong(b, pos);
            pos += 8;
            return v;
        }

        String fixed(int n) {
            need(n);
            int len = 0;
            // The string ends at the first NUL or after n bytes, so "ABC" followed by five zeros
            // gives three characters.
            while (len < n && b[pos + len] != 0) {
                len++;
            }
            String s = new String(b, pos, len, StandardCharsets.UTF_8);
            // The position moves the full n bytes whatever the string length, which keeps the next
            // field aligned.
            pos += n;
            return s;
        }

        String text() {
            // The length is one unsigned byte, so a text holds at most 255 UTF-8 bytes, and fewer
            // characters when they are multibyte.
            int n = u8();
            need(n);
            String s = new String(b, pos, n, StandardCharsets.UTF_8);
            pos += n;
            return s;
        }
    }

    // ---- quotes ----

    static List<QuoteInfo> parseQuotes(byte[] data, int len) {
        List<QuoteInfo> list = new ArrayList<QuoteInfo>();
        Reader r = new Reader(data, len);
        try {
            // readQuotes throws both on a short body and on an unknown kind, and catching here
            // turns either one into a shorter list.
            readQuotes(r, list);
        } catch (IndexOutOfBoundsException e) {
            // keeps the rows read so far
        }
        return list;
    }

    private static void readQuotes(Reader r, List<QuoteInfo> list) {
        // count is only what the body announces. If fewer rows are present, the loop ends early
        // through the exception.
        int count = r.u16();
        for (int i = 0; i < count; i++) {
            QuoteInfo q = new QuoteInfo();
            // The market is read unsigned but stored as a byte, so values above 127 become
            // negative in QuoteInfo.market.
            q.market = (byte) r.u8();
            // The code comes from the fixed 8-byte slot, and a text field with id F_CODE later in
            // the row replaces it.
            q.code = r.fixed(8);
            // n counts the fields of this row only. Each field's kind decides how far the reader
            // moves: 4 bytes, 8 bytes, or 1 plus the text length.
            int n = r.u8();
            for (int k = 0; k < n; k++) {
                int id = r.u8();
                int kind = r.u8();
                if (kind == KIND_TEXT) {
                    applyText(q, id, r.text());
                } else if (kind == KIND_I64) {
                    applyField(q, id, r.i64());
                } else if (kind == KIND_I32) {
                    applyField(q, id, r.i32());
                } else {
                    // With an unknown kind the value's length is unknown, so the rest of the body
                    // cannot be walked. This ends the parse and drops the current row.
                    throw new IndexOutOfBoundsException("field kind " + kind);
                }
            }
            // A row is added only after all n of its fields are read, so a row cut off midway
            // never reaches the list.
            list.add(q);
        }
    }

    static void applyText(QuoteInfo q, int id, String s) {
        // Only the name and code are taken from text fields. Any other text id is read past and
        // ignored.
        if (id == F_NAME) {
            q.name = s;
        } else if (id == F_CODE) {
            q.code = s;
        }
    }

    /** Sets the QuoteInfo member of a numeric field id. */
    static void applyField(QuoteInfo q, int id, long v) {
        // An i64 value is narrowed to int for the int members, keeping its low 32 bits. Long
        // members take v whole, and an i32 value arrives sign-extended.
        int i = (int) v;
        // The four book ranges are tested before the switch. For example, id 47 falls in 45 to 49
        // and sets buyVolumes[47 - 45], which is buyVolumes[2].
        if (id >= F_BUY_PRICE && id < F_BUY_PRICE + 5) {
            q.buyPrices[id - F_BUY_PRICE] = i;
            return;
        }
        if (id >= F_BUY_VOLUME && id < F_BUY_VOLUME + 5) {
            q.buyVolumes[id - F_BUY_VOLUME] = v;
            return;
        }
        if (id >= F_SELL_PRICE && id < F_SELL_PRICE + 5) {
            q.sellPrices[id - F_SELL_PRICE] = i;
            return;
        }
        if (id >= F_SELL_VOLUME && id < F_SELL_VOLUME + 5) {
            q.sellVolumes[id - F_SELL_VOLUME] = v;
            return;
        }
        // Fields are applied in the order they arrive, so a later field with the same target wins.
        // F_BID and F_ASK write the same slots as book level 0.
        switch (id) {
            case F_DECIMALS: q.priceDecimals = (byte) i; break;
            case F_TYPE: q.type = (byte) i; break;
            case F_DATE: q.date = i; break;
            case F_TIME: q.time = i; break;
            case F_LAST: q.lastPrice = i; break;
            case F_CHANGE: q.change = i; break;
            case F_NOW_VOLUME: q.nowVolume = i; break;
            case F_IN_OUT: q.inOutFlag = (byte) i; break;
            case F_PRE_CLOSE: q.preClose = i; break;
            case F_OPEN: q.open = i; break;
            case F_HIGH: q.high = i; break;
            case F_LOW: q.low = i; break;
            case F_VOLUME_UNIT: q.volumeUnit = (short) i; break;
            case F_NATURE: q.nature = (byte) i; break;
            case F_FLOAT_SHARES: q.floatShares = v; break;
            case F_TOTAL_VALUE: q.totalValue = v; break;
            case F_CHANGE_RATE: q.changeRate = i; break;
            case F_FLOAT_VALUE: q.floatValue = v; break;
            case F_OPTION_TYPE: q.optionType = i; break;
            case F_STRIKE_BASE: q.strikeBase = i; break;
            case F_STRIKE_FLAG: q.strikeFlag = (char) i; break;
            case F_VOLUME: q.totalVolume = v; break;
            case F_AMOUNT: q.amount = v; break;
            case F_TURNOVER: q.turnoverRate = i; break;
            case F_LIMIT_UP: q.limitUp = i; break;
            case F_LIMIT_DOWN: q.limitDown = i; break;
            case F_AVERAGE: q.averagePrice = i; break;
            case F_MULTIPLIER: q.multiplier = (short) i; break;
            case F_THEORETICAL: q.theoreticalPrice = i; break;
            case F_OUTER_VOLUME: q.outerVolume = v; break;
            case F_INNER_VOLUME: q.innerVolume = v; break;
            case F_VOLUME_RATIO: q.volumeRatio = i; break;
            case F_ORDER_RATIO: q.orderRatio = i; break;
            case F_AMPLITUDE: q.amplitude = i; break;
            case F_PE: q.peRatio = i; break;
            case F_PB: q.pbRatio = i; break;
            case F_TRADE_STATE: q.tradeState = i; break;
            case F_BID: q.buyPrices[0] = i; break;
            case F_ASK: q.sellPrices[0] = i; break;
            case F_OPEN_INTEREST: q.openInterest = v; break;
            case F_SETTLE: q.settlePrice = i; break;
            case F_STRIKE: q.strikePrice = i; break;
            case F_IV: q.impliedVolatility = i; break;
            case F_DELTA: q.delta = i; break;
            case F_GAMMA: q.gamma = i; break;
            case F_VEGA: q.vega = i; break;
            case F_THETA: q.theta = i; break;
            case F_RHO: q.rho = i; break;
            case F_INTRINSIC: q.intrinsicValue = i; break;
            case F_TIME_VALUE: q.timeValue = i; break;
            case F_PREMIUM: q.premium = i; break;
            case F_LEVERAGE: q.leverage = i; break;
            case F_REAL_LEVERAGE: q.realLeverage = i; break;
            case F_PRE_SETTLE: q.preSettle = i; break;
            case F_MONEYNESS: q.premiumRate = i; break;
            case F_EXPIRE_DATE: q.expireDate = i; break;
            // Unknown ids change nothing, and so do F_NAME and F_CODE when they arrive as numbers.
            default: break;
        }
    }

    /** 145/10: the first row (an empty QuoteInfo when there is none). */
    public static QuoteInfo parseSimpleList(byte[] data, int len) {
        List<QuoteInfo> list = parseQuotes(data, len);
        // An empty result gives a fresh QuoteInfo rather than null, so callers need no null check.
        return list.isEmpty() ? new QuoteInfo() : list.get(0);
    }

    /** 145/27 T quote rows. */
    public static List<QuoteInfo> parseTReport(byte[] data, int len) {
        return parseQuotes(data, len);
    }

    /** 145/28 contract report rows. */
    public static List<QuoteInfo> parseContractReport(byte[] data, int len) {
        return parseQuotes(data, len);
    }

    /** 145/36 rows. */
    public static List<QuoteInfo> parseSelfStockList(byte[] data, int len) {
        return parseQuotes(data, len);
    }

    /** 145/11 rows. */
    public static List<QuoteInfo> parseRanking(byte[] data, int len) {
        return parseQuotes(data, len);
    }

    /** 145/12 rows. */
    public static List<QuoteInfo> parseWatchList(byte[] data, int len) {
        return parseQuotes(data, len);
    }

    /** 145/17 rows. */
    public static List<QuoteInfo> parseWatchListUpdate(byte[] data, int len) {
        return parseQuotes(data, len);
    }

    /** 145/29: the total count, then quote rows. */
    public static BlockInfo parseBlock(byte[] data, int len) {
        BlockInfo block = new BlockInfo();
        Reader r = new Reader(data, len);
        try {
            // count is the total the server reports, which can be more than the rows in this body.
            // If the body ends right after it, count is still set and no rows are added.
            block.count = r.u16();
            readQuotes(r, block.items);
        } catch (IndexOutOfBoundsException e) {
            // keeps the rows read so far
        }
        return block;
    }

    // ---- other layouts ----

    /** 145/26 menu rows, one per underlying and month. */
    public static List<MenuItem> parseMenuItems(byte[] data, int len) {
        List<MenuItem> list = new ArrayList<MenuItem>();
        Reader r = new Reader(data, len);
        try {
            int count = r.u16();
            for (int i = 0; i < count; i++) {
                MenuItem item = new MenuItem();
                item.market = (byte) r.u8();
                item.code = r.fixed(8);
                item.date = r.i32();
                item.kind = (byte) r.u8();
                // The name is the last field of a menu row, so its length byte decides where the
                // next row starts.
                item.name = r.text();
                list.add(item);
            }
        } catch (IndexOutOfBoundsException e) {
            // keeps the rows read so far
        }
        return list;
    }

    /** 145/14 ticks, as sent (row 0 absolute, later rows differences). */
    public static List<TrendItem> parseReportItems(byte[] data, int len) {
        List<TrendItem> list = new ArrayList<TrendItem>();
        Reader r = new Reader(data, len);
        try {
            int count = r.u16();
            for (int i = 0; i < count; i++) {
                TrendItem item = new TrendItem();
                // Each tick takes 18 bytes, and the values are stored as received. A caller that
                // sums them gets the real price: row 0 at 1000 and row 1 at -5 mean 995.
                item.time = r.i32();
                item.price = r.i32();
                item.volume = r.i32();
                item.direction = (byte) r.u8();
                item.nature = (byte) r.u8();
                item.positionChange = r.i32();
                list.add(item);
            }
        } catch (IndexOutOfBoundsException e) {
            // keeps the rows read so far
        }
        return list;
    }

    /** 145/33 minute points; the time becomes "HH:mm". */
    public static List<TrendPoint> parseTrends(byte[] data, int len) {
        List<TrendPoint> list = new ArrayList<TrendPoint>();
        Reader r = new Reader(data, len);
        try {
            int count = r.u16();
            for (int i = 0; i < count; i++) {
                TrendPoint p = new TrendPoint();
                // t is HHmm as an int, so 930 splits into 9 and 30 and formats as "09:30".
                // Locale.US keeps the digits ASCII.
                int t = r.i32();
                p.time = String.format(java.util.Locale.US, "%02d:%02d", t / 100, t % 100);
                p.price = r.i32();
                p.avgPrice = r.i32();
                // Each point takes 52 bytes, three ints and five longs, and a point cut short is
                // dropped by the exception.
                p.volume = r.i64();
                p.amount = r.i64();
                p.openInterest = r.i64();
                p.totalVolume = r.i64();
                p.totalAmount = r.i64();
                list.add(p);
            }
        } catch (IndexOutOfBoundsException e) {
            // keeps the rows read so far
        }
        return list;
    }

    /** 145/32 K-line bars. */
    public static List<KLine> parseKLines(byte[] data, int len) {
        List<KLine> list = new ArrayList<KLine>();
        Reader r = new Reader(data, len);
        try {
            int count = r.u16();
            for (int i = 0; i < count; i++) {
                KLine k = new KLine();
                // Each bar takes 44 bytes: six ints, two longs, and a final int read into
                // position.
                k.date = r.i32();
                k.open = r.i32();
                k.high = r.i32();
                k.low = r.i32();
                k.close = r.i32();
                k.preClose = r.i32();
                k.volume = r.i64();
                k.amount = r.i64();
                k.position = r.i32();
                list.add(k);
            }
        } catch (IndexOutOfBoundsException e) {
            // keeps the rows read so far
        }
        return list;
    }
}
