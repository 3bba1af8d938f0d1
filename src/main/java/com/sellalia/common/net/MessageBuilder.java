/*
 * Serializes request messages into a caller's byte array, with each body starting 16 bytes past
 * offset; bytes before that are not written here. Each builder first checks the remaining space
 * and returns -1 if it is short. It then writes fixed-offset fields, a count-prefixed list of
 * field ids and, for some messages, a second count-prefixed push list. Finally it passes 145, its
 * message number, session, client id, sequence and the length measured from offset to
 * FrameChecker.wrapFrame and returns that result. Code strings use the platform default charset
 * and most are capped at 8 bytes. buildRequest53 instead encodes tagged values through
 * PacketWriter.
 */
package com.sellalia.common.net;

import com.sellalia.common.bean.AlertRequest;
import com.sellalia.common.bean.DetailRequest;
import com.sellalia.common.bean.HyInfo;
import com.sellalia.common.bean.KLineRequest;
import com.sellalia.common.bean.MenuItem;
import com.sellalia.common.bean.MinuteRequest;
import com.sellalia.common.bean.ContractListRequest;
import com.sellalia.common.bean.QuoteItem;
import com.sellalia.common.bean.ReportRecord;
import com.sellalia.common.bean.SessionRequest;
import com.sellalia.utils.Logger;

import java.util.List;

public class MessageBuilder {
   /**
    * Layout: market at 16, code in 17..24, period at 25, adjust type at 26, start and end ints at
    * 27 and 31, count short at 35, field count at 37 with ids from 38, then the push count and
    * push ids. Example: 4 field ids and 2 push ids give 38+4+1+2 = 45, which is both the space
    * required and the length passed on.
    */
   public static int buildRequest32(int clientId, int sequence, int session, KLineRequest request, int fieldLength, byte[] fields, int pushLength, byte[] pushFields, byte[] buffer, int offset) {
      int result;
      if(buffer.length - offset < fieldLength + 38 + 1 + pushLength) {
         result = -1;
      } else {
         buffer[16 + offset] = request.market;
         byte[] code = request.code.getBytes();
         // A code shorter than 8 bytes leaves the rest of its slot holding whatever the buffer
         // already contained.
         BinaryIo.writeBytes(buffer, 17 + offset, code, 0, Math.min(code.length, 8));
         buffer[25 + offset] = request.period;
         buffer[26 + offset] = request.adjustType;
         BinaryIo.writeInt(buffer, 27 + offset, request.startTime);
         BinaryIo.writeInt(buffer, 31 + offset, request.endTime);
         BinaryIo.writeShort(buffer, 35 + offset, request.count);
         // The count is stored in one byte, so only values up to 255 survive the cast.
         buffer[37 + offset] = (byte)fieldLength;
         BinaryIo.writeBytes(buffer, 38 + offset, fields, 0, fieldLength);
         int length = fieldLength + 38;
         buffer[offset + length] = (byte)pushLength;
         ++length;
         BinaryIo.writeBytes(buffer, offset + length, pushFields, 0, pushLength);
         result = FrameChecker.wrapFrame(145, 32, session, clientId, sequence, buffer, offset, pushLength + length, 0);
      }

      return result;
   }

   /**
    * Body: market, 8-byte code slot, days as a short at 25, field count at 27 and ids from 28,
    * giving 28 plus the id count. days is read through shortValue, so it must be non-null.
    */
   public static int buildRequest33(int clientId, int sequence, int session, MinuteRequest request, int fieldLength, byte[] fields, byte[] buffer, int offset) {
      if(buffer.length - offset < 28 + fieldLength * 1) {
         return -1;
      } else {
         buffer[16 + offset] = request.market;
         byte[] code = request.code.getBytes();
         BinaryIo.writeBytes(buffer, 17 + offset, code, 0, Math.min(code.length, 8));
         BinaryIo.writeShort(buffer, 25 + offset, request.days.shortValue());
         buffer[27 + offset] = (byte)fieldLength;
         BinaryIo.writeBytes(buffer, 28 + offset, fields, 0, fieldLength);
         return FrameChecker.wrapFrame(145, 33, session, clientId, sequence, buffer, offset, 28 + fieldLength, 0);
      }
   }

