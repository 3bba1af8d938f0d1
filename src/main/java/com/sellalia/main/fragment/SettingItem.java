/*
 * Holds one row of the settings list: isTitle marks a section header, which shows its title, while
 * other rows show their name and are dispatched by it.
 */
package com.sellalia.main.fragment;

class SettingItem {
    final SettingFragment fragment;
    public boolean isTitle;
    public String name;
    public String title;

    public SettingItem(SettingFragment settingFragment, boolean isTitle, String title, String name) {
        this.fragment = settingFragment;
        this.isTitle = isTitle;
        this.title = title;
        this.name = name;
    }
}
