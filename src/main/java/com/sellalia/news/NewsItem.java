/*
 * One news title row parsed from a title reply.
 */
package com.sellalia.news;

public class NewsItem {
    public String date;
    public String title;
    public String bhName;
}
