/*
 * Serves each request through handle: 146/0 is answered before the body is parsed, login, config
 * and SMS requests need no session, and every other request needs the account stored by login
 * (which a new key exchange removes), then runs the subclass's request while holding the Market
 * lock and then the TradeBook lock.
 */
package com.sellalia.stubs;

import com.sellalia.common.net.Crypto;
import com.sellalia.common.net.PacketHeader;
import com.sellalia.common.net.RecordTable;
import com.sellalia.stubs.TradeBook.Account;
import com.sellalia.stubs.TradeBook.Flow;
import com.sellalia.stubs.TradeBook.TradeError;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN base of the options and stock trade servers (the brokers' trade systems can't be had
 * here). What both clients (TradeConnection, TradeClient) share:
 * <ul>
 * <li>146/0 key exchange: the request (under Crypto.defaultKey) carries 1024 random bytes in
 * field 21; K1 = deriveKey(those bytes); the reply, under K1, carries a random string S in
 * field 21; from then on both sides use deriveKey(S). Replies are encrypted (crypt 1).</li>
 * <li>146/1 login (20 account, 24 password) against accounts.txt of this server's kind; a wrong
 * password or unknown account is an error reply (errorFlag 1 + text, what 102 at the app). The
 * reply is two MDBF tables (login.LoginReplyParser): 1 fund account, 3 customer number, 4
 * branch, 6 name, 8 must-change-password flag; then one row per shareholder account, 7 market
 * and 5 account, for markets 1 and 2 and the option quote markets 18 and 19.</li>
 * <li>146/17 trade_server.ini (data file), pushed on login and sent on request, always in two or
 * more packages (the clients then save exactly the bytes sent); 146/25 password change;
 * 146/40-44 bank list, transfer, balance and records; 146/70-72, 146/253 and 150/121-122 SMS
 * activation with a code generated here and logged on stdout.</li>
 * </ul>
 * Every other request must come from a logged-in connection whose fields 1/2 (fund account,
 * password) match; an empty result is the error text "结果集没有记录", which the screens hide.
 */
abstract class TradeServer extends FrameServer {
    static final String NO_RECORDS = "结果集没有记录";
    /** Wait before the 146/0 reply (see keyExchange). */
    static final long KEY_SWITCH_GRACE_MS = 100;

    final String kind;
    final TradeBook book;
    final Market market;
    private final SecureRandom random = new SecureRandom();
    /** SMS codes handed out, per phone number. */
    final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();

    TradeServer(String name, String kind, TradeBook book) {
        super(name);
        this.kind = kind;
        this.book = book;
        this.market = book.market;
    }

    @Override
    byte[] requestKey(Session s, PacketHeader h) {
        if (h.mainType == 146 && h.childType == 0) {
            return Crypto.defaultKey;
        }
        if (h.mainType == 144 && (h.childType == 20 || h.childType == 21)) {
            return Crypto.fixedKey;
        }
        return s.key;
    }

    @Override
    boolean encryptReplies() {
        return true;
    }

    @Override
    void failed(Session s, PacketHeader h, Exception e) {
        super.failed(s, h, e);
        try {
            s.error(h, "处理请求失败:" + e);
        } catch (IOException ignored) {
        }
    }

    static String money(double v) {
        return String.format(java.util.Locale.US, "%.2f", v);
    }

    Account account(Session s) {
        return (Account) s.state.get("account");
    }

    @Override
    final void handle(Session s, PacketHeader h, byte[] b) throws Exception {
        if (h.mainType == 146 && h.childType == 0) {
            keyExchange(s, h, b);
            return;
        }
        RecordTable req = Table.read(b);
        if (h.mainType == 146 && h.childType == 1) {
            login(s, h, req);
            return;
        }
        if (h.mainType == 146 && h.childType == 17) {
            config(s, h);
            return;
        }
        if (h.mainType == 150 || h.mainType == 146 && (h.childType == 70 || h.childType == 71
                || h.childType == 72 || h.childType == 253)) {
            sms(s, h, req);
            return;
        }
        Account a = account(s);
        if (a == null) {
            s.error(h, "请先登录");
            return;
        }
        String acct = h.mainType == 16 ? "" : Table.str(req, 1);
        String pwd = h.mainType == 16 ? "" : Table.str(req, 2);
        if (!acct.isEmpty() && !acct.equals(a.fundAccount) || !pwd.isEmpty() && !pwd.equals(a.password)) {
            s.error(h, "资金账号或密码不符");
            return;
        }
        Table t;
        try {
            synchronized (market) {
                synchronized (book) {
                    t = request(s, h, req, b, a);
                }
            }
        } catch (TradeError e) {
            s.error(h, e.getMessage());
            return;
        }
        if (t == null) {
            return;
        }
        if (t.size() == 0) {
            s.error(h, NO_RECORDS);
            return;
        }
        s.reply(h, t);
    }

