/*
 * Data only; items starts as an empty list, so an account without shareholder accounts still has a
 * list to iterate.
 */
package com.sellalia.common.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A saved options trade account. Stored as JSON in prefs, so the field names are the JSON keys.
 */
public class QqAccount {
    public String account;
    public String password;
    public String name;
    public List<QqAccountItem> items = new ArrayList<QqAccountItem>();
}
