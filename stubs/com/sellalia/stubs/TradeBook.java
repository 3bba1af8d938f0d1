package com.sellalia.stubs;

import com.sellalia.stubs.Market.Instrument;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN trade state of the stand-in trade servers (the brokers' trade systems can't be had
 * here): accounts (accounts.txt), shareholder accounts (holders.txt), positions
 * (positions.txt), bank links (banks.txt), and the orders, fills and money flows of this run.
 * Orders are matched against the Market quote: a marketable order fills at once at the best
 * opposite price (ask 1 for buys, bid 1 for sells), others wait with their money or position
 * frozen and fill when a later tick makes them marketable (matchAll). Callers lock the Market
 * first and this book second.
 */
final class TradeBook {
    /** Options fee per contract and stock commission rate (minimum 5 yuan) and stamp duty. */
    static final double OPTION_FEE = 2.0;
    static final double STOCK_COMMISSION = 0.0003;
    static final double STAMP_DUTY = 0.0005;

    static final class TradeError extends Exception {
        TradeError(String text) {
            super(text);
        }
    }

    static final class Account {
        String kind, fundAccount, password, customerNo, branch, name, mustChange;
        /** The other passwords of 146/25 by type (2 fund, 4 authentication 口令); until changed, the trade password. */
        final Map<Integer, String> passwords = new LinkedHashMap<Integer, String>();
        double balance;
        final Map<Integer, String> holders = new LinkedHashMap<Integer, String>();
        final List<Position> positions = new ArrayList<Position>();
        final List<Order> orders = new ArrayList<Order>();
        final List<Fill> fills = new ArrayList<Fill>();
        final List<Flow> flows = new ArrayList<Flow>();
        String bankCode = "", bankName = "", bankAccount = "";
        int currency;
        double bankBalance;
        /** Markets (1, 2) whose exercise agreement is signed. */
        final List<Integer> agreements = new ArrayList<Integer>();
        /**
         * Option combinations made with 16/113: combination code, first leg, second leg, quantity,
         * entrust number, first and second leg direction.
         */
        final List<String[]> combinations = new ArrayList<String[]>();
        /** Automatic exercise instructions (146/231), one per market and contract. */
        final List<ExerciseSetting> exerciseSettings = new ArrayList<ExerciseSetting>();
    }

    /** An automatic exercise instruction as 146/231 sets it (the szfs, kzkg and cllx indexes). */
    static final class ExerciseSetting {
        String holder;
        int market;
        String code;
        int settingWay, operType, strategyType;
        String strategyValue;
        long qty;
    }

    static final class Position {
        int market;
        String code;
        /** options: 0 right, 1 obligation, 2 covered; stocks 0. */
        int side;
        long qty;
        /** Quantity held by pending close or sell orders. */
        long frozen;
        /** Underlying locked for covered calls. */
        long locked;
        /** Bought today (stocks: not sellable before tomorrow). */
        long today;
        double cost;

        long available() {
            return Math.max(0, qty - frozen - locked - today);
        }
    }

    static final class Order {
        int no;
        String kind; // qq, gp, exercise, lock
        Account account;
        String holder = "";
        int market;
        String code, name;
        int direction; // 1 buy, 2 sell, 39 exercise, 43 lock, 44 unlock
        int openClose; // 1 open, 2 close
        int priceType;
        boolean covered;
        double price;
        long qty, filled, cancelled;
        double fillPrice;
        double frozenCash;
        int date, time;
        String note = "";

        boolean pending() {
            return filled + cancelled < qty && !"lock".equals(kind);
        }

        String status() {
            if ("exercise".equals(kind)) {
                return cancelled > 0 ? "已撤" : "已申报";
            }
            if ("lock".equals(kind)) {
                return "已成";
            }
            if (filled == qty) {
                return "已成";
            }
            if (cancelled > 0) {
                return filled > 0 ? "部撤" : "已撤";
            }
            return filled > 0 ? "部成" : "已报";
        }

        int statusCode() {
            String s = status();
            return "已报".equals(s) || "已申报".equals(s) ? 2 : "部成".equals(s) ? 7 : "已成".equals(s) ? 8
                    : "部撤".equals(s) ? 5 : 6;
        }

