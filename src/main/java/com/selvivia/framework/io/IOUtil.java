package com.selvivia.framework.io;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Static helpers for reading and writing streams and files.
 */
public class IOUtil {

  private IOUtil() {
  }

  /**
   * Writes content into a file, in the given encoding or, when it is null, the platform's.
   */
  public static void writeFile(String fileName, String content, String encoding) throws IOException {
    FileOutputStream out = new FileOutputStream(fileName);
    Writer writer = encoding == null ? new OutputStreamWriter(out) : new OutputStreamWriter(out, encoding);
    try {
      writer.write(content);
    }
    finally {
      writer.close();
    }
  }

  /**
   * Reads a stream to its end.
   * @return its contents as text in the platform's encoding.
   */
  public static String readFile(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[8192];
    int len;
    while ((len = in.read(buf)) != -1)
      out.write(buf, 0, len);
    return out.toString();
  }
}
