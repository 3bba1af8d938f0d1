/*
 * Checks that GroupDepositComparator orders GroupItems by totalMargin, from the largest value down
 * to a negative one.
 */
package com.sellalia.options.activity;

import static org.junit.Assert.assertEquals;

import com.sellalia.common.bean.GroupItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The combinations of a type are listed by the margin they free (totalMargin), largest first. */
public class GroupDepositComparatorTest {
    /**
     * Only name and totalMargin are set, so the sort can depend on nothing else.
     */
    private static GroupItem item(String name, String totalMargin) {
        GroupItem g = new GroupItem();
        g.name = name;
        g.totalMargin = totalMargin;
        return g;
    }

    @Test
    public void largestFreedMarginFirst() {
        List<GroupItem> items = new ArrayList<>();
        items.add(item("a", "1500.00"));
        items.add(item("b", "3000.00"));
        items.add(item("c", "-200.00"));
        // The comparator is built with null; the three distinct values allow only one order: 3000,
        // 1500, -200.
        Collections.sort(items, new GroupDepositComparator(null));
        assertEquals("b", items.get(0).name);
        assertEquals("a", items.get(1).name);
        assertEquals("c", items.get(2).name);
    }
}
