/*
 * Growable byte buffer owned by a WideRecordTable: size counts the bytes in use and capacity the
 * allocated length. It grows in 1024-byte steps and keeps the existing content when it does.
 */
package com.sellalia.common.net;

import com.sellalia.utils.PriceFormatter;

class WideRecordBuffer {
   final WideRecordTable owner;
   byte[] buffer;
   int size;
   int capacity;

   public WideRecordBuffer(WideRecordTable table) {
      this.owner = table;
      this.buffer = null;
      this.size = 0;
      this.capacity = 0;
   }

   public byte[] getBuffer() {
      return this.buffer;
   }

   /**
    * Passes the used range to PriceFormatter.fill and resets size, keeping the array and its
    * capacity.
    */
   public void clear() {
      if (this.size > 0) {
         PriceFormatter.fill(this.buffer, 0, this.size);
         this.size = 0;
      }
   }

   public int ensureCapacity(int required) {
      if (required > this.capacity) {
         // round up to a multiple of 1024
         int newCapacity = required + 1023 & -1024;
         byte[] newBuffer = new byte[newCapacity];
         if (newBuffer != null) {
            if (this.size > 0) {
               System.arraycopy(this.buffer, 0, newBuffer, 0, this.size);
            }

            this.buffer = newBuffer;
            this.capacity = newCapacity;
         }
      }

      return this.capacity;
   }

   /**
    * Reserves count more bytes without copying anything into them, growing the array first if
    * needed.
    */
   public boolean advance(int count) {
      count += this.size;
      boolean advanced;
      if (this.ensureCapacity(count) >= count) {
         this.size = count;
         advanced = true;
      } else {
         advanced = false;
      }

      return advanced;
   }

   /**
    * A length of zero or less returns false and changes nothing; otherwise the bytes are copied
    * after the current content and size grows by length.
    */
   public boolean append(byte[] source, int sourceOffset, int length) {
      boolean appended = false;
      if (length > 0) {
         length += this.size;
         if (this.ensureCapacity(length) >= length) {
            System.arraycopy(source, sourceOffset, this.buffer, this.size, length - this.size);
            this.size = length;
            appended = true;
         }
      }

      return appended;
   }
}
