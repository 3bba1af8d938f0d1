package com.sellalia.news;

/**
 * Title request parameters, filled from the stored HyInfo. PacketBuilder.buildNewsPacket sends
 * them under tags 26 to 29.
 */
public class NewsQuery {
    /** Market of the contract (tag 26). */
    public int newsType;
    /** Contract code (tag 27). */
    public String keyword;
    /** First row, 0 (tag 28). */
    public int startIndex;
    /** Rows wanted; -1 = all (tag 29). */
    public int count;
}
