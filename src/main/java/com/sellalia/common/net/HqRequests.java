/*
 * Builds and sends quote requests (main type 145) on a PacketProcessor. Each method turns its bean
 * or list arguments into the byte arrays MessageBuilder expects and builds the whole frame into a
 * new 4096-byte buffer. It then passes the returned length to the private send, which turns
 * negative lengths into -1. Field ids become single bytes, and one list usually serves as both the
 * requested fields and the pushed fields.
 */
package com.sellalia.common.net;

import com.sellalia.common.bean.AlertRequest;
import com.sellalia.common.bean.DetailRequest;
import com.sellalia.common.bean.HyInfo;
import com.sellalia.common.bean.KLineRequest;
import com.sellalia.common.bean.MenuItem;
import com.sellalia.common.bean.MinuteRequest;
import com.sellalia.common.bean.ContractListRequest;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.common.bean.QuoteItem;
import com.sellalia.common.bean.ReportRecord;
import com.sellalia.common.bean.SessionRequest;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The hq requests (main type 145), one method per request. Each builds its frame with
 * MessageBuilder into a fresh buffer and sends it on the given PacketProcessor, which connects on
 * its first send. The request id in the header is the child type, so a reply echoes it; the
 * server sends pushes with request id 0 (Connection turns them into what 101). Returns what
 * PacketProcessor.send returns, or -1 when the frame does not fit.
 */
public class HqRequests {
    /**
     * Every request is built into a new buffer of this size, so concurrent calls never share one.
     */
    static final int BUFFER_SIZE = 4096;

    /** Fields asked for by requestQuote, and pushed afterwards: every field of PacketParser.QUOTE_FIELDS. */
    static final byte[] QUOTE_FIELDS = PacketParser.allQuoteFieldIds();

