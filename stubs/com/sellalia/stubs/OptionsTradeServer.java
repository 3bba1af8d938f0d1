package com.sellalia.stubs;

import com.sellalia.common.net.PacketHeader;
import com.sellalia.common.net.RecordTable;
import com.sellalia.common.net.WideRecordTable;
import com.sellalia.stubs.Market.Instrument;
import com.sellalia.stubs.TradeBook.Account;
import com.sellalia.stubs.TradeBook.ExerciseSetting;
import com.sellalia.stubs.TradeBook.Fill;
import com.sellalia.stubs.TradeBook.Flow;
import com.sellalia.stubs.TradeBook.Order;
import com.sellalia.stubs.TradeBook.Position;
import com.sellalia.stubs.TradeBook.TradeError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * STAND-IN for the options trade server (TradeConnection's protocol; the broker's system can't be
 * had here). Besides TradeServer's requests, from the TradeBook (fields as PacketBuilder writes
 * them; reply fields as the data/trade_server.ini columns name them):
 * <ul>
 * <li>212 maximum lots → 27; 213 order → 29 entrust number (marketable orders fill at once,
 * others wait); 214 cancel (22 = the order's column 62, the entrust number);</li>
 * <li>215/216 lock-unlock maximum (22) and order (24); 245/228 lockable and unlockable
 * underlyings; 236 lock orders;</li>
 * <li>217 funds, 254 fund summary pairs, 218 positions, 221 today's orders, 222 cancellable
 * orders, 223 orders between 35 and 36, 224 today's fills, 225 fills between 66 and 67 (229 and
 * 230 when the query screens send the wide body), 237 money flows, 252 contract information
 * (42 = unit margin);</li>
 * <li>226 exercisable positions, 231 automatic exercise setting (add, modify, delete), 232 the
 * account's automatic exercise settings, 238 and 240 (no assignments here), 21/22 exercise
 * agreement query and signing;</li>
 * <li>16/112-114 (SDBF): combinable quantity (825; with strategy 46 the quantity of the recorded
 * combination), combine or with strategy 46 split (193), the recorded combinations of a type
 * (1336 = margin per combination); 16/4: cancel by entrust number (193).</li>
 * </ul>
 */
final class OptionsTradeServer extends TradeServer {
    OptionsTradeServer(TradeBook book) {
        super("options-trade", "qq", book);
    }

    Instrument option(String code) {
        Instrument q = market.find(Market.OPTION_MARKET, code);
        return q != null && q.isOption() ? q : null;
    }

