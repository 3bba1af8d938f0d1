package com.sellalia.stubs;

import com.sellalia.common.net.BinaryIo;
import com.sellalia.common.net.PacketParser;
import com.sellalia.utils.FileFormatter;
import com.sellalia.stubs.Market.Instrument;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN helper of the hq stand-in server (the real quote server can't be had here): the
 * value of each quote field id for an instrument, and the quote rows of the hq replies in the
 * layout PacketParser reads: u8 market, 8-byte code, u8 n, then per field u8 id, u8 kind
 * (1 i32, 2 i64, 3 text), value. Prices are ints scaled by 10^decimals (field 1); rates,
 * ratios and greeks are x100 (percent with two decimals) or x10000 (greeks, volatility,
 * leverage).
 */
final class Quotes {
    private Quotes() {
    }

    /** Ids a quote row carries when the request names none (145/11 mode 1 sends its own). */
    static final int[] BASIC = {1, 2, 5, 6, 9, 10, 11, 12, 17, 19, 23, 24};

    static long bookSum(long[] v) {
        long s = 0;
        for (long x : v) {
            s += x;
        }
        return s;
    }

    /** The value of field id: Integer, Long or String; null for ids the stand-in doesn't know. */
    static Object value(Market m, Instrument q, int id) {
        double pre = q.preClose;
        double change = q.last - pre;
        if (id >= PacketParser.F_BUY_PRICE && id < PacketParser.F_BUY_PRICE + 5) {
            return "index".equals(q.kind) ? 0 : q.scaled(q.bid(id - PacketParser.F_BUY_PRICE));
        }
        if (id >= PacketParser.F_BUY_VOLUME && id < PacketParser.F_BUY_VOLUME + 5) {
            return q.bidVolumes[id - PacketParser.F_BUY_VOLUME];
        }
        if (id >= PacketParser.F_SELL_PRICE && id < PacketParser.F_SELL_PRICE + 5) {
            return "index".equals(q.kind) ? 0 : q.scaled(q.ask(id - PacketParser.F_SELL_PRICE));
        }
        if (id >= PacketParser.F_SELL_VOLUME && id < PacketParser.F_SELL_VOLUME + 5) {
            return q.askVolumes[id - PacketParser.F_SELL_VOLUME];
        }
        boolean opt = q.isOption();
        double[] g = opt ? m.greeks(q) : null;
        double s = opt ? q.underlying.last : 0;
        double intrinsic = opt ? Math.max(0, q.cp == 'C' ? s - q.strike : q.strike - s) : 0;
        double limit = opt ? q.underlying.preClose * 0.1 : pre * 0.1;
        switch (id) {
            case PacketParser.F_DECIMALS: return q.decimals;
            case PacketParser.F_TYPE: return q.type;
            case PacketParser.F_DATE: return Market.dateInt(m.today);
            case PacketParser.F_TIME: return Market.nowTime();
            case PacketParser.F_LAST: return q.scaled(q.last);
            case PacketParser.F_CHANGE: return q.scaled(change);
            case PacketParser.F_NOW_VOLUME: return (int) q.lastVolume;
            case PacketParser.F_IN_OUT: return q.inOut;
            case PacketParser.F_PRE_CLOSE: return q.scaled(pre);
            case PacketParser.F_OPEN: return q.scaled(q.open);
            case PacketParser.F_HIGH: return q.scaled(q.high);
            case PacketParser.F_LOW: return q.scaled(q.low);
            case PacketParser.F_VOLUME_UNIT: return q.volumeUnit;
            case PacketParser.F_NATURE: return 0;
            case PacketParser.F_FLOAT_SHARES: return q.floatShares;
            case PacketParser.F_TOTAL_VALUE: return (long) (q.totalShares * q.last);
            case PacketParser.F_CHANGE_RATE: return (int) Math.round(change / pre * 10000);
            case PacketParser.F_FLOAT_VALUE: return (long) (q.floatShares * q.last);
            case PacketParser.F_NAME: return q.name;
            case PacketParser.F_OPTION_TYPE: return opt ? (q.cp == 'C' ? 0 : 1) : 0;
            case PacketParser.F_STRIKE_BASE: return opt ? q.underlying.scaled(q.underlying.last) : 0;
            case PacketParser.F_STRIKE_FLAG: return opt ? (int) moneyness(m, q) : (int) ' ';
            case PacketParser.F_VOLUME: return q.volume;
            case PacketParser.F_AMOUNT: return (long) q.amount;
            case PacketParser.F_TURNOVER:
                return q.floatShares == 0 ? 0 : (int) Math.round(q.volume * 10000.0 / q.floatShares);
            case PacketParser.F_LIMIT_UP: return q.scaled(pre + limit);
            case PacketParser.F_LIMIT_DOWN: return q.scaled(Math.max(q.tick(), pre - limit));
            case PacketParser.F_AVERAGE:
                return q.volume == 0 ? q.scaled(q.last) : q.scaled(q.amount / q.volume / (opt ? q.multiplier : 1));
            case PacketParser.F_MULTIPLIER: return q.multiplier;
            case PacketParser.F_THEORETICAL: return opt ? q.scaled(Market.bs(q, s, q.years(m.today))) : q.scaled(q.last);
            // Outer and inner volume are a fixed 55/45 split of the day's volume here, whereas
            // these fields by their usual meaning count the volume traded at the ask and at the
            // bid, so the two only ever sum to the volume in this fixed ratio.
            case PacketParser.F_OUTER_VOLUME: return q.volume * 55 / 100;
            case PacketParser.F_INNER_VOLUME: return q.volume - q.volume * 55 / 100;
            // Volume ratio is always 100 (1.00 at x100) here, whereas the metric is normally
            // computed by comparing the current volume rate with the average of past days.
            case PacketParser.F_VOLUME_RATIO: return 100;
            case PacketParser.F_ORDER_RATIO: {
                long b = bookSum(q.bidVolumes), a = bookSum(q.askVolumes);
                return a + b == 0 ? 0 : (int) ((b - a) * 10000 / (a + b));
            }
            case PacketParser.F_AMPLITUDE: return (int) Math.round((q.high - q.low) / pre * 10000);
            case PacketParser.F_PE: return q.eps == 0 ? 0 : (int) Math.round(q.last / q.eps * 100);
            case PacketParser.F_PB: return q.bps == 0 ? 0 : (int) Math.round(q.last / q.bps * 100);
            case PacketParser.F_TRADE_STATE: return 0;
            case PacketParser.F_BID: return q.scaled(q.bid(0));
            case PacketParser.F_ASK: return q.scaled(q.ask(0));
            case PacketParser.F_OPEN_INTEREST: return q.openInterest;
            case PacketParser.F_SETTLE: return q.scaled(q.last);
            case PacketParser.F_PRE_SETTLE: return q.scaled(pre);
            case PacketParser.F_CODE: return q.code;
            default: break;
        }
        if (!opt) {
            return null;
        }
        switch (id) {
            case PacketParser.F_STRIKE: return q.scaled(q.strike);
            case PacketParser.F_IV: return (int) Math.round(q.iv * 10000);
            case PacketParser.F_DELTA: return (int) Math.round(g[0] * 10000);
            case PacketParser.F_GAMMA: return (int) Math.round(g[1] * 10000);
            case PacketParser.F_VEGA: return (int) Math.round(g[2] * 10000);
            case PacketParser.F_THETA: return (int) Math.round(g[3] * 10000);
            case PacketParser.F_RHO: return (int) Math.round(g[4] * 10000);
            case PacketParser.F_INTRINSIC: return q.scaled(intrinsic);
            case PacketParser.F_TIME_VALUE: return q.scaled(Math.max(0, q.last - intrinsic));
            case PacketParser.F_PREMIUM: {
                // premium rate: how far the underlying must move for the buyer to break even, x100
                double be = q.cp == 'C' ? q.strike + q.last - s : s - (q.strike - q.last);
                return (int) Math.round(be / s * 10000);
            }
            case PacketParser.F_LEVERAGE: return (int) Math.round(s / q.last * 10000);
            case PacketParser.F_REAL_LEVERAGE: return (int) Math.round(Math.abs(g[0]) * s / q.last * 10000);
            case PacketParser.F_MONEYNESS: return (int) Math.round((s - q.strike) / q.strike * 10000);
            case PacketParser.F_EXPIRE_DATE: return q.expiry;
            default: return null;
        }
    }

    /** 'H' at the money (the strike nearest the underlying), 'I' in, 'O' out of the money. */
    static char moneyness(Market m, Instrument o) {
        double s = o.underlying.last;
        double best = Double.MAX_VALUE;
        for (Instrument x : m.options) {
            if (x.underlying == o.underlying && x.expiry == o.expiry) {
                best = Math.min(best, Math.abs(x.strike - s));
            }
        }
        if (Math.abs(Math.abs(o.strike - s) - best) < 1e-9) {
            return 'H';
        }
        boolean in = o.cp == 'C' ? o.strike < s : o.strike > s;
        return in ? 'I' : 'O';
    }

    /** A number for sorting by field id (text fields sort by their hash-free compare elsewhere). */
    static double sortKey(Market m, Instrument q, int id) {
        Object v = value(m, q, id);
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        return 0;
    }

    /** One quote row with the given field ids (unknown ids left out). */
    static void row(ByteArrayOutputStream out, Market m, int market, String code, Instrument q, int[] ids) {
        out.write(market);
        byte[] c = new byte[8];
        byte[] cb = code.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(cb, 0, c, 0, Math.min(8, cb.length));
        out.write(c, 0, 8);
        List<Object[]> fields = new ArrayList<Object[]>();
        if (q != null) {
            // Every row carries the decimals, last price and name besides the asked ids.
            java.util.Set<Integer> asked = new java.util.LinkedHashSet<Integer>(
                    java.util.Arrays.asList(PacketParser.F_DECIMALS, PacketParser.F_LAST, FileFormatter.NAME));
            for (int id : ids) {
                asked.add(id);
            }
            for (int id : asked) {
                Object v = value(m, q, id);
                if (v != null) {
                    fields.add(new Object[]{id, v});
                }
            }
        }
        out.write(fields.size());
        for (Object[] f : fields) {
            int id = (Integer) f[0];
            Object v = f[1];
            out.write(id);
            if (v instanceof String) {
                byte[] t = ((String) v).getBytes(StandardCharsets.UTF_8);
                int n = Math.min(255, t.length);
                out.write(PacketParser.KIND_TEXT);
                out.write(n);
                out.write(t, 0, n);
            } else if (v instanceof Long) {
                byte[] b = new byte[8];
                BinaryIo.writeLong(b, 0, (Long) v);
                out.write(PacketParser.KIND_I64);
                out.write(b, 0, 8);
            } else {
                byte[] b = new byte[4];
                BinaryIo.writeInt(b, 0, ((Number) v).intValue());
                out.write(PacketParser.KIND_I32);
                out.write(b, 0, 4);
            }
        }
    }

    static byte[] row(Market m, Instrument q, int[] ids) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        row(out, m, q.market, q.code, q, ids);
        return out.toByteArray();
    }

    /**
     * Rows into packages of at most maxBytes, each "u16 count, rows" (PacketProcessor gathers
     * the lists of all packages). prefix (may be null) goes before the count of each package.
     */
    static List<byte[]> packages(List<byte[]> rows, byte[] prefix, int maxBytes) {
        List<byte[]> out = new ArrayList<byte[]>();
        int i = 0;
        do {
            ByteArrayOutputStream p = new ByteArrayOutputStream();
            int size = 2 + (prefix == null ? 0 : prefix.length);
            int start = i;
            while (i < rows.size() && (i == start || size + rows.get(i).length <= maxBytes)) {
                size += rows.get(i).length;
                i++;
            }
            if (prefix != null) {
                p.write(prefix, 0, prefix.length);
            }
            p.write((i - start) & 0xff);
            p.write(((i - start) >> 8) & 0xff);
            for (int k = start; k < i; k++) {
                p.write(rows.get(k), 0, rows.get(k).length);
            }
            out.add(p.toByteArray());
        } while (i < rows.size());
        return out;
    }
}
