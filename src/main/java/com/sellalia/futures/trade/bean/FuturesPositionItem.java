/*
 * One display row: the trimmed contract code as name, then the cell texts in column order, plus a
 * selection flag.
 */
package com.sellalia.futures.trade.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a futures list (positions, orders, trades): name is the contract code shown in the
 * first column, values the other cells in column order.
 */
public class FuturesPositionItem {
    public String name;
    public List<String> values = new ArrayList<String>();
    public boolean selected;
}
