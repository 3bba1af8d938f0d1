/*
 * One list row. AppInitializer.build uses the three-argument constructor for its title rows,
 * notice rows and the placeholder row.
 */
package com.sellalia.common.bean;

/**
 * A line of the notice list; empty marks the "no data" line.
 */
public class NoticeItem {
    public boolean isTitle;
    public String content;
    public boolean empty;

    public NoticeItem() {
    }

    public NoticeItem(boolean isTitle, String content, boolean empty) {
        this.isTitle = isTitle;
        this.content = content;
        this.empty = empty;
    }
}
