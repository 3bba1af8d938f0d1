/*
 * Works like RecordTable, but with int field IDs from 0 to 2047 and room for 2048 fields.
 * Fixed-width rows sit in a WideRecordBuffer and are described by QuoteKey entries, where key is
 * the ID, kind the type, low the byte offset, high the width, and mark the width given to
 * addField. The packet header is 8 bytes (shorts for field count, total rows, start row and rows
 * sent), and each definition is 7 bytes (int ID, short width, byte type). During conversion, IDs
 * missing from the target are skipped, and text that is not a number reads as 0.
 */
package com.sellalia.common.net;

import com.sellalia.utils.Logger;
import com.sellalia.utils.PriceFormatter;

/**
 * 字段ID为整型、最多2048个字段的记录表，包头为8字节，每个字段定义占7字节。
 */
public final class WideRecordTable {
	QuoteKey[] fields;
	/**
	 * Maps each ID to its layout position plus one, so 0 means no field with that ID.
	 */
	int[] fieldIndex;
	/**
	 * Sum of all field widths, which is the byte length of one row.
	 */
	int rowSize;
	public int rowCount;
	int fieldCount;
	WideRecordBuffer buffer;
	int currentRow;
	/**
	 * Byte offset of the current row in the buffer, set by seekRow.
	 */
	int currentOffset;
	/**
	 * Single bytes read at header offsets 2 and 4 by loadFrom, carried along by copyRows.
	 */
	int headerFirst;
	int headerSecond;

	QuoteKey fieldAt(int index) {
		// IDs outside 0..2047 return null.
		if (index < 0 || index >= fieldIndex.length) {
			return null;
		}
		int fieldSlot = fieldIndex[index];
		return fieldSlot == 0 ? null : fields[fieldSlot - 1];
	}

	public int appendRecord() {
		buffer.advance(rowSize);
		++rowCount;
		return seekLast();
	}

	int appendBytes(byte[] source, int offset, int rowCount) {
		// rows × rowSize bytes are copied as one block, so the source must already use this
		// layout.
		buffer.append(source, offset, rowSize * rowCount);
		this.rowCount += rowCount;
		return seekLast();
	}

	public int appendRows(WideRecordTable table) {
		return appendBytes(table.buffer.getBuffer(), 0, table.getRowCount());
	}

	boolean sameLayout(WideRecordTable table) {
		if (getFieldCount() != table.getFieldCount()) {
			return false;
		}

		for (int i = 0; i < getFieldCount(); ++i) {
			if (!fields[i].matches(table.fields[i])) {
				return false;
			}
		}

		return true;
	}

	public int appendConverted(WideRecordTable table) {
		if (sameLayout(table)) {
			return appendRows(table);
		}

		for (int i = 0; i < table.getRowCount(); ++i) {
			appendRecord();
			table.seekRow(i);
			byte[] sourceData = table.buffer.getBuffer();

			for (int j = 0; j < table.getFieldCount(); ++j) {
				QuoteKey sourceField = table.fields[j];
				// Each value goes to the offset of the same field in this table's layout.
				QuoteKey targetField = fieldAt(sourceField.key);
				// A source ID with no field here is dropped from the row instead of failing.
				if (targetField == null) {
					continue;
				}
				// The source field's full width (high) is copied to the target field's offset
				// (low); mergeBytes makes target fields at least as wide.
				System.arraycopy(sourceData, table.currentOffset + sourceField.low, buffer.getBuffer(),
						currentOffset + targetField.low, sourceField.high);
			}
		}

		return seekLast();
	}

	public WideRecordTable() {
		// All 2048 entries are allocated once and reused by every layout load.
		fields = new QuoteKey[2048];

		for (int i = 0; i < 2048; ++i) {
			fields[i] = new QuoteKey(this);
		}

		fieldIndex = new int[2048];
		buffer = new WideRecordBuffer(this);
		// reset clears the buffer, so the buffer has to be created first.
		reset();
	}

	public void reset() {
		rowSize = 0;
		rowCount = 0;
		fieldCount = 0;
		currentRow = 0;
		currentOffset = 0;
		headerFirst = 0;
		headerSecond = 0;
		PriceFormatter.fill(fieldIndex, 0, fieldIndex.length);
		buffer.clear();
	}

