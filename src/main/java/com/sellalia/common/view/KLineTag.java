/*
 * Holds a type code, a label and a text, together with the KLineView they belong to; only the view
 * reference is final.
 */
package com.sellalia.common.view;

/**
 * K线信息
 *
 */
class KLineTag {

    final KLineView klineView;

    public KLineTag(KLineView view, int type, String label, String text) {
        this.klineView = view;
        this.type = type;
        this.label = label;
        this.text = text;
    }

    public int type;
    public String label;
    public String text;
}
