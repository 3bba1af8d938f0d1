/*
 * items starts as an empty list rather than null, so bars can be appended at once.
 */
package com.sellalia.common.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A K-line reply: the bars.
 */
public class KLineData {
    public List<KLine> items = new ArrayList<KLine>();
}
