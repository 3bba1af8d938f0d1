package com.sellalia.stubs;

import com.sellalia.common.net.BinaryIo;
import com.sellalia.common.net.PacketHeader;
import com.sellalia.common.net.PacketWriter;
import com.sellalia.common.net.RecordTable;
import com.sellalia.stubs.Market.Bar;
import com.sellalia.stubs.Market.Instrument;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN for the quote (hq) server, which can't be had here. Answers the hq session login
 * (144/7) and the quote requests 145/10, 11, 12, 14, 17, 24, 26, 27, 28, 29, 32, 33, 36 and 53
 * from the Market data, in the layouts of common.net.PacketParser (request bodies as
 * common.net.MessageBuilder writes them). Requests with a push list (10, 12, 17, 27, 28) are
 * remembered per connection, and their rows are pushed again (request id 0) after each market
 * tick. Watchlists uploaded with 145/53 are kept per passport and are what 145/17 with market 0
 * and type 0 lists.
 */
final class HqServer extends FrameServer {
    final Market market;
    final StandIns standIns;
    /** Watchlists (market, code pairs) per passport. */
    final Map<String, List<String[]>> watchlists = new ConcurrentHashMap<String, List<String[]>>();

    HqServer(StandIns standIns, Market market) {
        super("hq");
        this.standIns = standIns;
        this.market = market;
    }

    /** A remembered push request: child type, the rows' instruments and the field ids. */
    static final class Subscription {
        int child;
        List<Instrument> items = new ArrayList<Instrument>();
        int[] ids;
    }

    static int u16(byte[] b, int off) {
        return off + 1 < b.length ? BinaryIo.readShort(b, off) & 0xffff : 0;
    }

    static int u8(byte[] b, int off) {
        return off < b.length ? b[off] & 0xff : 0;
    }

    static String code(byte[] b, int off, int n) {
        int len = 0;
        while (len < n && off + len < b.length && b[off + len] != 0) {
            len++;
        }
        return new String(b, off, len, StandardCharsets.UTF_8).trim();
    }

