package com.sellalia.options.activity;

import com.sellalia.common.bean.GroupItem;

import java.util.Comparator;

class GroupDepositComparator implements Comparator {
    final GroupDepositActivity activity;

    GroupDepositComparator(GroupDepositActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        // Both arguments must be GroupItem, or a ClassCastException is thrown.
        GroupItem item1 = (GroupItem) obj1;
        GroupItem item2 = (GroupItem) obj2;
        return compareValue(item1, item2);
    }

    // Sorts by totalMargin (the margin the combination frees, set by groupCombinations) in
    // descending order
    public int compareValue(GroupItem item1, GroupItem item2) {
        // totalMargin must parse as a double; null or non-numeric text throws. E.g. "5" sorts
        // before "2".
        return Double.compare(Double.parseDouble(item2.totalMargin), Double.parseDouble(item1.totalMargin));
    }
}