    @Override
    Table request(Session s, PacketHeader h, RecordTable req, byte[] body, Account a) throws Exception {
        if (h.mainType == 16) {
            wide(s, h, body, a);
            return null;
        }
        Table common = common(h, req, a);
        if (common != null) {
            return common;
        }
        Table t = new Table();
        switch (h.childType) {
            case 212: {
                long n = book.maxQuantity(a, Table.num(req, 7, 1), Table.str(req, 20), Table.num(req, 21, 1),
                        Table.num(req, 22, 1), Table.num(req, 31, 0) == 1, Table.str(req, 25), "qq");
                return t.row().put(20, Table.str(req, 20)).put(21, Table.num(req, 21, 1)).put(27, (int) n);
            }
            case 213: {
                Order o = book.placeOption(a, Table.str(req, 5), Table.num(req, 7, 1), Table.str(req, 20),
                        Table.num(req, 21, 1), Table.num(req, 22, 1), Table.num(req, 23, 1), Table.str(req, 25),
                        Table.num(req, 28, 0), Table.num(req, 31, 0) == 1, Table.num(req, 26, 0) == 1);
                log(a.fundAccount + " order " + o.no + " " + o.sideText() + " " + o.code + " x" + o.qty + " "
                        + o.status());
                return t.row().put(29, String.valueOf(o.no)).put(30, o.status()).put(20, o.code);
            }
            case 214: {
                Order o = book.order(a, Table.num(req, 22, 0));
                if (o == null) {
                    // no entrust number: the newest pending order of that contract and side
                    for (Order x : a.orders) {
                        if (x.pending() && x.code.equals(Table.str(req, 20)) && x.direction == Table.num(req, 21, 0)) {
                            o = x;
                        }
                    }
                }
                if (o == null || !o.pending()) {
                    throw new TradeError("该委托不存在或不可撤");
                }
                book.cancel(o);
                log(a.fundAccount + " order " + o.no + " cancelled");
                return t.row().put(29, String.valueOf(o.no)).put(30, "撤单成功");
            }
            case 215: {
                long n = book.maxLock(a, Table.num(req, 7, 1), Table.str(req, 20), Table.num(req, 21, 43));
                return t.row().put(20, Table.str(req, 20)).put(22, String.valueOf(n));
            }
            case 216: {
                Order o = book.lock(a, Table.num(req, 7, 1), Table.str(req, 20), Table.num(req, 21, 43),
                        Table.num(req, 23, 0));
                return t.row().put(24, String.valueOf(o.no)).put(30, o.sideText() + "成功");
            }
            case 217:
                funds(t, a);
                return t;
            case 254: {
                double[] v = book.values(a);
                double equity = a.balance + v[0] - v[1];
                return t.row().put(20, "总权益").put(21, money(equity)).put(22, "可用资金")
                        .put(23, money(book.available(a))).put(24, "风险度").put(25, risk(a, equity));
            }
            case 218:
            case 226:
                for (Position p : a.positions) {
                    Instrument q = option(p.code);
                    if (q == null || h.childType != 218 && p.side != 0) {
                        continue;
                    }
                    positionRow(t, a, p, q);
                }
                return t;
            case 232: {
                // filters 5, 20 and 7 when given
                String holder = Table.str(req, 5), code = Table.str(req, 20);
                int m = Table.num(req, 7, 0);
                for (ExerciseSetting e : a.exerciseSettings) {
                    if ((holder.isEmpty() || holder.equals(e.holder)) && (code.isEmpty() || code.equals(e.code))
                            && (m == 0 || m == e.market)) {
                        settingRow(t, e, option(e.code));
                    }
                }
                return t;
            }
            case 245:
            case 228:
                // underlyings held: 24 lockable; 23 locked (245) or unlockable (228)
                for (Position p : a.positions) {
                    Instrument u = market.find(p.market, p.code);
                    if (u == null || u.isOption() || market.months(u).isEmpty()) {
                        continue;
                    }
                    long lockable = book.maxLock(a, p.market, p.code, 43);
                    long unlockable = book.maxLock(a, p.market, p.code, 44);
                    t.row().put(20, u.code).put(21, u.name).put(7, p.market).put(5, TradeBook.holder(a, p.market))
                            .put(24, String.valueOf(lockable))
                            .put(23, String.valueOf(h.childType == 245 ? p.locked : unlockable));
                }
                return t;
            case 221:
            case 222:
            case 223:
            case 236: {
                // 223 (history orders) comes as the wide body of the query screens, dates in 35/36
                WideRecordTable w = wideRequest(body);
                int from = dateField(w, 35, 0);
                int to = dateField(w, 36, 99999999);
                List<Order> list = new ArrayList<Order>(a.orders);
                Collections.reverse(list);
                for (Order o : list) {
                    boolean lock = "lock".equals(o.kind);
                    if (h.childType == 236 ? lock : !lock && (h.childType == 221 || h.childType == 222 && o.pending()
                            || h.childType == 223 && o.date >= from && o.date <= to)) {
                        orderRow(t, o);
                    }
                }
                return t;
            }
            case 224:
            case 225: {
                // 66/67 of a plain body (QueryHistoryOrderActivity), 229/230 of the query screens' wide one
                WideRecordTable w = wideRequest(body);
                int from = w == null ? Table.num(req, 66, 0) : dateField(w, 229, 0);
                int to = w == null ? Table.num(req, 67, 99999999) : dateField(w, 230, 99999999);
                for (Fill f : a.fills) {
                    if (f.order.account == a && !"gp".equals(f.order.kind)
                            && (h.childType == 224 || f.date >= from && f.date <= to)) {
                        fillRow(t, f);
                    }
                }
                return t;
            }
            case 237:
                for (Flow f : a.flows) {
                    t.row().put(45, String.valueOf(f.date)).put(44, String.valueOf(f.time)).put(37, f.business)
                            .put(43, money(f.amount)).put(24, money(f.balance)).put(20, f.serial);
                }
                return t;
            case 231: {
                String code = Table.str(req, 20);
                String done = book.setExercise(a, Table.str(req, 5), Table.num(req, 7, 1), code, Table.num(req, 30, 1),
                        Table.num(req, 25, 0), Table.num(req, 24, 0), Table.str(req, 23), Table.str(req, 22));
                log(a.fundAccount + " automatic exercise " + code + " " + done);
                return t.row().put(19, done + "行权设置成功:" + code).put(20, code);
            }
            case 238:
            case 240: {
                int from = Table.num(req, 35, 0);
                int to = Table.num(req, 36, 99999999);
                if (h.childType == 240) {
                    for (Order o : a.orders) {
                        if ("exercise".equals(o.kind) && o.date >= from && o.date <= to) {
                            t.row().put(20, o.code).put(22, o.name).put(31, (int) o.qty).put(53, String.valueOf(o.date))
                                    .put(30, o.status());
                        }
                    }
                }
                return t;
            }
            case 252: {
                Instrument q = option(Table.str(req, 20));
                if (q == null) {
                    throw new TradeError("合约代码不存在:" + Table.str(req, 20));
                }
                return t.row().put(20, q.code).put(22, q.name).put(23, String.valueOf(q.cp))
                        .put(27, q.price(q.strike)).put(28, q.underlying.code)
                        .put(29, q.underlying.price(q.underlying.last)).put(30, q.multiplier).put(36, 0)
                        .put(41, String.valueOf(q.expiry)).put(42, money(TradeBook.unitMargin(q)));
            }
            case 21:
                for (int m : a.holders.keySet()) {
                    t.row().put(7, m).put(26, a.agreements.contains(m) ? 1 : 0).put(5, a.holders.get(m));
                }
                return t;
            case 22: {
                int m = Table.num(req, 7, 1);
                if (!a.agreements.contains(m)) {
                    a.agreements.add(m);
                }
                return t.row().put(7, m).put(26, 1).put(19, "协议签署成功");
            }
            default:
                // the other queries (233-235, 239, 241-244, ...) have no records here
                return t;
        }
    }

