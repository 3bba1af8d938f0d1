/*
 * Receives the list of news categories parsed from a category reply.
 */
package com.sellalia.news;

import com.sellalia.common.bean.InfoItem;

import java.util.List;

public interface InfoListCallback {
    void onInfoLoaded(List<InfoItem> infoList);
}
