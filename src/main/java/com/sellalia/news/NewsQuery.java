package com.sellalia.news;

/**
 * Title request parameters, filled from the stored HyInfo.
 */
public class NewsQuery {
    public int category;
    public String code;
    public int pageSize;
    public int offset;
}
