/*
 * items starts as an empty list, so a menu without underlyings iterates without a null check.
 */
package com.sellalia.common.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The T-quote menu: the underlyings with their expiry months.
 */
public class MenuConfig {
    public List<MenuItem> items = new ArrayList<MenuItem>();
}
