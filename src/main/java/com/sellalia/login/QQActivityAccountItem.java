/*
 * Choice entry for LoginForQQActivity: an int type, display text that starts empty, and an index.
 */
package com.sellalia.login;

class QQActivityAccountItem {
    final LoginForQQActivity activity;
    public int type;
    public String text;
    public int index;

    QQActivityAccountItem(LoginForQQActivity activity) {
        this.activity = activity;
        text = "";
    }
}
