package com.sellalia.stubs;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN servers for the app, because the broker's real servers can't be had here: certify,
 * quotes (hq), news, options trade, stock trade and futures, all on 127.0.0.1, sharing one
 * Market (data files) and one TradeBook. Started with {@link #main} on the fixed ports of the
 * header of src/main/assets/ql_main.ini, or in-process by tests with {@link #start(Config)} and
 * {@link Config#freePorts()}; {@link #address(String)} gives "127.0.0.1:port" of each.
 */
public final class StandIns implements Closeable {
    /** The ports of src/main/assets/ql_main.ini's header. */
    public static final int CERTIFY_PORT = 17001, HQ_PORT = 17002, NEWS_PORT = 17003, OPTIONS_PORT = 17004,
            STOCK_PORT = 17005, FUTURES_PORT = 17006;

    /** Ports (0 = a free one), the data directory and the push interval. */
    public static final class Config {
        public int certifyPort, hqPort, newsPort, optionsPort, stockPort, futuresPort;
        /** Directory of the data files; default: system property stubs.data, else stubs/com/sellalia/stubs/data. */
        public File dataDir = defaultDataDir();
        /** Milliseconds between market ticks (quote pushes, pending order matching); 0 = none. */
        public long tickMillis = 3000;

        /** The fixed ports of ql_main.ini. */
        public static Config fixedPorts() {
            return ports(CERTIFY_PORT, HQ_PORT, NEWS_PORT, OPTIONS_PORT, STOCK_PORT, FUTURES_PORT);
        }

        /** Free ports chosen by the system (tests). */
        public static Config freePorts() {
            return new Config();
        }

        /** Given ports, in the order certify, hq, news, options, stock, futures. */
        public static Config ports(int certify, int hq, int news, int options, int stock, int futures) {
            Config c = new Config();
            c.certifyPort = certify;
            c.hqPort = hq;
            c.newsPort = news;
            c.optionsPort = options;
            c.stockPort = stock;
            c.futuresPort = futures;
            return c;
        }
    }

    static File defaultDataDir() {
        String p = System.getProperty("stubs.data");
        if (p != null) {
            return new File(p);
        }
        File f = new File("stubs/com/sellalia/stubs/data");
        return f.isDirectory() ? f : new File("../stubs/com/sellalia/stubs/data");
    }

    final Market market;
    final TradeBook book;
    /** Passports handed out by the certify stand-in, with their broker code. */
    final Map<String, String> passports = new ConcurrentHashMap<String, String>();
    CertifyServer certify;
    HqServer hq;
    NewsServer news;
    OptionsTradeServer options;
    StockTradeServer stock;
    FrameServer futures;
    private Thread ticker;
    private volatile boolean closed;

    private StandIns(Config c) throws IOException {
        market = new Market(c.dataDir);
        book = new TradeBook(market);
    }

    /** Starts every stand-in; close() stops them. */
    public static StandIns start(Config c) throws IOException {
        StandIns s = new StandIns(c);
        try {
            s.hq = new HqServer(s, s.market);
            s.hq.start(c.hqPort);
            s.news = new NewsServer(s.market);
            s.news.start(c.newsPort);
            s.options = new OptionsTradeServer(s.book);
            s.options.start(c.optionsPort);
            s.stock = new StockTradeServer(s.book);
            s.stock.start(c.stockPort);
            s.futures = Futures.create(s.book);
            if (s.futures != null) {
                s.futures.start(c.futuresPort);
            }
            s.certify = new CertifyServer(s, s.market);
            s.certify.start(c.certifyPort);
        } catch (IOException e) {
            s.close();
            throw e;
        }
        if (c.tickMillis > 0) {
            s.startTicker(c.tickMillis);
        }
        return s;
    }

    private void startTicker(long millis) {
        ticker = new Thread(() -> {
            while (!closed) {
                try {
                    Thread.sleep(millis);
                } catch (InterruptedException e) {
                    return;
                }
                tick();
            }
        }, "stand-in ticker");
        ticker.setDaemon(true);
        ticker.start();
    }

    /** One market tick (what the ticker does every tickMillis): prices move, resting orders match, pushes go out. */
    public void tick() {
        market.tick();
        synchronized (market) {
            synchronized (book) {
                book.matchAll();
            }
        }
        hq.pushAll();
    }

    /** Port of "certify", "hq", "news", "options", "stock" or "futures" (-1 when not running). */
    public int port(String server) {
        FrameServer s = "certify".equals(server) ? certify : "hq".equals(server) ? hq : "news".equals(server) ? news
                : "options".equals(server) ? options : "stock".equals(server) ? stock
                : "futures".equals(server) ? futures : null;
        return s == null ? -1 : s.port();
    }

    /** "127.0.0.1:port" of a server (see port). */
    public String address(String server) {
        return "127.0.0.1:" + port(server);
    }

    @Override
    public void close() {
        closed = true;
        if (ticker != null) {
            ticker.interrupt();
        }
        for (FrameServer s : new FrameServer[]{certify, hq, news, options, stock, futures}) {
            if (s != null) {
                s.close();
            }
        }
    }

    /** Starts all stand-ins on the ports of ql_main.ini (or the six ports given) and prints them. */
    public static void main(String[] args) throws Exception {
        Config c = Config.fixedPorts();
        if (args.length == 6) {
            c = Config.ports(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]),
                    Integer.parseInt(args[3]), Integer.parseInt(args[4]), Integer.parseInt(args[5]));
        }
        StandIns s = start(c);
        for (String name : new String[]{"certify", "hq", "news", "options", "stock", "futures"}) {
            System.out.println(String.format("%-8s %s", name, s.port(name) < 0 ? "(not available)" : s.address(name)));
        }
        System.out.println("data: " + c.dataDir.getAbsolutePath() + "; accounts in accounts.txt. Ctrl-C stops.");
        Thread.currentThread().join();
    }
}
