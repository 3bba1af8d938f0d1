package com.sellalia.stubs;

import com.sellalia.common.net.PacketHeader;
import com.sellalia.common.net.RecordTable;

import java.security.SecureRandom;
import java.util.List;

/**
 * STAND-IN for the certify (认证) server, which can't be had here. 144/6 (the body of
 * PacketBuilder.buildLoginInfoPacket: 51 broker code, 47 device id, ...) is checked against
 * brokers.txt. A known broker gets field 36, the addresses of the other stand-ins in the
 * format QLDataLoad.updateConnectAddr parses ("type=N,addr1=host:port|label,...;..."; type 1
 * quotes, 2 trade with 期权/股票 labels, 3 news, 6 certify, 7 futures), and field 71, a new
 * passport that the hq stand-in then accepts. An unknown broker gets both fields empty (the
 * app then keeps the addresses of its ini).
 */
final class CertifyServer extends FrameServer {
    private final StandIns standIns;
    private final List<String[]> brokers;
    private final SecureRandom random = new SecureRandom();

    CertifyServer(StandIns standIns, Market market) throws java.io.IOException {
        super("certify");
        this.standIns = standIns;
        this.brokers = market.lines("brokers.txt");
    }

    /** Column 36 for the ports the stand-ins are listening on. */
    String addresses() {
        String host = "127.0.0.1:";
        return "type=1,addr1=" + host + standIns.hq.port() + "|行情"
                + ";type=2,addr1=" + host + standIns.options.port() + "|期权,addr2=" + host + standIns.stock.port() + "|股票"
                + ";type=3,addr1=" + host + standIns.news.port() + "|资讯"
                + ";type=6,addr1=" + host + port() + "|认证"
                + (standIns.futures == null ? "" : ";type=7,addr1=" + host + standIns.futures.port() + "|期货");
    }

    @Override
    void handle(Session s, PacketHeader h, byte[] b) throws Exception {
        if (h.mainType != 144 || h.childType != 6) {
            log("unknown request " + h.mainType + "/" + h.childType);
            return;
        }
        RecordTable req = Table.read(b);
        String broker = Table.str(req, 51);
        String name = null;
        for (String[] x : brokers) {
            if (x[0].equals(broker)) {
                name = x[1];
            }
        }
        Table t = new Table().row();
        if (name == null) {
            log("unknown broker code '" + broker + "'");
            t.put(36, "").put(71, "").put(51, broker);
        } else {
            String passport = String.format("P%s%012X", broker, random.nextLong() & 0xffffffffffffL);
            standIns.passports.put(passport, broker);
            log("broker " + broker + " (" + name + ") device " + Table.str(req, 47) + " -> passport " + passport);
            t.put(36, addresses()).put(71, passport).put(51, broker).put(52, name);
        }
        s.reply(h, t);
    }
}