        String sideText() {
            if ("exercise".equals(kind)) {
                return "行权";
            }
            if ("lock".equals(kind)) {
                return direction == 43 ? "锁定" : "解锁";
            }
            if ("gp".equals(kind)) {
                return direction == 1 ? "买入" : "卖出";
            }
            if ("ft".equals(kind)) {
                return (direction == 1 ? "买" : "卖") + (openClose == 2 ? "平" : "开");
            }
            return (direction == 1 ? "买入" : "卖出") + (openClose == 2 ? "平仓" : "开仓") + (covered ? "(备兑)" : "");
        }
    }

    static final class Fill {
        int no;
        Order order;
        double price;
        long qty;
        double amount, fee;
        int date, time;
    }

    static final class Flow {
        String serial;
        int date, time;
        String business;
        double amount, balance;
        String status = "成功";
    }

    final Market market;
    final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    private int nextOrder = 100001;
    private int nextFill = 500001;
    private int nextSerial = 900001;

    TradeBook(Market market) throws IOException {
        this.market = market;
        for (String[] f : market.lines("accounts.txt")) {
            Account a = new Account();
            a.kind = f[0];
            a.fundAccount = f[1];
            a.password = f[2];
            a.customerNo = f[3];
            a.branch = f[4];
            a.name = f[5];
            a.mustChange = f[6];
            a.balance = Double.parseDouble(f[7]);
            accounts.put(a.fundAccount, a);
        }
        for (String[] f : market.lines("holders.txt")) {
            Account a = accounts.get(f[0]);
            if (a != null) {
                a.holders.put(Integer.parseInt(f[1]), f[2]);
            }
        }
        for (String[] f : market.lines("positions.txt")) {
            Account a = accounts.get(f[0]);
            if (a != null) {
                Position p = new Position();
                p.market = Integer.parseInt(f[1]);
                p.code = f[2];
                p.side = Integer.parseInt(f[3]);
                p.qty = Long.parseLong(f[4]);
                p.cost = Double.parseDouble(f[5]);
                a.positions.add(p);
            }
        }
        for (String[] f : market.lines("banks.txt")) {
            Account a = accounts.get(f[0]);
            if (a != null) {
                a.bankCode = f[1];
                a.bankName = f[2];
                a.bankAccount = f[3];
                a.currency = Integer.parseInt(f[4]);
                a.bankBalance = Double.parseDouble(f[5]);
            }
        }
    }

    String serial() {
        return String.valueOf(nextSerial++);
    }

    /** The shareholder account of a trade market; option quote markets 18/19 map to 1/2. */
    static String holder(Account a, int market) {
        int m = market == 18 ? 1 : market == 19 ? 2 : market;
        String h = a.holders.get(m);
        return h == null ? "" : h;
    }

    Instrument instrument(int market, String code) {
        return this.market.find(market, code);
    }

    Position position(Account a, int market, String code, int side, boolean create) {
        for (Position p : a.positions) {
            if (p.code.equals(code) && p.side == side && (p.market == market || market == 0)) {
                return p;
            }
        }
        if (!create) {
            return null;
        }
        Position p = new Position();
        p.market = market;
        p.code = code;
        p.side = side;
        a.positions.add(p);
        return p;
    }

    Order order(Account a, int no) {
        for (Order o : a.orders) {
            if (o.no == no) {
                return o;
            }
        }
        return null;
    }

    // ---- money ----

    /** Margin of one short option contract (the exchanges' formula, on the previous settle). */
    static double unitMargin(Instrument o) {
        double u = o.underlying.preClose;
        double settle = o.preClose;
        if (o.cp == 'C') {
            double otm = Math.max(o.strike - u, 0);
            return (settle + Math.max(0.12 * u - otm, 0.07 * u)) * o.multiplier;
        }
        double otm = Math.max(u - o.strike, 0);
        return Math.min(settle + Math.max(0.12 * u - otm, 0.07 * o.strike), o.strike) * o.multiplier;
    }

    Instrument future(String code) {
        for (Instrument q : market.byKey.values()) {
            if (q.isFuture() && q.code.equals(code)) {
                return q;
            }
        }
        return null;
    }

    double margin(Account a) {
        double m = 0;
        for (Position p : a.positions) {
            Instrument f = "ft".equals(a.kind) ? future(p.code) : null;
            if (f != null) {
                m += f.last * p.qty * f.multiplier * f.marginRate;
                continue;
            }
            Instrument q = instrument(Market.OPTION_MARKET, p.code);
            if (p.side == 1 && q != null && q.isOption()) {
                m += unitMargin(q) * p.qty;
            }
        }
        return m;
    }

