package com.sellalia.stubs;

import com.sellalia.common.net.PacketHeader;
import com.sellalia.common.net.RecordTable;
import com.sellalia.stubs.Market.Instrument;
import com.sellalia.stubs.TradeBook.Account;
import com.sellalia.stubs.TradeBook.Fill;
import com.sellalia.stubs.TradeBook.Order;
import com.sellalia.stubs.TradeBook.Position;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * STAND-IN for the stock trade server (TradeClient's protocol; the broker's system can't be had
 * here). Besides TradeServer's requests, from the TradeBook (fields as PacketBuilder writes
 * them):
 * <ul>
 * <li>2 funds: one row per currency (0 RMB with the account's money, 1 USD and 2 HKD empty):
 * 20 withdrawable, 21 available, 22 frozen, 23 total assets, 24 balance, 25 market value,
 * 26 today's profit, 27 floating profit, 28 position ratio;</li>
 * <li>10 holdings (8 code, 7 market, 0 = all; 11 start, 12 count): 7, 8 code, 9 name, 22 qty,
 * 37 sellable, 24 and 34 cost price, 25 floating profit, 26 profit, 35 last, 39 value;</li>
 * <li>19 code lookup (7 market, 8 code): 8, 7, 9 name, 20 = 1, 19 message;</li>
 * <li>26 maximum quantity (21 direction, 20 price) → 23; 27 order (5, 7, 8, 20 price, "" =
 * market, 23 quantity, 21 direction 1 buy / 2 sell) → 10 entrust number, 19 message;
 * 28 withdraw (10 entrust number) → 10, 19;</li>
 * <li>3 fills (between 31 and 32, yyyy/MM/dd, when given), 5 today's orders, 7 withdrawable orders; other child types have no records.</li>
 * </ul>
 */
final class StockTradeServer extends TradeServer {
    StockTradeServer(TradeBook book) {
        super("stock-trade", "gp", book);
    }

    @Override
    Table request(Session s, PacketHeader h, RecordTable req, byte[] body, Account a) throws Exception {
        Table common = common(h, req, a);
        if (common != null) {
            return common;
        }
        Table t = new Table();
        switch (h.childType) {
            case 2: {
                double[] v = stockValues(a);
                double available = book.available(a);
                double total = a.balance + v[0];
                t.row().put(1, a.fundAccount).put(6, "0").put(20, money(Math.max(0, available)))
                        .put(21, money(available)).put(22, money(book.frozenCash(a))).put(23, money(total))
                        .put(24, money(a.balance)).put(25, money(v[0])).put(26, money(v[2])).put(27, money(v[1]))
                        .put(28, total <= 0 ? "0.00%" : String.format(java.util.Locale.US, "%.2f%%", v[0] / total * 100));
                for (int currency = 1; currency <= 2; currency++) {
                    t.row().put(1, a.fundAccount).put(6, String.valueOf(currency));
                    for (int id = 20; id <= 27; id++) {
                        t.put(id, "0.00");
                    }
                    t.put(28, "0.00%");
                }
                return t;
            }
            case 10: {
                String code = Table.str(req, 8);
                int mkt = Table.num(req, 7, 0);
                List<Position> list = new ArrayList<Position>();
                for (Position p : a.positions) {
                    if ((code.isEmpty() || p.code.equals(code)) && (mkt == 0 || p.market == mkt)) {
                        list.add(p);
                    }
                }
                int start = Math.max(0, Table.num(req, 11, 0));
                int count = Table.num(req, 12, 0);
                for (Position p : HqServer.page(list, start, count)) {
                    Instrument q = market.find(p.market, p.code);
                    if (q == null) {
                        continue;
                    }
                    double value = q.last * p.qty;
                    double profit = (q.last - p.cost) * p.qty;
                    t.row().put(1, a.fundAccount).put(5, TradeBook.holder(a, p.market)).put(7, p.market)
                            .put(8, q.code).put(9, q.name).put(22, (int) p.qty).put(37, (int) p.available())
                            .put(23, (int) p.frozen).put(24, q.price(p.cost)).put(25, money(profit))
                            .put(26, money(profit)).put(34, q.price(p.cost)).put(35, q.price(q.last))
                            .put(39, money(value));
                }
                return t;
            }
            case 19: {
                Instrument q = market.find(Table.num(req, 7, 0), Table.str(req, 8));
                if (q == null || q.isOption() || "index".equals(q.kind)) {
                    throw new TradeBook.TradeError("证券代码不存在:" + Table.str(req, 8));
                }
                return t.row().put(8, q.code).put(7, q.market).put(9, q.name).put(20, 1)
                        .put(19, q.name + " 最新价 " + q.price(q.last));
            }
            case 26: {
                long n = book.maxQuantity(a, Table.num(req, 7, 1), Table.str(req, 8), Table.num(req, 21, 1), 1, false,
                        Table.str(req, 20), "gp");
                return t.row().put(8, Table.str(req, 8)).put(23, (int) n);
            }
            case 27: {
                Order o = book.placeStock(a, Table.str(req, 5), Table.num(req, 7, 1), Table.str(req, 8),
                        Table.num(req, 21, 1), Table.str(req, 20), Table.num(req, 23, 0));
                log(a.fundAccount + " order " + o.no + " " + o.sideText() + " " + o.code + " x" + o.qty + " "
                        + o.status());
                return t.row().put(10, String.valueOf(o.no)).put(19, "委托成功，委托编号：" + o.no)
                        .put(42, o.status());
            }
            case 28: {
                Order o = book.order(a, OptionsTradeServer.parseInt(Table.str(req, 10)));
                if (o == null || !"gp".equals(o.kind) || !o.pending()) {
                    throw new TradeBook.TradeError("该委托不存在或不可撤");
                }
                book.cancel(o);
                log(a.fundAccount + " order " + o.no + " withdrawn");
                return t.row().put(10, String.valueOf(o.no)).put(19, "撤单成功");
            }
            case 3: {
                int from = day(Table.str(req, 31), 0), to = day(Table.str(req, 32), 99999999);
                for (Fill f : a.fills) {
                    if (f.date < from || f.date > to) {
                        continue;
                    }
                    Order o = f.order;
                    t.row().put(5, o.holder).put(7, o.market).put(8, o.code).put(9, o.name).put(10, String.valueOf(o.no))
                            .put(20, o.sideText()).put(21, o.direction).put(36, (int) f.qty)
                            .put(40, String.format(java.util.Locale.US, "%.3f", f.price)).put(41, money(f.amount))
                            .put(43, String.format("%06d", f.time)).put(46, String.valueOf(f.date))
                            .put(47, String.valueOf(f.no));
                }
                return t;
            }
            case 5:
            case 7: {
                List<Order> list = new ArrayList<Order>(a.orders);
                Collections.reverse(list);
                for (Order o : list) {
                    if (!"gp".equals(o.kind) || h.childType == 7 && !o.pending()) {
                        continue;
                    }
                    t.row().put(5, o.holder).put(7, o.market).put(8, o.code).put(9, o.name).put(10, String.valueOf(o.no))
                            .put(20, o.sideText()).put(21, o.direction).put(22, String.valueOf(o.market))
                            .put(35, o.pending() ? 1 : 0).put(36, (int) o.filled).put(38, (int) o.qty)
                            .put(39, String.format(java.util.Locale.US, "%.3f", o.price))
                            .put(40, String.format(java.util.Locale.US, "%.3f", o.fillPrice))
                            .put(41, o.statusCode()).put(42, o.status()).put(43, String.format("%06d", o.time))
                            .put(46, String.valueOf(o.date)).put(69, "手机");
                }
                return t;
            }
            default:
                return t;
        }
    }

    /** A date field ("yyyy/MM/dd", as the history queries send it) as yyyyMMdd; dflt when absent. */
    static int day(String date, int dflt) {
        String d = date.replace("/", "");
        return d.isEmpty() ? dflt : Integer.parseInt(d);
    }

    /** [stock market value, floating profit, today's profit]. */
    double[] stockValues(Account a) {
        double value = 0, profit = 0, today = 0;
        for (Position p : a.positions) {
            Instrument q = market.find(p.market, p.code);
            if (q == null || q.isOption()) {
                continue;
            }
            value += q.last * p.qty;
            profit += (q.last - p.cost) * p.qty;
            today += (q.last - q.preClose) * p.qty;
        }
        return new double[]{value, profit, today};
    }
}
