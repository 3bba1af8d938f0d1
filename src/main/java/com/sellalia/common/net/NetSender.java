/*
 * Builds the request rows of the certify, hq session and news servers and sends each one framed
 * through a PacketProcessor. Every public method only chooses the main and child type and a
 * RecordTable, mostly from PacketBuilder. The shared send serializes that table behind a 16-byte
 * gap, lets FrameChecker.wrapFrame fill in the header with the current net.sessionId, and passes
 * the finished frame to net.send. Each call uses its own buffer, so calls share nothing but the
 * PacketProcessor.
 */
package com.sellalia.common.net;

import com.sellalia.common.bean.CertifyRequest;
import com.sellalia.common.bean.HqLoginRequest;
import com.sellalia.common.bean.RangeBean;
import com.sellalia.news.NewsQuery;

/**
 * The MDBF requests of the certify (144/6), hq session (144/7) and news (145/81-115) servers,
 * one method per request. The body is one row built by PacketBuilder (or here), sent plain in a
 * frame whose request id is the child type. Returns what PacketProcessor.send returns, or a
 * negative value when the body does not fit.
 */
public class NetSender {
    /**
     * Caps the whole frame: header plus body must fit in 4096 bytes, which leaves 4080 for the
     * serialized row.
     */
    static final int BUFFER_SIZE = 4096;

    static int send(PacketProcessor net, int mainType, int childType, RecordTable table) {
        // A missing connection gives -1 before anything is serialized, although the caller has
        // already built the table as the argument.
        if (net == null) {
            return -1;
        }
        byte[] buffer = new byte[BUFFER_SIZE];
        // The body is written from offset 16 so the header can be filled in place in front of it.
        // A negative length, such as a row that does not fit, is returned as is.
        int len = table.serialize(0, 1, buffer, 16, buffer.length - 16);
        if (len < 0) {
            return len;
        }
        // The child type goes in twice, as the header's child type and as its request id. The
        // length passed is body plus header, so a 200-byte row makes 216.
        len = FrameChecker.wrapFrame(mainType, childType, 0, net.sessionId, childType, buffer, 0, len + 16, 0);
        if (len < 0) {
            return len;
        }
        return net.send(buffer, 0, len);
    }

    /** 144/6 certify login; the reply carries the server addresses (36) and the passport (71). */
    public static int sendCertifyLogin(PacketProcessor net, CertifyRequest request) {
        return send(net, 144, 6, PacketBuilder.buildLoginInfoPacket(request));
    }

    /** 144/7 hq session login; the reply carries the upgrade URL (46), text (28) and notice (38). */
    public static int sendHqLogin(PacketProcessor net, HqLoginRequest request) {
        return send(net, 144, 7, PacketBuilder.buildSessionInfoPacket(request));
    }

    /** 145/81 news titles (fields 26-29). */
    public static int sendNewsTitlesRequest(PacketProcessor net, NewsQuery query) {
        return send(net, 145, 81, PacketBuilder.buildNewsPacket(query));
    }

    /** 145/82 one news text, by its number (field 22). */
    public static int sendNewsDetailRequest(PacketProcessor net, String bhName) {
        return send(net, 145, 82, PacketBuilder.buildStringPacket(bhName));
    }

    /** 145/114 information types (field 72). */
    public static int sendInfoTypeRequest(PacketProcessor net, int typeId) {
        return send(net, 145, 114, PacketBuilder.buildCodeIntPacket(typeId));
    }

    /** 145/115 one page of an information type (fields 72, 32, 75, 76). */
    public static int sendInfoListRequest(PacketProcessor net, RangeBean range) {
        return send(net, 145, 115, PacketBuilder.buildRangePacket(range));
    }

    /** 145/110 the notice files of a broker (field 51 = qsdm). */
    public static int sendQsdmRequest(PacketProcessor net, int qsdm) {
        // These two requests build their rows here rather than through PacketBuilder.
        RecordTable table = new RecordTable();
        table.putInt(51, qsdm);
        return send(net, 145, 110, table);
    }

    /** 145/111 one notice file (field 22 = file name, 51 = qsdm). */
    public static int sendFileRequest(PacketProcessor net, String fileName, int qsdm) {
        RecordTable table = new RecordTable();
        table.putString(22, fileName);
        table.putInt(51, qsdm);
        return send(net, 145, 111, table);
    }
}
