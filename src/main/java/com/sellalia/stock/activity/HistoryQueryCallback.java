/*
 * Receives the range that passes the query button's check, with both dates in yyyy/MM/dd form.
 */
package com.sellalia.stock.activity;

public interface HistoryQueryCallback {
    void onQuery(String startDate, String endDate);
}