   /**
    * Same layout as message 33, with request.count in the short at 25.
    */
   public static int buildRequest14(int clientId, int sequence, int session, DetailRequest request, int fieldLength, byte[] fields, byte[] buffer, int offset) {
      if(buffer.length - offset < 28 + fieldLength * 1) {
         return -1;
      } else {
         buffer[16 + offset] = request.market;
         byte[] code = request.code.getBytes();
         BinaryIo.writeBytes(buffer, 17 + offset, code, 0, Math.min(code.length, 8));
         BinaryIo.writeShort(buffer, 25 + offset, request.count.shortValue());
         buffer[27 + offset] = (byte)fieldLength;
         BinaryIo.writeBytes(buffer, 28 + offset, fields, 0, fieldLength);
         return FrameChecker.wrapFrame(145, 14, session, clientId, sequence, buffer, offset, fieldLength * 1 + 28, 0);
      }
   }

   /**
    * The account slot spans 20 bytes, 17 through 36; start and count are shorts at 37 and 39,
    * bytes 41..47 are not written, and the field count sits at 48 with ids from 49.
    */
   public static int buildRequest29(int clientId, int sequence, int session, SessionRequest request, int fieldLength, byte[] fields, byte[] buffer, int offset) {
      if(buffer.length - offset < 49 + fieldLength * 1) {
         return -1;
      } else {
         buffer[16 + offset] = request.type;
         BinaryIo.writeBytes(buffer, 17 + offset, request.account.getBytes(), 0, 20);
         BinaryIo.writeShort(buffer, 37 + offset, request.start);
         BinaryIo.writeShort(buffer, 39 + offset, request.count);
         buffer[48 + offset] = (byte)fieldLength;
         BinaryIo.writeBytes(buffer, 49 + offset, fields, 0, fieldLength);
         return FrameChecker.wrapFrame(145, 29, session, clientId, sequence, buffer, offset, 49 + fieldLength, 0);
      }
   }

   /**
    * Six one-byte selectors fill 25..30 and the start and count shorts sit at 31 and 33. Bytes
    * 35..47 are skipped, the field count is at 48 with ids from 49, and the push list follows. The
    * space check of 49 + fields + 1 + push ids equals the total handed to wrapFrame.
    */
   public static int buildRequest28(int clientId, int sequence, int session, ContractListRequest request, int fieldLength, byte[] fields, int pushLength, byte[] pushFields, byte[] buffer, int offset) {
      int result;
      if(buffer.length - offset < fieldLength * 1 + 49 + 1 + pushLength * 1) {
         result = -1;
      } else {
         buffer[16 + offset] = request.market;
         byte[] code = request.code.getBytes();
         BinaryIo.writeBytes(buffer, 17 + offset, code, 0, Math.min(code.length, 8));
         buffer[25 + offset] = request.listType;
         buffer[26 + offset] = request.sortField;
         buffer[27 + offset] = request.sortOrder;
         buffer[28 + offset] = request.filter;
         buffer[29 + offset] = request.date;
         buffer[30 + offset] = request.mode;
         BinaryIo.writeShort(buffer, 31 + offset, request.start);
         BinaryIo.writeShort(buffer, 33 + offset, request.count);
         buffer[48 + offset] = (byte)fieldLength;
         BinaryIo.writeBytes(buffer, 49 + offset, fields, 0, fieldLength);
         int length = fieldLength + 49;
         buffer[offset + length] = (byte)pushLength;
         ++length;
         BinaryIo.writeBytes(buffer, offset + length, pushFields, 0, pushLength);
         result = FrameChecker.wrapFrame(145, 28, session, clientId, sequence, buffer, offset, pushLength + length, 0);
      }

      return result;
   }

