/*
 * Choice entry for QLLoginQQFragment: an int type, display text that starts empty, and an index.
 */
package com.sellalia.login;

class QQFragmentAccountItem {
    final QLLoginQQFragment fragment;
    public int type;
    public String text;
    public int index;

    QQFragmentAccountItem(QLLoginQQFragment fragment) {
        this.fragment = fragment;
        text = "";
    }
}
