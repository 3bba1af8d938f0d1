/*
 * Callback through which a positions screen reports a chosen account record table, a selected
 * position, or a request for a position's details.
 */
package com.sellalia.options.fragment;

import com.sellalia.common.bean.PositionInfo;
import com.sellalia.common.net.RecordTable;

public interface PositionCallback {
    void onAccountSelected(RecordTable table);

    void onPositionSelected(PositionInfo info);

    void onPositionDetail(PositionInfo info);
}