   /**
    * No code slot here: type, market and order sit at 16..18, start and count are shorts at 19 and
    * 21, and the field count at 23 is followed by ids from 24 and then the push list. Example: 3
    * fields and no push ids give 24+3+1 = 28.
    */
   public static int buildRequest17(int clientId, int sequence, int session, AlertRequest request, int fieldLength, byte[] fields, int pushLength, byte[] pushFields, byte[] buffer, int offset) {
      int result;
      if(buffer.length - offset < fieldLength * 1 + 24 + 1 + pushLength * 1) {
         result = -1;
      } else {
         buffer[16 + offset] = request.type;
         buffer[17 + offset] = request.market;
         buffer[18 + offset] = request.order;
         BinaryIo.writeShort(buffer, 19 + offset, request.start);
         BinaryIo.writeShort(buffer, 21 + offset, request.count);
         buffer[23 + offset] = (byte)fieldLength;
         BinaryIo.writeBytes(buffer, 24 + offset, fields, 0, fieldLength);
         int length = fieldLength + 24;
         buffer[offset + length] = (byte)pushLength;
         ++length;
         BinaryIo.writeBytes(buffer, offset + length, pushFields, 0, pushLength);
         result = FrameChecker.wrapFrame(145, 17, session, clientId, sequence, buffer, offset, pushLength + length, 0);
      }

      return result;
   }

   /**
    * Fixed query: code bytes at 16, mode byte 1 at 24 and a built-in list of ten field ids from
    * 26, so the length is always 36, exactly the space checked.
    */
   public static int buildRequest11Mode1(int clientId, int sequence, int session, String code, byte[] buffer, int offset) {
      if(buffer.length - offset < 36) {
         return -1;
      } else {
         byte[] codeBytes = code.getBytes();
         BinaryIo.writeBytes(buffer, 16 + offset, codeBytes, 0, codeBytes.length);
         BinaryIo.writeByte(buffer, 24 + offset, (byte)1);
         byte[] fieldIds = new byte[]{(byte)1, (byte)2, (byte)3, (byte)4, (byte)5, (byte)6, (byte)7, (byte)9, (byte)10, (byte)16};
         buffer[25 + offset] = (byte)fieldIds.length;
         int length = 26;

         for(int index = 0; index < fieldIds.length; ++index) {
            buffer[length + offset] = fieldIds[index];
            ++length;
         }

         return FrameChecker.wrapFrame(145, 11, session, clientId, sequence, buffer, offset, length, 0);
      }
   }

   /**
    * Same frame as mode 1 but with mode byte 2 and the caller's ids, so the length is 26 plus
    * fieldIds.length.
    */
   public static int buildRequest11Mode2(int clientId, int sequence, int session, String code, byte[] fieldIds, byte[] buffer, int offset) {
      if(buffer.length - offset < 26 + fieldIds.length) {
         return -1;
      } else {
         byte[] codeBytes = code.getBytes();
         BinaryIo.writeBytes(buffer, 16 + offset, codeBytes, 0, codeBytes.length);
         BinaryIo.writeByte(buffer, 24 + offset, (byte)2);
         buffer[25 + offset] = (byte)fieldIds.length;
         int length = 26;

         for(int index = 0; index < fieldIds.length; ++index) {
            buffer[length + offset] = fieldIds[index];
            ++length;
         }

         return FrameChecker.wrapFrame(145, 11, session, clientId, sequence, buffer, offset, length, 0);
      }
   }

