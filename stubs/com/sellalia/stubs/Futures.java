package com.sellalia.stubs;

import com.sellalia.common.net.PacketHeader;
import com.sellalia.common.net.RecordTable;
import com.sellalia.stubs.Market.Instrument;
import com.sellalia.stubs.TradeBook.Account;
import com.sellalia.stubs.TradeBook.Fill;
import com.sellalia.stubs.TradeBook.Order;
import com.sellalia.stubs.TradeBook.Position;
import com.sellalia.stubs.TradeBook.TradeError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * STAND-IN for the futures trade server (the real futures gateway can't be had here), in the
 * wire format of com.sellalia.futures.trade.service.FuturesService: main type 151, plain MDBF
 * bodies, errorFlag 1 with a UTF-8 text for refusals. Accounts of kind "ft" in accounts.txt,
 * contracts from futures.txt; orders fill against the futures quotes of the Market like the
 * other trade stand-ins.
 * <pre>
 *  0 handshake → 17 server time          2 login (1, 2) → 3 broker code, 1, 7 name
 * 51 funds → 20 available, 21 equity, 22 margin
 * 30 order (8, 10 0 buy/1 sell, 11 0 open/1 close, 12 price, 13 hands) → 14 order number
 * 54 positions → 8, 9, 10, 23, 24, 25, 26     52 / 53 all / working orders     56 trades
 * </pre>
 */
final class Futures extends FrameServer {
    static final int MAIN_TYPE = 151;
    static final String BROKER_CODE = "9999";

    final TradeBook book;
    final Market market;

    private Futures(TradeBook book) {
        super("futures");
        this.book = book;
        this.market = book.market;
    }

    static FrameServer create(TradeBook book) {
        return new Futures(book);
    }

    static String money(double v) {
        return TradeServer.money(v);
    }

    @Override
    void failed(Session s, PacketHeader h, Exception e) {
        super.failed(s, h, e);
        try {
            s.error(h, "处理请求失败:" + e);
        } catch (java.io.IOException ignored) {
        }
    }

    @Override
    void handle(Session s, PacketHeader h, byte[] b) throws Exception {
        RecordTable req = Table.read(b);
        if (h.mainType != MAIN_TYPE) {
            s.error(h, "不支持的请求");
            return;
        }
        if (h.childType == 0) {
            s.reply(h, new Table().row().put(17, java.time.LocalTime.now().withNano(0).toString()));
            return;
        }
        if (h.childType == 2) {
            Account a = book.accounts.get(Table.str(req, 1));
            if (a == null || !"ft".equals(a.kind)) {
                s.error(h, "期货账号不存在");
                return;
            }
            if (!a.password.equals(Table.str(req, 2))) {
                log("login " + a.fundAccount + ": wrong password");
                s.error(h, "密码错误");
                return;
            }
            s.state.put("account", a);
            log("login " + a.fundAccount + " (" + a.name + ")");
            s.reply(h, new Table().row().put(3, BROKER_CODE).put(1, a.fundAccount).put(7, a.name));
            return;
        }
        Account a = (Account) s.state.get("account");
        if (a == null) {
            s.error(h, "请先登录");
            return;
        }
        Table t = new Table();
        try {
            synchronized (market) {
                synchronized (book) {
                    request(h.childType, req, a, t);
                }
            }
        } catch (TradeError e) {
            s.error(h, e.getMessage());
            return;
        }
        s.reply(h, t);
    }

    private void request(int child, RecordTable req, Account a, Table t) throws TradeError {
        switch (child) {
            case 51: {
                double profit = floating(a);
                t.row().put(20, money(book.available(a) + Math.min(0, profit))).put(21, money(a.balance + profit))
                        .put(22, money(book.margin(a)));
                break;
            }
            case 30: {
                Order o = book.placeFuture(a, Table.str(req, 8), Table.num(req, 10, 0), Table.num(req, 11, 0),
                        Table.str(req, 12), Table.num(req, 13, 0));
                log(a.fundAccount + " order " + o.no + " " + o.sideText() + " " + o.code + " x" + o.qty + " "
                        + o.status());
                t.row().put(14, String.valueOf(o.no)).put(16, o.status());
                break;
            }
            case 54:
                for (Position p : a.positions) {
                    Instrument q = book.future(p.code);
                    if (q == null) {
                        continue;
                    }
                    double profit = (q.last - p.cost) * p.qty * q.multiplier * (p.side == 0 ? 1 : -1);
                    t.row().put(8, q.code).put(9, q.name).put(10, p.side).put(23, (int) p.qty)
                            .put(24, (int) p.available()).put(25, q.price(p.cost)).put(26, money(profit));
                }
                break;
            case 52:
            case 53: {
                List<Order> list = new ArrayList<Order>(a.orders);
                Collections.reverse(list);
                for (Order o : list) {
                    if ("ft".equals(o.kind) && (child == 52 || o.pending())) {
                        Instrument q = book.future(o.code);
                        t.row().put(8, o.code).put(9, o.name).put(10, o.direction == 1 ? 0 : 1)
                                .put(11, o.openClose == 2 ? 1 : 0).put(12, q.price(o.price)).put(13, (int) o.qty)
                                .put(15, (int) o.filled).put(16, o.status()).put(14, String.valueOf(o.no))
                                .put(17, time(o.time));
                    }
                }
                break;
            }
            case 56:
                for (Fill f : a.fills) {
                    Order o = f.order;
                    Instrument q = book.future(o.code);
                    t.row().put(8, o.code).put(9, o.name).put(10, o.direction == 1 ? 0 : 1)
                            .put(11, o.openClose == 2 ? 1 : 0).put(12, q.price(f.price)).put(13, (int) f.qty)
                            .put(18, String.valueOf(f.no)).put(17, time(f.time));
                }
                break;
            default:
                throw new TradeError("不支持的请求:" + child);
        }
    }

    static String time(int hhmmss) {
        return String.format("%02d:%02d:%02d", hhmmss / 10000, hhmmss / 100 % 100, hhmmss % 100);
    }

    double floating(Account a) {
        double profit = 0;
        for (Position p : a.positions) {
            Instrument q = book.future(p.code);
            if (q != null) {
                profit += (q.last - p.cost) * p.qty * q.multiplier * (p.side == 0 ? 1 : -1);
            }
        }
        return profit;
    }
}
