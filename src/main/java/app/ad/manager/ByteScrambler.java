package app.ad.manager;

public final class ByteScrambler {
   public static final ByteScrambler INSTANCE = new ByteScrambler();

   private ByteScrambler() {
   }

   /**
    * Output has the same length as text. A non-empty text needs at least 4 bytes and a non-empty
    * key, or indexing fails.
    */
   public final byte[] scramble(byte[] keyArray, byte[] text) {
      int length = text.length;
      byte[] result = new byte[length];
      int count = text.length;
      byte[] rotated = new byte[count];

      // rotate the input right by four bytes
      for(int index = 0; index < count; ++index) {
         byte value;
         if (index < 4) {
            value = text[length - 4 + index];
         } else {
            value = text[index - 4];
         }

         rotated[index] = value;
      }

      // odd key bytes are bumped to the next even value before the XOR
      for(int index = 0; index < count; ++index) {
         int keyByte = keyArray[index % keyArray.length];
         int evenKey = keyByte;
         if (keyByte % 2 != 0) {
            evenKey = keyByte + 1;
         }

         result[index] = (byte)((byte)evenKey ^ rotated[index]);
      }

      return result;
   }

   /**
    * A non-empty text needs at least 3 bytes and a non-empty key.
    */
   public final byte[] unscramble(byte[] keyArray, byte[] text) {
      int length = text.length;
      byte[] xored = new byte[length];
      int count = text.length;

      int index;
      int keyByte;
      // odd key bytes are bumped to the next even value before the XOR
      for(index = 0; index < count; ++index) {
         keyByte = keyArray[index % keyArray.length];
         int evenKey = keyByte;
         if (keyByte % 2 != 0) {
            evenKey = keyByte + 1;
         }

         xored[index] = (byte)((byte)evenKey ^ text[index]);
      }

      byte[] result = new byte[length];

      // rotate the XOR result right by three bytes
      for(keyByte = 0; keyByte < count; ++keyByte) {
         byte value;
         if (keyByte < 3) {
            value = xored[length - 3 + keyByte];
         } else {
            value = xored[keyByte - 3];
         }

         result[keyByte] = value;
      }

      return result;
   }
}
