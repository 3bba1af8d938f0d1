/*
 * Callback that receives the chosen slider value as text.
 */
package com.sellalia.common.view;

/*
 * 滑动条取值回调接口
 */
public interface OnValueSelectedListener {
    void onValueSelected(String value);
}