   /**
    * Each section is optional. With item null, the field list starts right at 16; otherwise the
    * item fills 16..33, bytes 34..47 are not written, and the list starts at 48. Each present list
    * adds its count byte plus its ids. Example: item present, 5 fields and null pushFields give
    * 48+6 = 54. The space check assumes all three sections are present.
    */
   public static int buildPush27(int clientId, int sequence, int session, MenuItem item, int fieldLength, byte[] fields, int pushLength, byte[] pushFields, byte[] buffer, int offset) {
      int result;
      if (buffer.length - offset < fieldLength * 1 + 49 + 1 + pushLength * 1) {
         result = -1;
      } else {
         int length = 16;
         if (item != null) {
            Logger.info(item.toString());
            buffer[offset + 16] = item.market;
            byte[] code = item.code.getBytes();
            BinaryIo.writeBytes(buffer, offset + 17, code, 0, Math.min(code.length, 8));
            buffer[offset + 25] = item.kind;
            BinaryIo.writeInt(buffer, offset + 26, item.date);
            BinaryIo.writeShort(buffer, offset + 30, item.start);
            BinaryIo.writeShort(buffer, offset + 32, item.count);
            length = 48;
         }

         if (fields != null) {
            buffer[offset + length] = (byte) fieldLength;
            BinaryIo.writeBytes(buffer, offset + length + 1, fields, 0, fieldLength);
            length += fieldLength + 1;
         }

         if (pushFields != null) {
            Logger.info("[145,27]  有推送字段");
            buffer[offset + length] = (byte) pushLength;
            BinaryIo.writeBytes(buffer, offset + length + 1, pushFields, 0, pushLength);
            length += pushLength + 1;
         }

         result = FrameChecker.wrapFrame(145, 27, session, clientId, sequence, buffer, offset, length, 0);
      }

      return result;
   }

   /**
    * Here the code comes first at 16, then market at 24, start and count shorts at 25 and 27, and
    * type at 29. Bytes 30..68 are not written before the field count at 69 and ids from 70. start
    * and count are cast to short, so values outside -32768..32767 wrap.
    */
   public static int buildRequest24(int clientId, int sequence, int session, String code, int market, int type, int start, int count, String name, int fieldLength, byte[] fields, byte[] buffer, int offset) {
      int result;
      if(buffer.length - offset < fieldLength + 70) {
         result = -1;
      } else {
         byte[] codeBytes = code.getBytes();
         BinaryIo.writeBytes(buffer, 16 + offset, codeBytes, 0, Math.min(codeBytes.length, 8));
         buffer[24 + offset] = (byte)market;
         BinaryIo.writeShort(buffer, 25 + offset, (short)start);
         BinaryIo.writeShort(buffer, 27 + offset, (short)count);
         buffer[29 + offset] = (byte)type;
         buffer[69 + offset] = (byte)fieldLength;
         BinaryIo.writeBytes(buffer, 70 + offset, fields, 0, fieldLength);
         result = FrameChecker.wrapFrame(145, 24, session, clientId, sequence, buffer, offset, fieldLength + 70, 0);
      }

      return result;
   }

   /**
    * Byte 16 holds itemCount and 17 is skipped; each item then takes 9 bytes (market plus an
    * 8-byte code slot) from 18. The space check uses itemCount while the loop walks items, so the
    * check is exact only when itemCount equals items.size(). Example: 2 items and 3 fields give
    * 18+18+1+3 = 40.
    */
   public static int buildRequest36(int clientId, int sequence, int session, List<QuoteItem> items, int itemCount, int fieldLength, byte[] fields, byte[] buffer, int offset) {
      int result;
      if (buffer.length - offset < itemCount * 9 + 18 + 1 + fieldLength * 1) {
         result = -1;
      } else {
         buffer[16 + offset] = (byte) itemCount;
         int length = 18;

         for (QuoteItem item : items) {
            buffer[length + offset] = item.market;
            ++length;
            byte[] code = item.code.getBytes();
            BinaryIo.writeBytes(buffer, length + offset, code, 0, Math.min(code.length, 8));
            length += 8;
         }

         buffer[length + offset] = (byte) fieldLength;
         ++length;
         BinaryIo.writeBytes(buffer, length + offset, fields, 0, fieldLength);
         result = FrameChecker.wrapFrame(145, 36, session, clientId, sequence, buffer, offset, fieldLength + length, 0);
      }

      return result;
   }

