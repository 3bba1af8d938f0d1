/*
 * Told by the group's touch listeners which button id was just checked.
 */
package com.sellalia.common.view;

/**
 * 多行单选组选中回调
 */
public interface GroupCheckListener {

    void onItemChecked(MultLineRadioGroup group, int checkedId);
}
