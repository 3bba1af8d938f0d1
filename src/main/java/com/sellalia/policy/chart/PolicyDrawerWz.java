/*
 * A preset PolicyDrawer: the constructor fixes the side flags, so callers give only the view;
 * refresh is inherited unchanged.
 */
package com.sellalia.policy.chart;

import com.sellalia.policy.view.PolicyDisplay;

/**
 * Strategy 8, 牛市认购价差 (bull call spread): buy the left call, sell the right call.
 */
public class PolicyDrawerWz extends PolicyDrawer {
    public PolicyDrawerWz(PolicyDisplay view) {
        super(view, true, true, true, false);
    }
}