    /**
     * This server's requests; returns the reply table (empty = "结果集没有记录"), or null when the
     * reply was sent already. Called with the Market and the TradeBook locked.
     */
    abstract Table request(Session s, PacketHeader h, RecordTable req, byte[] body, Account a) throws Exception;

    private void keyExchange(Session s, PacketHeader h, byte[] b) throws IOException {
        RecordTable req = Table.read(b);
        byte[] k1 = new byte[17];
        byte[] bytes = req.getString(21).getBytes(StandardCharsets.ISO_8859_1);
        byte[] raw = rawField(b, 21);
        Crypto.deriveKey(raw != null ? raw : bytes, Math.min(1024, raw != null ? raw.length : bytes.length), k1, 16);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            sb.append((char) ('A' + random.nextInt(26)));
        }
        String secret = sb.toString();
        // The clients switch to K1 only after their 146/0 write returns; a reply that arrives
        // before that is decrypted with the old key. A real server is never this fast on loopback.
        try {
            Thread.sleep(KEY_SWITCH_GRACE_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        s.key = k1;
        s.reply(h, new Table().row().put(20, Table.str(req, 20)).put(21, secret));
        byte[] k2 = new byte[17];
        Crypto.deriveKey(secret.getBytes(StandardCharsets.US_ASCII), secret.length(), k2, 16);
        s.key = k2;
        s.state.remove("account");
        log("key exchange done (client version " + Table.str(req, 20) + ")");
    }

    /** The raw bytes of a type-0 field of the first row of an MDBF body (field 21 of 146/0). */
    static byte[] rawField(byte[] b, int id) {
        if (b.length < 7) {
            return null;
        }
        int n = b[0];
        int off = 7;
        int rowOff = 7 + 4 * n;
        int at = rowOff;
        for (int i = 0; i < n; i++) {
            int fid = b[off] & 0xff;
            int len = (b[off + 1] & 0xff) | ((b[off + 2] & 0xff) << 8);
            if (fid == id) {
                if (at + len > b.length) {
                    return null;
                }
                byte[] out = new byte[len];
                System.arraycopy(b, at, out, 0, len);
                return out;
            }
            at += len;
            off += 4;
        }
        return null;
    }

    private void login(Session s, PacketHeader h, RecordTable req) throws IOException {
        String acct = Table.str(req, 20);
        String pwd = Table.str(req, 24);
        Account a = book.accounts.get(acct);
        if (a == null || !a.kind.equals(kind)) {
            log("login " + acct + ": no such account");
            s.error(h, "资金账号不存在");
            return;
        }
        if (!a.password.equals(pwd)) {
            log("login " + acct + ": wrong password");
            s.error(h, "交易密码错误");
            return;
        }
        s.state.put("account", a);
        Table t1 = new Table().row()
                .put(1, a.fundAccount).put(3, a.customerNo).put(4, a.branch).put(6, a.name).put(8, a.mustChange);
        Table t2 = new Table();
        for (Map.Entry<Integer, String> e : a.holders.entrySet()) {
            t2.row().put(7, e.getKey()).put(5, e.getValue());
        }
        for (int m : new int[]{18, 19}) {
            String holder = TradeBook.holder(a, m);
            if (!holder.isEmpty()) {
                t2.row().put(7, m).put(5, holder);
            }
        }
        byte[] one = t1.bytes();
        byte[] two = t2.bytes();
        byte[] body = new byte[one.length + two.length];
        System.arraycopy(one, 0, body, 0, one.length);
        System.arraycopy(two, 0, body, one.length, two.length);
        log("login " + acct + " (" + a.name + ")");
        // The clients never ask for 146/17: the server pushes trade_server.ini on login, ahead
        // of the login reply, so that the trade screens opened on that reply read it.
        s.send(146, 17, 0, 0, 0, configBodies());
        s.reply(h, body);
    }

    private void config(Session s, PacketHeader h) throws IOException {
        s.reply(h, configBodies());
    }

    private List<byte[]> configBodies() throws IOException {
        byte[] ini = market.text("trade_server.ini").getBytes(StandardCharsets.UTF_8);
        int parts = Math.max(2, (ini.length + MAX_BODY - 1) / MAX_BODY);
        int size = (ini.length + parts - 1) / parts;
        List<byte[]> bodies = new ArrayList<byte[]>();
        for (int i = 0; i < parts; i++) {
            int from = Math.min(ini.length, i * size);
            int to = Math.min(ini.length, from + size);
            bodies.add(java.util.Arrays.copyOfRange(ini, from, to));
        }
        return bodies;
    }

    private void sms(Session s, PacketHeader h, RecordTable req) throws IOException {
        String phone = Table.str(req, 20);
        boolean ask = h.mainType == 150 && h.childType == 121 || h.mainType == 146 && (h.childType == 70
                || h.childType == 253);
        if (h.mainType == 146 && h.childType == 72) {
            Account a = account(s);
            s.reply(h, new Table().row().put(20, phone).put(21, "绑定成功")
                    .put(1, a == null ? "" : a.fundAccount));
            log("phone " + phone + " bound");
            return;
        }
        if (phone.length() < 11) {
            s.error(h, "手机号码错误");
            return;
        }
        if (ask) {
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(phone, code);
            log("SMS code for " + phone + ": " + code);
            Table t = new Table().row().put(20, phone).put(22, book.serial()).put(23, "验证码已发送");
            // 146/253 also hands the client the code it compares the typed one with (field 21).
            s.reply(h, h.childType == 253 ? t.put(21, code) : t);
            return;
        }
        String code = Table.str(req, 21);
        if (!code.equals(smsCodes.get(phone))) {
            s.error(h, "验证码错误");
            return;
        }
        smsCodes.remove(phone);
        s.state.put("phone", phone);
        // The clients read 150/122 field 26 (first character 0 = verified) and 146/71 field 23 (1).
        s.reply(h, new Table().row().put(20, phone).put(21, "验证成功").put(h.mainType == 150 ? 26 : 23,
                h.mainType == 150 ? "0" : "1"));
    }

    // ---- shared requests: password and bank ----

    /**
     * 146/25 (20 old, 21 new, 22 type: 1 trade, 2 fund, 4 口令; each changes its own password),
     * 40-44; null when the child type is not one of them.
     */
    Table common(PacketHeader h, RecordTable req, Account a) throws TradeError {
        switch (h.childType) {
            case 25: {
                String old = Table.str(req, 20);
                String next = Table.str(req, 21);
                int type = Table.num(req, 22, 1);
                String current = type == 1 || !a.passwords.containsKey(type) ? a.password : a.passwords.get(type);
                if (!old.equals(current)) {
                    throw new TradeError("原密码错误");
                }
                if (next.length() < 6) {
                    throw new TradeError("新密码至少6位");
                }
                if (type == 1) {
                    a.password = next;
                } else {
                    a.passwords.put(type, next);
                }
                a.mustChange = "0";
                log(a.fundAccount + " password of type " + type + " changed");
                return new Table().row().put(20, "0").put(21, "密码修改成功");
            }
            case 40: {
                Table t = new Table();
                if (!a.bankCode.isEmpty()) {
                    String masked = a.bankAccount.length() > 8 ? a.bankAccount.substring(0, 4) + "****"
                            + a.bankAccount.substring(a.bankAccount.length() - 4) : a.bankAccount;
                    t.row().put(20, a.bankCode).put(21, a.bankName).put(22, masked).put(6, String.valueOf(a.currency))
                            .put(15, "人民币").put(23, 1).put(42, 0).put(24, 1).put(25, 0).put(26, 0).put(27, 0)
                            .put(29, 0);
                }
                return t;
            }
            case 43:
                // balance query (f_303: serial number first, bank balance seventh)
                return new Table().row().put(20, book.serial()).put(21, a.bankCode).put(22, a.bankName)
                            .put(6, String.valueOf(a.currency)).put(23, String.valueOf(Market.dateInt(market.today)))
                            .put(24, "成功").put(25, money(a.bankBalance));
            case 41: {
                double amount = Table.dec(req, 22);
                int direction = Table.num(req, 13, 1);
                if (amount <= 0) {
                    throw new TradeError("转账金额错误");
                }
                if (direction == 1) {
                    if (amount > a.bankBalance) {
                        throw new TradeError("银行余额不足");
                    }
                    a.bankBalance -= amount;
                    a.balance += amount;
                } else {
                    if (amount > book.available(a)) {
                        throw new TradeError("可取资金不足");
                    }
                    a.balance -= amount;
                    a.bankBalance += amount;
                }
                Flow f = new Flow();
                f.serial = book.serial();
                f.date = Market.dateInt(market.today);
                f.time = Market.nowTime();
                f.business = direction == 1 ? "银行转证券" : "证券转银行";
                f.amount = direction == 1 ? amount : -amount;
                f.balance = a.balance;
                a.flows.add(f);
                log(a.fundAccount + " " + f.business + " " + money(amount));
                return new Table().row().put(20, f.serial).put(21, a.bankCode).put(22, money(amount))
                        .put(23, String.valueOf(f.date)).put(24, f.business).put(25, money(a.bankBalance));
            }
            case 44: {
                Table t = new Table();
                for (Flow f : a.flows) {
                    if (f.business.contains("银行")) {
                        t.row().put(23, String.valueOf(f.date)).put(24, f.business).put(22, money(Math.abs(f.amount)))
                                .put(21, a.bankName).put(25, f.status).put(20, f.serial);
                    }
                }
                return t;
            }
            default:
                return null;
        }
    }
}
