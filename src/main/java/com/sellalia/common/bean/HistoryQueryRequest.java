/*
 * Adds a session id and a string query type to the inherited AccountFundInfo fields.
 */
package com.sellalia.common.bean;

/**
 * Request for a history query; sent as an AccountFundInfo.
 */
public class HistoryQueryRequest extends AccountFundInfo {
    public String sessionId;
    public String queryType;
}
