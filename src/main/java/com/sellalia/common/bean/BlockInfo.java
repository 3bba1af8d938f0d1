/*
 * Nothing ties count to items.size(); whoever fills the object sets both.
 */
package com.sellalia.common.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of quotes with its count.
 */
public class BlockInfo {
    public List<QuoteInfo> items = new ArrayList<QuoteInfo>();
    public int count;
}
