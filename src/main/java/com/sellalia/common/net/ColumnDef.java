/*
 * Holds one column's ID, byte width and type while mergeBytes builds a combined layout, which
 * setColumns then turns into field definitions.
 */
package com.sellalia.common.net;

/**
 * 列定义类，用于描述记录表中的列属性
 * 包括列ID、类型、长度等信息
 */
class ColumnDef {
    // 列ID
    public byte fieldId;
    // 列长度（字节）
    public short length;
    // 列类型（如字符串、数字等）
    public byte fieldType;
    // 关联的记录表对象
    final RecordTable owner;
    
    /**
     * 构造函数，绑定到指定的记录表对象
     * @param owner 关联的记录表
     */
    ColumnDef(RecordTable owner) {
        this.owner = owner;
    }
}
