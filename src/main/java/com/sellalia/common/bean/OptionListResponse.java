/*
 * stocks starts as an empty list, so an empty reply still iterates.
 */
package com.sellalia.common.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A quote list reply.
 */
public class OptionListResponse {
    public List<QuoteInfo> stocks = new ArrayList<QuoteInfo>();
}