   /**
    * Same item list as message 36, followed by the field list and the push list, so the total is
    * 18 + 9 per item + 1 + field ids + 1 + push ids.
    */
   public static int buildRequest12(int clientId, int sequence, int session, List<HyInfo> items, int itemCount, int fieldLength, byte[] fields, int pushLength, byte[] pushFields, byte[] buffer, int offset) {
      int result;
      if(buffer.length - offset < itemCount * 9 + 18 + 1 + fieldLength * 1 + 1 + pushLength * 1) {
         result = -1;
      } else {
         buffer[16 + offset] = (byte)itemCount;
         int length = 18;

         for (HyInfo item : items) {
            buffer[length + offset] = item.market;
            ++length;
            byte[] code = item.code.getBytes();
            BinaryIo.writeBytes(buffer, length + offset, code, 0, Math.min(code.length, 8));
            length += 8;
         }

         buffer[length + offset] = (byte)fieldLength;
         ++length;
         BinaryIo.writeBytes(buffer, length + offset, fields, 0, fieldLength);
         length += fieldLength;
         buffer[length + offset] = (byte)pushLength;
         ++length;
         BinaryIo.writeBytes(buffer, length + offset, pushFields, 0, pushLength);
         length += pushLength;
         result = FrameChecker.wrapFrame(145, 12, session, clientId, sequence, buffer, offset, length, 0);
      }

      return result;
   }

   /**
    * Single-security form: market at 16, code in 17..24, field count at 25 with ids from 26, then
    * the push count and ids right after. Example: 6 fields and 4 push ids give 26+6+1+4 = 37.
    */
   public static int buildRequest10(int clientId, int sequence, int session, int market, String code, int fieldLength, byte[] fields, int pushLength, byte[] pushFields, byte[] buffer, int offset) {
      int result;
      if(buffer.length - offset < 26 + fieldLength * 1 + 1 + pushLength * 1) {
         result = -1;
      } else {
         buffer[16 + offset] = (byte)market;
         byte[] codeBytes = code.getBytes();
         BinaryIo.writeBytes(buffer, 17 + offset, codeBytes, 0, Math.min(codeBytes.length, 8));
         buffer[25 + offset] = (byte)fieldLength;
         BinaryIo.writeBytes(buffer, 26 + offset, fields, 0, fieldLength);
         int length = fieldLength + 26;
         buffer[offset + length] = (byte)pushLength;
         BinaryIo.writeBytes(buffer, 1 + length + offset, pushFields, 0, pushLength);
         int total = pushLength + 1 + length;
         result = FrameChecker.wrapFrame(145, 10, session, clientId, sequence, buffer, offset, total, 0);
      }

      return result;
   }

   /**
    * Only bytes 16 and 17 are written, but the length passed on is a fixed 32, so bytes 18..31
    * keep whatever the buffer held.
    */
   public static int buildRequest26(int clientId, int sequence, int session, int mainType, int subType, byte[] buffer, int offset) {
      if(buffer.length - offset < 32) {
         return -1;
      } else {
         buffer[16 + offset] = (byte)mainType;
         buffer[17 + offset] = (byte)subType;
         return FrameChecker.wrapFrame(145, 26, session, clientId, sequence, buffer, offset, 32, 0);
      }
   }

   /**
    * Encodes the record as tagged values through PacketWriter, skipping tag 5. Unlike the other
    * builders this one always frames at offset 0, encoding from 16 with room up to the buffer end.
    * A negative encode result is returned without framing.
    */
   public static int buildRequest53(int clientId, int sequence, int session, ReportRecord record, byte[] buffer) {
      PacketWriter writer = new PacketWriter();
      writer.putInt(1, record.type);
      writer.putInt(2, record.mode);
      writer.putBytes(3, record.data, record.dataLength);
      writer.putInt(4, record.market);
      writer.putInt(6, record.start);
      writer.putInt(7, record.count);
      writer.putInt(8, record.order);
      writer.putString(9, String.valueOf(record.extra));
      int result = writer.encode(buffer, 16, buffer.length - 16);
      if(result >= 0) {
         result = FrameChecker.wrapFrame(145, 53, session, clientId, sequence++, buffer, 0, 16 + result, 0);
      }

      return result;
   }
}
