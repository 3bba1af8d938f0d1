/*
 * Receives one page of news rows parsed from a list reply.
 */
package com.sellalia.news;

import com.sellalia.common.bean.InfoItem;

import java.util.List;

public interface MoreInfoCallback {
    void onMoreInfoLoaded(List<InfoItem> newsList);
}