    String risk(Account a, double equity) {
        double m = book.margin(a);
        return equity <= 0 ? "0.00%" : String.format(java.util.Locale.US, "%.2f%%", m / equity * 100);
    }

    /** 146/217: one row of fund fields (the opt_* fund columns). */
    void funds(Table t, Account a) {
        double[] v = book.values(a);
        double equity = a.balance + v[0] - v[1];
        double available = book.available(a);
        t.row().put(1, a.fundAccount).put(6, "0").put(20, money(Math.max(0, available))).put(21, money(available))
                .put(22, money(book.frozenCash(a))).put(23, money(equity)).put(24, money(a.balance))
                .put(25, money(v[0])).put(26, money(v[1])).put(27, money(v[2])).put(46, money(book.margin(a)))
                .put(47, risk(a, equity));
    }

    void positionRow(Table t, Account a, Position p, Instrument q) {
        double margin = p.side == 1 ? TradeBook.unitMargin(q) * p.qty : 0;
        double profit = (p.side == 0 ? 1 : -1) * (q.last - p.cost) * p.qty * q.multiplier;
        String cp = String.valueOf(q.cp);
        t.row().put(5, TradeBook.holder(a, p.market)).put(7, p.market).put(20, q.code).put(21, q.underlying.name)
                .put(22, q.name).put(23, cp).put(24, String.valueOf(q.expiry)).put(26, p.side).put(27, q.name)
                .put(28, p.side == 2 ? 1 : 0).put(29, q.underlying.code).put(30, q.multiplier).put(31, (int) p.qty)
                .put(32, (int) p.available()).put(33, money(margin)).put(34, (int) p.qty)
                .put(35, q.price(q.last)).put(36, q.price(p.cost)).put(37, money(q.last * p.qty * q.multiplier))
                .put(38, money(profit)).put(39, money(margin)).put(40, q.price(p.cost)).put(41, q.price(q.strike))
                .put(48, p.side == 0 ? (int) p.available() : 0).put(50, q.price(q.strike))
                .put(52, q.remainingDays(market.today)).put(53, String.valueOf(q.expiry)).put(54, cp)
                .put(55, p.side == 0 ? "权利" : p.side == 1 ? "义务" : "备兑");
    }

