/*
 * Contract for reading, per column, an integer value and a colour from a data object of type T,
 * plus how many values there are.
 */
package com.sellalia.common.adapter;

 public interface ValueProvider<T> {
    /**
     * 值数目
     */
     int getCount();

    /**
     * 获取值
     * @param column 列
     * @param data 数据
     */
     int getValueAt(int column, T data);

    /**
     * 获取颜色
     * @param column 列
     * @param data 数据
     */
     int getColorAt(int column, T data);
}
