/*
 * A preset PolicyDrawer with both legs puts and only the left one bought; callers give only the
 * view.
 */
package com.sellalia.policy.chart;

import com.sellalia.policy.view.PolicyDisplay;

/**
 * Strategy 10, 牛市认沽价差 (bull put spread): buy the left put, sell the right put.
 */
public class PolicyDrawerWzzz extends PolicyDrawer {
    public PolicyDrawerWzzz(PolicyDisplay view) {
        super(view, false, true, false, false);
    }
}
