/*
 * Decodes an LZW bit stream whose codes start 9 bits wide. decompress reads codes through the
 * inherited readBits and expands each one with emitStack into the shared stack in reverse order.
 * It copies that stack out backwards, then adds a table entry made of the previous code and the
 * first byte just written.
 */
package com.sellalia.common.net;

public class LzwDecoder extends CompressorBase {
   private short[] prefixCodes = new short[9973];
   private short[] prefixLinks = new short[9973];
   private byte[] suffixBytes = new byte[9973];
   private byte[] stack = new byte[9973];

   /**
    * Follows prefixLinks from code down to a literal below 256, pushing each suffix byte from
    * position onward; returns the new stack depth, or the negative error code if the chain leaves
    * the table.
    */
   int emitStack(int position, int code) {
      while(code > 255) {
         if(position >= 9973 || code >= 9973) {
            return -1610612719;
         }

         this.stack[position] = this.suffixBytes[code];
         code = this.prefixLinks[code];
         ++position;
      }

      this.stack[position] = (byte)code;
      return position + 1;
   }

   public int decompress(byte[] input, int byteOffset, byte[] output, int outputLength) {
      int[] previousCode = new int[1];
      int[] currentCode = new int[1];
      int bitPosition = 9;
      int codeWidth = 9;
      int bitBase = byteOffset << 3;
      int result = this.readBits(input, bitBase, 0, previousCode, 9);
      if(result < 0) {
         return result;
      } else {
         output[0] = (byte)previousCode[0];
         byte firstByte = (byte)previousCode[0];
         // Codes 256 and 257 are control markers, so learned entries start at 258.
         int nextCode = 258;
         int written = 1;

         while(true) {
            int length = this.readBits(input, bitBase, bitPosition, currentCode, codeWidth);
            if(length <= 0) {
               return length;
            }

            // 256 ends the stream, 257 widens the code size
            if(currentCode[0] == 256) {
               break;
            }

            if(currentCode[0] == 257) {
               bitPosition += codeWidth;
               ++codeWidth;
            } else {
               bitPosition += codeWidth;
               // A code not yet defined stands for the previous string plus that string's first
               // byte; putting firstByte at stack[0] makes it come out last after the reversal.
               if(currentCode[0] >= nextCode) {
                  this.stack[0] = firstByte;
                  length = this.emitStack(1, previousCode[0]);
               } else {
                  length = this.emitStack(0, currentCode[0]);
               }

               if(length < 0) {
                  return length;
               }

               if(length > 9973) {
                  return -1610612719;
               }

               firstByte = this.stack[length - 1];

               while(length > 0) {
                  if(written >= outputLength) {
                     return -1610612722;
                  }

                  output[written] = this.stack[length - 1];
                  --length;
                  ++written;
               }

               if(nextCode >= 9973) {
                  return -1610612719;
               }

               // Example: codes 65 then 66 store 258 as 65 plus 66, so a later 258 expands to AB.
               this.prefixLinks[nextCode] = (short)previousCode[0];
               this.suffixBytes[nextCode] = firstByte;
               ++nextCode;
               previousCode[0] = currentCode[0];
            }
         }

         return written;
      }
   }
}
