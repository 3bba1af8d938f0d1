/*
 * Callback that delivers two string values together in one call.
 */
package com.sellalia.common.view;

public interface DualValueListener {

    void onValuesChanged(String data1, String data2);
}
