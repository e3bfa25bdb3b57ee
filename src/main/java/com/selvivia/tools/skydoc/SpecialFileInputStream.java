package com.selvivia.tools.skydoc;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * FileInputStream derivative that returns last CR/LF in its stream if not
 * already terminated by a CR or LF when read.
 */
class SpecialFileInputStream extends FileInputStream {
   /**
    * Set once read() has returned the extra '\n' at end of stream.
    */
   private boolean sentLastCRLF;
   static final boolean DEBUG = false;

   public SpecialFileInputStream (String name) throws FileNotFoundException {
      super(name);
   }

   public int read() throws IOException {
      // At end of stream a single '\n' is returned once; later calls report -1 as usual.
      int res = super.read();
      if (res < 0) {
         if (!sentLastCRLF) {
            // Return last line break.
            sentLastCRLF = true;
            return '\n';
         }
      }
      return res;
   }

   public int read(byte[] b) throws IOException {
      return read(b, 0, b.length);
   }

   public int read(byte[] b, int off, int len) throws IOException {
      int res = super.read(b, off, len);
      if (res <= 0) {
         if (!sentLastCRLF) {
            // Return last line break.
            b[off] = '\n';
            sentLastCRLF = true;
            res = 1;
         }
      } else if (res < len  &&  !sentLastCRLF) {
         // A short read need not be the end: the next byte tells.
         int next = super.read();
         b[off + res++] = next < 0 ? (byte) '\n' : (byte) next;
         sentLastCRLF = next < 0;
      }
      return res;
   }

} // class SpecialFileInputStream
