/*
 * A mutable list wrapper; the list starts empty and its insertion order is the sending order.
 */
package com.sellalia.policy.chart;

import java.util.ArrayList;
import java.util.List;

/**
 * The legs of one strategy order, sent in list order.
 */
public class PolicyOrder {
    public List<PolicyLeg> legs = new ArrayList<PolicyLeg>();
}
