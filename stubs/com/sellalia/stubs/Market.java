/*
 * Prices come only from the pipe-separated text files in dir and a seeded random walk, never from
 * a live feed. Instruments and futures are read first, and each one's open, high, low, last and
 * volume are summed from its minute bars. ETF options are then priced with Black-Scholes from
 * their underlying, and their expiries are set to the fourth Wednesday of months counted from the
 * near month. Each tick() moves every non-option by a few price steps, then re-prices all options
 * from the new underlying prices.
 */
package com.sellalia.stubs;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * STAND-IN market data for the stand-in servers (the real quote feed can't be had here). Loaded
 * from the files in the data directory: instruments.txt, minute.txt (today's one-minute bars),
 * daily.txt, options.txt (ETF options, priced with Black-Scholes from their underlying),
 * futures.txt and books.txt (order book volumes). The quotes move a little on every tick() (a seeded random walk
 * of the underlyings, options re-priced from them), which the hq stand-in pushes.
 */
final class Market {
    static final double RATE = 0.02;
    static final int OPTION_MARKET = 18;

    /** One bar: date yyyyMMdd, time HHmm (minute bars). */
    static final class Bar {
        int date;
        int time;
        double open, high, low, close;
        long volume;
        double amount;
    }

    static final class Instrument {
        int market;
        String code;
        String name;
        String kind; // etf, index, stock, option
        int type;
        int decimals;
        double preClose, open, high, low, last;
        long volume;
        double amount;
        long lastVolume;
        int inOut;
        int volumeUnit = 100;
        long floatShares, totalShares;
        double eps, bps;
        long[] bidVolumes = new long[5];
        long[] askVolumes = new long[5];
        final List<Bar> minutes = new ArrayList<Bar>();
        final List<Bar> daily = new ArrayList<Bar>();
        // options
        Instrument underlying;
        char cp;
        int expiry; // yyyyMMdd
        double strike, iv;
        int multiplier = 1;
        long openInterest;
        /** futures: margin as a part of the contract value */
        double marginRate;

        boolean isFuture() {
            return "future".equals(kind);
        }

        boolean isOption() {
            return underlying != null;
        }

        double tick() {
            return Math.pow(10, -decimals);
        }

        /** Price as the scaled int the quote fields carry. */
        int scaled(double p) {
            return (int) Math.round(p * Math.pow(10, decimals));
        }

        double round(double p) {
            double f = Math.pow(10, decimals);
            return Math.round(p * f) / f;
        }

        String price(double p) {
            return String.format(java.util.Locale.US, "%." + decimals + "f", p);
        }

        double bid(int level) {
            return Math.max(0, round(last - level * tick()));
        }

        double ask(int level) {
            return round(last + (level + 1) * tick());
        }

        /** Years to expiry at the given date. */
        double years(LocalDate day) {
            LocalDate e = LocalDate.parse(String.valueOf(expiry), DateTimeFormatter.BASIC_ISO_DATE);
            return Math.max(1, ChronoUnit.DAYS.between(day, e) + 1) / 365.0;
        }

        int remainingDays(LocalDate day) {
            LocalDate e = LocalDate.parse(String.valueOf(expiry), DateTimeFormatter.BASIC_ISO_DATE);
            return (int) ChronoUnit.DAYS.between(day, e);
        }

        int expiryMonth() {
            return expiry / 100;
        }
    }

    final File dir;
    final LocalDate today;
    /** Instruments by "market:code"; options under market 18. */
    final Map<String, Instrument> byKey = new LinkedHashMap<String, Instrument>();
    final List<Instrument> options = new ArrayList<Instrument>();
    /**
     * The fixed seed makes tick() produce the same sequence of price and volume moves on every
     * run, given the same data files and the same number of ticks.
     */
    private final Random random = new Random(20261215L);

    Market(File dir) throws IOException {
        this.dir = dir;
        this.today = LocalDate.now();
        load();
    }

    static String key(int market, String code) {
        return market + ":" + code;
    }

    List<String[]> lines(String file) throws IOException {
        List<String[]> out = new ArrayList<String[]>();
        for (String line : Files.readAllLines(new File(dir, file).toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            out.add(line.split("\\|", -1));
        }
        return out;
    }

    String text(String file) throws IOException {
        return new String(Files.readAllBytes(new File(dir, file).toPath()), StandardCharsets.UTF_8);
    }

    private static double d(String s) {
        return Double.parseDouble(s.trim());
    }

    private static int i(String s) {
        return Integer.parseInt(s.trim());
    }

    /** A bar of the given date from columns 3 to 8 (open, high, low, close, volume, amount). */
    private static Bar bar(String[] f, int date) {
        Bar b = new Bar();
        b.date = date;
        b.open = d(f[3]);
        b.high = d(f[4]);
        b.low = d(f[5]);
        b.close = d(f[6]);
        b.volume = Long.parseLong(f[7]);
        b.amount = d(f[8]);
        return b;
    }

    private void load() throws IOException {
        for (String[] f : lines("instruments.txt")) {
            Instrument q = new Instrument();
            q.market = i(f[0]);
            q.code = f[1];
            q.name = f[2];
            q.kind = f[3];
            q.type = i(f[4]);
            q.decimals = i(f[5]);
            q.preClose = d(f[6]);
            q.volumeUnit = i(f[7]);
            q.floatShares = Long.parseLong(f[8]);
            q.totalShares = Long.parseLong(f[9]);
            q.eps = d(f[10]);
            q.bps = d(f[11]);
            byKey.put(key(q.market, q.code), q);
        }
        int todayInt = dateInt(today);
        for (String[] f : lines("minute.txt")) {
            Instrument q = byKey.get(key(i(f[0]), f[1]));
            Bar b = bar(f, todayInt);
            b.time = i(f[2]);
            q.minutes.add(b);
        }
        for (String[] f : lines("daily.txt")) {
            Instrument q = byKey.get(key(i(f[0]), f[1]));
            q.daily.add(bar(f, i(f[2])));
        }
        for (String[] f : lines("futures.txt")) {
            Instrument q = new Instrument();
            q.market = i(f[0]);
            q.code = f[1];
            q.name = f[2];
            q.kind = "future";
            q.type = i(f[3]);
            q.decimals = i(f[4]);
            q.preClose = d(f[5]);
            q.multiplier = i(f[6]);
            q.marginRate = d(f[7]);
            q.openInterest = Long.parseLong(f[8]);
            q.volumeUnit = 1;
            byKey.put(key(q.market, q.code), q);
        }
        for (Instrument q : byKey.values()) {
            summarize(q);
        }
        // the near month is the first whose expiry (fourth Wednesday) is not past
        LocalDate base = today.withDayOfMonth(1);
        if (fourthWednesday(base).isBefore(today)) {
            base = base.plusMonths(1);
        }
        for (String[] f : lines("options.txt")) {
            Instrument o = new Instrument();
            o.market = OPTION_MARKET;
            o.code = f[0];
            o.underlying = byKey.get(key(i(f[1]), f[2]));
            o.kind = "option";
            o.type = 8;
            o.decimals = 4;
            o.cp = f[3].charAt(0);
            o.expiry = dateInt(fourthWednesday(base.plusMonths(i(f[4]))));
            o.strike = d(f[5]);
            o.iv = d(f[6]);
            o.multiplier = i(f[7]);
            o.openInterest = Long.parseLong(f[8]);
            o.volumeUnit = 1;
            String prefix = o.underlying.code.equals("510050") ? "50ETF" : o.underlying.code.equals("510180") ? "180ETF"
                    : o.underlying.name;
            o.name = prefix + (o.cp == 'C' ? "购" : "沽") + (o.expiry / 100 % 100) + "月"
                    + Math.round(o.strike * 1000);
            byKey.put(key(o.market, o.code), o);
            options.add(o);
            priceOption(o);
        }
        for (String[] f : lines("books.txt")) {
            Instrument q = byKey.get(key(i(f[0]), f[1]));
            if (q == null) {
                continue;
            }
            for (int k = 0; k < 5; k++) {
                q.bidVolumes[k] = Long.parseLong(f[2 + k]);
                q.askVolumes[k] = Long.parseLong(f[7 + k]);
            }
        }
    }

    static LocalDate fourthWednesday(LocalDate month) {
        return month.with(TemporalAdjusters.dayOfWeekInMonth(4, DayOfWeek.WEDNESDAY));
    }

    static int dateInt(LocalDate d) {
        return Integer.parseInt(d.format(DateTimeFormatter.BASIC_ISO_DATE));
    }

    static int nowTime() {
        LocalTime t = LocalTime.now();
        return t.getHour() * 10000 + t.getMinute() * 100 + t.getSecond();
    }

    /** Today's open, high, low, last and volume from the minute bars. */
    private void summarize(Instrument q) {
        if (q.minutes.isEmpty()) {
            q.open = q.high = q.low = q.last = q.preClose;
            return;
        }
        q.open = q.minutes.get(0).open;
        q.high = 0;
        q.low = Double.MAX_VALUE;
        for (Bar b : q.minutes) {
            q.high = Math.max(q.high, b.high);
            q.low = Math.min(q.low, b.low);
            q.volume += b.volume;
            q.amount += b.amount;
        }
        Bar lastBar = q.minutes.get(q.minutes.size() - 1);
        q.last = lastBar.close;
        q.lastVolume = lastBar.volume;
        q.inOut = lastBar.close >= lastBar.open ? 1 : 2;
    }

    // ---- option pricing ----

    static double cnd(double x) {
        // Abramowitz-Stegun approximation of the normal distribution
        double k = 1 / (1 + 0.2316419 * Math.abs(x));
        double w = 1 - 1 / Math.sqrt(2 * Math.PI) * Math.exp(-x * x / 2)
                * (0.31938153 * k - 0.356563782 * k * k + 1.781477937 * Math.pow(k, 3)
                - 1.821255978 * Math.pow(k, 4) + 1.330274429 * Math.pow(k, 5));
        return x < 0 ? 1 - w : w;
    }

    static double pdf(double x) {
        return Math.exp(-x * x / 2) / Math.sqrt(2 * Math.PI);
    }

    /** Black-Scholes price of option o at underlying price s and t years. */
    static double bs(Instrument o, double s, double t) {
        double sq = o.iv * Math.sqrt(t);
        double d1 = (Math.log(s / o.strike) + (RATE + o.iv * o.iv / 2) * t) / sq;
        double d2 = d1 - sq;
        double disc = o.strike * Math.exp(-RATE * t);
        return o.cp == 'C' ? s * cnd(d1) - disc * cnd(d2) : disc * cnd(-d2) - s * cnd(-d1);
    }

    /** delta, gamma, vega (per 1 vol point), theta (per day), rho (per 1%) at the last price. */
    double[] greeks(Instrument o) {
        double s = o.underlying.last;
        double t = o.years(today);
        double sq = o.iv * Math.sqrt(t);
        double d1 = (Math.log(s / o.strike) + (RATE + o.iv * o.iv / 2) * t) / sq;
        double d2 = d1 - sq;
        double disc = o.strike * Math.exp(-RATE * t);
        boolean call = o.cp == 'C';
        double delta = call ? cnd(d1) : cnd(d1) - 1;
        double gamma = pdf(d1) / (s * sq);
        double vega = s * pdf(d1) * Math.sqrt(t) / 100;
        double theta = (-s * pdf(d1) * o.iv / (2 * Math.sqrt(t)) - (call ? 1 : -1) * RATE * disc * cnd(call ? d2 : -d2))
                / 365;
        double rho = (call ? 1 : -1) * disc * t * cnd(call ? d2 : -d2) / 100;
        return new double[]{delta, gamma, vega, theta, rho};
    }

    private double optionPrice(Instrument o, double s, LocalDate day) {
        return Math.max(o.tick(), o.round(bs(o, s, o.years(day))));
    }

    /** The option's day from its underlying (prices) and its open interest (volume). */
    void priceOption(Instrument o) {
        Instrument u = o.underlying;
        o.preClose = optionPrice(o, u.preClose, today.minusDays(1));
        o.open = optionPrice(o, u.open, today);
        o.last = optionPrice(o, u.last, today);
        double a = optionPrice(o, u.high, today);
        double b = optionPrice(o, u.low, today);
        o.high = Math.max(Math.max(a, b), Math.max(o.open, o.last));
        o.low = Math.min(Math.min(a, b), Math.min(o.open, o.last));
        if (o.volume == 0) {
            o.volume = Math.max(1, o.openInterest * (3 + Long.parseLong(o.code) % 7) / 40);
            o.lastVolume = Math.max(1, o.volume / 240);
        }
        o.amount = o.volume * (o.open + o.last) / 2 * o.multiplier;
        o.inOut = o.last >= o.open ? 1 : 2;
    }

    /** Option minute bars, re-priced from the underlying's. */
    List<Bar> minutes(Instrument q) {
        if (!q.isOption()) {
            return q.minutes;
        }
        List<Bar> out = new ArrayList<Bar>();
        long perMinute = Math.max(1, q.volume / Math.max(1, q.underlying.minutes.size()));
        for (Bar ub : q.underlying.minutes) {
            Bar b = new Bar();
            b.date = ub.date;
            b.time = ub.time;
            double x = optionPrice(q, ub.open, today);
            double y = optionPrice(q, ub.close, today);
            double h = optionPrice(q, ub.high, today);
            double l = optionPrice(q, ub.low, today);
            b.open = x;
            b.close = y;
            b.high = Math.max(Math.max(h, l), Math.max(x, y));
            b.low = Math.min(Math.min(h, l), Math.min(x, y));
            b.volume = perMinute;
            b.amount = perMinute * (x + y) / 2 * q.multiplier;
            out.add(b);
        }
        return out;
    }

    /** Daily bars before today (options: re-priced from the underlying's last 40 days). */
    List<Bar> daily(Instrument q) {
        if (!q.isOption()) {
            return q.daily;
        }
        List<Bar> out = new ArrayList<Bar>();
        List<Bar> ud = q.underlying.daily;
        for (Bar ub : ud.subList(Math.max(0, ud.size() - 40), ud.size())) {
            LocalDate day = LocalDate.parse(String.valueOf(ub.date), DateTimeFormatter.BASIC_ISO_DATE);
            Bar b = new Bar();
            b.date = ub.date;
            b.open = optionPrice(q, ub.open, day);
            b.close = optionPrice(q, ub.close, day);
            double h = optionPrice(q, ub.high, day);
            double l = optionPrice(q, ub.low, day);
            b.high = Math.max(Math.max(h, l), Math.max(b.open, b.close));
            b.low = Math.min(Math.min(h, l), Math.min(b.open, b.close));
            b.volume = Math.max(1, q.openInterest / 8);
            b.amount = b.volume * b.close * q.multiplier;
            out.add(b);
        }
        return out;
    }

    /** Today's bar from the current quote. */
    Bar todayBar(Instrument q) {
        Bar b = new Bar();
        b.date = dateInt(today);
        b.open = q.open;
        b.high = q.high;
        b.low = q.low;
        b.close = q.last;
        b.volume = q.volume;
        b.amount = q.amount;
        return b;
    }

    Instrument find(int market, String code) {
        Instrument q = byKey.get(key(market, code));
        if (q == null && (market == 1 || market == 2)) {
            q = byKey.get(key(OPTION_MARKET, code)); // trade requests name options with market 1
        }
        if (q == null && market == 0) {
            for (Instrument x : byKey.values()) {
                if (x.code.equals(code)) {
                    return x;
                }
            }
        }
        return q;
    }

    /** Underlyings that have options, in data order. */
    List<Instrument> underlyings() {
        List<Instrument> out = new ArrayList<Instrument>();
        for (Instrument o : options) {
            if (!out.contains(o.underlying)) {
                out.add(o.underlying);
            }
        }
        return out;
    }

    /** Expiry months (yyyyMM, ascending) of an underlying's options. */
    List<Integer> months(Instrument u) {
        List<Integer> out = new ArrayList<Integer>();
        for (Instrument o : options) {
            if (o.underlying == u && !out.contains(o.expiryMonth())) {
                out.add(o.expiryMonth());
            }
        }
        java.util.Collections.sort(out);
        return out;
    }

    /** Moves every non-option a little and re-prices the options; returns nothing. */
    synchronized void tick() {
        for (Instrument q : byKey.values()) {
            if (q.isOption()) {
                continue;
            }
            double step = q.tick() * (random.nextInt(5) - 2) * ("index".equals(q.kind) ? 50 : 1);
            double next = Math.max(q.tick(), q.round(q.last + step));
            q.inOut = next >= q.last ? 1 : 2;
            q.last = next;
            q.high = Math.max(q.high, next);
            q.low = Math.min(q.low, next);
            long v = "index".equals(q.kind) ? 100000 : 100L * (1 + random.nextInt(50));
            q.lastVolume = v;
            q.volume += v;
            q.amount += v * next;
        }
        for (Instrument o : options) {
            long v = 1 + random.nextInt(20);
            o.volume += v;
            o.lastVolume = v;
            priceOption(o);
        }
    }
}