	public int loadFrom(byte[] data, int offset, int length) {
		int consumed = -1;
		reset();
		if (length < 8) {
			return -1;
		} else {
			// Header values are read relative to offset: the row count is the short at 6 and the
			// field count the short at 0.
			short rows = BinaryIo.readShort(data, offset + 6);
			short declaredFields = BinaryIo.readShort(data, offset + 0);
			// A field count of zero or below consumes only the 8-byte header.
			if (declaredFields <= 0) {
				return 8;
			} else {
				// Only single bytes are read at offsets 2 and 4.
				headerFirst = BinaryIo.readByte(data, offset + 2);
				headerSecond = BinaryIo.readByte(data, offset + 4);
				int remaining = length - 8;
				int fieldsOffset = offset + 8;
				// Definitions take 7 bytes each, so 3 fields need 21 bytes.
				int fieldDataLength = declaredFields * 7;
				if (remaining < fieldDataLength) {
					return consumed;
				} else {
					if (rows < 0 || readFields(data, fieldsOffset, declaredFields) < 0) {
						reset();
						return consumed;
					}
					// The product is a long, so the size check runs before any int overflow.
					long rowDataLength = (long) rowSize * rows;
					if (remaining - fieldDataLength < rowDataLength) {
						reset();
						return consumed;
					} else {
						appendBytes(data, fieldsOffset + fieldDataLength, rows);
						// Example: 2 fields and 4 rows of 6 bytes consume 8 + 14 + 24 = 46 bytes.
						consumed = 8 + fieldDataLength + (int) rowDataLength;
						return consumed;
					}
				}
			}
		}
	}

	public int mergeBytes(byte[] data, int offset, int length) {
		WideRecordTable table = new WideRecordTable();
		// length now holds the bytes loadFrom consumed, or -1 if the packet was rejected.
		length = table.loadFrom(data, offset, length);
		if (length <= 0) {
			return length;
		} else {
			if (rowCount == 0) {
				copyRows(table, 0, -1);
			} else {
				boolean updated = false;
				// For differing layouts, a union is built: current fields first in order, then new
				// source IDs, where a shared ID takes the larger width.
				if (!sameLayout(table)) {
					ColumnInfo[] columns = new ColumnInfo[2048];

					for (int i = 0; i < 2048; ++i) {
						columns[i] = new ColumnInfo(this);
					}

					int fieldsNum = 0;
					QuoteKey sourceField = fields[0];
					ColumnInfo targetColumn = columns[0];

					int j;
					for (j = 0; j < getFieldCount(); ++j) {
						sourceField = fields[j];
						targetColumn = columns[j];
						targetColumn.code = sourceField.key;
						targetColumn.type = sourceField.kind;
						targetColumn.length = sourceField.high;
						++fieldsNum;
					}

					sourceField = table.fields[0];

					for (j = 0; j < table.getFieldCount(); ++j) {
						sourceField = table.fields[j];
						targetColumn = columns[0];

						int columnIndex;
						for (columnIndex = 0; columnIndex < fieldsNum; ++columnIndex) {
							targetColumn = columns[columnIndex];
							if (targetColumn.code == sourceField.key) {
								break;
							}
						}

						if (columnIndex == fieldsNum) {
							if (fieldsNum < 2048) {
								targetColumn = columns[fieldsNum];
								targetColumn.code = sourceField.key;
								targetColumn.type = sourceField.kind;
								targetColumn.length = sourceField.high;
								++fieldsNum;
								updated = true;
							}
						} else if (sourceField.high > targetColumn.length) {
							targetColumn.length = sourceField.high;
							updated = true;
						}
					}

					if (updated == true) {
						WideRecordTable merged = new WideRecordTable();
						merged.setColumns(columns, fieldsNum);
						merged.appendConverted(this);
						// The existing rows, converted into the union layout, replace this table's
						// contents.
						copyFrom(merged);
					}
				}

				// Source rows are then converted into the current layout, or block-copied if the
				// layouts are equal.
				appendConverted(table);
			}

			return length;
		}
	}

	public int serialize(int startRow, int maxRows, byte[] output, int offset, int maxLength) {
		int resultLength;
		if (rowCount != 0 && maxRows > 0 && rowSize > 0) {
			int schemeLength = fieldCount * 7;
			// Counts the rows that fit: maxLength 200, 3 fields (21 bytes) and 10-byte rows give
			// (200 - 8 - 21) / 10 = 17.
			int availableLength = (maxLength - 8 - schemeLength) / rowSize;
			maxRows = Math.min(maxRows, availableLength);
			maxRows = Math.min(maxRows, rowCount - startRow);
			int i;
			// When no row fits or startRow is past the end, the header still carries the total
			// rows and startRow, with field count 0.
			if (maxRows <= 0) {
				BinaryIo.writeShort(output, offset, (short) 0);
				BinaryIo.writeShort(output, offset + 2, (short) rowCount);
				BinaryIo.writeShort(output, offset + 4, (short) startRow);
				BinaryIo.writeShort(output, offset + 6, (short) 0);
				resultLength = 8;
			} else {
				int dataLength = maxRows * rowSize;
				resultLength = 8 + schemeLength + dataLength;
				BinaryIo.writeShort(output, offset, (short) fieldCount);
				BinaryIo.writeShort(output, offset + 2, (short) rowCount);
				BinaryIo.writeShort(output, offset + 4, (short) startRow);
				BinaryIo.writeShort(output, offset + 6, (short) maxRows);
				offset += 8;

				for (i = 0; i < fieldCount; ++i) {
					QuoteKey field = fields[i];
					// Each definition is written as an int ID, a short width and a byte type, 7
					// bytes in all.
					BinaryIo.writeInt(output, offset, field.key);
					offset += 4;
					BinaryIo.writeShort(output, offset, field.high);
					offset += 2;
					BinaryIo.writeByte(output, offset, field.kind);
					offset += 1;
				}

				System.arraycopy(buffer.getBuffer(), rowSize * startRow, output, offset, dataLength);
			}
		} else {
			// An empty table or a request for no rows writes a zero long and reports the 8-byte
			// header.
			BinaryIo.writeLong(output, offset, 0L);
			resultLength = 8;
		}

		return resultLength;
	}

