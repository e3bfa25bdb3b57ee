package com.selvivia.framework.util;

import java.io.IOException;
import java.io.OutputStream;

public class StringBufferOutputStream
  extends OutputStream {

  private StringBuffer buffer;

  public StringBufferOutputStream(StringBuffer buf) {
    buffer = buf;
  }

  public void write(int b)
    throws IOException {
    // Each byte, the low eight bits of b, is appended as one char without charset decoding, so
    // multi-byte characters are not reassembled.
    buffer.append((char)(b & 0xFF));
  }
}
