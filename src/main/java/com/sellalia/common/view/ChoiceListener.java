/*
 * Receives the text chosen or entered in MultiFunctionDialog together with its index.
 */
package com.sellalia.common.view;

public interface ChoiceListener {
    /**
     * 文字或样式终选择事件
     */
    void onChoice(String content, int index);
}