    /**
     * 146/232: one automatic exercise instruction in the fields AutoExerciseModifyFragment reads
     * (25 way, 22 quantity, 33 strategy type, 23 value, 30 operation), with the contract's 27
     * name, 28 call/put, 21 exercise date, 37 settlement date (the day after), 36 settle price and
     * 29 = 1 when it is in the money now.
     */
    void settingRow(Table t, ExerciseSetting e, Instrument q) {
        double intrinsic = q.cp == 'C' ? q.underlying.last - q.strike : q.strike - q.underlying.last;
        java.time.format.DateTimeFormatter ymd = java.time.format.DateTimeFormatter.BASIC_ISO_DATE;
        String settle = java.time.LocalDate.parse(String.valueOf(q.expiry), ymd).plusDays(1).format(ymd);
        t.row().put(5, e.holder).put(7, e.market).put(20, e.code).put(27, q.name).put(25, e.settingWay)
                .put(22, (int) e.qty).put(33, e.strategyType).put(23, e.strategyValue).put(30, e.operType)
                .put(28, String.valueOf(q.cp)).put(21, String.valueOf(q.expiry)).put(37, settle)
                .put(36, q.price(q.preClose)).put(29, intrinsic > 0 ? 1 : 0);
    }

    static void orderRow(Table t, Order o) {
        t.row().put(5, o.holder).put(7, o.market).put(20, o.code).put(21, o.direction).put(22, o.openClose)
                .put(23, o.priceType).put(24, o.name).put(25, String.format(java.util.Locale.US, "%.4f", o.price))
                .put(26, o.statusCode()).put(27, o.code).put(28, (int) o.qty).put(29, String.valueOf(o.no))
                .put(30, o.status()).put(31, (int) o.filled)
                .put(32, String.format(java.util.Locale.US, "%.4f", o.fillPrice)).put(33, (int) o.cancelled)
                .put(34, String.format("%06d", o.time)).put(35, String.valueOf(o.date))
                .put(36, money(o.frozenCash)).put(37, o.sideText()).put(38, (int) o.qty)
                .put(39, String.format(java.util.Locale.US, "%.4f", o.price)).put(42, o.covered ? 1 : 0)
                .put(46, String.format("%06d", o.time)).put(62, o.no).put(63, 0);
    }

    static void fillRow(Table t, Fill f) {
        Order o = f.order;
        t.row().put(5, o.holder).put(7, o.market).put(20, o.code).put(21, o.direction).put(22, o.openClose)
                .put(24, o.name).put(27, o.code).put(29, String.valueOf(o.no)).put(37, o.sideText())
                .put(40, String.valueOf(f.no)).put(41, String.format(java.util.Locale.US, "%.4f", f.price))
                .put(42, String.valueOf(f.qty)).put(43, money(f.amount)).put(44, String.format("%06d", f.time))
                .put(45, String.valueOf(f.date));
    }