    double frozenCash(Account a) {
        double f = 0;
        for (Order o : a.orders) {
            if (o.pending()) {
                f += o.frozenCash;
            }
        }
        return f;
    }

    double available(Account a) {
        return a.balance - frozenCash(a) - margin(a);
    }

    /** [market value of long positions, of short positions, floating profit]. */
    double[] values(Account a) {
        double longValue = 0, shortValue = 0, profit = 0;
        for (Position p : a.positions) {
            Instrument q = instrument(p.market == 0 ? 1 : p.market, p.code);
            if (q == null) {
                continue;
            }
            double mult = q.isOption() ? q.multiplier : 1;
            double v = q.last * p.qty * mult;
            if (p.side == 0) {
                longValue += v;
                profit += (q.last - p.cost) * p.qty * mult;
            } else {
                shortValue += v;
                profit += (p.cost - q.last) * p.qty * mult;
            }
        }
        return new double[]{longValue, shortValue, profit};
    }

    static double stockFee(double amount, boolean sell) {
        return Math.max(5, amount * STOCK_COMMISSION) + (sell ? amount * STAMP_DUTY : 0);
    }

    // ---- automatic exercise ----

    /**
     * 146/231: operType 0 (关闭, also what the settings list sends to delete) removes the
     * instruction for the contract; any other adds it, or modifies the one there. The contract must
     * be a right position held in at least the quantity. Returns what was done.
     */
    String setExercise(Account a, String holder, int mkt, String code, int operType, int settingWay,
                       int strategyType, String strategyValue, String qtyText) throws TradeError {
        String h = holder(a, mkt);
        if (!holder.isEmpty() && !holder.equals(h)) {
            throw new TradeError("股东账号不符:" + holder);
        }
        ExerciseSetting e = null;
        for (ExerciseSetting x : a.exerciseSettings) {
            if (x.market == mkt && x.code.equals(code)) {
                e = x;
            }
        }
        if (operType == 0) {
            if (e == null) {
                throw new TradeError("该合约没有行权设置:" + code);
            }
            a.exerciseSettings.remove(e);
            return "删除";
        }
        Instrument q = instrument(Market.OPTION_MARKET, code);
        if (q == null || !q.isOption()) {
            throw new TradeError("合约代码不存在:" + code);
        }
        long qty;
        try {
            qty = Long.parseLong(qtyText.trim());
            Double.parseDouble(strategyValue.trim());
        } catch (NumberFormatException x) {
            throw new TradeError("协议数量或策略值错误");
        }
        Position p = position(a, mkt, code, 0, false);
        if (qty <= 0 || p == null || p.qty < qty) {
            throw new TradeError("可行权数量不足");
        }
        boolean added = e == null;
        if (added) {
            e = new ExerciseSetting();
            a.exerciseSettings.add(e);
        }
        e.holder = h;
        e.market = mkt;
        e.code = code;
        e.settingWay = settingWay;
        e.operType = operType;
        e.strategyType = strategyType;
        e.strategyValue = strategyValue.trim();
        e.qty = qty;
        return added ? "新增" : "修改";
    }

    // ---- orders ----

    private static boolean marketType(int priceType) {
        return priceType == 3 || priceType == 4 || priceType >= 6;
    }

