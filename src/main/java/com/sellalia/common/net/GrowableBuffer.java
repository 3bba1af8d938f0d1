/*
 * Keeps a byte array that only grows, in steps of 1024 bytes, where size counts the bytes in use
 * and capacity is the array length. Callers grow it with advance, which exposes space, or append,
 * which copies bytes in. clear hands only the used bytes to PriceFormatter.fill and keeps the
 * array, so a reset table reuses its memory.
 */
package com.sellalia.common.net;

import com.sellalia.utils.PriceFormatter;

/**
 * 可扩展缓冲区类，用于动态存储二进制数据
 * 支持容量自动增长、数据追加与清空等操作
 */
class GrowableBuffer {
	// 内存增长块大小（字节）
	private static final int MEMORY_INCREMENT = 1024;
	// 关联的记录表对象
	final RecordTable owner;
	// 数据存储数组
	byte[] data;
	// 当前有效数据大小
	int size;
	// 缓冲区总容量
	int capacity;

	/**
	 * 构造函数，初始化缓冲区
	 * 
	 * @param owner 关联的记录表对象
	 */
	public GrowableBuffer(RecordTable owner) {
		this.owner = owner;
		this.data = null;
		this.size = 0;
		this.capacity = 0;
	}

	/**
	 * 获取缓冲区数据数组
	 * 
	 * @return 数据字节数组
	 */
	public byte[] getData() {
		return data;
	}

	/**
	 * 清空缓冲区，重置有效数据大小
	 */
	public void clear() {
		// Only the first size bytes are passed to PriceFormatter.fill; data and capacity stay as
		// they are.
		if (size > 0) {
			PriceFormatter.fill(data, 0, size);
			size = 0;
		}
	}

	/**
	 * 确保缓冲区有足够容量
	 * 
	 * @param requiredCapacity 所需容量
	 * @return 实际容量
	 */
	public int ensureCapacity(int requiredCapacity) {
		if (requiredCapacity > this.capacity) {
			// 计算新的容量，按内存块大小对齐
			int newCapacity = (requiredCapacity + (MEMORY_INCREMENT - 1)) / MEMORY_INCREMENT * MEMORY_INCREMENT;
			byte[] newData = new byte[newCapacity];

			if (newData != null) {
				if (size > 0) {
					// Only the used bytes are carried over; the rest of the new array starts
					// zeroed, as new Java arrays do.
					System.arraycopy(this.data, 0, newData, 0, size);
				}
				this.data = newData;
				this.capacity = newCapacity;
			}
		}
		return this.capacity;
	}

	/**
	 * 前进指定大小，扩展有效数据长度
	 * 
	 * @param advanceSize 前进的大小
	 * @return 成功返回true，失败返回false
	 */
	public boolean advance(int advanceSize) {
		int requiredSize = size + advanceSize;
		boolean success = false;
		// A zero advance succeeds without allocating, and a negative one lowers size, because
		// capacity already covers the smaller total.
		if (ensureCapacity(requiredSize) >= requiredSize) {
			size = requiredSize;
			success = true;
		}
		return success;
	}

	/**
	 * 向缓冲区追加数据
	 * 
	 * @param source    源数据数组
	 * @param offset    源数据起始偏移
	 * @param appendSize 追加数据大小
	 * @return 成功返回true，失败返回false
	 */
	public boolean append(byte[] source, int offset, int appendSize) {
		boolean success = false;
		// A zero or negative appendSize returns false and leaves the buffer unchanged.
		if (appendSize > 0) {
			int requiredSize = size + appendSize;
			if (ensureCapacity(requiredSize) >= requiredSize) {
				System.arraycopy(source, offset, data, size, appendSize);
				size = requiredSize;
				success = true;
			}
		}
		return success;
	}
}
