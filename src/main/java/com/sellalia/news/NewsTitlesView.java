/*
 * Contract for a screen that supplies title-request parameters and displays title rows.
 */
package com.sellalia.news;

import java.util.List;

public interface NewsTitlesView {

    public NewsQuery getRequestParams();

    public void showTitles(List<NewsItem> titles);
}
