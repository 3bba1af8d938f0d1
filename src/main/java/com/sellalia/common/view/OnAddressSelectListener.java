/*
 * Callback that receives the chosen text and its index from a single-choice picker.
 */
package com.sellalia.common.view;

public interface OnAddressSelectListener {
    void onAddressSelect(String address,int currentId);
}
