/*
 * One choice entry for QLLoginActivity, with an int type, display text that starts empty, and an
 * index.
 */
package com.sellalia.login;

/**
 * 登录界面账户栏Item
 */
class LoginActivityAccountItem {
    final QLLoginActivity activity;
    public int type;
    public String text;
    public int index;

    LoginActivityAccountItem(QLLoginActivity activity) {
        this.activity = activity;
        text = "";
    }
}
