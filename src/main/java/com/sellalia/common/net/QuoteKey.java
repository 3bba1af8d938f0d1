/*
 * Holds a five-part lookup key tied to its owning WideRecordTable; matches compares all five parts
 * and ignores owner.
 */
package com.sellalia.common.net;

class QuoteKey {
   public int key;
   public byte kind;
   public short low;
   public short high;
   public short mark;
   final WideRecordTable owner;

   QuoteKey(WideRecordTable table) {
      this.owner = table;
   }

   public boolean matches(QuoteKey other) {
      return this.key == other.key && this.kind == other.kind && this.low == other.low && this.high == other.high && this.mark == other.mark;
   }
}
