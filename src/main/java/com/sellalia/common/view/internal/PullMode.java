/*
 * Pull direction setting of PullToRefreshBase. The permits methods tell whether a downward or
 * upward pull is allowed, and BOTH allows either.
 */
package com.sellalia.common.view.internal;

/**
 * Which pulls a PullToRefreshBase answers: none, pull down at the top, pull up at the bottom, or
 * both. During a refresh getCurrentMode() returns PULL_FROM_START or PULL_FROM_END.
 */
public enum PullMode {
    DISABLED,
    PULL_FROM_START,
    PULL_FROM_END,
    BOTH;

    boolean permitsPullFromStart() {
        return this == PULL_FROM_START || this == BOTH;
    }

    boolean permitsPullFromEnd() {
        return this == PULL_FROM_END || this == BOTH;
    }
}
