/*
 * Holds two fixed byte arrays as public constants for the package.
 */
package com.sellalia.common.constant;

public class ByteTables {
    public final static byte[] codeSetA = {4, 6, 7, 11, 12, 13, 14, 15};

    public final static byte[] codeSetB = {1, 2, 18, 19};
}
