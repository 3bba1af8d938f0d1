/*
 * items starts empty rather than null, so a reply with no ticks still iterates.
 */
package com.sellalia.common.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A tick list reply.
 */
public class ListReport {
    public List<TrendItem> items = new ArrayList<TrendItem>();
}
