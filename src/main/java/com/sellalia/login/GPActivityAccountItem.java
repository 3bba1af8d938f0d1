/*
 * Holds one choice entry for LoginForGPActivity: an int type, display text that starts empty, and
 * an index.
 */
package com.sellalia.login;

/**
 * 股票登录账户选择类
 */
class GPActivityAccountItem {
    final LoginForGPActivity activity;
    public int type;
    public String text;
    public int index;

    GPActivityAccountItem(LoginForGPActivity activity) {
        this.activity = activity;
        text = "";
    }
}