	int readFields(byte[] data, int offset, int fieldCount) {
		reset();
		fieldCount = Math.min(fieldCount, 2048);
		this.fieldCount = fieldCount;
		QuoteKey field = fields[0];

		for (int i = 0; i < fieldCount; ++i) {
			field = fields[i];
			field.key = BinaryIo.readInt(data, offset);
			offset += 4;
			field.high = BinaryIo.readShort(data, offset);
			offset += 2;
			// IDs must fit fieldIndex (0..2047) and widths must be non-negative, or the whole
			// layout is rejected.
			if (field.key < 0 || field.key >= fieldIndex.length || field.high < 0) {
				reset();
				return -1;
			}
			fieldIndex[field.key] = i + 1;
			field.kind = BinaryIo.readByte(data, offset);
			offset += 1;
			// Offsets are running sums of widths: widths 4 and 6 give offsets 0 and 4 and a
			// rowSize of 10.
			field.low = (short) rowSize;
			rowSize += field.high;
			field.mark = 0;
		}

		return fieldCount;
	}

	int setColumns(ColumnInfo[] columns, int columnCount) {
		reset();
		columnCount = Math.min(columnCount, 2048);
		this.fieldCount = columnCount;
		QuoteKey field = fields[0];
		ColumnInfo column = columns[0];

		for (int i = 0; i < columnCount; ++i) {
			column = columns[i];
			field = fields[i];
			field.key = column.code;
			// Column codes come from fields that already indexed fieldIndex in readFields or
			// addField, so they are used directly.
			fieldIndex[field.key] = i + 1;
			field.kind = column.type;
			field.low = (short) rowSize;
			field.high = column.length;
			rowSize += field.high;
			field.mark = 0;
		}

		return fieldCount;
	}

	public int getFieldCount() {
		return fieldCount;
	}

	public int seekRow(int row) {
		int resultRow = -1;
		// A valid row puts the cursor at row × rowSize; an invalid one sets currentRow to -1 and
		// the offset to 0.
		if (row >= 0 && row < rowCount) {
			currentRow = row;
			currentOffset = currentRow * rowSize;
			resultRow = currentRow;
		} else {
			currentRow = -1;
			currentOffset = 0;
		}

		return resultRow;
	}

	public int seekLast() {
		return seekRow(rowCount - 1);
	}

	public int getRowCount() {
		return rowCount;
	}

	public int getInt(int index) {
		return (int) getLong(index);
	}

	public static StringBuffer readUtf16(byte[] data, int offset, int length) {
		length /= 2;
		StringBuffer result = new StringBuffer(length);

		for (int i = 0; i < length; ++i) {
			char ch = BinaryIo.readChar(data, offset);
			if (ch == 0) {
				break;
			}

			offset += 2;
			result.append(ch);
		}

		return result;
	}

	static long readNumber(byte[] data, int offset, int length) {
		return length == 1 ? BinaryIo.readByte(data, offset)
				: (length == 2 ? BinaryIo.readShort(data, offset)
						: (length == 4 ? BinaryIo.readInt(data, offset)
								: (length == 8 ? BinaryIo.readLong(data, offset) : 0L)));
	}

	/**
	 * Text that is not a number gives 0 instead of an exception; Long.parseLong accepts values
	 * beyond int range, which getInt then truncates.
	 */
	private static long parseNumber(String text) {
		try {
			return Long.parseLong(text);
		} catch (NumberFormatException e) {
			return 0L;
		}
	}

