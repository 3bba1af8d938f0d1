/*
 * Plain fields: typeId and typeFlag are ints that default to 0, and url and date are strings.
 */
package com.sellalia.common.bean;

/**
 * A news or information entry.
 */
public class InfoItem {
    public int typeId;
    public String typeName;
    public int typeFlag;
    public String title;
    public String url;
    public String date;
}
