/*
 * Describes one field of a row layout: its ID, type, byte width and byte offset within a row, plus
 * originalLength, which addField sets to the width and which parsed or rebuilt layouts leave at 0.
 */
package com.sellalia.common.net;

/**
 * 字段定义类，用于描述记录表中的字段属性
 * 包括字段ID、类型、长度、偏移量等信息
 */
class FieldDef {
    // 字段ID
    public byte fieldId;
    // 字段长度（字节）
    public short length;
    // 字段在记录中的偏移量
    public short offset;
    // 动态添加字段时记录的长度，解析得到的字段为0
    public short originalLength;
    // 字段类型（如字符串、数字等）
    public byte fieldType;
    // 关联的记录表对象
    final RecordTable owner;
    
    /**
     * 构造函数，绑定到指定的记录表对象
     * @param owner 关联的记录表
     */
    FieldDef(RecordTable owner) {
        this.owner = owner;
    }
    
    /**
     * 比较当前字段定义与另一个字段定义是否相同
     * @param another 另一个字段定义对象
     * @return 若相同返回true，否则返回false
     */
    public boolean sameAs(FieldDef another) {
        // All five values must match, so a non-zero-width field made by addField differs from a
        // parsed field of the same shape; a null argument throws NullPointerException.
        return fieldId == another.fieldId 
               && fieldType == another.fieldType 
               && offset == another.offset
               && length == another.length 
               && originalLength == another.originalLength;
    }
}