    /**
     * Narrows each id to one byte, so ids above 255 lose their high bits; for example, 300 becomes
     * 44. A null list gives an empty array, so the request carries zero fields.
     */
    static byte[] toBytes(List<Integer> ids) {
        if (ids == null) {
            return new byte[0];
        }
        byte[] b = new byte[ids.size()];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) ids.get(i).intValue();
        }
        return b;
    }

    private static int send(PacketProcessor net, byte[] buffer, int len) {
        // A negative length from a failed build is reported as -1, and nothing is sent.
        if (net == null || len < 0) {
            return -1;
        }
        return net.send(buffer, 0, len);
    }

    /** 145/10: one quote (market, code), with every quote field, pushed on change. */
    public static int requestQuote(PacketProcessor net, int market, String code) {
        byte[] buffer = new byte[BUFFER_SIZE];
        // Both field counts and both arrays are QUOTE_FIELDS, so the same fields are requested now
        // and pushed on change.
        int len = MessageBuilder.buildRequest10(net.sessionId, 10, 0, market, code, QUOTE_FIELDS.length, QUOTE_FIELDS,
                QUOTE_FIELDS.length, QUOTE_FIELDS, buffer, 0);
        return send(net, buffer, len);
    }

    /** 145/11 mode 1: code search on typed text. */
    public static int requestCodeSearch(PacketProcessor net, String text) {
        byte[] buffer = new byte[BUFFER_SIZE];
        // Only the text is sent, with no field ids.
        int len = MessageBuilder.buildRequest11Mode1(net.sessionId, 11, 0, text, buffer, 0);
        return send(net, buffer, len);
    }

    /** 145/11 mode 2: the contracts of a code, with the caller's field ids. */
    public static int requestCodeInfo(PacketProcessor net, String code, byte[] fieldIds) {
        byte[] buffer = new byte[BUFFER_SIZE];
        int len = MessageBuilder.buildRequest11Mode2(net.sessionId, 11, 0, code, fieldIds, buffer, 0);
        return send(net, buffer, len);
    }

    /** 145/36: a snapshot of several quotes. */
    public static int requestQuotes(PacketProcessor net, List<QuoteInfo> quotes, List<Integer> fields) {
        // Only market and code are copied from each QuoteInfo into the QuoteItem the builder
        // takes; a null quotes list throws here.
        List<QuoteItem> items = new ArrayList<QuoteItem>();
        for (QuoteInfo q : quotes) {
            QuoteItem item = new QuoteItem();
            item.market = q.market;
            item.code = q.code;
            items.add(item);
        }
        byte[] ids = toBytes(fields);
        byte[] buffer = new byte[BUFFER_SIZE];
        // The item count comes from the converted list, so it always matches the items that are
        // written.
        int len = MessageBuilder.buildRequest36(net.sessionId, 36, 0, items, items.size(), ids.length, ids, buffer, 0);
        return send(net, buffer, len);
    }

    /** 145/12: several quotes (market and code of each), pushed on change; fields are also pushed. */
    public static int subscribeQuotes(PacketProcessor net, List<HyInfo> items, List<Integer> fields) {
        byte[] ids = toBytes(fields);
        byte[] buffer = new byte[BUFFER_SIZE];
        // As in requestQuote, ids is passed twice: once as the requested fields and once as the
        // pushed fields.
        int len = MessageBuilder.buildRequest12(net.sessionId, 12, 0, items, items.size(), ids.length, ids, ids.length,
                ids, buffer, 0);
        return send(net, buffer, len);
    }

    /** 145/17: a sorted list (watchlist when market and type are 0); fields are also pushed. */
    public static int requestStockList(PacketProcessor net, AlertRequest request, List<Integer> fields) {
        byte[] ids = toBytes(fields);
        // One converted list serves as both the field list and the push list.
        return requestStockList(net, request, 17, ids, ids);
    }

    /** 145/17 with separate push and field id lists (childType is always 17). */
    public static int requestStockList(PacketProcessor net, AlertRequest request, int childType, byte[] pushFields,
                                       byte[] fields) {
        // Null arrays become empty ones, so the builder always gets a real array with a count of
        // 0.
        if (fields == null) {
            fields = new byte[0];
        }
        if (pushFields == null) {
            pushFields = new byte[0];
        }
        byte[] buffer = new byte[BUFFER_SIZE];
        // The builder takes fields before pushFields, the reverse of this method's parameter
        // order.
        int len = MessageBuilder.buildRequest17(net.sessionId, 17, 0, request, fields.length, fields, pushFields.length,
                pushFields, buffer, 0);
        return send(net, buffer, len);
    }

    /** 145/24: a board's members ("505001", "505003"). PacketProcessor has no parse for its reply. */
    public static int requestBoardList(PacketProcessor net, String board, int sort, int type, int start, int count,
                                       byte[] fields) {
        if (fields == null) {
            fields = new byte[0];
        }
        byte[] buffer = new byte[BUFFER_SIZE];
        // The empty string fills a text slot of the 24 request; only a field list is sent, with no
        // push list.
        int len = MessageBuilder.buildRequest24(net.sessionId, 24, 0, board, sort, type, start, count, "",
                fields.length, fields, buffer, 0);
        return send(net, buffer, len);
    }

    /** 145/28: contract report (filters and sort in the request); fields are also pushed. */
    public static int queryContractList(PacketProcessor net, ContractListRequest request, List<Integer> fields) {
        byte[] ids = toBytes(fields);
        byte[] buffer = new byte[BUFFER_SIZE];
        // ids goes in as both the requested and the pushed fields, as in subscribeQuotes.
        int len = MessageBuilder.buildRequest28(net.sessionId, 28, 0, request, ids.length, ids, ids.length, ids,
                buffer, 0);
        return send(net, buffer, len);
    }

    /**
     * 145/27: the T quote of one underlying and month. The push list goes only with push = true
     * (false unsubscribes).
     */
    public static int requestOptionList(PacketProcessor net, MenuItem item, List<Integer> fields, boolean push) {
        byte[] ids = toBytes(fields);
        byte[] buffer = new byte[BUFFER_SIZE];
        // The field list is always sent; with push false only the push array is replaced by null.
        int len = MessageBuilder.buildPush27(net.sessionId, 27, 0, item, ids.length, ids, ids.length,
                push ? ids : null, buffer, 0);
        return send(net, buffer, len);
    }

    /** 145/26: the T menu (underlyings and months) of board bd. */
    public static int requestTMenu(PacketProcessor net, int bd, int sub) {
        byte[] buffer = new byte[BUFFER_SIZE];
        int len = MessageBuilder.buildRequest26(net.sessionId, 26, 0, bd, sub, buffer, 0);
        return send(net, buffer, len);
    }

    /** 145/32: K lines; the layout is fixed (PacketParser). */
    public static int requestKLine(PacketProcessor net, KLineRequest request) {
        // Empty field arrays are sent because the reply layout is fixed, so no field ids are
        // requested.
        byte[] ids = new byte[0];
        byte[] buffer = new byte[BUFFER_SIZE];
        int len = MessageBuilder.buildRequest32(net.sessionId, 32, 0, request, ids.length, ids, ids.length, ids,
                buffer, 0);
        return send(net, buffer, len);
    }

    /** 145/33: the minute trend; the layout is fixed (PacketParser). */
    public static int requestMinute(PacketProcessor net, MinuteRequest request) {
        byte[] ids = new byte[0];
        byte[] buffer = new byte[BUFFER_SIZE];
        int len = MessageBuilder.buildRequest33(net.sessionId, 33, 0, request, ids.length, ids, buffer, 0);
        return send(net, buffer, len);
    }

    /** 145/14: the latest ticks; the layout is fixed (PacketParser). */
    public static int requestDetail(PacketProcessor net, DetailRequest request) {
        byte[] ids = new byte[0];
        byte[] buffer = new byte[BUFFER_SIZE];
        int len = MessageBuilder.buildRequest14(net.sessionId, 14, 0, request, ids.length, ids, buffer, 0);
        return send(net, buffer, len);
    }

    /** 145/29: important notices of an account. */
    public static int sendImportantNoticeRequest(PacketProcessor net, SessionRequest request, List<Integer> fields) {
        // Unlike the list requests, only a field list is sent, with no push list.
        byte[] ids = toBytes(fields);
        byte[] buffer = new byte[BUFFER_SIZE];
        int len = MessageBuilder.buildRequest29(net.sessionId, 29, 0, request, ids.length, ids, buffer, 0);
        return send(net, buffer, len);
    }

    /**
     * 145/53: uploads the watchlist (PacketWriter tags 1-4, 6-9). When the record has no data,
     * its codes text (QlMobileApp.getZxCodeList) is sent as the data.
     */
    public static int uploadZxCodes(PacketProcessor net, ReportRecord record) {
        // The conversion is stored in the caller's record, so on a later call data is no longer
        // null and codes is not read again.
        if (record.data == null && record.codes != null) {
            record.data = record.codes.getBytes(StandardCharsets.UTF_8);
            record.dataLength = record.data.length;
        }
        byte[] buffer = new byte[BUFFER_SIZE];
        // buildRequest53 takes no offset and writes from buffer[0], which matches the offset 0
        // that send uses.
        int len = MessageBuilder.buildRequest53(net.sessionId, 53, 0, record, buffer);
        return send(net, buffer, len);
    }
}
