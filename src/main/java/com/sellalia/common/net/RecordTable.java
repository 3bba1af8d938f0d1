/*
 * Stores rows of fixed width back to back in one GrowableBuffer, laid out by an ordered list of
 * field definitions whose widths add up to recordLength. A packet has a 7-byte header (a
 * field-count byte and shorts at 1, 3 and 5 for total rows, start row and rows sent), then 4 bytes
 * per field (ID byte, width short, type byte), then raw rows. loadFrom parses a packet, serialize
 * writes one, the put methods grow the layout one field at a time, and mergeBytes folds in a
 * second packet. Reads use the cursor last set by seekRow.
 */
package com.sellalia.common.net;

import com.sellalia.utils.PriceFormatter;

/**
 * 记录表类，负责存储和操作表格数据，支持多行多字段的读写。
 * 包含字段定义管理、数据读取、序列化与合并等核心功能。
 */
public final class RecordTable {
    // 最大字段数量
    private static final int MAX_FIELDS = 256;
    
    // 字段定义数组
    private FieldDef[] fields = new FieldDef[MAX_FIELDS];
    // 字段ID到字段位置（从1开始，0表示不存在）的映射
    private byte[] fieldIndex;
    // 单条记录长度
    private int recordLength;
    // 记录总行数
    private int recordCount;
    // 当前字段总数
    private int fieldCount;
    // 数据存储缓冲区
    private GrowableBuffer buffer;
    // 当前游标行号
    private int currentRow;
    // 当前游标偏移量
    private int currentOffset;
    // 包头偏移1处读取的值
    private int headerFirst;
    // 包头偏移3处读取的值
    private int headerSecond;
    
    /**
     * 构造函数，初始化字段定义和缓冲区
     */
    public RecordTable() {
        // 初始化字段数组
        for (int i = 0; i < MAX_FIELDS; ++i) {
            // All 256 FieldDef objects are created once and reused; reset and the layout loaders
            // overwrite their values, so fieldCount, not the array length, says how many are in
            // use.
            fields[i] = new FieldDef(this);
        }
        fieldIndex = new byte[MAX_FIELDS];
        buffer = new GrowableBuffer(this);
        // reset calls buffer.clear, so the buffer must exist before this call.
        reset();
    }
    
    /**
     * 重置表格到初始状态，清空所有数据
     */
    public void reset() {
        // Field definitions keep their old values; zeroing fieldCount and every fieldIndex slot is
        // what makes them unreachable.
        recordLength = 0;
        recordCount = 0;
        fieldCount = 0;
        currentRow = 0;
        currentOffset = 0;
        headerFirst = 0;
        headerSecond = 0;
        PriceFormatter.fill(fieldIndex, 0, fieldIndex.length);
        buffer.clear();
    }
    
    /**
     * 根据字段ID获取字段定义
     * @param index 字段ID
     * @return 字段定义对象，若无效则返回null
     */
    private FieldDef fieldAt(int index) {
        // IDs outside 0..255 return null instead of throwing.
        if (index < 0 || index >= fieldIndex.length) {
            return null;
        }
        // fieldIndex holds a layout position plus one so that 0 can mean no such field; an ID
        // mapped to 3 returns fields[2].
        int fieldSlot = fieldIndex[index];
        return fieldSlot == 0 ? null : fields[fieldSlot - 1];
    }
    
    /**
     * 追加一条新记录
     * @return 新记录的行号
     */
    private int appendRecord() {
        // Grows the buffer by one row width and leaves the cursor on the new last row, which is
        // where callers then write field values.
        buffer.advance(recordLength);
        ++recordCount;
        return seekLast();
    }
    
    /**
     * 从字节数组追加多行数据
     * @param source 源数据字节数组
     * @param offset 源数据偏移量
     * @param rowCount 追加的行数
     * @return 最后一行的行号
     */
    private int appendBytes(byte[] source, int offset, int rowCount) {
        // All rows are copied as one block, so the source bytes must already follow this table's
        // layout; 3 rows of 10 bytes copy 30 bytes.
        buffer.append(source, offset, recordLength * rowCount);
        recordCount += rowCount;
        return seekLast();
    }
    
    /**
     * 追加另一个记录表的所有行数据
     * @param table 源记录表
     * @return 最后一行的行号
     */
    private int appendRows(RecordTable table) {
        // The source buffer is copied from its start; this is reached only after sameLayout has
        // confirmed that both tables share field order, offsets and widths.
        return appendBytes(table.buffer.getData(), 0, table.getRowCount());
    }
    
