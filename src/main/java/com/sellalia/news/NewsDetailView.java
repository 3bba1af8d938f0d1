/*
 * Receives the text of one news item to display.
 */
package com.sellalia.news;

/**
 * Screen that shows the body of one news item (reply 82).
 */
public interface NewsDetailView {

    public void showContent(String content);
}
