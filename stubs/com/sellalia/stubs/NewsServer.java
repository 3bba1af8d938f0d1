package com.sellalia.stubs;

import com.sellalia.common.net.PacketHeader;
import com.sellalia.common.net.RecordTable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * STAND-IN for the news (资讯) server, which can't be had here. MDBF requests and replies
 * (common.net.NetSender / PacketBuilder):
 * <ul>
 * <li>145/81 titles of a contract: 26 market, 27 code, 28 offset, 29 count (-1 all) → rows 21
 * date, 22 number, 23 title, newest first. An option's titles are its underlying's; market-wide
 * items (no code) come after the contract's own.</li>
 * <li>145/82 text: 22 number → 24 text.</li>
 * <li>145/114 information types: 72 group → rows 32 type id, 33 name, 74 flag.</li>
 * <li>145/115 one page of a type: 72, 32 type, 75 start (1-based), 76 count → rows 23 title,
 * 24 url, 73 date.</li>
 * <li>145/110 the broker's notice files: 51 broker → rows 22 file, 23 title, 21 date;
 * 145/111 one file: 22 file, 51 broker → 24 text; 145/112 register: 51 broker → 25 (1 when it
 * has notices, else 0), 21 text.</li>
 * </ul>
 * The data: news.txt, infotypes.txt and notices.txt.
 */
final class NewsServer extends FrameServer {
    static final class Item {
        String id, code, title, url, text;
        int date, time, type;
    }

    final Market market;
    final List<Item> items = new ArrayList<Item>();
    final List<String[]> types;
    final List<String[]> notices;

    NewsServer(Market market) throws IOException {
        super("news");
        this.market = market;
        for (String[] f : market.lines("news.txt")) {
            Item it = new Item();
            it.id = f[0];
            it.date = Integer.parseInt(f[1]);
            it.time = Integer.parseInt(f[2]);
            it.code = f[3];
            it.type = Integer.parseInt(f[4]);
            it.title = f[5];
            it.url = f[6];
            it.text = f[7];
            items.add(it);
        }
        items.sort(Comparator.comparingInt((Item i) -> i.date).thenComparingInt(i -> i.time).reversed());
        types = market.lines("infotypes.txt");
        notices = market.lines("notices.txt");
    }

    /** The newest notice title of a broker (the hq login's notice text). */
    String latestNotice(String broker) {
        String best = "";
        int date = 0;
        for (String[] n : notices) {
            if (n[0].equals(broker) && Integer.parseInt(n[2]) > date) {
                date = Integer.parseInt(n[2]);
                best = n[3] + "：" + n[4];
            }
        }
        return best;
    }

    @Override
    void handle(Session s, PacketHeader h, byte[] b) throws Exception {
        RecordTable req = Table.read(b);
        Table t = new Table();
        switch (h.childType) {
            case 81: {
                String code = Table.str(req, 27);
                Market.Instrument q = market.find(Table.num(req, 26, 0), code);
                String own = q != null && q.isOption() ? q.underlying.code : code;
                List<Item> list = new ArrayList<Item>();
                for (Item it : items) {
                    if (!own.isEmpty() && it.code.equals(own)) {
                        list.add(it);
                    }
                }
                for (Item it : items) {
                    if (it.code.isEmpty()) {
                        list.add(it);
                    }
                }
                int offset = Math.max(0, Table.num(req, 28, 0));
                int count = Table.num(req, 29, -1);
                for (Item it : HqServer.page(list, offset, count)) {
                    t.row().put(21, String.valueOf(it.date)).put(22, it.id).put(23, it.title);
                }
                break;
            }
            case 82: {
                String id = Table.str(req, 22);
                for (Item it : items) {
                    if (it.id.equals(id)) {
                        t.row().put(22, it.id).put(23, it.title).put(24, it.text);
                    }
                }
                break;
            }
            case 114: {
                String group = Table.str(req, 72);
                for (String[] ty : types) {
                    if (group.isEmpty() || ty[0].equals(group)) {
                        t.row().put(32, Integer.valueOf(ty[1])).put(33, ty[2]).put(74, Integer.valueOf(ty[3]));
                    }
                }
                break;
            }
            case 115: {
                int type = Table.num(req, 32, 0);
                int start = Math.max(1, Table.num(req, 75, 1));
                int count = Table.num(req, 76, 10);
                List<Item> list = new ArrayList<Item>();
                for (Item it : items) {
                    if (it.type == type) {
                        list.add(it);
                    }
                }
                for (Item it : HqServer.page(list, start - 1, count)) {
                    t.row().put(23, it.title).put(24, it.url).put(73, String.valueOf(it.date));
                }
                break;
            }
            case 110: {
                String broker = Table.str(req, 51);
                for (String[] n : notices) {
                    if (n[0].equals(broker)) {
                        t.row().put(22, n[1]).put(23, n[3]).put(21, n[2]);
                    }
                }
                break;
            }
            case 111: {
                String broker = Table.str(req, 51);
                String file = Table.str(req, 22);
                for (String[] n : notices) {
                    if (n[0].equals(broker) && n[1].equals(file)) {
                        t.row().put(22, n[1]).put(23, n[3]).put(24, n[4]);
                    }
                }
                break;
            }
            case 112: {
                // Registered (25 = 1) when notices.txt has files for the broker (51), else 0.
                String broker = Table.str(req, 51);
                boolean known = false;
                for (String[] n : notices) {
                    known |= n[0].equals(broker);
                }
                t.row().put(25, known ? 1 : 0).put(21, known ? "登记成功" : "未知券商 " + broker);
                break;
            }
            default:
                log("unknown request " + h.mainType + "/" + h.childType);
                return;
        }
        s.reply(h, t);
    }
}