    /**
     * A new options order (146/213 fields). Checks the contract, the shareholder account, the
     * quantity, and the money or position it needs; then fills it when marketable, else leaves
     * it pending with that money or position frozen.
     */
    Order placeOption(Account a, String holder, int mkt, String code, int direction, int openClose, int priceType,
                      String priceText, long qty, boolean covered, boolean fok) throws TradeError {
        Instrument q = instrument(Market.OPTION_MARKET, code);
        if (q == null || !q.isOption()) {
            throw new TradeError("合约代码不存在:" + code);
        }
        if (qty <= 0) {
            throw new TradeError("委托数量错误");
        }
        String h = holder(a, mkt);
        if (!holder.isEmpty() && !holder.equals(h)) {
            throw new TradeError("股东账号不符:" + holder);
        }
        Order o = newOrder(a, "qq", h, mkt, q, direction, openClose, priceType, qty);
        o.covered = covered;
        o.price = parsePrice(priceText, q);
        if (!marketType(priceType) && o.price <= 0) {
            throw new TradeError("委托价格错误");
        }
        if (direction == 39) {
            Position p = position(a, mkt, code, 0, false);
            if (p == null || p.available() < qty) {
                throw new TradeError("可行权数量不足");
            }
            o.kind = "exercise";
            o.price = q.strike;
            p.frozen += qty;
            a.orders.add(o);
            return o;
        }
        double refPrice = marketType(priceType) ? (direction == 1 ? q.ask(0) : q.bid(0)) : o.price;
        boolean close = openClose == 2;
        if (close) {
            int side = direction == 1 ? (covered ? 2 : 1) : 0;
            Position p = position(a, mkt, code, side, false);
            if (p == null || p.available() < qty) {
                throw new TradeError("可平仓数量不足");
            }
        }
        if (direction == 1) {
            o.frozenCash = refPrice * qty * q.multiplier + OPTION_FEE * qty;
            if (o.frozenCash > available(a)) {
                throw new TradeError("可用资金不足");
            }
        } else if (!close) {
            if (covered) {
                Position u = position(a, mkt, q.underlying.code, 0, false);
                Position c = position(a, mkt, code, 2, false);
                long need = (qty + (c == null ? 0 : c.qty)) * q.multiplier;
                if (u == null || u.locked < need) {
                    throw new TradeError("备兑锁定数量不足");
                }
            } else {
                o.frozenCash = unitMargin(q) * qty;
                if (o.frozenCash > available(a)) {
                    throw new TradeError("可用保证金不足");
                }
            }
        }
        if (close) {
            position(a, mkt, code, direction == 1 ? (covered ? 2 : 1) : 0, false).frozen += qty;
        }
        a.orders.add(o);
        if (!tryFill(o)) {
            if (fok || priceType == 5 || priceType == 7 || priceType == 8) {
                cancel(o);
            }
        }
        return o;
    }

    /** A new stock order (146/27 fields): 1 buy, 2 sell. */
    Order placeStock(Account a, String holder, int mkt, String code, int direction, String priceText, long qty)
            throws TradeError {
        Instrument q = instrument(mkt, code);
        if (q == null || q.isOption() || "index".equals(q.kind)) {
            throw new TradeError("证券代码不存在:" + code);
        }
        if (qty <= 0 || direction == 1 && qty % 100 != 0) {
            throw new TradeError("委托数量错误，买入须为100的整数倍");
        }
        String h = holder(a, mkt);
        if (!holder.isEmpty() && !holder.equals(h)) {
            throw new TradeError("股东账号不符:" + holder);
        }
        boolean market = priceText == null || priceText.trim().isEmpty();
        Order o = newOrder(a, "gp", h, mkt, q, direction, 1, market ? 6 : 1, qty);
        o.price = market ? 0 : parsePrice(priceText, q);
        if (!market && o.price <= 0) {
            throw new TradeError("委托价格错误");
        }
        if (direction == 1) {
            double ref = market ? q.ask(0) : o.price;
            o.frozenCash = ref * qty + stockFee(ref * qty, false);
            if (o.frozenCash > available(a)) {
                throw new TradeError("可用资金不足");
            }
        } else {
            Position p = position(a, mkt, code, 0, false);
            if (p == null || p.available() < qty) {
                throw new TradeError("可卖数量不足");
            }
            p.frozen += qty;
        }
        a.orders.add(o);
        tryFill(o);
        return o;
    }

    private Order newOrder(Account a, String kind, String holder, int mkt, Instrument q, int direction, int openClose,
                           int priceType, long qty) {
        Order o = new Order();
        o.no = nextOrder++;
        o.kind = kind;
        o.account = a;
        o.holder = holder;
        o.market = mkt;
        o.code = q.code;
        o.name = q.name;
        o.direction = direction;
        o.openClose = openClose == 2 ? 2 : 1;
        o.priceType = priceType;
        o.qty = qty;
        o.date = Market.dateInt(market.today);
        o.time = Market.nowTime();
        return o;
    }

