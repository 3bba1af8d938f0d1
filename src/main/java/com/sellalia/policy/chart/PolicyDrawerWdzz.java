/*
 * A preset PolicyDrawer whose four flags are the same as PolicyDrawerWz's; only the view is
 * supplied, and refresh is inherited unchanged.
 */
package com.sellalia.policy.chart;

import com.sellalia.policy.view.PolicyDisplay;

/**
 * Strategy 11, 熊市认购价差 (bear call spread): buy the left call, sell the right call.
 */
public class PolicyDrawerWdzz extends PolicyDrawer {
    public PolicyDrawerWdzz(PolicyDisplay view) {
        super(view, true, true, true, false);
    }
}
