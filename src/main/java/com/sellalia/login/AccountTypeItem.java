/*
 * Holds one selectable login option: its display name and numeric type codes.
 */
package com.sellalia.login;

class AccountTypeItem {
    public String name;
    public int type;
    public int authType;

    final QLLoginGpFragment fragment;

    AccountTypeItem(QLLoginGpFragment fragment) {
        this.fragment = fragment;
        name = "";
    }

}