    /**
     * A new futures order (151/30 fields): direction 0 buy / 1 sell, openClose 0 open / 1 close,
     * price text ("" or 0 = market order), quantity in hands. Opening needs the margin, closing
     * the closable hands of the opposite position.
     */
    Order placeFuture(Account a, String code, int direction, int openClose, String priceText, long qty)
            throws TradeError {
        Instrument q = future(code);
        if (q == null) {
            throw new TradeError("合约不存在:" + code);
        }
        if (qty <= 0) {
            throw new TradeError("委托手数错误");
        }
        double price = parsePrice(priceText == null ? "" : priceText, q);
        Order o = newOrder(a, "ft", "", q.market, q, direction == 1 ? 2 : 1, openClose == 1 ? 2 : 1,
                price <= 0 ? 6 : 1, qty);
        o.price = price;
        double ref = price <= 0 ? (direction == 0 ? q.ask(0) : q.bid(0)) : price;
        if (openClose == 1) {
            Position p = position(a, q.market, code, direction == 0 ? 1 : 0, false);
            if (p == null || p.available() < qty) {
                throw new TradeError("可平手数不足");
            }
            p.frozen += qty;
        } else {
            o.frozenCash = ref * qty * q.multiplier * q.marginRate + OPTION_FEE * qty;
            if (o.frozenCash > available(a)) {
                throw new TradeError("可用资金不足");
            }
        }
        a.orders.add(o);
        tryFill(o);
        return o;
    }

    /** A lock (43) or unlock (44) of an underlying for covered calls; done at once. */
    Order lock(Account a, int mkt, String code, int direction, long qty) throws TradeError {
        Instrument q = instrument(mkt, code);
        Position p = position(a, mkt, code, 0, false);
        if (q == null || p == null) {
            throw new TradeError("无可锁定的证券:" + code);
        }
        if (qty <= 0 || qty > maxLock(a, mkt, code, direction)) {
            throw new TradeError(direction == 43 ? "可锁定数量不足" : "可解锁数量不足");
        }
        p.locked += direction == 43 ? qty : -qty;
        Order o = newOrder(a, "lock", holder(a, mkt), mkt, q, direction, 1, 1, qty);
        o.filled = qty;
        a.orders.add(o);
        return o;
    }

    long maxLock(Account a, int mkt, String code, int direction) {
        Position p = position(a, mkt, code, 0, false);
        if (p == null) {
            return 0;
        }
        if (direction == 43) {
            return p.available();
        }
        long usedByCovered = 0;
        for (Position c : a.positions) {
            Instrument o = instrument(Market.OPTION_MARKET, c.code);
            if (c.side == 2 && o != null && o.isOption() && o.underlying.code.equals(code)) {
                usedByCovered += c.qty * o.multiplier;
            }
        }
        return Math.max(0, p.locked - usedByCovered);
    }

