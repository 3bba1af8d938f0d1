/*
 * Two public fields with no behaviour; fileType is 0 until set.
 */
package com.sellalia.common.bean;

/**
 * A file entry: name and type.
 */
public class FileInfo {
    public String fileName;
    public int fileType;
}
