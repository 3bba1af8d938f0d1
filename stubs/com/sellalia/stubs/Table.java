package com.sellalia.stubs;

import com.sellalia.common.net.RecordTable;
import com.sellalia.common.net.WideRecordTable;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN, part of the stand-in servers (not of the app): the servers the app talks to can't be
 * had here. One reply table, built row by row and turned into MDBF bytes through the app's own
 * RecordTable (or SDBF through WideRecordTable). A value given as an Integer becomes an int
 * column (type 1, 4 bytes); anything else becomes a text column (type 0) as wide as its longest
 * value, so that every row has the same layout and RecordTable.mergeBytes appends rows unchanged.
 */
final class Table {
    private final List<Integer> ids = new ArrayList<Integer>();
    private final Map<Integer, Boolean> intColumn = new HashMap<Integer, Boolean>();
    private final List<Map<Integer, Object>> rows = new ArrayList<Map<Integer, Object>>();
    private Map<Integer, Object> current;

    /** Starts a new row; later put calls fill it. */
    Table row() {
        current = new HashMap<Integer, Object>();
        rows.add(current);
        return this;
    }

    Table put(int id, Object value) {
        if (current == null) {
            row();
        }
        if (!intColumn.containsKey(id)) {
            ids.add(id);
            intColumn.put(id, value instanceof Integer);
        }
        current.put(id, value);
        return this;
    }

    int size() {
        return rows.size();
    }

    private byte[] text(Object v) {
        return (v == null ? "" : String.valueOf(v)).getBytes(StandardCharsets.UTF_8);
    }

    private int intValue(Object v) {
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        try {
            return v == null ? 0 : Integer.parseInt(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Map<Integer, Integer> widths() {
        Map<Integer, Integer> w = new HashMap<Integer, Integer>();
        for (int id : ids) {
            if (intColumn.get(id)) {
                continue;
            }
            int max = 1;
            for (Map<Integer, Object> r : rows) {
                max = Math.max(max, text(r.get(id)).length);
            }
            w.put(id, max);
        }
        return w;
    }

    /** All rows as one RecordTable (MDBF). */
    RecordTable toRecordTable() {
        RecordTable merged = new RecordTable();
        Map<Integer, Integer> w = widths();
        for (Map<Integer, Object> r : rows) {
            RecordTable one = new RecordTable();
            int length = 7 + 4 * ids.size();
            for (int id : ids) {
                if (intColumn.get(id)) {
                    one.putInt(id, intValue(r.get(id)));
                    length += 4;
                } else {
                    byte[] padded = new byte[w.get(id)];
                    byte[] t = text(r.get(id));
                    System.arraycopy(t, 0, padded, 0, t.length);
                    one.putBytes(id, padded);
                    length += padded.length;
                }
            }
            byte[] b = new byte[length + 16];
            int n = one.serializeAll(b, 0, b.length);
            merged.mergeBytes(b, 0, n);
        }
        return merged;
    }

    /**
     * The MDBF bytes split into packages of at most maxBytes each (every package a whole table of
     * consecutive rows, as the clients merge them). An empty table is one 7-byte package.
     */
    List<byte[]> packages(int maxBytes) {
        List<byte[]> out = new ArrayList<byte[]>();
        RecordTable t = toRecordTable();
        int total = t.getRowCount();
        if (total == 0) {
            out.add(new byte[7]);
            return out;
        }
        byte[] buf = new byte[maxBytes];
        int start = 0;
        while (start < total) {
            int n = t.serialize(start, total - start, buf, 0, maxBytes);
            int sent = (buf[5] & 0xff) | ((buf[6] & 0xff) << 8);
            if (sent <= 0) {
                throw new IllegalStateException("a row is larger than " + maxBytes + " bytes");
            }
            byte[] p = new byte[n];
            System.arraycopy(buf, 0, p, 0, n);
            out.add(p);
            start += sent;
        }
        return out;
    }

    /** The whole table as one MDBF body (for replies that must stay in one package). */
    byte[] bytes() {
        RecordTable t = toRecordTable();
        int len = 7 + 4 * ids.size() + 64;
        Map<Integer, Integer> w = widths();
        for (int id : ids) {
            len += (intColumn.get(id) ? 4 : w.get(id)) * Math.max(1, rows.size());
        }
        byte[] buf = new byte[len];
        int n = t.serializeAll(buf, 0, buf.length);
        byte[] p = new byte[n];
        System.arraycopy(buf, 0, p, 0, n);
        return p;
    }

    /** All rows as an SDBF body (WideRecordTable), for the wide 16/x replies. */
    byte[] wideBytes() {
        WideRecordTable wide = new WideRecordTable();
        Map<Integer, Integer> w = widths();
        for (Map<Integer, Object> r : rows) {
            WideRecordTable one = new WideRecordTable();
            for (int id : ids) {
                if (intColumn.get(id)) {
                    one.putInt(id, intValue(r.get(id)));
                } else {
                    byte[] padded = new byte[w.get(id)];
                    byte[] t = text(r.get(id));
                    System.arraycopy(t, 0, padded, 0, t.length);
                    one.putString(id, new String(padded, StandardCharsets.UTF_8));
                }
            }
            if (wide.getRowCount() == 0) {
                wide = one;
            } else {
                wide.appendRows(one);
            }
        }
        byte[] buf = new byte[8192];
        int n = wide.serialize(0, Math.max(1, wide.getRowCount()), buf, 0, buf.length);
        byte[] p = new byte[n];
        System.arraycopy(buf, 0, p, 0, n);
        return p;
    }

    // ---- reading requests ----

    /** The first row of an MDBF request body. */
    static RecordTable read(byte[] body) {
        RecordTable t = new RecordTable();
        t.loadFrom(body, 0, body.length);
        t.seekFirst();
        return t;
    }

    static String str(RecordTable t, int id) {
        String s = t.getString(id);
        return s == null ? "" : s.trim();
    }

    /** An int field, read leniently (text or int column; "" and non-numbers give def). */
    static int num(RecordTable t, int id, int def) {
        String s = str(t, id);
        try {
            return s.isEmpty() ? def : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static double dec(RecordTable t, int id) {
        try {
            return Double.parseDouble(str(t, id));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