    static double parsePrice(String text, Instrument q) {
        try {
            return q.round(Double.parseDouble(text.trim()));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The largest quantity an order could have now (146/212 and 146/26). */
    long maxQuantity(Account a, int mkt, String code, int direction, int openClose, boolean covered, String priceText,
                     String kind) {
        Instrument q = instrument("gp".equals(kind) ? mkt : Market.OPTION_MARKET, code);
        if (q == null) {
            return 0;
        }
        double price = parsePrice(priceText == null ? "" : priceText, q);
        if (price <= 0) {
            price = direction == 1 ? q.ask(0) : q.bid(0);
        }
        if ("gp".equals(kind)) {
            if (direction == 1) {
                long n = (long) (available(a) / (price * (1 + STOCK_COMMISSION) + 0.01)) / 100 * 100;
                while (n > 0 && n * price + stockFee(n * price, false) > available(a)) {
                    n -= 100;
                }
                return Math.max(0, n);
            }
            Position p = position(a, mkt, code, 0, false);
            return p == null ? 0 : p.available();
        }
        if (direction == 39) {
            Position p = position(a, mkt, code, 0, false);
            return p == null ? 0 : p.available();
        }
        if (openClose == 2) {
            Position p = position(a, mkt, code, direction == 1 ? (covered ? 2 : 1) : 0, false);
            return p == null ? 0 : p.available();
        }
        if (direction == 1) {
            return (long) Math.floor(Math.max(0, available(a)) / (price * q.multiplier + OPTION_FEE));
        }
        if (covered) {
            Position u = position(a, mkt, q.underlying.code, 0, false);
            return u == null ? 0 : maxLock(a, mkt, q.underlying.code, 44) / q.multiplier;
        }
        return (long) Math.floor(Math.max(0, available(a)) / unitMargin(q));
    }

    /** Fills a pending order when it is marketable at the current quote. */
    boolean tryFill(Order o) {
        if (!o.pending() || "exercise".equals(o.kind)) {
            return false;
        }
        Instrument q = "ft".equals(o.kind) ? future(o.code)
                : instrument("gp".equals(o.kind) ? o.market : Market.OPTION_MARKET, o.code);
        boolean buy = o.direction == 1;
        double best = buy ? q.ask(0) : q.bid(0);
        if (best <= 0) {
            return false;
        }
        boolean marketable = marketType(o.priceType) || "gp".equals(o.kind) && o.priceType == 6
                || (buy ? o.price >= best : o.price <= best);
        if (!marketable) {
            return false;
        }
        long qty = o.qty - o.filled - o.cancelled;
        Account a = o.account;
        double mult = q.isOption() || q.isFuture() ? q.multiplier : 1;
        double amount = best * qty * mult;
        double fee = q.isOption() || q.isFuture() ? OPTION_FEE * qty : stockFee(amount, !buy);
        o.filled += qty;
        o.fillPrice = best;
        o.frozenCash = 0;
        double cash = buy ? -(amount + fee) : amount - fee;
        if (q.isFuture()) {
            if (o.openClose == 2) {
                Position p = position(a, o.market, o.code, buy ? 1 : 0, true);
                p.frozen -= Math.min(p.frozen, qty);
                cash = (best - p.cost) * qty * mult * (buy ? -1 : 1) - fee;
                p.qty -= qty;
                if (p.qty <= 0) {
                    a.positions.remove(p);
                }
            } else {
                Position p = position(a, o.market, o.code, buy ? 0 : 1, true);
                p.cost = (p.cost * p.qty + best * qty) / (p.qty + qty);
                p.qty += qty;
                cash = -fee;
            }
        } else if (q.isOption()) {
            if (o.openClose == 2) {
                Position p = position(a, o.market, o.code, buy ? (o.covered ? 2 : 1) : 0, true);
                p.frozen -= Math.min(p.frozen, qty);
                p.qty -= qty;
                if (p.qty <= 0) {
                    a.positions.remove(p);
                }
            } else {
                Position p = position(a, o.market, o.code, buy ? 0 : (o.covered ? 2 : 1), true);
                p.cost = (p.cost * p.qty + best * qty) / (p.qty + qty);
                p.qty += qty;
            }
        } else if (buy) {
            Position p = position(a, o.market, o.code, 0, true);
            p.cost = (p.cost * p.qty + amount + fee) / (p.qty + qty);
            p.qty += qty;
            p.today += qty;
        } else {
            Position p = position(a, o.market, o.code, 0, true);
            p.frozen -= Math.min(p.frozen, qty);
            p.qty -= qty;
            if (p.qty <= 0) {
                a.positions.remove(p);
            }
        }
        a.balance += cash;
        Fill f = new Fill();
        f.no = nextFill++;
        f.order = o;
        f.price = best;
        f.qty = qty;
        f.amount = amount;
        f.fee = fee;
        f.date = Market.dateInt(market.today);
        f.time = Market.nowTime();
        a.fills.add(f);
        Flow flow = new Flow();
        flow.serial = serial();
        flow.date = f.date;
        flow.time = f.time;
        flow.business = o.sideText() + " " + o.name;
        flow.amount = cash;
        flow.balance = a.balance;
        a.flows.add(flow);
        FrameServer.log("trade", a.fundAccount + " order " + o.no + " " + o.sideText() + " " + o.code + " x" + qty
                + " filled at " + q.price(best));
        return true;
    }

    /** Cancels what is left of an order and releases what it froze. */
    void cancel(Order o) {
        long left = o.qty - o.filled - o.cancelled;
        if (left <= 0) {
            return;
        }
        o.cancelled += left;
        o.frozenCash = 0;
        if ("exercise".equals(o.kind) || o.openClose == 2 || "gp".equals(o.kind) && o.direction == 2) {
            int side = "exercise".equals(o.kind) || o.direction == 2 ? 0 : (o.covered ? 2 : 1);
            Position p = position(o.account, o.market, o.code, side, false);
            if (p != null) {
                p.frozen -= Math.min(p.frozen, left);
            }
        }
    }

    /** After a tick: fills every pending order that has become marketable. */
    void matchAll() {
        for (Account a : accounts.values()) {
            for (Order o : new ArrayList<Order>(a.orders)) {
                tryFill(o);
            }
        }
    }
}