    /** 16/112-114 and 16/4: wide (SDBF) requests and replies (unused = 1). */
    private void wide(Session s, PacketHeader h, byte[] body, Account a) throws Exception {
        WideRecordTable req = new WideRecordTable();
        req.loadFrom(body, 0, body.length);
        req.seekRow(0);
        String acct = req.getString(148).trim();
        if (!acct.isEmpty() && !acct.equals(a.fundAccount)) {
            s.error(h, "资金账号不符");
            return;
        }
        String combo = req.getString(1695).trim();
        String leg1 = req.getString(1697).trim();
        String leg2 = req.getString(1699).trim();
        boolean split = req.getInt(219) == 46;
        Table t = new Table();
        switch (h.childType) {
            case 112: {
                long n = Long.MAX_VALUE;
                if (split) {
                    // the quantity of the recorded combination
                    String[] made = combination(a, combo, leg1, leg2);
                    n = made == null ? 0 : parseInt(made[3]);
                }
                for (String leg : new String[]{leg1, leg2}) {
                    if (split || leg.isEmpty() || "0".equals(leg)) {
                        continue;
                    }
                    long held = 0;
                    for (Position p : a.positions) {
                        if (p.code.equals(leg)) {
                            held = Math.max(held, p.available());
                        }
                    }
                    n = Math.min(n, held);
                }
                n = n == Long.MAX_VALUE ? 0 : n;
                t.row().put(825, String.valueOf(n)).put(1695, combo).put(1697, leg1).put(1699, leg2);
                break;
            }
            case 114:
                // the combinations recorded, of the type asked for (1695) when one is given
                for (String[] c : a.combinations) {
                    if (combo.isEmpty() || combo.equals(c[0])) {
                        t.row().put(1695, c[0]).put(219, 45).put(360, c[3]).put(193, c[4])
                                .put(1697, c[1]).put(1698, parseInt(c[5])).put(1699, c[2]).put(1700, parseInt(c[6]))
                                .put(1336, money(combinationMargin(c)));
                    }
                }
                break;
            case 113: {
                String no = book.serial();
                String qty = req.getString(360).trim();
                if (split) {
                    String[] made = combination(a, combo, leg1, leg2);
                    long left = made == null ? -1 : parseInt(made[3]) - parseInt(qty);
                    if (left < 0 || parseInt(qty) <= 0) {
                        s.error(h, "组合持仓数量不足");
                        return;
                    }
                    made[3] = String.valueOf(left);
                    if (left == 0) {
                        a.combinations.remove(made);
                    }
                } else {
                    a.combinations.add(new String[]{combo, leg1, leg2, qty, no, req.getString(1698).trim(),
                            req.getString(1700).trim()});
                }
                log(a.fundAccount + " combination " + combo + " " + leg1 + "/" + leg2 + (split ? " split x" : " x") + qty);
                t.row().put(193, no).put(1695, combo);
                break;
            }
            case 4: {
                Order o = book.order(a, parseInt(req.getString(193)));
                if (o == null || !o.pending()) {
                    s.error(h, "该委托不存在或不可撤");
                    return;
                }
                book.cancel(o);
                t.row().put(193, String.valueOf(o.no));
                break;
            }
            default:
                s.error(h, NO_RECORDS);
                return;
        }
        List<byte[]> one = new ArrayList<byte[]>();
        one.add(t.wideBytes());
        s.send(h.mainType, h.childType, h.errorCode, 1, 0, one);
    }

    /** The recorded combination of that code and legs, or null. */
    static String[] combination(Account a, String combo, String leg1, String leg2) {
        for (String[] c : a.combinations) {
            if (c[0].equals(combo) && c[1].equals(leg1) && c[2].equals(leg2)) {
                return c;
            }
        }
        return null;
    }

    /**
     * Margin held for one combination: for a spread (one right and one obligation leg) the strike
     * gap the obligation is exposed to times the multiplier; for two obligation legs the larger
     * unit margin plus the other leg's price times the multiplier.
     */
    double combinationMargin(String[] c) {
        Instrument q1 = option(c[1]);
        Instrument q2 = option(c[2]);
        if (q1 == null || q2 == null) {
            return q1 == null ? 0 : TradeBook.unitMargin(q1);
        }
        boolean right1 = parseInt(c[5]) == 0;
        if (right1 != (parseInt(c[6]) == 0)) {
            Instrument right = right1 ? q1 : q2;
            Instrument obligation = right1 ? q2 : q1;
            double gap = obligation.cp == 'C' ? right.strike - obligation.strike : obligation.strike - right.strike;
            return Math.max(0, gap) * obligation.multiplier;
        }
        double m1 = TradeBook.unitMargin(q1);
        double m2 = TradeBook.unitMargin(q2);
        return m1 >= m2 ? m1 + q2.last * q2.multiplier : m2 + q1.last * q1.multiplier;
    }

    /**
     * A wide (SDBF) 146 request, as the configured query screens send it
     * (PacketBuilder.buildAccountOptionWebPacket: 148 fund account), at its first row; null for a
     * plain (MDBF) body.
     */
    static WideRecordTable wideRequest(byte[] body) {
        WideRecordTable w = new WideRecordTable();
        try {
            if (w.loadFrom(body, 0, body.length) > 0 && w.seekRow(0) == 0 && !w.getString(148).trim().isEmpty()) {
                return w;
            }
        } catch (RuntimeException notWide) {
            // a plain body
        }
        return null;
    }

    /** A yyyyMMdd field of a wide request; def when there is no request or the field is empty. */
    static int dateField(WideRecordTable w, int id, int def) {
        String s = w == null ? "" : w.getString(id).trim();
        return s.isEmpty() ? def : parseInt(s);
    }

    static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