	public long getLong(int index) {
		long value = 0L;
		QuoteKey field = fieldAt(index);
		if (field != null && currentOffset != -1) {
			int offset = currentOffset + field.low;
			byte[] data = buffer.getBuffer();
			int length;
			String dataStr;
			// The stored type decides the conversion: 0 is byte text, 1 a binary integer, 3 UTF-16
			// text; anything else gives 0.
			switch (field.kind) {
			case 0:
				length = PriceFormatter.findStringLength(data, offset, field.high);
				dataStr = new String(data, offset, length);
				if (dataStr.length() > 0) {
					value = parseNumber(dataStr);
				}
				break;
			case 1:
				value = readNumber(data, offset, field.high);
				break;
			case 3:
				StringBuffer sb = readUtf16(data, offset, field.high);
				if (sb.length() > 0) {
					value = parseNumber(sb.toString());
				}
				break;
			default:
				value = 0L;
			}
		}

		return value;
	}

	public String getString(int index) {
		String value = "";
		QuoteKey field = fieldAt(index);
		if (field != null && currentOffset != -1) {
			int offset = currentOffset + field.low;
			byte[] data = buffer.getBuffer();
			if (data == null) {
				value = "";
			} else {
				switch (field.kind) {
				case 0:
					int length = PriceFormatter.findStringLength(data, offset, field.high);
					// Every type-0 read is logged through Logger.info before it is returned.
					Logger.info("String--->" + new String(data, offset, length));
					value = new String(data, offset, length);
					break;
				case 1:
					value = Long.toString(readNumber(data, offset, field.high));
					break;
				case 3:
					StringBuffer sb = readUtf16(data, offset, field.high);
					value = sb.toString();
					break;
				default:
					value = "";
				}
			}
		} else {
			value = "";
		}

		return value;
	}

	public boolean addField(int fieldId, byte fieldType, int fieldLength) {
		boolean added = false;
		if (fieldCount < 2048) {
			// fieldId must be within 0..2047 or the index throws; an ID already in use is remapped
			// to the new field.
			fieldIndex[fieldId] = fieldCount + 1;
			QuoteKey field = fields[fieldCount];
			field.key = fieldId;
			field.kind = fieldType;
			field.low = (short) rowSize;
			field.high = (short) fieldLength;
			field.mark = field.high;
			rowSize += fieldLength;
			++fieldCount;
			// The first field also creates row 0; later fields grow the buffer and send the cursor
			// back to row 0, where the put methods write.
			if (rowCount == 0) {
				appendRecord();
			} else {
				buffer.advance(fieldLength);
				seekRow(0);
			}

			added = true;
		}

		return added;
	}

	public void putInt(int fieldId, int value) {
		if (addField(fieldId, (byte) 1, 4)) {
			// The value goes to the just-added field in the current row.
			BinaryIo.writeInt(buffer.getBuffer(), currentOffset + fields[fieldCount - 1].low, value);
		}

	}

	public void putString(int fieldId, String value) {
		if (value == null) {
			value = "";
		}

		// getBytes uses the platform default charset, so the width is the encoded byte count.
		byte[] data = value.getBytes();
		int length = data.length;
		if (addField(fieldId, (byte) 0, length) && length > 0) {
			BinaryIo.copyBytes(buffer.getBuffer(), currentOffset + fields[fieldCount - 1].low, data, 0, length);
		}

	}

	public int copyFrom(WideRecordTable table) {
		return copyRows(table, 0, -1);
	}

	public int copyRows(WideRecordTable table, int startRow, int maxRows) {
		reset();
		rowSize = table.rowSize;
		headerFirst = table.headerFirst;
		headerSecond = table.headerSecond;
		fieldCount = table.fieldCount;
		for (int i = 0; i < table.fieldCount; ++i) {
			fields[i].key = table.fields[i].key;
			fields[i].kind = table.fields[i].kind;
			fields[i].low = table.fields[i].low;
			fields[i].high = table.fields[i].high;
			fields[i].mark = table.fields[i].mark;
		}
		// The full index is copied, so ID lookups match the source.
		System.arraycopy(table.fieldIndex, 0, fieldIndex, 0, table.fieldIndex.length);
		if (startRow < 0) {
			startRow = 0;
		}

		int resultRows;
		if (startRow >= table.rowCount) {
			resultRows = rowCount;
		} else {
			resultRows = table.rowCount - startRow;
			// -1 means all remaining rows, and larger requests are clamped to what is left.
			maxRows = maxRows == -1 ? resultRows : maxRows;
			maxRows = Math.min(maxRows, resultRows);
			if (maxRows > 0) {
				table.seekRow(startRow);
				if (table.currentOffset != -1) {
					appendBytes(table.buffer.getBuffer(), table.currentOffset, maxRows);
				}
			}

			// Returns this table's row count after the copy.
			resultRows = getRowCount();
		}

		return resultRows;
	}
}