    /** The id list at off (count byte, ids); its end is ids.length + off + 1. */
    static int[] ids(byte[] b, int off) {
        int n = u8(b, off);
        int[] ids = new int[Math.max(0, Math.min(n, b.length - off - 1))];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = b[off + 1 + i] & 0xff;
        }
        return ids;
    }

    static int[] orBasic(int[] ids) {
        return ids.length == 0 ? Quotes.BASIC : ids;
    }

    /** count 0 or 0xffff (-1) means all. */
    static <T> List<T> page(List<T> all, int start, int count) {
        if (start < 0 || start >= all.size()) {
            return new ArrayList<T>();
        }
        int end = count <= 0 || count >= 0x7fff ? all.size() : Math.min(all.size(), start + count);
        return new ArrayList<T>(all.subList(start, end));
    }

    void sort(List<Instrument> list, int fieldId, boolean ascending) {
        if (fieldId == 0) {
            return;
        }
        Comparator<Instrument> c;
        if (fieldId == 19 || fieldId == 188) {
            c = Comparator.comparing(q -> String.valueOf(Quotes.value(market, q, fieldId)));
        } else {
            c = Comparator.comparingDouble(q -> Quotes.sortKey(market, q, fieldId));
        }
        Collections.sort(list, ascending ? c : c.reversed());
    }

    /** The field id of a 145/17 sort index (the inverse of StockMarketConfig.mapFieldToIndex); 0 = none. */
    static int sortField(int index) {
        for (int f = 1; index != 0 && f < 256; f++) {
            if (com.sellalia.stockmarket.StockMarketConfig.mapFieldToIndex(f) == index) {
                return f;
            }
        }
        return 0;
    }

    List<byte[]> rows(List<Instrument> list, int[] ids) {
        List<byte[]> rows = new ArrayList<byte[]>();
        for (Instrument q : list) {
            rows.add(Quotes.row(market, q, ids));
        }
        return rows;
    }

    void replyRows(Session s, PacketHeader h, List<Instrument> list, int[] ids) throws IOException {
        s.reply(h, Quotes.packages(rows(list, ids), null, MAX_BODY));
    }

    void subscribe(Session s, int child, List<Instrument> list, int[] pushIds) {
        String k = "push" + child;
        if (pushIds == null || pushIds.length == 0) {
            s.state.remove(k);
            return;
        }
        Subscription sub = new Subscription();
        sub.child = child;
        sub.items.addAll(list);
        sub.ids = pushIds;
        s.state.put(k, sub);
    }

    /** After a market tick: every remembered push request gets its rows again (request id 0). */
    void pushAll() {
        for (Session s : sessions) {
            for (Object o : s.state.values().toArray()) {
                if (!(o instanceof Subscription)) {
                    continue;
                }
                Subscription sub = (Subscription) o;
                try {
                    List<byte[]> bodies;
                    synchronized (market) {
                        bodies = Quotes.packages(rows(sub.items, sub.ids), null, MAX_BODY);
                    }
                    if (sub.child == 10 && !sub.items.isEmpty() || sub.child != 10) {
                        s.send(145, sub.child, 0, 0, 0, bodies);
                    }
                } catch (IOException e) {
                    s.close();
                }
            }
        }
    }

    @Override
    void handle(Session s, PacketHeader h, byte[] b) throws Exception {
        if (h.mainType == 144 && h.childType == 7) {
            login(s, h, b);
            return;
        }
        if (h.mainType != 145) {
            log("unknown request " + h.mainType + "/" + h.childType);
            return;
        }
        synchronized (market) {
            switch (h.childType) {
                case 10: quote(s, h, b); break;
                case 11: search(s, h, b); break;
                case 12: case 36: list(s, h, b); break;
                case 14: ticks(s, h, b); break;
                case 17: sortedList(s, h, b); break;
                case 24: board(s, h, b); break;
                case 26: menu(s, h, b); break;
                case 27: tQuote(s, h, b); break;
                case 28: contracts(s, h, b); break;
                case 29: notices(s, h, b); break;
                case 32: kLines(s, h, b); break;
                case 33: trend(s, h, b); break;
                case 53: upload(s, h, b); break;
                default: log("unknown request 145/" + h.childType);
            }
        }
    }

    /** 144/7: update URL (46) empty, upgrade text (28), notice (38) from the broker's notices. */
    private void login(Session s, PacketHeader h, byte[] b) throws IOException {
        RecordTable req = Table.read(b);
        String passport = Table.str(req, 71);
        s.state.put("passport", passport);
        boolean known = standIns.passports.containsKey(passport);
        String broker = Table.str(req, 51);
        String notice = standIns.news == null ? "" : standIns.news.latestNotice(broker);
        Table t = new Table().row()
                .put(46, "")
                .put(28, "")
                .put(38, known ? notice : "");
        log("session login, passport " + (known ? passport : "(unknown) " + passport));
        s.reply(h, t);
    }

    /** 145/10: [0]mkt [1..8]code [9]n ids [..]push ids. */
    private void quote(Session s, PacketHeader h, byte[] b) throws IOException {
        Instrument q = market.find(u8(b, 0), code(b, 1, 8));
        int[] ids = orBasic(ids(b, 9));
        int[] push = ids(b, 10 + ids(b, 9).length);
        List<Instrument> list = new ArrayList<Instrument>();
        if (q != null) {
            list.add(q);
        }
        replyRows(s, h, list, ids);
        subscribe(s, 10, list, push);
    }

    /** 145/11: [0..7] text [8] mode [9] n ids: codes starting with the text, names containing it. */
    private void search(Session s, PacketHeader h, byte[] b) throws IOException {
        String text = code(b, 0, 8);
        int[] ids = orBasic(ids(b, 9));
        List<Instrument> found = new ArrayList<Instrument>();
        for (Instrument q : market.byKey.values()) {
            if (!text.isEmpty() && (q.code.startsWith(text) || q.name.contains(text))) {
                found.add(q);
            }
        }
        found.sort(Comparator.comparing((Instrument q) -> q.code));
        List<Integer> withCode = new ArrayList<Integer>();
        for (int id : ids) {
            withCode.add(id);
        }
        for (int id : new int[]{19, 188}) {
            if (!withCode.contains(id)) {
                withCode.add(id);
            }
        }
        int[] all = new int[withCode.size()];
        for (int i = 0; i < all.length; i++) {
            all[i] = withCode.get(i);
        }
        replyRows(s, h, page(found, 0, 30), all);
    }

    /** 145/36 and 145/12: [0]cnt [1]- then cnt x (mkt, 8 code) [..]n ids (12: [..]push ids). */
    private void list(Session s, PacketHeader h, byte[] b) throws IOException {
        int cnt = u8(b, 0);
        int off = 2;
        List<byte[]> rows = new ArrayList<byte[]>();
        List<Instrument> items = new ArrayList<Instrument>();
        List<int[]> keys = new ArrayList<int[]>();
        List<String> codes = new ArrayList<String>();
        for (int i = 0; i < cnt; i++) {
            keys.add(new int[]{u8(b, off)});
            codes.add(code(b, off + 1, 8));
            off += 9;
        }
        int[] ids = orBasic(ids(b, off));
        int[] push = h.childType == 12 ? ids(b, off + 1 + ids(b, off).length) : null;
        for (int i = 0; i < cnt; i++) {
            Instrument q = market.find(keys.get(i)[0], codes.get(i));
            ByteArrayOutputStream r = new ByteArrayOutputStream();
            Quotes.row(r, market, keys.get(i)[0], codes.get(i), q, ids);
            rows.add(r.toByteArray());
            if (q != null) {
                items.add(q);
            }
        }
        s.reply(h, Quotes.packages(rows, null, MAX_BODY));
        if (push != null) {
            subscribe(s, 12, items, push);
        }
    }

    /** Instruments of a quote market and stock type (0 = any); 100 = all shares, 101 = indexes. */
    private List<Instrument> select(int mkt, int type) {
        List<Instrument> out = new ArrayList<Instrument>();
        for (Instrument q : market.byKey.values()) {
            boolean m = mkt == 0 || q.market == mkt || mkt == 100 && "stock".equals(q.kind)
                    || mkt == 101 && "index".equals(q.kind);
            boolean t = type == 0 || q.type == type || mkt == 101;
            if (m && t) {
                out.add(q);
            }
        }
        return out;
    }

    /**
     * 145/17: [0]type [1]mkt [2]order [3..4]start [5..6]count [7]n ids [..]push ids. order: the
     * sort index of the field to sort by (StockMarketConfig.mapFieldToIndex), with 0x80 for
     * ascending (0 = data order). Market 0 and type 0: the
     * watchlist uploaded for this connection's passport.
     */
    private void sortedList(Session s, PacketHeader h, byte[] b) throws IOException {
        int type = u8(b, 0);
        int mkt = u8(b, 1);
        int order = u8(b, 2);
        int start = u16(b, 3);
        int count = u16(b, 5);
        int[] ids = orBasic(ids(b, 7));
        int[] push = ids(b, 8 + ids(b, 7).length);
        List<Instrument> list;
        if (type == 0 && mkt == 0) {
            list = new ArrayList<Instrument>();
            List<String[]> w = watchlists.get(String.valueOf(s.state.get("passport")));
            if (w != null) {
                for (String[] mc : w) {
                    Instrument q = market.find(Integer.parseInt(mc[0]), mc[1]);
                    if (q != null) {
                        list.add(q);
                    }
                }
            }
        } else {
            list = select(mkt, type);
        }
        sort(list, sortField(order & 0x7f), (order & 0x80) != 0);
        List<Instrument> p = page(list, start, count == 0xffff ? -1 : count);
        replyRows(s, h, p, ids);
        subscribe(s, 17, p, push);
    }

    /** 145/24: [0..7]board [8]mkt [9..10]start [11..12]count [13]type [53]n ids; by change rate. */
    private void board(Session s, PacketHeader h, byte[] b) throws IOException {
        int mkt = u8(b, 8);
        List<Instrument> list = select(mkt, 0);
        list.removeIf(Instrument::isOption);
        sort(list, 17, false);
        replyRows(s, h, page(list, u16(b, 9), u16(b, 11)), orBasic(ids(b, 53)));
    }

    /**
     * 145/26: [0]board [1]sub. One row per underlying (of that market; 0 = all) and expiry month:
     * u8 market, 8 code, i32 yyyyMM, u8 kind, u8 length + name.
     */
    private void menu(Session s, PacketHeader h, byte[] b) throws IOException {
        int bd = u8(b, 0);
        List<byte[]> rows = new ArrayList<byte[]>();
        for (Instrument u : market.underlyings()) {
            if (bd != 0 && u.market != bd) {
                continue;
            }
            for (int month : market.months(u)) {
                ByteArrayOutputStream r = new ByteArrayOutputStream();
                r.write(u.market);
                byte[] c = new byte[8];
                System.arraycopy(u.code.getBytes(StandardCharsets.UTF_8), 0, c, 0, u.code.length());
                r.write(c, 0, 8);
                byte[] d = new byte[4];
                BinaryIo.writeInt(d, 0, month);
                r.write(d, 0, 4);
                r.write(u.type);
                byte[] name = u.name.getBytes(StandardCharsets.UTF_8);
                r.write(name.length);
                r.write(name, 0, name.length);
                rows.add(r.toByteArray());
            }
        }
        s.reply(h, Quotes.packages(rows, null, MAX_BODY));
    }

    /** The options of an underlying code (any market) and expiry month (0 = all), by strike, C then P. */
    private List<Instrument> chain(String underlying, int month) {
        List<Instrument> out = new ArrayList<Instrument>();
        for (Instrument o : market.options) {
            if ((underlying.isEmpty() || o.underlying.code.equals(underlying))
                    && (month == 0 || o.expiryMonth() == month)) {
                out.add(o);
            }
        }
        out.sort(Comparator.comparingInt((Instrument o) -> o.expiryMonth()).thenComparingDouble(o -> o.strike)
                .thenComparing(o -> o.cp));
        return out;
    }

    /**
     * The ids of a T-quote row: the requested ones plus what lays out the T board whatever the
     * columns (decimals 1, volume unit 13, call/put 20, strike base 21, strike flag 22, strike 170),
     * and the multiplier 29 that the strategy screens compute payoffs with (policy.chart).
     */
    static int[] withTFields(int[] ids) {
        List<Integer> all = new ArrayList<Integer>();
        for (int id : ids) {
            all.add(id);
        }
        for (int id : new int[]{1, 13, 20, 21, 22, 29, 170}) {
            if (!all.contains(id)) {
                all.add(id);
            }
        }
        int[] out = new int[all.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = all.get(i);
        }
        return out;
    }

    private static boolean looksLikeCode(byte[] b, int off) {
        if (off + 8 > b.length) {
            return false;
        }
        return b[off] >= '0' && b[off] <= '9';
    }

    /**
     * 145/27, the T quote: item [0]mkt [1..8]underlying [9]kind [10..13]month (yyyyMM or
     * yyyyMMdd; 0 = nearest) [14..15]start [16..17]count, lists at 32 (no item: lists at 0).
     * Rows alternate call and put of one strike, strikes ascending.
     */
    private void tQuote(Session s, PacketHeader h, byte[] b) throws IOException {
        boolean item = b.length >= 33 && looksLikeCode(b, 1);
        String code = item ? code(b, 1, 8) : "";
        int month = item ? BinaryIo.readInt(b, 10) : 0;
        if (month > 999999) {
            month /= 100;
        }
        int off = item ? 32 : 0;
        int[] ids = withTFields(orBasic(ids(b, off)));
        int pushOff = off + 1 + ids(b, off).length;
        int[] push = pushOff < b.length ? ids(b, pushOff) : null;
        if (month == 0 && !code.isEmpty()) {
            Instrument u = market.find(u8(b, 0), code);
            List<Integer> months = u == null ? new ArrayList<Integer>() : market.months(u);
            month = months.isEmpty() ? 0 : months.get(0);
        }
        List<Instrument> list = chain(code, month);
        int start = item ? u16(b, 14) : 0;
        int count = item ? u16(b, 16) : 0;
        list = page(list, start, count == 0xffff ? -1 : count);
        replyRows(s, h, list, ids);
        subscribe(s, 27, list, push == null || push.length == 0 ? push : withTFields(push));
    }

    /**
     * 145/28, the contract report, as MessageBuilder.buildRequest28 lays out ContractListRequest:
     * [0]mkt [1..8]underlying ("" = all) [9]direction (0 calls, 1 puts, 0xff all) [10]sort code
     * (as 145/17's: 0x80 ascending) [11]order (not read) [12]moneyness (0 deep in, 1 in, 2 at, 3 out, 4 deep out of the
     * money, else all) [13]expiry (0 this month, 1 next month, 2 next quarter, 3 the quarter
     * after: the n-th expiry month; else all) [14]activity (not filtered) [15..16]start
     * [17..18]count [32]n ids [..]push ids.
     */
    private void contracts(Session s, PacketHeader h, byte[] b) throws IOException {
        String code = code(b, 1, 8);
        int kind = u8(b, 9);
        int sortField = sortField(u8(b, 10) & 0x7f);
        boolean asc = (u8(b, 10) & 0x80) != 0;
        int money = u8(b, 12);
        int expiry = u8(b, 13);
        int start = u16(b, 15);
        int count = u16(b, 17);
        int[] ids = orBasic(ids(b, 32));
        int[] push = ids(b, 33 + ids(b, 32).length);
        List<Instrument> list = new ArrayList<Instrument>();
        for (Instrument o : chain(code, 0)) {
            if (kind == 0 && o.cp != 'C' || kind == 1 && o.cp != 'P') {
                continue;
            }
            if (expiry <= 3) {
                List<Integer> months = market.months(o.underlying);
                if (expiry >= months.size() || months.get(expiry) != o.expiryMonth()) {
                    continue;
                }
            }
            char m = Quotes.moneyness(market, o);
            if (money <= 1 && m != 'I' || money == 2 && m != 'H' || (money == 3 || money == 4) && m != 'O') {
                continue;
            }
            list.add(o);
        }
        sort(list, sortField, asc);
        list = page(list, start, count == 0xffff ? -1 : count);
        replyRows(s, h, list, ids);
        subscribe(s, 28, list, push);
    }

    /**
     * 145/29, important notices of an account: [0]type [1..20]fund account [21..22]start
     * [23..24]count [32]n ids. The rows are the account's option positions, nearest expiry first;
     * without a known account (ImportantNoticeService sends none) the contracts of the nearest
     * expiry month. u16 rows in this page (the service asks for the next page after a full one),
     * then the rows.
     */
    private void notices(Session s, PacketHeader h, byte[] b) throws IOException {
        String account = code(b, 1, 20);
        int[] ids = orBasic(ids(b, 32));
        List<Instrument> list = new ArrayList<Instrument>();
        TradeBook.Account a = standIns.book.accounts.get(account);
        if (a != null) {
            synchronized (standIns.book) {
                for (TradeBook.Position p : a.positions) {
                    Instrument q = market.find(Market.OPTION_MARKET, p.code);
                    if (q != null && q.isOption() && p.qty > 0 && !list.contains(q)) {
                        list.add(q);
                    }
                }
            }
        } else {
            int nearest = Integer.MAX_VALUE;
            for (Instrument o : market.options) {
                nearest = Math.min(nearest, o.expiryMonth());
            }
            for (Instrument o : market.options) {
                if (o.expiryMonth() == nearest) {
                    list.add(o);
                }
            }
        }
        list.sort(Comparator.comparingInt(q -> q.expiry));
        list = page(list, u16(b, 21), u16(b, 23));
        byte[] total = new byte[2];
        BinaryIo.writeShort(total, 0, (short) list.size());
        List<byte[]> one = new ArrayList<byte[]>();
        one.add(Quotes.packages(rows(list, ids), total, 60000).get(0));
        s.reply(h, one);
    }

    /** Minutes of one bar of a K-line period (0 = day based). */
    static int periodMinutes(int period) {
        switch (period) {
            case 4: return 5;
            case 5: return 60;
            case 6: return 15;
            case 7: return 30;
            case 8: case 0: return 1;
            default: return 0;
        }
    }

    private static Bar merge(List<Bar> bars, int date, int time) {
        Bar out = new Bar();
        out.date = date;
        out.time = time;
        out.open = bars.get(0).open;
        out.close = bars.get(bars.size() - 1).close;
        out.high = 0;
        out.low = Double.MAX_VALUE;
        for (Bar x : bars) {
            out.high = Math.max(out.high, x.high);
            out.low = Math.min(out.low, x.low);
            out.volume += x.volume;
            out.amount += x.amount;
        }
        return out;
    }

    /**
     * 145/32: [0]mkt [1..8]code [9]period (1 day, 2 week, 3 month, 4 5 min, 6 15 min, 7 30 min,
     * 5 60 min, 8 1 min) [10]adjust [11..14]start [15..18]end [19..20]count. Bars are aggregated
     * from the daily and minute data; date is yyyyMMdd, or MMddHHmm for minute periods; the
     * newest count bars (0 = all) within start..end (0 = open).
     */
    private void kLines(Session s, PacketHeader h, byte[] b) throws IOException {
        Instrument q = market.find(u8(b, 0), code(b, 1, 8));
        int period = u8(b, 9);
        int start = BinaryIo.readInt(b, 11);
        int end = BinaryIo.readInt(b, 15);
        int count = (short) u16(b, 19);
        List<Bar> bars = new ArrayList<Bar>();
        if (q != null) {
            int minutes = periodMinutes(period);
            if (minutes > 0) {
                List<Bar> src = market.minutes(q);
                int mmdd = Market.dateInt(market.today) % 10000;
                for (int i = 0; i < src.size(); i += minutes) {
                    List<Bar> group = src.subList(i, Math.min(src.size(), i + minutes));
                    Bar last = group.get(group.size() - 1);
                    bars.add(merge(group, mmdd * 10000 + last.time, last.time));
                }
            } else {
                List<Bar> days = new ArrayList<Bar>(market.daily(q));
                days.add(market.todayBar(q));
                if (period == 1) {
                    bars.addAll(days);
                } else {
                    List<Bar> group = new ArrayList<Bar>();
                    Object key = null;
                    for (Bar d : days) {
                        java.time.LocalDate day = java.time.LocalDate.parse(String.valueOf(d.date),
                                java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
                        Object k = period == 2 ? day.with(java.time.DayOfWeek.MONDAY) : day.withDayOfMonth(1);
                        if (key != null && !key.equals(k)) {
                            bars.add(merge(group, group.get(group.size() - 1).date, 0));
                            group.clear();
                        }
                        key = k;
                        group.add(d);
                    }
                    if (!group.isEmpty()) {
                        bars.add(merge(group, group.get(group.size() - 1).date, 0));
                    }
                }
            }
        }
        List<Bar> chosen = new ArrayList<Bar>();
        for (Bar x : bars) {
            if ((start == 0 || x.date >= start) && (end == 0 || x.date <= end)) {
                chosen.add(x);
            }
        }
        if (count > 0 && chosen.size() > count) {
            chosen = chosen.subList(chosen.size() - count, chosen.size());
        }
        List<byte[]> rows = new ArrayList<byte[]>();
        double pre = q == null ? 0 : q.preClose;
        int index = bars.indexOf(chosen.isEmpty() ? null : chosen.get(0));
        if (index > 0) {
            pre = bars.get(index - 1).close;
        }
        for (Bar x : chosen) {
            byte[] r = new byte[48];
            BinaryIo.writeInt(r, 0, x.date);
            BinaryIo.writeInt(r, 4, q.scaled(x.open));
            BinaryIo.writeInt(r, 8, q.scaled(x.high));
            BinaryIo.writeInt(r, 12, q.scaled(x.low));
            BinaryIo.writeInt(r, 16, q.scaled(x.close));
            BinaryIo.writeInt(r, 20, q.scaled(pre));
            BinaryIo.writeLong(r, 24, x.volume);
            BinaryIo.writeLong(r, 32, (long) x.amount);
            BinaryIo.writeInt(r, 40, (int) q.openInterest);
            rows.add(java.util.Arrays.copyOf(r, 44));
            pre = x.close;
        }
        s.reply(h, Quotes.packages(rows, null, MAX_BODY));
    }

    /** 145/33: [0]mkt [1..8]code [9..10]days: today's minute points with running averages. */
    private void trend(Session s, PacketHeader h, byte[] b) throws IOException {
        Instrument q = market.find(u8(b, 0), code(b, 1, 8));
        List<byte[]> rows = new ArrayList<byte[]>();
        if (q != null) {
            long totalVolume = 0;
            double totalAmount = 0;
            int mult = q.isOption() ? q.multiplier : 1;
            for (Bar x : market.minutes(q)) {
                totalVolume += x.volume;
                totalAmount += x.amount;
                byte[] r = new byte[52];
                BinaryIo.writeInt(r, 0, x.time);
                BinaryIo.writeInt(r, 4, q.scaled(x.close));
                BinaryIo.writeInt(r, 8, q.scaled(totalVolume == 0 ? x.close : totalAmount / totalVolume / mult));
                BinaryIo.writeLong(r, 12, x.volume);
                BinaryIo.writeLong(r, 20, (long) x.amount);
                BinaryIo.writeLong(r, 28, q.openInterest);
                BinaryIo.writeLong(r, 36, totalVolume);
                BinaryIo.writeLong(r, 44, (long) totalAmount);
                rows.add(r);
            }
        }
        s.reply(h, Quotes.packages(rows, null, MAX_BODY));
    }

    /**
     * 145/14: [0]mkt [1..8]code [9..10]count: the latest count trades (one per minute bar, the
     * oldest first, as the detail lists append pushes at the end), row 0 absolute and later rows
     * the differences of time and price.
     */
    private void ticks(Session s, PacketHeader h, byte[] b) throws IOException {
        Instrument q = market.find(u8(b, 0), code(b, 1, 8));
        int count = u16(b, 9);
        List<byte[]> rows = new ArrayList<byte[]>();
        if (q != null) {
            List<Bar> src = market.minutes(q);
            int from = Math.max(0, src.size() - (count <= 0 ? 50 : count));
            int prevTime = 0;
            int prevPrice = 0;
            for (int i = from; i < src.size(); i++) {
                Bar x = src.get(i);
                int time = x.time * 100;
                int price = q.scaled(x.close);
                byte[] r = new byte[18];
                BinaryIo.writeInt(r, 0, i == from ? time : time - prevTime);
                BinaryIo.writeInt(r, 4, i == from ? price : price - prevPrice);
                BinaryIo.writeInt(r, 8, (int) x.volume);
                r[12] = (byte) (x.close >= x.open ? 1 : 2);
                r[13] = 0;
                BinaryIo.writeInt(r, 14, q.isOption() ? (int) (x.volume % 7) - 3 : 0);
                rows.add(r);
                prevTime = time;
                prevPrice = price;
            }
        }
        s.reply(h, Quotes.packages(rows, null, MAX_BODY));
    }

    /**
     * 145/53 (PacketWriter tags): 1 type, 2 mode, 3 codes "market,code;...", 4 market. The
     * codes (empty ones too) replace the passport's watchlist. Reply: 1 type, 2 passport, 3
     * date-time, 4 the stored list, 5 update flag (1 stored).
     */
    private void upload(Session s, PacketHeader h, byte[] b) throws IOException {
        PacketWriter in = new PacketWriter();
        in.append(b, b.length);
        String passport = String.valueOf(s.state.get("passport"));
        String codes = in.getString(3);
        List<String[]> list = new ArrayList<String[]>();
        for (String part : codes.split(";")) {
            String[] mc = part.trim().split(",");
            if (mc.length == 2 && !mc[1].trim().isEmpty()) {
                list.add(new String[]{mc[0].trim(), mc[1].trim()});
            }
        }
        watchlists.put(passport, list);
        StringBuilder stored = new StringBuilder();
        List<String[]> w = watchlists.get(passport);
        if (w != null) {
            for (String[] mc : w) {
                if (stored.length() > 0) {
                    stored.append(';');
                }
                stored.append(mc[0]).append(',').append(mc[1]);
            }
        }
        PacketWriter out = new PacketWriter();
        out.putInt(1, in.getInt(1));
        out.putString(2, passport);
        out.putDateTime(3, Market.dateInt(market.today), Market.nowTime());
        out.putString(4, stored.toString());
        out.putInt(5, 1);
        byte[] body = new byte[8192];
        int n = out.encode(body, 0, body.length);
        s.reply(h, java.util.Arrays.copyOf(body, Math.max(0, n)));
    }
}
