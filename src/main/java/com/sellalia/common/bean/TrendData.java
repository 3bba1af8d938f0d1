package com.sellalia.common.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A trend (minute) reply: the points.
 */
public class TrendData {
    public List<TrendPoint> points = new ArrayList<TrendPoint>();
}