    /**
     * 判断两个记录表的字段定义是否相同
     * @param table 比较的源记录表
     * @return 若字段定义相同返回true，否则返回false
     */
    private boolean sameLayout(RecordTable table) {
        // Fields are compared by position, so the same fields in another order count as different
        // and send merges down the field-by-field path.
        if (getFieldCount() != table.getFieldCount()) {
            return false;
        }
        
        for (int i = 0; i < getFieldCount(); ++i) {
            // sameAs also compares originalLength, so a table built by put calls with non-zero
            // widths does not match a parsed table with the same fields.
            if (!fields[i].sameAs(table.fields[i])) {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * 追加经过字段转换的数据
     * @param table 源记录表
     * @return 最后一行的行号
     */
    private int appendConverted(RecordTable table) {
        // Identical layouts allow a single block copy of all rows.
        if (sameLayout(table)) {
            return appendRows(table);
        }
        
        // Each source row gets a fresh row here, and every source field is copied by ID to this
        // table's offset for that ID; fields the source lacks keep the fresh row's bytes.
        for (int i = 0; i < table.getRowCount(); ++i) {
            appendRecord();
            // seekRow moves the source cursor to row i for the reads below, while appendRecord has
            // already put this table's cursor on its new last row.
            table.seekRow(i);
            byte[] sourceData = table.buffer.getData();
            
            for (int j = 0; j < table.getFieldCount(); ++j) {
                FieldDef sourceField = table.fields[j];
                // Each value goes to the offset of the same field in this table's layout.
                FieldDef targetField = fieldAt(sourceField.fieldId & 0xff);
                // The source width is copied, not the target width; mergeBytes makes every target
                // field at least as wide, so a 4-byte source value fills the first 4 bytes of an
                // 8-byte target field.
                System.arraycopy(sourceData, table.currentOffset + sourceField.offset, 
                                 buffer.getData(), currentOffset + targetField.offset, 
                                 sourceField.length);
            }
        }
        
        // The cursor is left on the last row and its index returned, or -1 if there are no rows.
        return seekLast();
    }
    
    /**
     * 从字节数组加载记录表数据
     * @param data 源数据字节数组
     * @param offset 数据偏移量
     * @param length 数据长度
     * @return 成功返回消费的数据长度，失败返回-1
     */
    public int loadFrom(byte[] data, int offset, int length) {
        int consumed = -1;
        // State is cleared before any check, so every failure below leaves an empty table.
        reset();
        
        // Fewer than 7 bytes cannot hold the header.
        if (length < 7) {
            return -1;
        }
        
        // Header values are read relative to offset: the row count is the short at 5 and the field
        // count the byte at 0.
        short rowCount = BinaryIo.readShort(data, offset + 5);
        byte declaredFields = BinaryIo.readByte(data, offset + 0);
        
        // A field count of 0, or a count byte that reads as negative, consumes only the 7-byte
        // header and leaves the table empty.
        if (declaredFields <= 0) {
            return 7;
        }
        
        // Only single bytes are read at offsets 1 and 3; copyRows carries them along with the
        // layout.
        headerFirst = BinaryIo.readByte(data, offset + 1);
        headerSecond = BinaryIo.readByte(data, offset + 3);
        int remaining = length - 7;
        int fieldsOffset = offset + 7;
        // Each definition takes 4 bytes, so 2 fields need 8 bytes after the header.
        int fieldDataLength = declaredFields * 4;
        
        // If the definitions do not fit, nothing is parsed and the result stays -1.
        if (remaining >= fieldDataLength) {
            // A negative row count, or any negative field width found by readFields, rejects the
            // whole packet.
            if (rowCount < 0 || readFields(data, fieldsOffset, declaredFields) < 0) {
                reset();
                return -1;
            }
            
            // The product is a long, so width times rows is checked against the remaining bytes
            // before any int overflow; widths 4 and 6 with 3 rows need 30 bytes.
            long rowDataLength = (long) recordLength * rowCount;
            // Row data shorter than declared rejects the packet and clears the layout just parsed.
            if (remaining - fieldDataLength < rowDataLength) {
                reset();
            } else {
                appendBytes(data, fieldsOffset + fieldDataLength, rowCount);
                // Example: 2 fields and 3 rows of 10 bytes consume 7 + 8 + 30 = 45 bytes, which
                // tells a caller where the next packet in the same array starts.
                consumed = 7 + fieldDataLength + (int) rowDataLength;
            }
        }
        
        return consumed;
    }
    
    /**
     * 合并另一个字节数组到当前记录表
     * @param data 源数据字节数组
     * @param offset 数据偏移量
     * @param length 数据长度
     * @return 消费的数据长度
     */
    public int mergeBytes(byte[] data, int offset, int length) {
        // The packet is parsed into a separate table first, so a rejected packet leaves this table
        // untouched.
        RecordTable sourceTable = new RecordTable();
        int consumedLength = sourceTable.loadFrom(data, offset, length);
        
        // A rejected packet (-1) merges nothing; a header-only packet (7) goes on with a source of
        // zero rows.
        if (consumedLength > 0) {
            if (recordCount == 0) {
                // With no rows here, the source replaces this table, layout included.
                copyRows(sourceTable, 0, -1);
            } else {
                boolean layoutChanged = false;
                
                // For differing layouts, a union of columns is built: this table's fields in their
                // current order, then source fields with new IDs, where a shared ID takes the
                // larger width.
                if (!sameLayout(sourceTable)) {
                    // columns has MAX_FIELDS entries, so new source IDs stop being added once 256
                    // columns exist.
                    ColumnDef[] columns = new ColumnDef[MAX_FIELDS];
                    for (int i = 0; i < MAX_FIELDS; ++i) {
                        columns[i] = new ColumnDef(this);
                    }
                    
                    int columnCount = 0;
                    FieldDef currentField = fields[0];
                    ColumnDef currentColumn = columns[0];
                    
                    // 复制当前字段定义
                    for (int i = 0; i < getFieldCount(); ++i) {
                        currentField = fields[i];
                        currentColumn = columns[i];
                        currentColumn.fieldId = currentField.fieldId;
                        currentColumn.fieldType = currentField.fieldType;
                        currentColumn.length = currentField.length;
                        ++columnCount;
                    }
                    
                    currentField = sourceTable.fields[0];
                    
                    // 合并源表字段定义
                    for (int i = 0; i < sourceTable.getFieldCount(); ++i) {
                        currentField = sourceTable.fields[i];
                        currentColumn = columns[0];
                        
                        int matchIndex = 0;
                        for (; matchIndex < columnCount; ++matchIndex) {
                            currentColumn = columns[matchIndex];
                            // IDs are matched by value, and the first column with that ID is the
                            // one used.
                            if (currentColumn.fieldId == currentField.fieldId) {
                                break;
                            }
                        }
                        
                        if (matchIndex == columnCount) {
                            if (columnCount < MAX_FIELDS) {
                                currentColumn = columns[columnCount];
                                currentColumn.fieldId = currentField.fieldId;
                                currentColumn.fieldType = currentField.fieldType;
                                currentColumn.length = currentField.length;
                                ++columnCount;
                                layoutChanged = true;
                            }
                        } else {
                            // Width only grows, and a shared ID keeps this table's type; if ID 5
                            // is 4 bytes here and 8 in the source, the column becomes 8 and the
                            // table must be rebuilt.
                            if (currentField.length > currentColumn.length) {
                                currentColumn.length = currentField.length;
                                layoutChanged = true;
                            }
                        }
                    }
                    
                    // Only a new or wider column forces a rebuild; a source whose fields already
                    // fit is converted straight into the current layout.
                    if (layoutChanged == true) {
                        RecordTable mergedTable = new RecordTable();
                        mergedTable.setColumns(columns, columnCount);
                        // Existing rows are converted into the union layout, and copyFrom then
                        // takes that layout and those rows back into this table.
                        mergedTable.appendConverted(this);
                        copyFrom(mergedTable);
                    }
                }
                
                // Source rows are appended in this table's layout, which may just have been
                // rebuilt; appendConverted uses the block copy when the layouts are equal.
                appendConverted(sourceTable);
            }
        }
        
        // Returns loadFrom's consumed byte count, or -1 when the packet was rejected and nothing
        // was merged.
        return consumedLength;
    }
    
    /**
     * 序列化记录表到字节数组
     * @param startRow 起始行号
     * @param maxRows 最大行数
     * @param output 输出字节数组
     * @param offset 输出偏移量
     * @param maxLength 最大输出长度
     * @return 序列化后的数据长度
     */
    public int serialize(int startRow, int maxRows, byte[] output, int offset, int maxLength) {
        int resultLength;
        
        // An empty table, a non-positive maxRows or a zero row width writes a zero long at offset
        // and reports only the 7-byte header.
        if (recordCount == 0 || maxRows <= 0 || recordLength <= 0) {
            // 空表处理
            BinaryIo.writeLong(output, offset, 0L);
            resultLength = 7;
        } else {
            // 计算可序列化的最大行数
            int schemeLength = fieldCount * 4;
            // Counts the rows that fit after the header and definitions: maxLength 100, 2 fields
            // (8 bytes) and 10-byte rows give (100 - 7 - 8) / 10 = 8.
            int availableLength = (maxLength - 7 - schemeLength) / recordLength;
            int actualRows = Math.min(Math.min(maxRows, availableLength), recordCount - startRow);
            
            // When no row fits, or startRow is at or past the end, a header with field count 0
            // still records the total rows and startRow; it is written even if maxLength is under
            // 7.
            if (actualRows <= 0) {
                // 空数据处理
                BinaryIo.writeByte(output, offset, (byte)0);
                BinaryIo.writeShort(output, offset + 1, (short)recordCount);
                BinaryIo.writeShort(output, offset + 3, (short)startRow);
                BinaryIo.writeShort(output, offset + 5, (short)0);
                resultLength = 7;
            } else {
                // 写入表头信息
                int dataLength = actualRows * recordLength;
                resultLength = 7 + schemeLength + dataLength;
                // The field count is written as one byte and the counts as shorts, in the
                // positions loadFrom reads.
                BinaryIo.writeByte(output, offset, (byte)fieldCount);
                BinaryIo.writeShort(output, offset + 1, (short)recordCount);
                BinaryIo.writeShort(output, offset + 3, (short)startRow);
                BinaryIo.writeShort(output, offset + 5, (short)actualRows);
                offset += 7;
                
                // 写入字段定义
                for (int i = 0; i < fieldCount; ++i) {
                    // Definitions are written in layout order without offsets, because readFields
                    // rebuilds offsets by summing widths in this same order.
                    FieldDef field = fields[i];
                    BinaryIo.writeByte(output, offset, field.fieldId);
                    offset += 1;
                    BinaryIo.writeShort(output, offset, field.length);
                    offset += 2;
                    BinaryIo.writeByte(output, offset, field.fieldType);
                    offset += 1;
                }
                
                // 写入行数据
                System.arraycopy(buffer.getData(), recordLength * startRow, 
                                 output, offset, dataLength);
            }
        }
        
        // Returns header plus definitions plus rows, e.g. 7 + 8 + 8 × 10 = 95 for the example
        // above.
        return resultLength;
    }
    
    /**
     * 从第一行开始序列化全部记录
     * @param output 输出字节数组
     * @param offset 输出偏移量
     * @param maxLength 最大输出长度
     * @return 序列化后的数据长度
     */
    public int serializeAll(byte[] output, int offset, int maxLength) {
        // Asking for every row leaves maxLength as the only limit on how many rows are written.
        return serialize(0, recordCount, output, offset, maxLength);
    }
    
    /**
     * 向当前记录表添加整型字段值
     * @param fieldId 字段ID
     * @param value 字段值
     */
    public void putInt(int fieldId, int value) {
        // Each put adds a new field at the end of the layout even when the ID already exists, and
        // the ID then maps to the newest field; the value goes into the current row, which
        // addField has just set.
        if (addField(fieldId, (byte)1, 4)) {
            // fields[fieldCount - 1] is the field that addField just appended.
            BinaryIo.writeInt(buffer.getData(), currentOffset + fields[fieldCount - 1].offset, value);
        }
    }
    
    /**
     * 向当前记录表添加字节数组字段值
     * @param fieldId 字段ID
     * @param value 字段值
     */
    public void putBytes(int fieldId, byte[] value) {
        // A null array throws NullPointerException here; an empty array still adds a zero-width
        // field.
        int length = value.length;
        if (addField(fieldId, (byte)0, length) && length > 0) {
            BinaryIo.copyBytes(buffer.getData(), currentOffset + fields[fieldCount - 1].offset, 
                               value, 0, length);
        }
    }
    
    /**
     * 向当前记录表添加字符串字段值
     * @param fieldId 字段ID
     * @param value 字段值
     */
    public void putString(int fieldId, String value) {
        // A null string is stored as an empty, zero-width type-0 field.
        if (value == null) {
            value = "";
        }
        // getBytes uses the platform default charset, so the field width is the encoded byte
        // count, not the character count, and getString decodes with the same default.
        byte[] bytes = value.getBytes();
        int length = bytes.length;
        if (addField(fieldId, (byte)0, length) && length > 0) {
            BinaryIo.copyBytes(buffer.getData(), currentOffset + fields[fieldCount - 1].offset, 
                               bytes, 0, length);
        }
    }
    
    /**
     * 从另一个记录表复制所有数据
     * @param table 源记录表
     * @return 复制后的记录行数
     */
    public int copyFrom(RecordTable table) {
        // copyRows resets this table first, so a copy replaces the contents rather than adding to
        // them.
        return copyRows(table, 0, -1);
    }
    
    /**
     * 从另一个记录表复制指定行数的数据
     * @param table 源记录表
     * @param startRow 起始行号
     * @param maxRows 最大行数（-1表示复制全部）
     * @return 复制后的记录行数
     */
    public int copyRows(RecordTable table, int startRow, int maxRows) {
        int lastRow = -1;
        
        // This table is cleared, then takes the source's layout and header values as they are.
        reset();
        
        recordLength = table.recordLength;
        headerFirst = table.headerFirst;
        headerSecond = table.headerSecond;
        fieldCount = table.fieldCount;
        
        // 复制字段定义
        for (int i = 0; i < table.fieldCount; ++i) {
            FieldDef source = table.fields[i];
            FieldDef target = fields[i];
            target.fieldId = source.fieldId;
            target.fieldType = source.fieldType;
            target.offset = source.offset;
            target.length = source.length;
            target.originalLength = source.originalLength;
        }
        // The whole fieldIndex array is copied, not just the used slots, so ID lookups match the
        // source exactly.
        System.arraycopy(table.fieldIndex, 0, fieldIndex, 0, table.fieldIndex.length);
        
        // A negative start is treated as row 0.
        if (startRow < 0) {
            startRow = 0;
        }
        
        // A start at or past the source's last row copies only the layout and returns 0 rows.
        if (startRow >= table.recordCount) {
            lastRow = recordCount;
        } else {
            int availableRows = table.recordCount - startRow;
            
            // -1 means all remaining rows, and larger requests are clamped; other negative values
            // or 0 copy no rows. With 5 source rows, startRow 2 and maxRows -1, rows 2 to 4 are
            // copied.
            if (maxRows == -1) {
                maxRows = availableRows;
            } else if (maxRows > availableRows) {
                maxRows = availableRows;
            }
            
            if (maxRows > 0) {
                // This moves the source's own cursor, which stays on startRow afterwards.
                table.seekRow(startRow);
                if (table.currentOffset != -1) {
                    // Rows are contiguous, so one block copy from the start row's offset takes all
                    // of them.
                    appendBytes(table.buffer.getData(), table.currentOffset, maxRows);
                }
            }
            
            // Returns this table's new row count, not a row index.
            lastRow = getRowCount();
        }
        
        return lastRow;
    }
    
    /**
     * 从字节数组读取字段定义
     * @param data 源数据字节数组
     * @param offset 数据偏移量
     * @param fieldCount 字段数量
     * @return 实际读取的字段数量，字段定义无效返回-1
     */
    int readFields(byte[] data, int offset, int fieldCount) {
        // Resets first, so on any return the table holds either the new layout with no rows or
        // nothing.
        reset();
        
        // At most 256 definitions are read.
        fieldCount = Math.min(fieldCount, MAX_FIELDS);
        this.fieldCount = fieldCount;
        
        FieldDef field = fields[0];
        for (int i = 0; i < fieldCount; ++i) {
            field = fields[i];
            
            // Each definition is an ID byte, a width short and a type byte, read in that order.
            field.fieldId = BinaryIo.readByte(data, offset);
            offset += 1;
            field.length = BinaryIo.readShort(data, offset);
            offset += 2;
            // A negative width rejects the whole layout.
            if (field.length < 0) {
                reset();
                return -1;
            }
            // The ID is masked to 0..255 to index fieldIndex; a repeated ID ends up pointing at
            // its later definition.
            fieldIndex[field.fieldId & 0xFF] = (byte)(i + 1);
            field.fieldType = BinaryIo.readByte(data, offset);
            offset += 1;
            
            // Offsets are running sums of widths: widths 4, 6 and 2 give offsets 0, 4 and 10 and a
            // recordLength of 12.
            field.offset = (short)recordLength;
            recordLength += field.length;
            // originalLength 0 marks a parsed field, unlike fields from addField.
            field.originalLength = 0;
        }
        
        return fieldCount;
    }
    
    /**
     * 从列定义数组设置字段定义
     * @param columns 列定义数组
     * @param columnCount 列数量
     * @return 实际设置的字段数量
     */
    int setColumns(ColumnDef[] columns, int columnCount) {
        // Builds the same packed, row-less layout as readFields, but from merge columns, with
        // offsets again as running sums of the column widths.
        reset();
        
        columnCount = Math.min(columnCount, MAX_FIELDS);
        this.fieldCount = columnCount;
        
        FieldDef field = fields[0];
        ColumnDef column = columns[0];
        
        for (int i = 0; i < columnCount; ++i) {
            column = columns[i];
            field = fields[i];
            
            field.fieldId = column.fieldId;
            // IDs are masked to 0..255 to index fieldIndex.
            fieldIndex[field.fieldId & 0xFF] = (byte)(i + 1);
            field.fieldType = column.fieldType;
            field.offset = (short)recordLength;
            field.length = column.length;
            recordLength += field.length;
            field.originalLength = 0;
        }
        
        return fieldCount;
    }
    
    /**
     * 获取字段总数
     * @return 字段数量
     */
    public int getFieldCount() {
        return fieldCount;
    }
    
    /**
     * 获取指定位置字段的字段ID
     * @param index 字段位置
     * @return 字段ID，无效返回-1
     */
    public int getFieldType(int index) {
        // Returns the field ID at a layout position, as a signed byte widened to int, so IDs above
        // 127 come back negative.
        return (index >= 0 && index < fieldCount) ? fields[index].fieldId : -1;
    }
    
    /**
     * 定位到指定行号的记录
     * @param row 目标行号
     * @return 成功返回行号，失败返回-1
     */
    public int seekRow(int row) {
        int result = -1;
        
        // A valid row puts the cursor at row × recordLength; row 3 of 10-byte rows starts at 30.
        if (row >= 0 && row < recordCount) {
            currentRow = row;
            currentOffset = currentRow * recordLength;
            result = currentRow;
        } else {
            // Out of range, currentRow becomes -1 and currentOffset goes to 0, the start of the
            // buffer.
            currentRow = -1;
            currentOffset = 0;
        }
        
        return result;
    }
    
    /**
     * 定位到第一行记录
     * @return 成功返回行号，失败返回-1
     */
    public int seekFirst() {
        return seekRow(0);
    }
    
    /**
     * 定位到最后一行记录
     * @return 成功返回行号，失败返回-1
     */
    public int seekLast() {
        // On an empty table this seeks row -1 and returns -1.
        return seekRow(recordCount - 1);
    }
    
    /**
     * 获取记录总行数
     * @return 行数
     */
    public int getRowCount() {
        return recordCount;
    }
    
    /**
     * 获取当前行指定字段的整型值
     * @param fieldIndex 字段ID
     * @return 字段值，无效返回0
     */
    public int getInt(int fieldIndex) {
        // A plain cast keeps only the low 32 bits of the long.
        return (int)getLong(fieldIndex);
    }
    
    /**
     * 获取当前行指定字段的长整型值
     * @param fieldIndex 字段ID
     * @return 字段值，无效返回0
     */
    public long getLong(int fieldIndex) {
        long result = 0L;
        FieldDef field = fieldAt(fieldIndex);
        
        if (field != null && currentOffset != -1) {
            int fieldOffset = currentOffset + field.offset;
            byte[] data = buffer.getData();
            
            // The stored type decides the conversion, and types other than 0, 1 and 3 give 0.
            switch (field.fieldType) {
                case 0:
                    // 字符串类型转换为整数
                    int length = PriceFormatter.findStringLength(data, fieldOffset, field.length);
                    String value = new String(data, fieldOffset, length);
                    if (value.length() > 0) {
                        // Integer.valueOf throws NumberFormatException for text that is not a
                        // decimal int, including values beyond int range.
                        result = Integer.valueOf(value).longValue();
                    }
                    break;
                case 1:
                    // 数字类型直接读取
                    result = readNumber(data, fieldOffset, field.length);
                    break;
                case 3:
                    // UTF-16编码字符串转换为整数
                    StringBuffer sb = readUtf16(data, fieldOffset, field.length);
                    if (sb.length() > 0) {
                        result = Integer.valueOf(sb.toString()).longValue();
                    }
                    break;
            }
        }
        
        return result;
    }
    
    /**
     * 获取当前行指定字段的字符串值
     * @param fieldIndex 字段ID
     * @return 字段值，无效返回空字符串
     */
    public String getString(int fieldIndex) {
        String result = "";
        FieldDef field = fieldAt(fieldIndex);
        
        // A missing field ID gives an empty string, not null.
        if (field != null && currentOffset != -1) {
            int fieldOffset = currentOffset + field.offset;
            byte[] data = buffer.getData();
            
            if (data != null) {
                int length;
                switch (field.fieldType) {
                    case 0:
                        // 字符串类型直接读取
                        length = PriceFormatter.findStringLength(data, fieldOffset, field.length);
                        // Bytes are decoded with the platform default charset.
                        result = new String(data, fieldOffset, length);
                        break;
                    case 1:
                        // 数字类型转换为字符串
                        result = Long.toString(readNumber(data, fieldOffset, field.length));
                        break;
                    case 3:
                        // UTF-16编码字符串转换
                        StringBuffer sb = readUtf16(data, fieldOffset, field.length);
                        result = sb.toString();
                        break;
                }
            }
        }
        
        return result;
    }
    
    /**
     * 向记录表添加字段定义
     * @param fieldId 字段ID
     * @param fieldType 字段类型
     * @param length 字段长度
     * @return 成功返回true，失败返回false
     */
    boolean addField(int fieldId, byte fieldType, int length) {
        boolean success = false;
        
        if (fieldCount < MAX_FIELDS) {
            // fieldId indexes fieldIndex without masking, so it must be 0..255 or the array access
            // throws; an ID already in use is remapped to the new field.
            fieldIndex[fieldId] = (byte)(fieldCount + 1);
            FieldDef field = fields[fieldCount];
            
            field.fieldId = (byte)fieldId;
            field.fieldType = fieldType;
            // The new field goes after all existing ones, at an offset equal to the old
            // recordLength.
            field.offset = (short)recordLength;
            field.length = (short)length;
            // originalLength keeps the width given here, while parsed layouts leave it 0, and
            // sameAs compares it.
            field.originalLength = field.length;
            
            recordLength += length;
            ++fieldCount;
            
            // The first field on an empty table also creates row 0, so a series of put calls fills
            // one record.
            if (recordCount == 0) {
                appendRecord();
            } else {
                // With rows present, the buffer grows by the field width and the cursor goes back
                // to row 0, where the put methods write the value.
                buffer.advance(length);
                seekRow(0);
            }
            
            success = true;
        }
        
        return success;
    }
    
    /**
     * 读取UTF-16编码的字符串
     * @param data 源数据字节数组
     * @param offset 数据偏移量
     * @param length 数据长度
     * @return UTF-16字符串缓冲区
     */
    public static StringBuffer readUtf16(byte[] data, int offset, int length) {
        char ch;
        // Two bytes make one char, so a 7-byte field yields at most 3 chars, and reading stops at
        // the first zero char.
        length /= 2;
        StringBuffer result = new StringBuffer(length);
        
        for (int i = 0; i < length; ++i) {
            ch = BinaryIo.readChar(data, offset);
            if (ch == 0) {
                break;
            }
            offset += 2;
            result.append(ch);
        }
        
        return result;
    }
    
    /**
     * 从字节数组读取数字值
     * @param data 源数据字节数组
     * @param offset 数据偏移量
     * @param length 数据长度（字节）
     * @return 读取的数字值
     */
    static long readNumber(byte[] data, int offset, int length) {
        // Only widths 1, 2, 4 and 8 are decoded, each through BinaryIo at that size; any other
        // width, such as 3, gives 0.
        return (length == 1) ? BinaryIo.readByte(data, offset) 
                : (length == 2) ? BinaryIo.readShort(data, offset) 
                        : (length == 4) ? BinaryIo.readInt(data, offset) 
                                : (length == 8) ? BinaryIo.readLong(data, offset) 
                                        : 0L;
    }
}
