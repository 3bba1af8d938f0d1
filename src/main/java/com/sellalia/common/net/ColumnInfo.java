/*
 * One column of a WideRecordTable: a code, a length and a type, plus a fixed back link to the
 * owning table.
 */
package com.sellalia.common.net;

class ColumnInfo {
   public int code;
   public short length;
   public byte type;
   final WideRecordTable owner;

   /**
    * The owning table is set once here and the field is final.
    */
   ColumnInfo(WideRecordTable table) {
      this.owner = table;
   }
}
